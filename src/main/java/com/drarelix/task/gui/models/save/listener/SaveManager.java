package com.drarelix.task.gui.models.save.listener;

import org.oxbow.swingbits.dialog.task.TaskDialogs;
import com.drarelix.service.messages.ApplicationMessageService;
import com.drarelix.task.gui.MainScreen;
import com.drarelix.task.gui.models.memory.InMemoryStore;
import com.drarelix.task.gui.resources.SwingWorkerExecutor;
import com.drarelix.task.ssh.excel.ExcelPOIManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JTable;

import org.apache.log4j.Logger;

/**
 * Singleton that tracks the files whose tables have been changed and saves the in memory data of
 * those files.
 */
public class SaveManager {
    private static final Object LOCK = new Object();
    private static SaveManager INSTANCE;

    // Tracks the files whose tables have been changed and whose data needs to be saved to file.
    // This list is emptied after a save
    private TableCellChangedAction tableCellChangedAction;

    // Logger
    private static transient Logger logger = Logger.getLogger(SaveManager.class);

    private SaveManager() {
        this.tableCellChangedAction = new TableCellChangedAction();

    }

    /**
     * Instantiate the single instance of the class.
     */
    public static SaveManager getInstance() {
        // Lazy creation under LOCK keeps a single instance even when the first calls come from
        // several threads.
        synchronized (LOCK) {
            if (INSTANCE == null) {
                SaveManager controller = new SaveManager();
                INSTANCE = controller;
            }
        }
        return INSTANCE;
    }

    /**
     * Check if there are changes that need to be saved to file.
     * 
     * @return - True: Need to be saved False: Files are already saved
     */
    public boolean isSaveRequired() {
        // A save is pending when the shared action has recorded at least one file since the last
        // save.
        if (tableCellChangedAction.getFiles().size() > 0) {
            return true;
        }
        return false;
    }

    public void removeFileFromSaveList(File file) {
        if (tableCellChangedAction.getFiles().contains(file)) {
            tableCellChangedAction.getFiles().remove(file);
        }
    }

    /**
     * is file in save list; if the file is contained in the save manager the save button will be
     * activated
     * 
     * @param file
     */
    public void isFileInSaveList(File file) {
        // Nothing is returned; the membership result enables or disables the save button.
        MainScreen.getInstance().changeSaveButtonInformationToUser(
                tableCellChangedAction.getFiles().contains(file));
    }

    public void createNewTableCellListener(JTable tbl) {
        logger.info(new StringBuilder("add table ").append(tbl.getName()).toString());
        // Every table feeds the same action, so edits in all tables land in one pending file list.
        new TableCellListener(tbl, tableCellChangedAction);
    }

    /**
     * Save all pending changes of the changed files from the in memory stores to file. Afterwards
     * the list of changed files is cleared
     */
    public void save() {

        boolean saved = false;
        try {

            // The window stays blocked for the whole save and is unblocked only by the task queued
            // in finally.
            MainScreen.getInstance().getBlockingWindow().block();
            ArrayList<File> ncFiles = new ArrayList<>();
            ArrayList<File> files = tableCellChangedAction.getFiles();
            // A non-firewall file held by several stores is saved once for each store holding it.
            for (File file : files) {
                ApplicationMessageService.getInstance().createSwingWorkerJobStartMessage(
                        file.getName());

                for (InMemoryStore store : InMemoryStore.getInMemoryStoreList()) {

                    boolean isInMem = store.verifyFileInMemory(file);

                    if (isInMem) {
                        // firewall files are collected and saved separately below
                        if (ExcelPOIManager.getInstance().isFireWallFile(file)) {
                            ncFiles.add(file);
                            continue;
                        }
                            MainScreen.getInstance().saveByFileAndObjects(
                                    store.getFileObjectListFromMemory(file), file);
                    }

                }

            }
            // remove duplicate firewall files before saving them
            HashSet<File> h = new HashSet<>(ncFiles);
            // Passing the files through a HashSet removes duplicates but does not keep their
            // order.
            ncFiles.clear();
            ncFiles.addAll(h);
            for (File file : ncFiles) {
                MainScreen.getInstance().saveByFileAndObjects( ncFiles,file);

            }
            saved = true;

        } catch (Exception e) {
            // Any failure stops the remaining saves; the cleanup in finally still runs.
            TaskDialogs.showException(e);
        } finally {

            // Runs whether or not saving succeeded; the pending list is cleared and the save
            // button disabled only when every file was saved.
            final boolean allSaved = saved;
            Runnable saveTask = new Runnable() {

                @Override
                public void run() {
                    if (allSaved) {
                        SaveManager.this.tableCellChangedAction.getFiles().clear();
                        MainScreen.getInstance().changeSaveButtonInformationToUser(false);
                    }
                    ApplicationMessageService.getInstance().createCopywriteMessage();
                    MainScreen.getInstance().getBlockingWindow().unBlock();
                }
            };

            // Queued on the single-thread pool, so it runs off the calling thread and after any
            // task submitted there earlier.
            SwingWorkerExecutor.getInstance().executeSingleThreadPool(saveTask);

        }

    }
}
