package com.drarelix.task.gui;
import com.ezware.dialog.task.TaskDialogs;
import com.drarelix.service.messages.ApplicationMessageService;
import com.drarelix.ssh.subscriber.pattern.Subscribable;
import com.drarelix.ssh.subscriber.pattern.Subscriber;
import com.drarelix.task.gui.dialogs.BalloonLooksManager;
import com.drarelix.task.gui.dialogs.DialogManager;
import com.drarelix.task.gui.models.ResultsFireWallTableModel;
import com.drarelix.task.gui.models.interfaces.ComboBoxInt;
import com.drarelix.task.gui.models.interfaces.CsvCustomTableDataModelInt;
import com.drarelix.task.gui.models.interfaces.CustomTableDataModelInt;
import com.drarelix.task.gui.models.interfaces.ExcelCustomTableDataModelInt;
import com.drarelix.task.gui.models.save.listener.SaveManager;
import com.drarelix.task.gui.resources.SwingWorkerExecutor;
import com.drarelix.task.gui.swing.worker.CreatePortTestExcelReportWork;
import com.drarelix.task.gui.swing.worker.DiskSpaceConnectionWork;
import com.drarelix.task.gui.swing.worker.EXEsshConnectionWork;
import com.drarelix.task.gui.swing.worker.OpenDesktopFileViewWork;
import com.drarelix.task.gui.swing.worker.OpenPuttyWork;
import com.drarelix.task.gui.swing.worker.OpenScpWork;
import com.drarelix.task.gui.swing.worker.SaveCsvTableWork;
import com.drarelix.task.gui.swing.worker.SaveExcelTableWork;
import com.drarelix.task.gui.swing.worker.ShowNewTabMainViewWork;
import com.drarelix.task.gui.swing.worker.SystemMonitorWorker;
import com.drarelix.task.gui.ui.SwingEDTManager;
import com.drarelix.task.ssh.excel.AbstratCSVWriter;
import com.drarelix.task.ssh.excel.ExcelPOIManager;
import com.drarelix.task.ssh.pojo.ConnectionInfo;
import com.drarelix.task.url.pojo.UrlPojo;

import eu.hansolo.steelseries.extras.Led;
import eu.hansolo.steelseries.gauges.DisplaySingle;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.List;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingWorker;
import javax.swing.table.TableCellEditor;
import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXBusyLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTitledPanel;

/**
 * Main frame; it also listens to the workers it starts and uses their state events to keep a
 * running job count and lock controls.
 */
public class MainScreen extends JFrame implements PropertyChangeListener,Subscriber,Subscribable,ActionListener {

    /**
     * Directories opened in the desktop application by the snoop, connection, links and fire wall
     * buttons.
     */
    private File SNOOP_DIR;
    private File CON_DIR;
    private File LINK_DIR;
    private File PORTC_DIR;
    
    private ShowNewTabMainViewWork cardWork;
    
    private CreateViewWork createViewWork;

    private static transient Logger logger = Logger.getLogger(MainScreen.class);
    private JXPanel cardPnl;// holds the main view
    private JComboBox comboBoxCon;// selected connection information file
    private JComboBox comboBoxFireWall;// holds the fire wall file
    private JComboBox comboBoxLinks;// selected url information report file
    private JXTitledPanel conViewPnl;// holds the components and card working for created connectitonTM objects
    private JButton deleteBtn;//  deletes the selected record in the table
    private static DisplaySingle displaySingleCount; // used to show how many records have been filled in when getting info from a remote server  
    private JButton envViewBtn;// main viewing button for connections    
    private JTabbedPane fireTabbedPane;// multiple view tabs for the fire wall
    private JButton fireViewBtn;// main viewing button for fire wall
    private JXTitledPanel fireViewPnl;// holds the compentent and card working for the fire wall
    private JXTable groupsTable;// table view for groups
    private JXTable hostTable;// table view for hosts
    private Led ledReport;// LED pane for creating fire wall report
    private JButton linksViewBtn;// main vieing button for url information
    private JXTitledPanel linksViewPnl;// holds the components and card working for the urls
    private JXBusyLabel mainViewBusyLabel;// used to show busy status
    private JXTable portsTable;// table view for the ports
    private JButton refreshBtn;// used to refresh the combobox and current table model
    private JButton reportBtn;// used to create the fire wall report 
    private JXTable resultsTable;// table view for the fire wall results
    private JButton saveBtn;// saves the active table
    private JButton stopBtn;// stops the fire wall report creation job
    private JXTable testsTable;// table view for the fire wall tests
    private JXTable urlTable;// table view for the url

    /**
     * Opens the selected file in the desktop application for its file type
     *
     * @param evt
     */
    private void updateCsvFileBtnActionPerformed(ActionEvent evt) {
        try {
            // Opens the selected file itself, unlike the directory buttons below.
            final OpenDesktopFileViewWork work = new OpenDesktopFileViewWork(getSelectedFile());
            work.addPropertyChangeListener(this);
            SwingWorkerExecutor.getInstance().execute(work);
        } catch (Exception ex) {
            TaskDialogs.showException(ex);
        }

    }

    /**
     * delete the selected row from the model
     *
     * @param evt
     */
    private void deleteRowActionPerformed(ActionEvent evt) {

        // The fire wall combo is disabled while a report, save or view job runs (see
        // applayEffects), so a disabled combo means a job is active and the table must not change.
        if(!getActiveComboBox().isEnabled()){
            Runnable runTask = new Runnable() {
            @Override
            public void run() {
                BalloonLooksManager.getInstance().createEmptyTableBallonInfo(deleteBtn, "you cannot delete a step from an active workflow");   
            }
            };
            SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);           
            return;
        }
        if (DialogManager.getInstance().createDeleteTableRowDialog()) {
            // get the model items then removing them from the GUI display and the underling model
            Runnable runTask = new Runnable() {
                @Override
                public void run() {
                    // If a cell was being edited, changeSelection in stopTableEditing narrows the
                    // selection to that cell's row, so getSelectedRows below then returns just
                    // that row.
                    stopTableEditing();
                    JXTable table = getActiveTable();
                    int[] selectedRows = table.getSelectedRows();
                    //get the data model so it can remove the records entered   
                    CustomTableDataModelInt model = (CustomTableDataModelInt) table.getModel();
                    // Indexes are converted before removal; removing rows changes the view to
                    // model mapping.
                    model.removeRow(convertSelectedIndextoModelValue(table, selectedRows));
                    model.validateRemoveRow();
                    model.fireChangeModelEvent();
                    model.sycAll();
                    changeSaveButtonInformationToUser(true);// the data has been change and the user needs to save again
                }
            };
            SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
            return;
        }
    }

    /**
     * Takes a list of GUI row indexes and converts them to the actual correct
     * model value
     *
     * @param table ref to the actual table the conversion should be applied too
     * @param selectedRows list of index values
     * @return converted int[] of indexes
     */
    private int[] convertSelectedIndextoModelValue(JXTable table, int[] selectedRows) {
        int[] convertedInt = new int[selectedRows.length];
        int counter = 0;
        for (int viewRowIndex : selectedRows) {
            convertedInt[counter] = table.convertRowIndexToModel(viewRowIndex);
            counter++;
        }
        return convertedInt;
    }

    /**
     * Create the url view for the main GUI
     *
     * @param evt
     */
    private void linksViewBtnActionPerformed(ActionEvent evt) {
         Runnable  runTask = new Runnable(){
            @Override
            public void run(){
               CardLayout cl = (CardLayout) (cardPnl.getLayout());
            // The action command is the card name; CardLayout ignores a name it does not hold.
            cl.show(cardPnl, evt.getActionCommand());
            // Must run after show(): getSelectedFile follows whichever panel is now visible, and
            // CardLayout changes visibility inside show().
            SaveManager.getInstance().isFileInSaveList(MainScreen.getInstance().getSelectedFile());
            }
        };
        SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
  
    }

    /**
     * Create the view for the connection screen
     *
     * @param evt
     */
    private void envViewBtnActionPerformed(ActionEvent evt) {
        Runnable  runTask = new Runnable(){
            @Override
            public void run(){
                CardLayout cl = (CardLayout) (cardPnl.getLayout());
                cl.show(cardPnl, evt.getActionCommand());
                // Must run after show(): getSelectedFile follows whichever panel is now visible.
                SaveManager.getInstance().isFileInSaveList(MainScreen.getInstance().getSelectedFile());
            }
        };
        SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
        
    }
    
    private void saveBtnActionPerformed(ActionEvent evt) {
        saveTable();
    }
    /**
     * Finishing editing the cell item before allowing the table model to
     * changing. This will stop active editing as long as the value is valid
     * according to the editor or renderer in use
     */
    private void stopTableEditing() {

        JXTable selectedTbl = getActiveTable();
        if (selectedTbl.isEditing()) {
            int row = selectedTbl.getEditingRow();
            int col = selectedTbl.getEditingColumn();
            TableCellEditor cellEditor = selectedTbl.getCellEditor();
            if (cellEditor == null || row == -1 || col == -1) {
                return;
            }
            // stopCellEditing returns false when the editor rejects the value; editing then stays
            // active and the selection is left as it was.
            boolean success = selectedTbl.getCellEditor().stopCellEditing();
            if (success) {
                boolean toggle = false;
                boolean extend = false;
                // toggle and extend both false select only the edited cell and clear any other
                // selection.
                selectedTbl.changeSelection(row, col, toggle, extend);
            }
        }
    }

    /**
     * Setup a re-scan of the current active table
     *
     * @param evt
     */
    private void refreshBtnActionPerformed(ActionEvent evt) {
        if(!getActiveComboBox().isEnabled()){
            Runnable runTask = new Runnable() {
            @Override
            public void run() {
                BalloonLooksManager.getInstance().createEmptyTableBallonInfo(refreshBtn, "you cannot refresh a table in an active workflow");   
            }
            };
            SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);           
            return;
        }
        // Nothing is done when the check on the previous CreateViewWork fails, so a finished or
        // running job is judged before a new one is made.
        if (!isNewSwingWorkJobState(createViewWork)) {
            return;
        }
        // The file leaves the save list and the save button is reset before the table is rebuilt
        // from the file.
        SaveManager.getInstance().removeFileFromSaveList(getSelectedFile());// removes the file from the save queue
        changeSaveButtonInformationToUser(false);
        createViewWork = new CreateViewWork(false);
        createViewWork.addPropertyChangeListener(this);
        SwingWorkerExecutor.getInstance().execute(createViewWork);
    }

    /**
     * The socket links button for viewing the url cvs files
     *
     * @param evt
     */
    private void linksBtnActionPerformed(ActionEvent evt) {

        try {
            final OpenDesktopFileViewWork work = new OpenDesktopFileViewWork(LINK_DIR);
            work.addPropertyChangeListener(this);
            SwingWorkerExecutor.getInstance().execute(work);
        } catch (Exception ex) {
            TaskDialogs.showException(ex);
        }

    }

    /**
     * The host button for viewing the cvs connection files
     *
     * @param evt
     */
    private void conBtnActionPerformed(ActionEvent evt) {

        try {
            final OpenDesktopFileViewWork work = new OpenDesktopFileViewWork(CON_DIR);
            work.addPropertyChangeListener(this);
            SwingWorkerExecutor.getInstance().execute(work);
        } catch (Exception ex) {
            TaskDialogs.showException(ex);
        }

    }

    /**
     * The fire wall button for viewing the reports
     *
     * @param evt
     */
    private void fireBtnActionPerformed(ActionEvent evt) {
        try {
            final OpenDesktopFileViewWork work = new OpenDesktopFileViewWork(PORTC_DIR);// view reports from this dir
            work.addPropertyChangeListener(this);
            SwingWorkerExecutor.getInstance().execute(work);
        } catch (Exception ex) {
            TaskDialogs.showException(ex);
        }

    }

    /**
     * The snoop directory button viewing
     *
     * @param evt
     */
    private void snoopBtnActionPerformed(ActionEvent evt) {

        try {

            final OpenDesktopFileViewWork work = new OpenDesktopFileViewWork(SNOOP_DIR);
            work.addPropertyChangeListener(this);
            SwingWorkerExecutor.getInstance().execute(work);

        } catch (Exception ex) {
            TaskDialogs.showException(ex);
        }

    }

    /**
     * Updates (rescan) the combobox so a new file can be used.
     */
    private void refreshComboBox() {
        Runnable runTask = new Runnable(){
            @Override
            public void run(){
               validateFiles();
                JComboBox combo = getActiveComboBox();
                // No selection (-1) is treated as index 0.
                int currentIndex = combo.getSelectedIndex() == -1 ? 0 : combo.getSelectedIndex();
                ((ComboBoxInt) combo.getModel()).refrsh();
                // The old index is kept if it is still in range after the rescan, else the first
                // item is chosen. Index 4 with three items left becomes 0.
                combo.setSelectedIndex(currentIndex > combo.getItemCount() - 1 ? 0 : currentIndex);
            }
        };
        SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
        
    }

    /**
     * Find the panel that is currently selected
     *
     * @return active combo box
     */
    public JComboBox getActiveComboBox() {

        // Panels are checked in a fixed order and the first visible one wins. Returns null when
        // none is visible or a check throws.
        try {
            if (conViewPnl.isVisible()) {
                return comboBoxCon;
            }
            if (linksViewPnl.isVisible()) {
                return comboBoxLinks;
            }
            if (fireViewPnl.isVisible()) {
                return comboBoxFireWall;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Used by progress bar to update the completion of an event
     *
     * @param i integer percenteged value of progess
     */
    public void updateLcdProgress(final int i) {
     Runnable runTask = new Runnable(){
            @Override
            public void run(){

               displaySingleCount.setLcdValueAnimated(i);
            }
        };
        SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);

    }

    /**
     * Find the table that is currently active. Returns null if there isn't one
     *
     * @return active table
     */
    private JXTable getActiveTable() {
        try {
            if (conViewPnl.isVisible()) {
                return hostTable;
            }
            if (linksViewPnl.isVisible()) {
                return urlTable;
            }
            if (fireViewPnl.isVisible()) {
                int selIndex = fireTabbedPane.getSelectedIndex();
                // Tab indexes 0 to 3 map to groups, ports, tests and results; any other index,
                // including -1 for no selected tab, falls back to the groups table.
                switch (selIndex) {
                    case 0:
                        return groupsTable;
                    case 1:
                        return portsTable;
                    case 2:
                        return testsTable;
                    case 3:
                        return resultsTable;
                    default:
                        return groupsTable;
                }
            }
            return null;
        } catch (Exception e) {
            logger.error(e);
            return null;
        }

    }

    /**
     * Save the contents of a table to a file.
     */
    private void saveTable() {
        try {
            // A disabled combo means a job is running; saving then is refused with a balloon.
            if(!getActiveComboBox().isEnabled()){
                Runnable runTask = new Runnable() {
                    @Override
                    public void run() {
                        BalloonLooksManager.getInstance().createEmptyTableBallonInfo(saveBtn, "you cannot save while a job is in progress");                                            
                    }
                };
                SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);               
                return;
            }
            final JXTable activeTbl = getActiveTable();
            if (activeTbl == null) {
                logger.error("active table null");
                return;
            }
            
            // The save button is reset before the worker runs, so a failed save still shows as
            // saved.
            changeSaveButtonInformationToUser(false);
            stopTableEditing();// stop any editing to allow table modifications

            final File selectedFile = getSelectedFile();

            // A model that is neither CSV nor Excel is not written, yet the save button is still
            // reset and the file still leaves the save list.
            if (activeTbl.getModel() instanceof CsvCustomTableDataModelInt) {
                //csv file format
                final Vector<? extends AbstratCSVWriter> dataVector = ((CsvCustomTableDataModelInt) activeTbl.getModel()).getDataList();
                ((CustomTableDataModelInt) activeTbl.getModel()).sycAll();// Sync the results for the model            
                final SaveCsvTableWork work = new SaveCsvTableWork(selectedFile, dataVector);

                work.addPropertyChangeListener(this);
                SwingWorkerExecutor.getInstance().execute(work);
            } else if (activeTbl.getModel() instanceof ExcelCustomTableDataModelInt) {// save to the excel file
                logger.debug("ExcelCustomTableDataModelInt");
                ((CustomTableDataModelInt) activeTbl.getModel()).sycAll();// Sync the results for the model
                // The Excel save is given only the file; both data arguments are null.
                final SaveExcelTableWork work = new SaveExcelTableWork(selectedFile, null, null);
                work.addPropertyChangeListener(this);
                SwingWorkerExecutor.getInstance().execute(work);

            }
            
        } catch (Exception ex) {
            TaskDialogs.showException(ex);
        } finally {
            // Runs on every exit, including the early returns and a failed save, so the file
            // always leaves the save list. The save itself runs on a worker, so this happens
            // before the file is written.
            SaveManager.getInstance().removeFileFromSaveList(getSelectedFile());
        }
    }

    /**
     * Updates the Csv current table bases on the file given. Had to use list to
     * allow the used of generic containers instead of a vector.
     *
     * @param list data container to be written to disk
     * @param file destination disk location
     */
    public void saveByFileAndObjects(final List<?> list, final File file) {
        try {
            // Branches are tried in order: connection combo, then links combo, then fire wall
            // combo, and the first whose combo holds the file wins. list.get(0) is only reached
            // after a combo matches, so an empty list throws IndexOutOfBoundsException (shown as a
            // dialog) only in the first two branches.
            if (((ComboBoxInt) comboBoxCon.getModel()).containFile(file) && list.get(0) instanceof ConnectionInfo) {// ConnectionInfo cast check
                //used to run while the application is using a new swing worker to show the data to the user  
                Runnable taskCon = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            logger.info("going to con view " + file.getName());
                            cardWork = new ShowNewTabMainViewWork((CardLayout) (cardPnl.getLayout()), cardPnl, envViewBtn, comboBoxCon, file);
                            cardWork.addPropertyChangeListener(MainScreen.getInstance());
                            cardWork.execute();
                            // The save must not start until the matching view is shown for this
                            // file, or it would run against the wrong panel.
                            cardWork.get();// wait for the card work to finish before saving
                            Vector<ConnectionInfo> dataVector = new Vector<>();
                            dataVector.addAll(((List<ConnectionInfo>) list));
                            SaveCsvTableWork work = new SaveCsvTableWork(file, dataVector);
                            work.addPropertyChangeListener(MainScreen.getInstance());
                            work.execute();
                            work.get();// wait for the save to finish
                        } catch (Exception e) {
                            return;
                        }
                    }
                };
                // Jobs on the single-thread pool run one after another, so a queued save never
                // starts until the previous view switch and save have both finished. The blocking
                // get() calls wait on that pool thread, never on the event dispatch thread.
                SwingWorkerExecutor.getInstance().executeSingleThreadPool(taskCon);
            } else if (((ComboBoxInt) comboBoxLinks.getModel()).containFile(file) && list.get(0) instanceof UrlPojo) {
                //used to run while the application is using a new swing worker to show the data to the user 
                Runnable taskCon = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            logger.info("going to url view " + file.getName());
                            cardWork = new ShowNewTabMainViewWork((CardLayout) (cardPnl.getLayout()), cardPnl, linksViewBtn, comboBoxLinks, file);
                            cardWork.addPropertyChangeListener(MainScreen.getInstance());
                            cardWork.execute();
                            cardWork.get();// wait for the card work to finish before saving
                            Vector<UrlPojo> dataVector = new Vector<>();
                            dataVector.addAll(((List<UrlPojo>) list));
                            SaveCsvTableWork work = new SaveCsvTableWork(file, dataVector);
                            work.addPropertyChangeListener(MainScreen.getInstance());
                            work.execute();
                            work.get();// wait for the save to finish
                        } catch (Exception e) {
                            return;
                        }
                    }
                };
                SwingWorkerExecutor.getInstance().executeSingleThreadPool(taskCon);
            } else if (((ComboBoxInt) comboBoxFireWall.getModel()).containFile(file) && ExcelPOIManager.getInstance().isFireWallFile(file)) {//excel file check
                //used to run while the application is using a new swing worker to show the data to the user                  
                Runnable taskCon = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            logger.info("going to fire wall view " + file.getName());
                            cardWork = new ShowNewTabMainViewWork((CardLayout) (cardPnl.getLayout()), cardPnl, fireViewBtn, comboBoxFireWall, file);
                            cardWork.addPropertyChangeListener(MainScreen.getInstance());
                            cardWork.execute();
                            cardWork.get(); // wait for the card work to finish before saving
                            logger.info("saving fire wall data");
                            SaveExcelTableWork work = new SaveExcelTableWork(file, null, null);
                            work.addPropertyChangeListener(MainScreen.getInstance());
                            work.execute();
                            work.get();// wait for the save to finish

                        } catch (Exception e) {
                            return;
                        }
                    }
                };
                SwingWorkerExecutor.getInstance().executeSingleThreadPool(taskCon);
            }


        } catch (Exception e) {
            TaskDialogs.showException(e);
        }
    }

    /**
     * Gets the selected file from the model using the selected index of the
     * active combo box
     *
     * @return selected file, can be null if the model is empty
     */
    private synchronized File getSelectedFile() {
        File selectedFile = null;
        selectedFile = (File) getActiveComboBox().getSelectedItem();
        if (selectedFile == null) {
            selectedFile = (File) getActiveComboBox().getItemAt(0);
        }
        return selectedFile;
    }

    /**
     * Raised on STARTED and lowered on DONE in propertyChange.
     */
    private int threadcount=0;// used to count the number of swingWorkers
    /**
     * Monitors the control events and updates the Gui
     *
     * @param evt
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Events from a SwingWorker are delivered on the event dispatch thread, so threadcount and
        // the widgets touched here are only changed there for those sources. Each worker must
        // register this frame as its listener, or its start and end are never counted and the busy
        // label can be cleared while it still runs.
        if ("state".equals(evt.getPropertyName())) {
            if (SwingWorker.StateValue.DONE.equals(evt.getNewValue())) {
                logger.debug("ending:" + evt.getSource().toString());
                applayEffects(evt.getSource(), false);// end the change
                threadcount--;
                // The busy label is cleared only when the last counted job ends; with two jobs
                // running, the first DONE leaves "1 tasks in progress" and keeps the label busy.
                if(threadcount<1){
                    updateBusyProgress(false);
                    ApplicationMessageService.getInstance().createCopywriteMessage();
                }else{
                    ApplicationMessageService.getInstance().createSwingWorkerJobStartMessage(threadcount+" tasks in progress");
                }
               

            } else if (SwingWorker.StateValue.STARTED.equals(evt.getNewValue())) {
                logger.debug(" starting: " + evt.getSource().toString());
                updateBusyProgress(true);
                applayEffects(evt.getSource(), true);// began the change
                threadcount++;
            }
        }
        if ("progress".equals(evt.getPropertyName())) {
            updateLcdProgress((Integer) evt.getNewValue());
        }
    }
    
    private void updateBusyProgress(final boolean busy){
         Runnable taskRun = new Runnable(){
                    @Override
                    public void run(){
                    mainViewBusyLabel.setBusy(busy);
                    }
                };
               SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(taskRun);
    }

    /**
     * Add special effects while the job are running
     *
     * @param obj can be any object that will determine the effects that will be
     * applied
     * @param isStart true if the job just started
     */
    private void applayEffects(Object obj, boolean isStart) {

        // Stop is enabled only while the report runs, and report, combo and results editing are
        // locked until it ends.
        if (obj instanceof CreatePortTestExcelReportWork) {
            ledReport.setLedOn(isStart);
            ledReport.setLedBlinking(isStart);
            reportBtn.setEnabled(!isStart);
            stopBtn.setEnabled(isStart);
            comboBoxFireWall.setEnabled(!isStart);
            resultsTable.setEditable(!isStart);
            if (!isStart) {
                createSavePortCheckBalloon();
                // From here on the LCD shows the number of result rows, not a 0 to 100 percentage
                // as the "progress" events do.
                updateLcdProgress(ResultsFireWallTableModel.dataVector.size());
            }
        } else if (obj instanceof SaveExcelTableWork) {
            ledReport.setLedOn(isStart);
            ledReport.setLedBlinking(isStart);
            comboBoxFireWall.setEnabled(!isStart);
            resultsTable.setEditable(!isStart);
            reportBtn.setEnabled(!isStart);
        } else if (obj instanceof CreateViewWork) {
            ledReport.setLedOn(isStart);
            ledReport.setLedBlinking(isStart);
            comboBoxFireWall.setEnabled(!isStart);
            resultsTable.setEditable(!isStart);
            reportBtn.setEnabled(!isStart);
            // The test tab state is rechecked only after the view is built, once its data is
            // loaded.
            if(!isStart){
               enableDisableTestTab(); 
            }
        } else if (obj instanceof DiskSpaceConnectionWork) {
        } else if (obj instanceof EXEsshConnectionWork) {
        } else if (obj instanceof SystemMonitorWorker) {
         
        } else if (obj instanceof OpenPuttyWork) {
        } else if (obj instanceof OpenScpWork) {
        }
    }

   
}
