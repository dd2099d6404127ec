/*
 * Runs a user-driven configuration import. importFiles records a timestamp, then opens a folder
 * chooser. The chosen folder, or its subfolders, are matched by case-insensitive name against the
 * hosts, URL app and fire paths from FileUtilService. Each matched target is moved into
 * USER_DIR/<timestamp> and replaced by a copy of the matching folder. If anything was backed up,
 * the command config file is copied there too and the folder is zipped beside it. backUpList and
 * date hold the state of one run, and each run resets both before using them.
 */
package com.drarelix.task.service.imports;

import com.drarelix.service.fileutil.FileUtilService;
import com.drarelix.service.fileutil.ZipUtility;
import com.drarelix.service.messages.ApplicationMessageService;
import com.drarelix.task.gui.MainScreen;
import com.drarelix.task.gui.configuration.GuiConfigurationManager;
import com.drarelix.task.gui.dialogs.DialogManager;
import com.drarelix.task.gui.ui.SwingEDTManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JFileChooser;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * Backs up the existing hosts, URL app and fire configuration folders into a folder under the
 * working directory named by the import timestamp, puts the chosen ones in their place, then zips
 * that folder.
 */
public class ImportConfigurationsMnanger {

    /**
     * Created eagerly; getInstance hands out this object.
     */
    private static final ImportConfigurationsMnanger INSTANCE = new ImportConfigurationsMnanger();
    public static transient Logger logger = Logger.getLogger(ImportConfigurationsMnanger.class);
    private static final String import_root_dir = "sshadmincontrol";
    /**
     * Paths moved or copied into the backup during the current run. It is recreated for each run
     * and read only to decide whether to back up the command config and build the zip.
     */
    private ArrayList<File> backUpList;
    /**
     * Working directory read once when the class loads; the backup folder and its zip are created
     * directly under it.
     */
    private static final String USER_DIR = System.getProperty("user.dir");
    /**
     * A 14-digit yyyyMMddHHmmss stamp that names both the backup folder and the zip. initTimeStemp
     * must set it before importDir runs, or the paths are built from whatever the previous run
     * left.
     */
    private String date;

    public static ImportConfigurationsMnanger getInstance() {
        if (INSTANCE == null) {
            return new ImportConfigurationsMnanger();
        } else {
            return INSTANCE;
        }
    }

    public static String getImportRootDir() {
        return import_root_dir;
    }

    /**
     * Stamps first so the folder name is fixed before the dialog can trigger any backup.
     */
    public void importFiles() {
        initTimeStemp();
        createImportDialog();
    }

    public void createImportDialog() {

        // The chooser and the import run one after the other inside this one task, which is handed
        // to SwingEDTManager.
        Runnable runTask = new Runnable() {
            @Override
            public void run() {
                try {
                    MainScreen.getInstance().getBlockingWindow().block();
                    JFileChooser _fileChooser = new JFileChooser();
                    _fileChooser.setMultiSelectionEnabled(false);
                    // A null directory makes JFileChooser open at the user's default directory.
                    _fileChooser.setCurrentDirectory(null);
                    _fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                    _fileChooser.setAcceptAllFileFilterUsed(false);
                    // Waits until the user picks a folder or cancels; any result other than
                    // approve skips the import.
                    int retval = _fileChooser.showOpenDialog(MainScreen.getInstance());
                    if (retval == JFileChooser.APPROVE_OPTION) {
                        File root = _fileChooser.getSelectedFile();
                        ApplicationMessageService.getInstance().createSwingWorkerJobStartMessage(root.getName());
                        importDir(root);
                    }
                } finally {
                    // Runs after approve, cancel or an exception, so the main screen is unblocked
                    // and the status message replaced in each case.
                    MainScreen.getInstance().getBlockingWindow().unBlock();
                    ApplicationMessageService.getInstance().createCopywriteMessage();
                }
            }
        };
        SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
    }

    private void initTimeStemp() {
        // Resolution is one second, so two runs within the same second share a backup folder name.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date dateObj = new Date();
        this.date = formatter.format(dateObj);

    }

    public void importDir(File rootDirImport) {
        // A path that is missing or is not a directory is ignored without a message.
        if (rootDirImport.exists() && rootDirImport.isDirectory()) {
            // listFiles gives null on an I/O error. An empty folder gives an empty array, which
            // passes on and matches nothing.
            File[] importFiles = rootDirImport.listFiles();
            //check to see if we have data in the list
            if (importFiles == null) {
                DialogManager.getInstance().createImportDirisNullDialog(rootDirImport);
                logger.error("no files in the list " + rootDirImport.getName());
                return;
            }
            createImportListandValidate(importFiles, rootDirImport);
        }
    }

    /**
     * Fills backUpList by one of two routes. If the chosen folder itself is named like a target,
     * only that target is replaced and its children are ignored. The checks run hosts first, then
     * URL app, then fire. Otherwise each child directory is matched the same way, at most one
     * target per child. Files and non-matching folders are skipped. Example: if the hosts path
     * ends in a folder named hosts, choosing a folder that holds HOSTS and notes replaces hosts
     * with HOSTS and skips notes.
     */
    private void createImportListandValidate(File[] importFiles, File root) {
        backUpList = new ArrayList<File>();
        boolean isOtherRoot = false;
        // Compares only the last path segment, ignoring case, so any chosen folder with that name
        // qualifies wherever it sits.
        isOtherRoot = FileUtilService.getInstance().getTempHostsFile().getName().equalsIgnoreCase(root.getName());
        if (isOtherRoot) {
            backupDir(FileUtilService.getInstance().getTempHostsFile(), root);
        } else {
            isOtherRoot = FileUtilService.getInstance().getUrlAppPath().getName().equalsIgnoreCase(root.getName());
            if (isOtherRoot) {
                backupDir(FileUtilService.getInstance().getUrlAppPath(), root);
            } else {
                isOtherRoot = FileUtilService.getInstance().getFireDirPath().getName().equalsIgnoreCase(root.getName());
                if (isOtherRoot) {
                    backupDir(FileUtilService.getInstance().getFireDirPath(), root);
                }

            }
        }
        // isOtherRoot still holds the last comparison, which is true only if one of the three root
        // checks matched.
        if (!isOtherRoot) {
            for (File configDir : importFiles) {
                if (configDir.exists() && configDir.isDirectory()) {
                    File[] configFiles = configDir.listFiles();
                    //now lets examine the file list
                    if (configFiles != null) {
                        // Reached only for a readable child. An empty child folder still counts
                        // and replaces its target with an empty copy.
                        boolean isok = FileUtilService.getInstance().getTempHostsFile().getName().equalsIgnoreCase(configDir.getName());
                        if (isok) {
                            backupDir(FileUtilService.getInstance().getTempHostsFile(), configDir);
                        } else {
                            isok = FileUtilService.getInstance().getUrlAppPath().getName().equalsIgnoreCase(configDir.getName());
                            if (isok) {
                                backupDir(FileUtilService.getInstance().getUrlAppPath(), configDir);
                            } else {
                                isok = FileUtilService.getInstance().getFireDirPath().getName().equalsIgnoreCase(configDir.getName());
                                if (isok) {
                                    backupDir(FileUtilService.getInstance().getFireDirPath(), configDir);
                                }
                            }
                        }
                    }
                }
            }
        }
        //back up the command config too and zip the backup folder
        if (backUpList.size() > 0) {
            // Runs only after at least one path was backed up. A file path takes the copy-only
            // branch of backupDir, which never reads the null source.
            backupDir(new File(GuiConfigurationManager.getINSTANCE().getCMDConfigPath()), null);
            try {
                // Zips USER_DIR/<date> into USER_DIR/<date>.zip; an I/O failure is only logged.
                ZipUtility.zipDirectory(new File(USER_DIR + File.separator + date), new File(USER_DIR + File.separator + date + ".zip"));
            } catch (IOException ex) {
                logger.error(ex);
            }
        }
    }

    /**
     * Moves a directory into the backup and copies the imported directory in its place; a file
     * (the command config, which the import does not bring) is copied into the backup and stays.
     * Missing paths are skipped. On an I/O failure the error is logged and the path is not added
     * to backUpList.
     */
    private void backupDir(File backDirorFile, File importDir) {

        try {
            if (backDirorFile.exists() && backDirorFile.isDirectory()) {
                // The true flag creates the timestamp folder on first use; the old target ends up
                // as USER_DIR/<date>/<target name>.
                FileUtils.moveDirectoryToDirectory(backDirorFile, new File(USER_DIR + File.separator + date), true);
                // Recorded right after the move, so a failure in the copy that follows still
                // leaves this path counted.
                backUpList.add(backDirorFile);
                FileUtils.copyDirectory(importDir, backDirorFile);
            } else if (backDirorFile.exists() && backDirorFile.isFile()) {
                // Copies rather than moves, so the file stays at its original place.
                FileUtils.copyFileToDirectory(backDirorFile, new File(USER_DIR + File.separator + date));
                backUpList.add(backDirorFile);
            }
        } catch (IOException ex) {
            logger.error(ex);
        }
    }
}
