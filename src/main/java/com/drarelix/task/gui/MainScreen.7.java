package com.drarelix.task.gui;
import com.chat.smack.ui.resources.SaveRemoteObjectsPojo;
import com.ezware.dialog.task.TaskDialogs;
import com.drarelix.service.messages.ApplicationMessageService;
import com.drarelix.ssh.subscriber.pattern.Subscribable;
import com.drarelix.ssh.subscriber.pattern.Subscriber;
import com.drarelix.task.gui.dialogs.BalloonLooksManager;
import com.drarelix.task.gui.enums.ButtonTextEnum;
import com.drarelix.task.gui.enums.CCPEnum;
import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.gui.models.interfaces.CustomTableDataModelInt;
import com.drarelix.task.gui.models.save.listener.SaveManager;
import com.drarelix.task.gui.resources.MainRes;
import com.drarelix.task.gui.ui.SwingEDTManager;
import com.drarelix.task.ssh.excel.CopyPasteInt;
import com.drarelix.task.ssh.pojo.ConnectionInfo;
import com.drarelix.task.url.pojo.UrlPojo;
import java.awt.Component;
import java.awt.Font;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.search.SearchFactory;

public class MainScreen extends JFrame implements PropertyChangeListener, Subscriber, Subscribable, ActionListener {

    private Clipboard clipboard;
    /**
     * Duplicates are allowed, and notification follows attach order. Calling attach or detach from
     * inside update during updateAll makes the ArrayList iterator throw
     * ConcurrentModificationException.
     */
    private List<Subscriber> SubscriberList = new ArrayList<Subscriber>();
    private static transient Logger logger = Logger.getLogger(MainScreen.class);
    private JMenuItem PasteMenuItem;
    private JMenuItem PasteMenuItemPop;
    private JMenuItem PasteMenuItemPopFire;
    private JMenuItem PasteMenuItemPopUrl;
    public JButton chatBtn;
    private JToolBar helpToolBar;
    private JButton saveBtn;
    private JXPanel southFileDirPnl;

    /**
     * The button text is set on the event dispatch thread, so this may be called from any thread.
     */
    public void changeSaveButtonInformationToUser(final boolean on) {
        Runnable taskRun = new Runnable() {
            @Override
            public void run() {
                saveBtn.setText(on ? ButtonTextEnum.save_table_to_file_on.description() : ButtonTextEnum.save_table_to_file.description());
            }
        };
        SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(taskRun);
    }

    /**
     * Shows a balloon on the save button whose own button runs the same save action as saveBtn.
     */
    public void createSavePortCheckBalloon() {
        Runnable taskRun = new Runnable() {
            @Override
            public void run() {
                JButton saveMe = new JButton();
                saveMe.setFont(new Font("Segoe UI", 0, 10));
                saveMe.setIcon(MainRes.getImageIcon("SAVE_MENU_BAR.png"));
                saveMe.setText("Save Before Exit");
                saveMe.setToolTipText("save results");
                saveMe.setFocusable(false);
                saveMe.setHorizontalTextPosition(SwingConstants.CENTER);
                saveMe.setVerticalTextPosition(SwingConstants.BOTTOM);
                saveMe.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        saveBtnActionPerformed(evt);
                    }
                });
                BalloonLooksManager.getInstance().createComponentBallonInfo(saveBtn, saveMe);
            }
        };
        SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(taskRun);
    }

    private void createNewRow(final Object obj) {
        Runnable taskRun = new Runnable() {
            @Override
            public void run() {
                JXTable selectedTbl = getActiveTable();
                int selectedRow = selectedTbl.getSelectedRow();
                // No selection appends at the end. Otherwise the selected row is converted first,
                // because a sorted or filtered table shows rows in a different order than the
                // model holds them.
                if (selectedRow == -1) {
                    ((CustomTableDataModelInt) selectedTbl.getModel()).addRow(obj);
                } else {
                    int convertedRow = selectedTbl.convertRowIndexToModel(selectedRow);
                    ((CustomTableDataModelInt) selectedTbl.getModel()).addRow(obj, convertedRow);
                }
            }
        };
        SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(taskRun);

    }

    /**
     * Only File entries in the list are handled and other elements are skipped. Each file is
     * copied next to the currently selected file. Only the entry handled last decides what is
     * opened afterwards, and a name clash on that last entry means nothing is opened.
     */
    private void importNewRecordFiles(final List<?> fileList) {
        updateBusyProgress(true);
        File newFile = null;
        try {
            for (final Object file : fileList) {
                if (file instanceof File) {
                    newFile = (File) file;
                    final File currentFile = getSelectedFile();
                    ApplicationMessageService.getInstance().createSwingWorkerJobStartMessage(new StringBuilder("start copy file ").append(newFile.getName()).toString());
                    // Checked before copying because copyFileToDirectory would overwrite an
                    // existing file of the same name in the target directory.
                    if (new File(currentFile.getParentFile(), newFile.getName()).exists()) {
                        TaskDialogs.error(this, "Copy File", new StringBuilder("The file already exist.\n").append(newFile.getName()).toString());
                        newFile = null;
                        continue;
                    }
                    if (validateExcelFileType(newFile, currentFile)) {
                        FileUtils.copyFileToDirectory(newFile, currentFile.getParentFile());
                        // Points at the copy inside the target directory rather than at the
                        // source, so the copy is what gets opened.
                        newFile = new File(currentFile.getParentFile(), newFile.getName());
                    } else {
                        final String newFileName = newFile.getName();
                        Runnable taskRun = new Runnable() {
                            @Override
                            public void run() {
                                BalloonLooksManager.getInstance().createEmptyErrorTableBallonInfo(saveBtn, new StringBuilder(newFileName).append(TEXTEnum.not_valid_file.getKey()).toString());
                            }
                        };
                        SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(taskRun);
                    }
                }
            }
            if (newFile != null) {
                final File saveFile = newFile;
                ActionEvent actionEvent = new ActionEvent(saveFile, ActionEvent.ACTION_PERFORMED, "new file");
                newCSVFileEvent(actionEvent);
            }
        } catch (Exception e) {
            logger.error(e);
            TaskDialogs.showException(e);
        } finally {
            updateBusyProgress(false);
            ApplicationMessageService.getInstance().createCopywriteMessage();
        }
    }

    /**
     * Only extensions are compared, and the comparison is case-sensitive. For example, report.xls
     * next to data.xls passes, while notes.txt or report.XLS does not. Two files without an
     * extension both yield "" and therefore match.
     */
    private boolean validateExcelFileType(File file, File desDir) {
        String excelExtension = FilenameUtils.getExtension(file.getName());
        String excelDesExtension = FilenameUtils.getExtension(desDir.getName());
        return (excelExtension.equals(excelDesExtension) ? true : false);
    }

    /* (non-Javadoc)
     * @see com.drarelix.ssh.subscriber.pattern.Subscriber#update(java.lang.Object)
     */
    @Override
    public void update(Object obj) {
        // Dispatches on the runtime type, and objects of any other type are ignored. Both
        // ConnectionInfo and UrlPojo become new table rows.
        if (obj instanceof ConnectionInfo) {
            createNewRow((ConnectionInfo) obj);
        } else if (obj instanceof UrlPojo) {
            createNewRow((UrlPojo) obj);
        } else if (obj instanceof File) {
            ActionEvent actionEvent = new ActionEvent(obj, ActionEvent.ACTION_PERFORMED, "new file");
            newCSVFileEvent(actionEvent);
        } else if (obj instanceof List<?>) {
            // A List is treated as files to import, for example from a drop.
            importNewRecordFiles((List<?>) obj);
        } else if (obj instanceof SaveRemoteObjectsPojo) {
            newCsvFileEntryObject((SaveRemoteObjectsPojo) obj);
        }
    }

    /**
     * Returns the model objects for the selected rows. When nothing is selected it shows a balloon
     * and returns an empty list, never null.
     */
    public ArrayList<Object> getSelectedRows() {

        ArrayList<Object> selectedRowsObjList = new ArrayList<Object>();
        JXTable selectedTbl = getActiveTable();

        int[] selectedRows = selectedTbl.getSelectedRows();
        if (selectedRows.length < 1) {
            Runnable taskRun = new Runnable() {
                @Override
                public void run() {
                    BalloonLooksManager.getInstance().createEmptyErrorTableBallonInfo(chatBtn, TEXTEnum.not_valid_row.getKey());
                }
            };
            SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(taskRun);
            return selectedRowsObjList;
        }
        int[] convertedRows = convertSelectedIndextoModelValue(selectedTbl, selectedRows);
        CustomTableDataModelInt model = (CustomTableDataModelInt) selectedTbl.getModel();

        for (int rowIndex : convertedRows) {
            Object obj = model.getObjectValueAt(rowIndex);
            selectedRowsObjList.add(obj);
        }
        return selectedRowsObjList;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        logger.debug(e.getActionCommand());
        final JXTable selectedTbl = getActiveTable();
        stopTableEditing();

        // Commands match only by exact string against the CCPEnum descriptions. COPY and CUT
        // return early, and the rest form a single else-if chain. An unknown command does nothing.
        if (e.getActionCommand().compareTo(CCPEnum.COPY.description()) == 0) {
            logger.debug(CCPEnum.COPY.description());
            int[] selectedRows = selectedTbl.getSelectedRows();

            if (selectedRows.length < 1) {
                return;
            }

            int[] convertedRows = convertSelectedIndextoModelValue(selectedTbl, selectedRows);
            StringBuffer sbf = new StringBuffer();
            CustomTableDataModelInt model = (CustomTableDataModelInt) selectedTbl.getModel();

            for (int rowIndex : convertedRows) {
                Object obj = model.getObjectValueAt(rowIndex);
                // Every row object must implement CopyPasteInt, or the cast throws. Each row
                // becomes one newline-terminated line.
                sbf.append(((CopyPasteInt) obj).getCopyFormat());
                sbf.append("\n");
            }
            final StringSelection stsel = new StringSelection(sbf.toString());
            Runnable taskRun = new Runnable() {
                @Override
                public void run() {
                    // The selection is passed as both contents and owner.
                    clipboard.setContents(stsel, stsel);
                    PasteMenuItemPop.setEnabled(true);
                    PasteMenuItemPopUrl.setEnabled(true);
                    PasteMenuItem.setEnabled(true);
                    PasteMenuItemPopFire.setEnabled(true);
                }
            };
            SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(taskRun);
            return;
        }

        /*
         * remove selected rows from table and move it to file/excel clip board.
         */
        if (e.getActionCommand().compareTo(CCPEnum.CUT.description()) == 0) {
            logger.debug(CCPEnum.CUT.description());
            int[] selectedRows = selectedTbl.getSelectedRows();

            if (selectedRows.length < 1) {
                return;
            } else {
                int[] convertedRows = convertSelectedIndextoModelValue(selectedTbl, selectedRows);
                StringBuffer sbf = new StringBuffer();
                CustomTableDataModelInt model = (CustomTableDataModelInt) selectedTbl.getModel();

                for (int rowIndex : convertedRows) {
                    Object obj = model.getObjectValueAt(rowIndex);
                    sbf.append(((CopyPasteInt) obj).getCopyFormat());
                    sbf.append("\n");
                }
                final StringSelection stsel = new StringSelection(sbf.toString());
                // Unlike COPY, the clipboard is set on the calling thread and the rows are removed
                // immediately. Only the model change event and the menu updates are deferred.
                clipboard.setContents(stsel, stsel);
                ((CustomTableDataModelInt) selectedTbl.getModel()).removeRow(convertedRows);

                Runnable task2 = new Runnable() {
                    @Override
                    public void run() {
                        ((CustomTableDataModelInt) selectedTbl.getModel()).fireChangeModelEvent();
                    }
                };
                SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task2);

                Runnable taskRun = new Runnable() {
                    @Override
                    public void run() {
                        PasteMenuItemPop.setEnabled(true);
                        PasteMenuItemPopUrl.setEnabled(true);
                        PasteMenuItem.setEnabled(true);
                        PasteMenuItemPopFire.setEnabled(true);
                    }
                };
                SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(taskRun);
            }
            return;
        }

        if (e.getActionCommand().compareTo(CCPEnum.PASTE.description()) == 0) {
            logger.debug(CCPEnum.PASTE.description());
            try {
                String trstring = (String) (clipboard.getContents(this).getTransferData(DataFlavor.stringFlavor));

                // Rows are split on "\n" and columns on "\t". StringTokenizer drops empty tokens,
                // so blank lines add no rows. split drops trailing empty columns, so "a\t\t" gives
                // a single column.
                StringTokenizer st1 = new StringTokenizer(trstring, "\n");
                while (st1.hasMoreTokens()) {
                    String rowstring = st1.nextToken();
                    String[] colums = rowstring.split("\t");
                    // If the active table's model does not implement CustomTableDataModelInt,
                    // every line is skipped without notice.
                    if (selectedTbl.getModel() instanceof CustomTableDataModelInt) {
                        CopyPasteInt connection = ((CustomTableDataModelInt) selectedTbl.getModel()).createNewPojo();
                        connection.setPasteFormat(colums);
                        // Each row is added through the deferred createNewRow, so rows appear
                        // after this method returns, at the selection as it is then.
                        createNewRow(connection);
                    }
                }
            } catch (Exception e1) {
                logger.error(e1);
            } finally {
                // Clears the clipboard and disables every paste item after each attempt, so each
                // copy or cut allows one paste.
                final StringSelection nullString = new StringSelection("");
                Runnable taskRun = new Runnable() {
                    @Override
                    public void run() {
                        clipboard.setContents(nullString, null);
                        PasteMenuItemPop.setEnabled(false);
                        PasteMenuItemPopUrl.setEnabled(false);
                        PasteMenuItem.setEnabled(false);
                        PasteMenuItemPopFire.setEnabled(false);
                    }
                };
                SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(taskRun);
            }
        } else if (e.getActionCommand().compareTo(CCPEnum.SAVE.description()) == 0) {
            logger.debug(CCPEnum.SAVE.description());
            saveTable();
        } else if (e.getActionCommand().compareTo(CCPEnum.DELETE.description()) == 0) {
            logger.debug(CCPEnum.DELETE.description());
            deleteRowActionPerformed(e);
        } else if (e.getActionCommand().compareTo(CCPEnum.NEW.description()) == 0) {
            logger.debug(CCPEnum.NEW.description());
            // Called with a null event.
            newCsvFileEntryBtnActionPerformed(null);
        } else if (e.getActionCommand().compareTo(CCPEnum.REFRESH.description()) == 0) {
            logger.debug(CCPEnum.REFRESH.description());
            refreshBtnActionPerformed(e);
        } else if (e.getActionCommand().compareTo(CCPEnum.FIND.description()) == 0) {
            logger.debug(CCPEnum.FIND.description());
            SearchFactory.getInstance().showFindDialog(selectedTbl, selectedTbl.getSearchable());
        } else if (e.getActionCommand().compareTo(CCPEnum.PUTTY.description()) == 0) {
            logger.debug(CCPEnum.PUTTY.description());
            puttyBtnActionPerformed(e);
        } else if (e.getActionCommand().compareTo(CCPEnum.RPUTTY.description()) == 0) {
            logger.debug(CCPEnum.RPUTTY.description());
            rloginBtnActionPerformed(e);
        } else if (e.getActionCommand().compareTo(CCPEnum.TELNET.description()) == 0) {
            logger.debug(CCPEnum.TELNET.description());
            telnetBtnActionPerformed(e);
        } else if (e.getActionCommand().compareTo(CCPEnum.TEST.description()) == 0) {
            logger.debug(CCPEnum.TEST.description());
            testConnectionsBtnActionPerformed(e);
        } else if (e.getActionCommand().compareTo(CCPEnum.RESETSORT.description()) == 0) {
            logger.debug(CCPEnum.RESETSORT.description());
            this.getActiveTable().resetSortOrder();
        } else if (e.getActionCommand().compareTo(CCPEnum.BROWSE.description()) == 0) {
            logger.debug(CCPEnum.BROWSE.description());
            browseBtnActionPerformed(e);
        } else if (e.getActionCommand().compareTo(CCPEnum.SAVEALL.description()) == 0) {
            logger.debug(CCPEnum.SAVEALL.description());
            SaveManager.getInstance().save();
        }
    }

    /* (non-Javadoc)
     * @see com.drarelix.ssh.subscriber.pattern.Subscribable#attach(com.drarelix.ssh.subscriber.pattern.Subscriber)
     */
    @Override
    public void attach(Subscriber sub) {
        SubscriberList.add(sub);
    }

    /* (non-Javadoc)
     * @see com.drarelix.ssh.subscriber.pattern.Subscribable#detach(com.drarelix.ssh.subscriber.pattern.Subscriber)
     */
    @Override
    public void detach(Subscriber sub) {
        // Removes only the first occurrence if the subscriber was attached more than once.
        SubscriberList.remove(sub);
    }

    /* (non-Javadoc)
     * @see com.drarelix.ssh.subscriber.pattern.Subscribable#updateAll(java.lang.Object)
     */
    @Override
    public void updateAll(Object obj) {
        for (Subscriber sub : SubscriberList) {
            sub.update(obj);
        }
    }

    /**
     * Repaints both the toolbar and the panel that holds it after the change.
     */
    public void addComponentToHelpBar(Component comp) {
        helpToolBar.add(comp);
        helpToolBar.repaint();
        southFileDirPnl.repaint();
    }

    public void removeComponentToHelpBar(Component comp) {
        helpToolBar.remove(comp);
        helpToolBar.repaint();
        southFileDirPnl.repaint();
    }

}
