/*
 * Builds and drives the application's one main window: three card views (a hosts table, a links
 * table and a four-tab port-test view), each showing the file picked in its own combo box.
 * Buttons, menu items, popup items and table keystrokes end in handlers that read the visible card
 * through getActiveTable, getActiveComboBox and getSelectedFile. Those handlers start a
 * SwingWorker kept in a field, which isNewSwingWorkJobState checks and cancels on the next click.
 * Workers report to propertyChange, which counts running jobs and drives the busy label, the LCD
 * counter and applayEffects. Objects from dialogs and drag-and-drop arrive through update(Object).
 */
package com.drarelix.task.gui;
import com.task.support.GUISupport.GUIUtils;
import com.task.support.GUISupport.ImageUtils;
import com.drarelix.service.fileutil.FileUtilService;
import com.drarelix.service.messages.ApplicationMessageService;
import com.drarelix.ssh.subscriber.pattern.Subscribable;
import com.drarelix.ssh.subscriber.pattern.Subscriber;
import com.drarelix.task.gui.component.monitoring.SystemLicTracker;
import com.drarelix.task.gui.configuration.GuiConfigurationManager;
import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.gui.models.interfaces.CustomTableDataModelInt;
import com.drarelix.task.gui.swing.worker.CreatePortTestExcelReportWork;
import com.drarelix.task.gui.swing.worker.CreateUrlReportViewWork;
import com.drarelix.task.gui.swing.worker.DiskSpaceConnectionWork;
import com.drarelix.task.gui.swing.worker.EXEsshConnectionWork;
import com.drarelix.task.gui.swing.worker.OpenDesktopFileViewWork;
import com.drarelix.task.gui.swing.worker.OpenPingCMDSessionWork;
import com.drarelix.task.gui.swing.worker.OpenPuttyRloginWork;
import com.drarelix.task.gui.swing.worker.OpenPuttyTelnetWork;
import com.drarelix.task.gui.swing.worker.OpenPuttyWork;
import com.drarelix.task.gui.swing.worker.OpenScpWork;
import com.drarelix.task.gui.swing.worker.OpenUrlViewWork;
import com.drarelix.task.gui.swing.worker.RDPConnectionWork;
import com.drarelix.task.gui.swing.worker.ShowNewTabMainViewWork;
import com.drarelix.task.gui.swing.worker.SystemMonitorWorker;
import com.drarelix.task.gui.swing.worker.TestConnectionWork;
import com.drarelix.task.gui.ui.SwingEDTManager;
import com.drarelix.task.gui.ui.effects.BlockingWindow;
import com.drarelix.task.gui.ui.effects.PulsePnl;
import com.drarelix.task.ssh.excel.ExcelPOIManager;
import eu.hansolo.steelseries.extras.Led;
import eu.hansolo.steelseries.gauges.DisplaySingle;
import java.awt.BorderLayout;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingWorker;
import javax.swing.table.TableCellEditor;
import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXBusyLabel;
import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTitledPanel;
import com.drarelix.task.gui.dialogs.BalloonLooksManager;
import com.drarelix.task.gui.enums.CCPEnum;
import com.drarelix.task.gui.enums.KeyStrokeEnum;
import com.drarelix.task.gui.models.GroupNotNullTextFiledRenderer;
import com.drarelix.task.gui.models.HostIPTextFiledRenderer;
import com.drarelix.task.gui.models.HostTextFiledRenderer;
import com.drarelix.task.gui.models.HostsTableModel;
import com.drarelix.task.gui.models.IPTextFiledRenderer;
import com.drarelix.task.gui.models.MultiLineCellRenderer;
import com.drarelix.task.gui.models.OsComboBoxEditor;
import com.drarelix.task.gui.models.PasswordCellRenderer;
import com.drarelix.task.gui.models.PortCounterEditor;
import com.drarelix.task.gui.models.PortGroupNotNullTextFiledRenderer;
import com.drarelix.task.gui.models.PortTextFiledRenderer;
import com.drarelix.task.gui.models.PortsFireWallTableModel;
import com.drarelix.task.gui.models.ResultsFireWallTableModel;
import com.drarelix.task.gui.models.ResultsIPTextFiledRenderer;
import com.drarelix.task.gui.models.ResultsIconRenderer;
import com.drarelix.task.gui.models.ResultsIfaceRenderer;
import com.drarelix.task.gui.models.SrcIPFireWallTableModel;
import com.drarelix.task.gui.models.SrcIPTextFiledRenderer;
import com.drarelix.task.gui.models.TestDesGroupComboBoxEditor;
import com.drarelix.task.gui.models.TestPortGroupComboBoxEditor;
import com.drarelix.task.gui.models.TestSrcGroupComboBoxEditor;
import com.drarelix.task.gui.models.TestsFireWallTableModel;
import com.drarelix.task.gui.models.UrlsTableModel;
import com.drarelix.task.gui.models.UserNotNullTextFiledRenderer;
import com.drarelix.task.gui.models.handler.TableRowTransferHandler;
import com.drarelix.task.gui.models.save.listener.SaveManager;
import com.drarelix.task.gui.ui.SwingXPainterManager;
import com.drarelix.task.nc.port.NCPortTestManager;
import com.drarelix.task.nc.port.NCTester;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Calendar;
import javax.swing.ActionMap;
import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import org.jdesktop.swingx.JXTableHeader;
import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.renderer.HyperlinkProvider;
import com.drarelix.task.gui.dialogs.DialogManager;
import com.drarelix.task.gui.enums.ButtonTextEnum;
import com.drarelix.task.gui.links.util.HyperLinksFactory;
import com.drarelix.task.gui.models.FireComboBoxModel;
import com.drarelix.task.gui.models.HostComboBoxModel;
import com.drarelix.task.gui.models.HostComboBoxRenderer;
import com.drarelix.task.gui.models.UrlComboBoxModel;
import com.drarelix.task.gui.resources.MainRes;
import com.drarelix.task.gui.ui.effects.ImagePanel;
import com.drarelix.task.gui.ui.effects.ReflectionPanel;
import eu.hansolo.steelseries.tools.LcdColor;
import eu.hansolo.steelseries.tools.LedColor;
import eu.hansolo.steelseries.tools.LedType;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import javax.swing.BorderFactory;
import javax.swing.DropMode;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import com.chat.smack.ui.control.GmailChatControl;
import org.oxbow.swingbits.dialog.task.TaskDialogs;
import com.drarelix.main.Main;
import com.drarelix.main.monkey.LicenceManager;
import com.drarelix.task.gui.configuration.BookMarkConfigurationManager;
import com.drarelix.task.gui.links.util.LinkHomeAction;
import com.drarelix.task.gui.resources.SwingWorkerExecutor;
import com.drarelix.task.gui.swing.worker.CloseCMDSessionWork;
import com.drarelix.task.gui.swing.worker.OpenStringUrlViewWork;
import com.drarelix.task.gui.swing.worker.PrintFileWork;
import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.print.PrinterException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.swing.SpinnerModel;
import org.jdesktop.swingx.JXTipOfTheDay;
import com.chat.smack.ui.resources.SaveRemoteObjectsPojo;
import com.drarelix.task.gui.dialogs.NewCSVFileDialog;
import com.drarelix.task.gui.dialogs.NewExcelFileDialog;
import com.drarelix.task.gui.models.interfaces.ComboBoxInt;
import com.drarelix.task.gui.models.interfaces.CsvCustomTableDataModelInt;
import com.drarelix.task.gui.models.interfaces.ExcelCustomTableDataModelInt;
import com.drarelix.task.gui.swing.worker.OpenCMDSessionWork;
import com.drarelix.task.ssh.pojo.ConnectionInfo;
import com.drarelix.task.url.pojo.UrlPojo;
import java.awt.Rectangle;
import org.apache.commons.io.FileUtils;
import com.drarelix.task.gui.swing.worker.SaveCsvTableWork;
import com.drarelix.task.gui.swing.worker.SaveExcelTableWork;
import com.drarelix.task.ssh.excel.AbstratCSVWriter;
import java.beans.PropertyChangeEvent;
import java.util.Vector;
import com.drarelix.task.ssh.excel.CopyPasteInt;
import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.util.StringTokenizer;
import org.apache.commons.io.FilenameUtils;
import org.jdesktop.swingx.search.SearchFactory;

/**
 * Main application frame. There is one instance only, built lazily through getInstance, because
 * the constructor is private. It also acts as a property-change listener, action listener,
 * subscriber and subscribable.
 */public class MainScreen extends JFrame implements PropertyChangeListener, Subscriber, Subscribable, ActionListener {

    /**
     * Loads the sheets of the selected file into the table models and refreshes the tables.
     */
    public class CreateViewWork extends SwingWorker<Void, Void> {
        /**
         * The constructor copies the active combo box, table, file and all four port-test models
         * into these fields. One run therefore keeps working on the view and file that were
         * current when it was created, even if the user switches cards before doInBackground
         * starts.
         */
        private JComboBox cb;
        private File selectedFile;
        /**
         * The four port-test models are captured whatever card is visible. doInBackground and
         * done() use them only when cb is comboBoxFireWall, where all four tables are filled from
         * sheets of one workbook file.
         */
        private CustomTableDataModelInt groupsTableModel;
        private CustomTableDataModelInt portsTableModel;
        private CustomTableDataModelInt testsTableModel;
        private CustomTableDataModelInt resultsTableModel;
        /**
         * Model of the table getActiveTable returned at construction. The hosts and links branches
         * load into it, and done() refreshes it when the worker was not created for the port-test
         * view.
         */
        private CustomTableDataModelInt activeTableModel;
        private JXTable activeTable;
        /**
         * True reuses any sheets or lists a model already holds for the file and reads only the
         * missing ones; false reads the file again in full. The combo box handlers pass true and
         * refreshBtnActionPerformed passes false.
         */
        private boolean inMemory;

        /**
         * Must be created while the intended card is visible, because getActiveComboBox,
         * getActiveTable and getSelectedFile all decide by which titled panel is showing. Each
         * cast assumes the table's model implements CustomTableDataModelInt, which the init*Table
         * methods arrange for all six tables.
         */
        public CreateViewWork(boolean inMemory) {
            this.inMemory = inMemory;
            cb = MainScreen.this.getActiveComboBox();
            activeTable = MainScreen.this.getActiveTable();
            selectedFile = MainScreen.this.getSelectedFile();
            groupsTableModel = (CustomTableDataModelInt) MainScreen.this.groupsTable.getModel();
            portsTableModel = (CustomTableDataModelInt) MainScreen.this.portsTable.getModel();
            testsTableModel = (CustomTableDataModelInt) MainScreen.this.testsTable.getModel();
            resultsTableModel = (CustomTableDataModelInt) MainScreen.this.resultsTable.getModel();
            activeTableModel = (CustomTableDataModelInt) MainScreen.this.getActiveTable().getModel();
        }

        /**
         * Runs on a worker thread and only fills the models' per-file memory through
         * insertIntoMemory; the visible tables are not touched here. done() later copies the
         * loaded data into each table's list on the event dispatch thread.
         */
        @Override
        protected Void doInBackground() throws Exception {
            try {
                // The progress text names the file being loaded, for example "updating view for
                // hosts.csv" when a file of that name is selected.
                ApplicationMessageService.getInstance()
                        .createSwingWorkerJobStartMessage(new StringBuilder("updating view for ")
                        .append(selectedFile.getName()).toString());
                // The captured combo box decides the source. The port-test combo box loads four
                // sheets from one workbook into four models, while the hosts and links combo boxes
                // each load one list into the active model. Comparing the captured reference keeps
                // this choice fixed even if the visible card has changed since construction.
                if (cb.equals(MainScreen.this.comboBoxFireWall)) {
                    // when inMemory is set, only files not yet loaded are read from disk
                    if (inMemory) {
                        // Each sheet is checked on its own. A file whose groups sheet is already
                        // held but whose results sheet is not reads only the results sheet from
                        // disk.
                        if (!groupsTableModel.verifyFileInMemory(selectedFile)) {
                            groupsTableModel.insertIntoMemory(selectedFile,
                                    ExcelPOIManager.getInstance().getGroupsSheetPojoList(selectedFile));
                        }
                        if (!portsTableModel.verifyFileInMemory(selectedFile)) {
                            portsTableModel.insertIntoMemory(selectedFile,
                                    ExcelPOIManager.getInstance().getPortsSheetPojoList(selectedFile));
                        }
                        if (!testsTableModel.verifyFileInMemory(selectedFile)) {
                            testsTableModel.insertIntoMemory(selectedFile,
                                    ExcelPOIManager.getInstance().getTestsSheetPojoList(selectedFile));
                        }
                        if (!resultsTableModel.verifyFileInMemory(selectedFile)) {
                            resultsTableModel.insertIntoMemory(selectedFile,
                                    ExcelPOIManager.getInstance().getResultsSheetPojoList(selectedFile));
                        }
                    } else {
                        // Refresh path: every sheet is read from the file again and handed to
                        // insertIntoMemory, even the sheets the model already holds for this file.
                        groupsTableModel.insertIntoMemory(selectedFile,
                                ExcelPOIManager.getInstance().getGroupsSheetPojoList(selectedFile));
                        portsTableModel.insertIntoMemory(selectedFile,
                                ExcelPOIManager.getInstance().getPortsSheetPojoList(selectedFile));
                        testsTableModel.insertIntoMemory(selectedFile,
                                ExcelPOIManager.getInstance().getTestsSheetPojoList(selectedFile));
                        resultsTableModel.insertIntoMemory(selectedFile,
                                ExcelPOIManager.getInstance().getResultsSheetPojoList(selectedFile));
                    }
                } else if (cb.equals(MainScreen.this.comboBoxCon)) {
                    // Hosts view: ExcelPOIManager.createConnectionInfoArrayModel builds the
                    // connection list from the file, and the list is stored in the active model.
                    // That model is the hosts table model whenever this branch is reached, because
                    // both come from the same visibility check.
                    if (inMemory) {
                        if (!activeTableModel.verifyFileInMemory(selectedFile)) {
                            activeTableModel.insertIntoMemory(selectedFile,
                                    ExcelPOIManager.getInstance().createConnectionInfoArrayModel(selectedFile));
                        }
                    } else {
                        activeTableModel.insertIntoMemory(selectedFile,
                                ExcelPOIManager.getInstance().createConnectionInfoArrayModel(selectedFile));
                    }
                } else if (cb.equals(MainScreen.this.comboBoxLinks)) {
                    // Links view: same pattern as the hosts branch, but the list is built with
                    // createUrlArrayModel and goes into the links table model.
                    if (inMemory) {
                        if (!activeTableModel.verifyFileInMemory(selectedFile)) {
                            activeTableModel.insertIntoMemory(selectedFile,
                                    ExcelPOIManager.getInstance().createUrlArrayModel(selectedFile));
                        }
                    } else {
                        activeTableModel.insertIntoMemory(selectedFile,
                                ExcelPOIManager.getInstance().createUrlArrayModel(selectedFile));
                    }
                }
            } catch (Exception e) {
                // Failures are logged and swallowed. doInBackground still returns normally, and
                // done() still refreshes the tables from whatever the models hold for the file.
                MainScreen.logger.error(e);
            }
            return null;
        }

        /**
         * Commits a cell edit still open in the given table before done() swaps that table's rows.
         * It returns without doing anything when no editor is installed or when the editing row or
         * column is -1, meaning nothing is being edited.
         */
        private void stopEditing(JXTable table) {
            try {
                int row = table.getEditingRow();
                int col = table.getEditingColumn();
                TableCellEditor cellEditor = table.getCellEditor();
                if (cellEditor == null || row == -1 || col == -1) {
                    return;
                }
                // stopCellEditing returns false when the editor rejects its current value; the
                // edit then stays open and the selection below is not changed.
                boolean success = cellEditor.stopCellEditing();
                if (success) {
                    Runnable taskRun = new Runnable() {
                        @Override
                        public void run() {
                            // With toggle and extend both false, changeSelection makes a plain
                            // single-cell selection of the edited cell, replacing the current
                            // selection instead of adding to it.
                            boolean toggle = false;
                            boolean extend = false;
                            table.changeSelection(row, col, toggle, extend);
                        }
                    };
                    // Posted through SwingEDTManager so the selection change happens on the event
                    // dispatch thread, where Swing components are meant to be changed.
                    SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(taskRun);
                }
            } catch (Exception e) {
                MainScreen.logger.error(e);
            }
        }

        /**
         * SwingWorker calls done() on the event dispatch thread once doInBackground has returned
         * or the worker has been cancelled, so the table updates below run on that thread.
         */
        @Override
        public void done() {
            try {
                // A worker cancelled by isNewSwingWorkJobState, for example by a second refresh
                // click, leaves all tables as they were.
                if (isCancelled()) {
                    return;
                }
                // Port-test view: the tables are refreshed in the order tests, groups, ports,
                // results. For each one the open edit is committed first, then updateList switches
                // the model to the selected file's data, and fireChangeModelEvent lets the table
                // redraw.
                if (cb.equals(MainScreen.this.comboBoxFireWall)) {
                    stopEditing(MainScreen.this.testsTable);
                    testsTableModel.updateList(selectedFile);
                    testsTableModel.fireChangeModelEvent();
                    stopEditing(MainScreen.this.groupsTable);
                    groupsTableModel.updateList(selectedFile);
                    groupsTableModel.fireChangeModelEvent();
                    stopEditing(MainScreen.this.portsTable);
                    portsTableModel.updateList(selectedFile);
                    portsTableModel.fireChangeModelEvent();
                    stopEditing(MainScreen.this.resultsTable);
                    resultsTableModel.updateList(selectedFile);
                    resultsTableModel.fireChangeModelEvent();
                } else {
                    // Hosts or links view: only the one table captured at construction is
                    // refreshed, with the same commit, switch and notify steps.
                    stopEditing(activeTable);
                    activeTableModel.updateList(selectedFile);
                    activeTableModel.fireChangeModelEvent();
                }
            } catch (Exception message) {
                // Errors during the refresh are only logged; the worker still ends, and
                // propertyChange still receives its DONE state.
                MainScreen.logger.error(message);
            }
        }

        @Override
        public String toString() {
            // propertyChange logs this text when the worker starts and when it ends, e.g. " update
            // view  hosts.csv".
            String toStringTxt = new StringBuilder(" update view  ").append(selectedFile.getName()).toString();
            return toStringTxt;
        }
    }
    /**
     * Login name of the user running the JVM, read once from the user.name system property; the
     * tray welcome balloon in setTryIcon greets this name.
     */
    private static final String user;
    
    static    {
        user = System.getProperty("user.name");
    }
   
    /**
     * Monitor for getInstance, so two threads calling it for the first time cannot both build a
     * frame.
     */
    private static final Object LOCK = new Object();
    /**
     * Folder and file locations taken from FileUtilService in the constructor. The snoop, host,
     * link and port-test folder buttons open them in the desktop application through
     * OpenDesktopFileViewWork.
     */
    private File SNOOP_DIR;
    private File CON_DIR;
    private File LINK_DIR;
    private File PORTC_DIR;
    /**
     * System clipboard shared by the copy, cut and paste branches of actionPerformed. Copy and cut
     * write text rows to it; paste reads it and then clears it.
     */
    private Clipboard clipboard;
    /**
     * Each worker field keeps the last instance of its kind and starts as null.
     * isNewSwingWorkJobState reads the field to tell whether a job of that kind is still running,
     * and cancels the job if so. This is how a second click on the same button stops the running
     * job.
     */
    private TestConnectionWork workTest = null;
    /**
     * Connection test started from the port-test toolbar. It has its own field, so a test running
     * in the hosts view (workTest) and one running here are checked and cancelled independently.
     */
    private TestConnectionWork workTestFire = null;
    /**
     * Shared by the basic and extended monitor buttons: clicking either one while a monitor job of
     * either kind is running cancels that job and starts nothing.
     */
    private SystemMonitorWorker workMonitor = null;
    private OpenUrlViewWork workWeb = null;
    /**
     * HTML report worker for the links file. htmlLocalCsvFileBtnActionPerformed cancels a running
     * one instead of starting a second.
     */
    private CreateUrlReportViewWork workHtml; 
    private ShowNewTabMainViewWork cardWork;
    private OpenPuttyRloginWork workRlogin;
    private OpenPuttyTelnetWork workTelnet;
    private OpenPuttyWork workPutty;
    private OpenScpWork workSCP;
    /**
     * Both fields hold EXEsshConnectionWork. The snoop button creates workSnoop with the flag
     * true, the command button creates workSSH with false, and each is tracked on its own.
     */
    private EXEsshConnectionWork workSnoop;
    private EXEsshConnectionWork workSSH;
    private OpenDesktopFileViewWork workEditor;
    /**
     * Port-test report worker. reportBtnActionPerformed starts it, and stopBtnActionPerformed
     * cancels it while it runs.
     */
    private CreatePortTestExcelReportWork testPort;
    /**
     * Last view-loading worker. refreshBtnActionPerformed cancels it when it is still running; the
     * combo box handlers overwrite it with a new worker without checking.
     */
    private CreateViewWork createViewWork;
    /**
     * Disk-space worker for the hosts table. A click on its button during a run shows a balloon
     * and cancels the run.
     */
    private DiskSpaceConnectionWork diskSpaceWork;
    /**
     * workPing serves the repeating ping button and workPingNormal the single ping button, so the
     * two kinds are tracked separately.
     */
    private OpenPingCMDSessionWork workPing;
    private OpenPingCMDSessionWork workPingNormal;
    private RDPConnectionWork workRDP;
    /**
     * The pattern prints 24-hour time, then day/month/four-digit year, then a trailing space;
     * updateTimeDate appends a dash. Locale.ENGLISH fixes the formatting locale instead of using
     * the platform default. Only the timer's task on the event thread uses this formatter.
     */
    private DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss dd/MM/yyyy ", Locale.ENGLISH);
    /**
     * Documentation and question page addresses, read from the GUI configuration in the
     * constructor and opened by docItemActionPerformed and askMenuItemActionPerformed.
     */
    private final String TUT_URL;
    private final String ASK_URL;
    /**
     * Glass pane installed in initFrame; other code reaches it through getBlockingWindow.
     */
    private BlockingWindow blockingWindow;
    /**
     * Subscribers registered with attach and called by updateAll in insertion order. Being an
     * ArrayList, it accepts duplicates: a subscriber attached twice is called twice, and one
     * detach removes only its first occurrence.
     */
    private List<Subscriber> SubscriberList = new ArrayList<Subscriber>();
    /**
     * License tracker placed on the east side of the top toolbar panel in initPostComponets and
     * returned by getLicTrack.
     */
    private SystemLicTracker licTrack;
   
    private static transient Logger logger = Logger.getLogger(MainScreen.class);
    private static final long serialVersionUID = -2960940537178623467L;
    
    /**
     * The single frame. It is read and written only inside getInstance's synchronized block and
     * stays null until the constructor has returned.
     */
    private static MainScreen INSTANCE; 
    private JMenuItem BROWSEMenuItemPopUrl;
    private JMenuItem CopyMenuItem;
    private JMenuItem CopyMenuItemPop;
    private JMenuItem CopyMenuItemPopFire;
    private JMenuItem CopyMenuItemPopUrl;
    private JMenuItem CutMenuItem;
    private JMenuItem CutMenuItemPop;
    private JMenuItem CutMenuItemPopFire;
    private JMenuItem CutMenuItemPopUrl;
    private JMenuItem DeleteMenuItemPop;
    private JMenuItem DeleteMenuItemPopFire;
    private JMenuItem DeleteMenuItemPopUrl;
    private JMenuItem FindMenuItemPop;
    private JMenuItem FindMenuItemPopFire;
    private JMenuItem FindMenuItemPopUrl;
    private JMenuItem NewMenuItemPop;
    private JMenuItem NewMenuItemPopFire;
    private JMenuItem NewMenuItemPopUrl;
    private JMenuItem PasteMenuItem;
    private JMenuItem PasteMenuItemPop;
    private JMenuItem PasteMenuItemPopFire;
    private JMenuItem PasteMenuItemPopUrl;
    private JMenuItem PuttyMenuItemPop;
    private JMenuItem RefMenuItemPop;
    private JMenuItem RefMenuItemPopFire;
    private JMenuItem RefMenuItemPopUrl;
    private JMenuItem RloginMenuItemPop;
    private JMenuItem SaveMenuItem;
    private JMenuItem SaveMenuItemPop;
    private JMenuItem SaveMenuItemPopFire;
    private JMenuItem SaveMenuItemPopUrl;
    private JMenuItem TestMenuItemPop;
    /**
     * AWT popup for the tray icon, filled in initComponents in the order header, hideShowMenuItem,
     * exitMenuItem. createTrayIconListener fetches the hide/show item by index 1, so inserting an
     * item before it changes which item a tray click triggers.
     */
    private PopupMenu appMainPopupMenu;
    private JMenu askMenu;
    private JMenuItem askMenuItem;
    private JButton browseJavaEditorBtn;
    private JXPanel cardPnl;
    public JButton chatBtn;
    private JButton closeCMDSessionBtn;
    private JPanel comboBackPnl;
    /**
     * One file chooser per card; getActiveComboBox picks the one on the visible card.
     * applayEffects disables comboBoxFireWall while port-test workers run, and many handlers
     * refuse to act while the active combo box is disabled.
     */
    private JComboBox comboBoxCon;
    private JComboBox comboBoxFireWall;
    private JComboBox comboBoxLinks;
    private JPanel comboBoxPnl;
    private JPanel comboFireBoxPnl;
    private JButton conBtn;
    private JToolBar conToolBar;
    private JXLabel conViewLbl;
    private JXTitledPanel conViewPnl;
    private JButton deleteBtn;
    private JButton deleteCsvBtn;
    private JMenuItem deleteMenuItem;
    private JButton diskSpaceBtn;
    /**
     * LCD counter on the port-test toolbar. updateLcdProgress writes to it both worker progress
     * values and the number of result rows in ResultsFireWallTableModel.dataVector.
     */
    private static DisplaySingle displaySingleCount;
    private JMenuItem docItem;
    private JXPanel eastBarPnl;
    private JToolBar eastToolBar;
    private JMenu editMenu;
    private JToolBar envToolBar;
    private JButton envViewBtn;
    private MenuItem exitMenuItem;
    private JMenu fileMenu;
    private JButton fireBtn;
    private JXPanel firePnl;
    private JPopupMenu firePopupMenu;
    private JTabbedPane fireTabbedPane;
    private JToolBar fireToolBar;
    private JButton fireViewBtn;
    private JXLabel fireViewLbl;
    private JXTitledPanel fireViewPnl;
    /**
     * The four port-test tables sit in fireTabbedPane in the order groups, ports, tests, results,
     * which matches tab indexes 0 to 3 in getActiveTable.
     */
    private JXTable groupsTable;
    private JScrollPane groupsTableScrollPane;
    private MenuItem header;
    private JMenu helpMenu;
    private JMenuItem helpMenuItem;
    private JToolBar helpToolBar;
    private MenuItem hideShowMenuItem;
    private JXHyperlink homeHyperlink;
    /**
     * Scrolling LCD in the south panel. enableDisableTestTab also passes it to
     * NCPortTestManager.isDataTableEmpty together with the groups table.
     */
    private DisplaySingle hostDisplaySingle;
    private JPopupMenu hostPopupMenu;
    private JScrollPane hostScrollPane;
    /**
     * Hosts table. Most host actions (terminal sessions, monitors, disk space, ping) read their
     * rows from this table whichever card is visible.
     */
    private JXTable hostTable;
    private JXPanel hostsPnl;
    private JButton htmlLocalCsvFileBtn;
    private JMenuItem jMenuItem1;
    private JSeparator jSeparator10;
    private JSeparator jSeparator11;
    private JToolBar.Separator jSeparator13;
    private JToolBar.Separator jSeparator14;
    private JToolBar.Separator jSeparator15;
    private JSeparator jSeparator16;
    private JSeparator jSeparator17;
    private JSeparator jSeparator18;
    private JToolBar.Separator jSeparator19;
    private JSeparator jSeparator20;
    private JSeparator jSeparator21;
    private JSeparator jSeparator22;
    private JSeparator jSeparator23;
    private JToolBar.Separator jSeparator24;
    private JToolBar.Separator jSeparator25;
    private JSeparator jSeparator26;
    private JSeparator jSeparator27;
    private JToolBar.Separator jSeparator28;
    private JToolBar.Separator jSeparator29;
    private JToolBar.Separator jSeparator3;
    private JToolBar.Separator jSeparator30;
    private JToolBar.Separator jSeparator4;
    private JToolBar.Separator jSeparator5;
    private JToolBar.Separator jSeparator6;
    private JSeparator jSeparator7;
    /**
     * LED on the port-test toolbar. applayEffects turns it on and makes it blink while a report,
     * workbook-save or view-loading worker runs.
     */
    private Led ledReport;
    private JButton linksBtn;
    private JButton linksViewBtn;
    private JXLabel linksViewLbl;
    private JXTitledPanel linksViewPnl;
    /**
     * Busy indicator in the south panel, switched by updateBusyProgress from propertyChange and
     * from the file operations.
     */
    private JXBusyLabel mainViewBusyLabel;
    private JMenuBar mainViewMenuBar;
    private JButton monitorBasicBtn;
    private JButton monitorBtn;
    private JXPanel navFilesPnl;
    private JToolBar navFilesToolBar;
    private JXPanel navHeadPnl;
    private JXPanel navPnl;
    /**
     * Its value is written to NCTester.TIMEOUT by NcWaitStateChanged; initFireWallTable makes its
     * text field read-only.
     */
    private JSpinner ncSpinner;
    private JButton newCMDSessionBtn;
    private JButton newCsvFileEntryBtn;
    private JButton newJavaEditorBtn;
    private JButton newLocalCsvFileBtn;
    private JButton pingBtn;
    private JButton pingtBtn;
    private JXTable portsTable;
    private JScrollPane portsTableScrollPane1;
    private JMenuItem printFileMenuItem;
    private JMenuItem printTableMenuItem;
    private JButton puttyBtn;
    private JMenu quitMenu;
    private JMenuItem quitMenuItem;
    private JButton rdpBtn;
    private JButton refreshBtn;
    private JButton reportBtn;
    private JMenuItem resortMenuItem;
    private JXTable resultsTable;
    private JScrollPane resultsTableScrollPane;
    private JButton rloginBtn;
    private JMenuItem saveAllMenuItem;
    private JButton saveBtn;
    private JMenuItem sessionMenuItem;
    private JButton snoopBtn;
    private JXPanel southFileDirPnl;
    private JXPanel southPnl;
    private JButton sshCommandBtn;
    private JButton sshSnoopBtn;
    /**
     * Disabled until applayEffects enables it at the start of a report worker.
     */
    private JButton stopBtn;
    private JMenu subMenu;
    private JButton telnetBtn;
    private JMenuItem telnetMenuItemPop;
    private JButton testConBtn;
    private JButton testConnectionsBtn;
    private JXTable testsTable;
    private JScrollPane testsTableScrollPane1;
    /**
     * Clock display, updated every second by the timer from updateTimeDate.
     */
    private DisplaySingle timeDateDisplay;
    private JXPanel toolBarPnl;
    private JXPanel topDisplayPnl;
    private JButton updateCsvFileBtn;
    private JPopupMenu urlPopupMenu;
    private JXTable urlTable;
    private JScrollPane urlTableScrollPane;
    private JToolBar urlToolBar;
    private JXPanel urlsPnl;
    private JButton vfsBtn;

  
    /**
     * Private, so the frame is only built through getInstance. The locations and help addresses
     * are read first; then initPostComponets creates and wires the whole GUI.
     */
    private MainScreen() {

        logger.debug("enter contractor init prop files");

        update(TEXTEnum.create_main_frame.getKey());

        // The folder buttons later hand these locations to OpenDesktopFileViewWork. They are read
        // once here, so the buttons keep using these values for the life of the frame.
        SNOOP_DIR = FileUtilService.getInstance().getDumpDir();

        CON_DIR = FileUtilService.getInstance().getTempHostsFile();

        LINK_DIR = FileUtilService.getInstance().getUrlAppPath();

        PORTC_DIR = FileUtilService.getInstance().getFireDirPath();

        // TUT_URL and ASK_URL are final fields, so Java requires them to be assigned here, before
        // the constructor ends.
        TUT_URL = GuiConfigurationManager.getINSTANCE().getGuiConfig().getString(GuiConfigurationManager.propKey.monkeySitedDocUrl.getKey());
        ASK_URL = GuiConfigurationManager.getINSTANCE().getGuiConfig().getString(GuiConfigurationManager.propKey.monkeySiteAskUrl.getKey());

        logger.debug("enter getSystemClipboard");
        // The toolkit's system clipboard is shared with other programs: copied rows can be pasted
        // elsewhere, and text copied elsewhere reaches the paste branch of actionPerformed.
        clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

        logger.debug("enter event validation");

        // Everything after this call may assume that the components exist and that their real
        // table models are installed.
        initPostComponets();

    }

    /**
     * Order matters here. initComponents must create the components before the init*Table methods
     * install models, renderers, editors and handlers on them. The real models must be in place
     * before setTableProperties and initSaveModel attach to those tables. validateFiles runs
     * before initComponents, which is where the combo box models are created.
     */
    private void initPostComponets() {
        logger.debug("initPostComponets");
        validateFiles();
        setContentpane();
        initComponents();
        initMainLabel();
        initHostsTable();
        initUrlsTable();
        initFireWallTable();
        initFireWallTabTestAdapter();
        setTableProperties();
        initSaveModel();
        // initComponents already placed navHeadPnl in the centre of toolBarPnl; the header panel
        // goes to the west and the license tracker to the east.
        toolBarPnl.add(new PulsePnl("HELPER-MONKEY-HEADER.png"), BorderLayout.WEST);
        toolBarPnl.add(licTrack = new SystemLicTracker(), BorderLayout.EAST);
        logger.debug("initFrame");
        // initFrame reads the static ResultsFireWallTableModel.dataVector, so it runs after
        // initFireWallTable has installed the results model.
        initFrame();
        updateTimeDate();
        setTryIcon();
        // Registers a JVM shutdown hook that stores the bookmarks, so they are saved even when the
        // process ends through System.exit rather than a window close.
        initBookMarkShutdownHook();
    }
    
    /**
     * Lazy singleton. The first call builds the frame while holding LOCK, so a second thread
     * calling meanwhile waits and then receives the same instance. Later calls still take the lock
     * but only return the field.
     */
    public static MainScreen getInstance(){
           synchronized (LOCK){
               if (INSTANCE == null){
                   MainScreen controller = new MainScreen();
                   INSTANCE = controller;
               }
           }
           
           return INSTANCE;
    }
    
    
    private void initBookMarkShutdownHook()    {
                   // The hook thread runs once at JVM shutdown, including after System.exit in
                   // quitMenuItemActionPerformed. It passes null because there is no window event
                   // at that point.
                   Runtime.getRuntime().addShutdownHook(new Thread ()       {
                       @Override
                       public void run ()          {
                           logger.info("closing frame");
                           updateBookMarks(null);
                       }
                   });
               }
    
    public SystemLicTracker getLicTrack() {
        return licTrack;
    }

  
    /**
     * Adds the application icon to the system tray when one is available; without a tray the
     * method does nothing. The popup menu comes from appMainPopupMenu, which initComponents has
     * already filled. Any exception is logged, and the frame then works without a tray icon.
     */
    public void setTryIcon() {

        try {
            if (GUIUtils.isSystemTrayAvailable()) {
                // build the icon
                TrayIcon icon =
                        GUIUtils.getSystemTrayIcon(ImageUtils.loadBufferedImage("HELPER-MONKEY-LOGO-LINK_MAIN.png", false, 1f));
                // set the tooltip
                icon.setToolTip(TEXTEnum.copyright.getKey());
                // associate the menu with the icon
                icon.setPopupMenu(getAppMainPopupMenu());
                // listener for clicks on the icon
                createTrayIconListener(icon);
                // add the icon to the tray
                GUIUtils.addToSystemTray(icon);
                // Shows a one-time information balloon greeting the user name read in the static
                // initializer.
                icon.displayMessage("Welcome", "Welcome " + user, TrayIcon.MessageType.INFO);
            }
        } catch (Exception e) {
            logger.error(e);
        }
    }

	
	/**
	 * show the main screen when the tray icon is clicked with other than the right button.
	 * 
	 * @param icon
	 *            the tray icon to listen to
	 */
	private void createTrayIconListener(TrayIcon icon) {
		MouseListener ml = new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
				// Right-button clicks return at once; those are left to the popup menu that
				// setTryIcon set on the icon.
				if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
					return;
				}
				// A click restores a hidden frame and does nothing while the frame is visible. It
				// calls the hide/show item's first ActionListener, the one added in
				// initComponents, with a null event; hideShowMenuItemActionPerformed does not read
				// its event, so null is accepted.
				if (!getInstance().isVisible()) {
					MenuItem hideShow = getAppMainPopupMenu().getItem(1);
					ActionListener[] li = hideShow.getListeners(ActionListener.class);
					li[0].actionPerformed(null);
				}
			}

			// Enter, exit, press and release events are only logged at debug level.
			@Override
			public void mouseEntered(MouseEvent e) {
				logger.debug("mouseEntered");

			}

			@Override
			public void mouseExited(MouseEvent e) {
				logger.debug("mouseExited");

			}

			@Override
			public void mousePressed(MouseEvent e) {
				logger.debug("mousePressed");

			}

			@Override
			public void mouseReleased(MouseEvent e) {
				logger.debug("mouseReleased");

			}
		};
		icon.addMouseListener(ml);
	}

	/**
	 * build the main pane of the main gui.
	 */
	private void setContentpane() {
		// The JXPanel's painter gives the whole frame a black painted background. It replaces the
		// default content pane before initComponents adds the north, centre and south panels to
		// it.
		JXPanel contentPane = new JXPanel(new BorderLayout());
		contentPane.setBackgroundPainter(SwingXPainterManager.getInstance().createBlackBackgroundPainterCompoundPainter());
		setContentPane(contentPane);
	}
	/**
	 * make the tables stop editing when they lose the focus.
	 */
	private void setTableProperties() {
		// terminateEditOnFocusLost is a standard JTable client property. When focus leaves the
		// table, the open edit is stopped, or cancelled if the editor rejects its value, so a
		// button elsewhere never acts on a half-finished edit. The same property is set on all six
		// tables.
		urlTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		hostTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		groupsTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		portsTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		testsTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		resultsTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
	}

	/**
	 * allow to save memory model.
	 */
	private void initSaveModel() {
		// SaveManager attaches a cell listener to each of the six tables. This runs after the
		// init*Table methods have installed the real models.
		SaveManager.getInstance().createNewTableCellListener(urlTable);
		SaveManager.getInstance().createNewTableCellListener(hostTable);
		SaveManager.getInstance().createNewTableCellListener(groupsTable);
		SaveManager.getInstance().createNewTableCellListener(portsTable);
		SaveManager.getInstance().createNewTableCellListener(testsTable);
		SaveManager.getInstance().createNewTableCellListener(resultsTable);
	}

	/**
	 * validate files before use.
	 */
	private void validateFiles() {
		try {
			// Errors are logged and startup continues. The same method runs again in
			// refreshComboBox before the file lists are rescanned.
			FileUtilService.getInstance().validateFileExists();
		} catch (Exception e) {
			logger.error(e);
		}
	}
	/**
	 * update time and date
	 */
	private void updateTimeDate() {
		// Fires every 1000 ms. The timer is not kept in a field and nothing here stops it. Swing's
		// Timer already calls its listener on the event dispatch thread.
		Timer timer = new Timer(1000, new ActionListener() {
		@Override
			public void actionPerformed(ActionEvent e) {
				Runnable run = new Runnable() {
					@Override
					public void run() {
						// A fresh Calendar on each tick supplies the current time to format.
						Calendar cal = Calendar.getInstance(Locale.ENGLISH);
						String timedate = dateFormat.format(cal.getTime());
						// The LCD receives the formatted text plus a dash: time, space, date,
						// space, dash.
						timeDateDisplay.setLcdText(timedate + "-");
				}
				};
				SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(run);
			}
		});
		timer.start();
	}
	
	public DisplaySingle getHostDisplaySingle() {
		return hostDisplaySingle;
	}

	public PopupMenu getAppMainPopupMenu() {
		return appMainPopupMenu;
	}

	/**
	 * Replacing the menu after setTryIcon has run does not change the tray icon, which keeps the
	 * menu it was given. createTrayIconListener does read this field on each click.
	 */
	public void setAppMainPopupMenu(PopupMenu appMainPopupMenu) {
		this.appMainPopupMenu = appMainPopupMenu;
	}

	/**
	 * set the report button tooltip and listen to tab changes in the firewall tab.
	 */
	private void initFireWallTabTestAdapter() {
		// BalloonLooksManager turns the report button's tooltip into a balloon.
		BalloonLooksManager.getInstance().createPortTestBalloonToToolTip(reportBtn);
		// Each tab switch reruns enableDisableTestTab, so the tests table's enabled state follows
		// the current number of group rows whenever the user opens that tab.
		fireTabbedPane.addChangeListener(new ChangeListener() {
		@Override
			public void stateChanged(ChangeEvent evt) {
				enableDisableTestTab();
			}
			
		});
		
	}

	/**
	 * allow to disable the test table if no groups selected
	 */
	private void enableDisableTestTab() {
		// Acts only when the selected tab's component is the tests scroll pane. The tests table is
		// enabled only when the groups table has rows: 0 group rows leaves it disabled, 3 rows
		// enables it. applayEffects also calls this method after a view load finishes.
		JTabbedPane pane = fireTabbedPane;
		int sel = pane.getSelectedIndex();
		if (pane.getComponent(sel).equals(testsTableScrollPane1)) {
			int groupRowNumber = groupsTable.getRowCount();
			testsTable.setEnabled(groupRowNumber > 0);
			// Also passes the groups table and the south LCD to
			// NCPortTestManager.isDataTableEmpty.
			NCPortTestManager.getInstance().isDataTableEmpty(groupsTable, hostDisplaySingle);
		}
	}

	
	/**
	 * init the links table.
	 */
	private void initUrlsTable() {
		// Sets up the links table: header colours, rollover highlight, a model for the links combo
		// box's current file, two column renderers, drag-and-drop and keystrokes.
		initTableHeaderColor(urlTable);
		urlTable.addHighlighter(new ColorHighlighter(HighlightPredicate.ROLLOVER_ROW, Color.LIGHT_GRAY, Color.BLUE));
		// getSelectedItem returns null when the links combo box is empty; the model is then built
		// with a null file.
		UrlsTableModel model = new UrlsTableModel((File) comboBoxLinks.getSelectedItem());
		urlTable.setModel(model);	
		// Column indexes follow UrlsTableModel's column order: column 1 is drawn as a hyperlink
		// and column 4 through the password renderer. Reordering the model's columns means
		// changing these indexes as well.
		TableColumn colURL = urlTable.getColumnModel().getColumn(1);
		colURL.setCellRenderer(new DefaultTableRenderer(new HyperlinkProvider()));
		TableColumn colPass = urlTable.getColumnModel().getColumn(4);
		TableCellRenderer passRen = new PasswordCellRenderer();
		colPass.setCellRenderer(passRen);
		
		createTransferHandler(urlTable);
		initTableKeyStroke(urlTable);
	
	}

	/**
	 * all of the firewall tab gui : groups, ports, tests and results tables.
	 */
	private void initFireWallTable() {
		// The spinner's text field is made read-only, with white text on black, so the value
		// changes only through the spinner's step actions, within the 300-10000 range of the model
		// set in initComponents.
		JFormattedTextField tf = ((JSpinner.DefaultEditor) ncSpinner.getEditor()).getTextField();
		tf.setEditable(false);
		tf.setBackground(Color.BLACK);
		tf.setForeground(Color.WHITE);
		
		// The groups, ports, tests and results tables each get the same header colours and
		// cyan-on-blue rollover highlight.
		initTableHeaderColor(groupsTable);
		update("initializing groups table");
		groupsTable.addHighlighter(new ColorHighlighter(HighlightPredicate.ROLLOVER_ROW, Color.CYAN, Color.BLUE));

		// All four port-test models are built for the same file, the one currently selected in
		// comboBoxFireWall.
		SrcIPFireWallTableModel model = new SrcIPFireWallTableModel((File) comboBoxFireWall.getSelectedItem());

		groupsTable.setModel(model);
		// Any change to the groups data rebuilds the tests table's editors, so they are recreated
		// after every groups edit, insert, delete or reload.
		groupsTable.getModel().addTableModelListener(new TableModelListener() {
		@Override
			public void tableChanged(TableModelEvent e) {
				setFireWallTestCellEditors();

			}

		});

		// Groups columns: 0 group name, 1 IP, 2 source IP, 3 user, 4 password. These indexes must
		// match the column order of SrcIPFireWallTableModel.
		TableColumn colSrcIp = groupsTable.getColumnModel().getColumn(2);
		colSrcIp.setCellRenderer(new SrcIPTextFiledRenderer());
		
		TableColumn colIp = groupsTable.getColumnModel().getColumn(1);
		colIp.setCellRenderer(new IPTextFiledRenderer());
		
		TableColumn colUser = groupsTable.getColumnModel().getColumn(3);
		colUser.setCellRenderer(new UserNotNullTextFiledRenderer());

		TableColumn colPass = groupsTable.getColumnModel().getColumn(4);
		colPass.setCellRenderer(new PasswordCellRenderer());

		TableColumn colGroup = groupsTable.getColumnModel().getColumn(0);
		colGroup.setCellRenderer(new GroupNotNullTextFiledRenderer());

		initTableKeyStroke(groupsTable);
		createTransferHandler(groupsTable);
		update("initializing ports table");

		initTableHeaderColor(portsTable);
		portsTable.addHighlighter(new ColorHighlighter(HighlightPredicate.ROLLOVER_ROW, Color.CYAN, Color.BLUE));

		PortsFireWallTableModel modelPort = new PortsFireWallTableModel((File) comboBoxFireWall.getSelectedItem());

		portsTable.setModel(modelPort);
		// Changes to the ports data trigger the same rebuild of the tests table's editors as
		// changes to the groups data.
		portsTable.getModel().addTableModelListener(new TableModelListener() {
		@Override
			public void tableChanged(TableModelEvent e) {
				setFireWallTestCellEditors();
		}

		});

		// Ports columns: 0 port group, 1 port.
		TableColumn colPortGroup = portsTable.getColumnModel().getColumn(0);
		colPortGroup.setCellRenderer(new PortGroupNotNullTextFiledRenderer());
		
		TableColumn colPort = portsTable.getColumnModel().getColumn(1);
		colPort.setCellRenderer(new PortTextFiledRenderer());

		initTableKeyStroke(portsTable);
		createTransferHandler(portsTable);
		update("initializing tests table");

		initTableHeaderColor(testsTable);
		testsTable.addHighlighter(new ColorHighlighter(HighlightPredicate.ROLLOVER_ROW, Color.CYAN, Color.BLUE));

		TestsFireWallTableModel modelTest = new TestsFireWallTableModel((File) comboBoxFireWall.getSelectedItem());

		testsTable.setModel(modelTest);
		// Installs the editors once for the initial models; the listeners above reinstall them on
		// later groups or ports changes.
		setFireWallTestCellEditors();
		initTableKeyStroke(testsTable);
		createTransferHandler(testsTable);
		update("initializing results table");

		// Shared by both scroll bars of the results pane. It copies the scroll model's
		// valueIsAdjusting into the static ResultsFireWallTableModel.update, which is true while
		// the user drags a scroll bar and false once it is released.
		final ChangeListener changeListener = new ChangeListener() {
		@Override
			public void stateChanged(ChangeEvent e) {
				BoundedRangeModel m = (BoundedRangeModel) e.getSource();
				ResultsFireWallTableModel.update = m.getValueIsAdjusting();
			}

		};
		resultsTableScrollPane.getVerticalScrollBar().getModel().addChangeListener(changeListener);
		resultsTableScrollPane.getHorizontalScrollBar().getModel().addChangeListener(changeListener);

		initTableHeaderColor(resultsTable);
		resultsTable.addHighlighter(new ColorHighlighter(HighlightPredicate.ROLLOVER_ROW, Color.CYAN, Color.BLUE));

		// After any change to the results model, the LCD counter shows how many rows the static
		// dataVector holds; 42 result rows shows 42.
		resultsTable.setModel(new ResultsFireWallTableModel((File) comboBoxFireWall.getSelectedItem()));
		resultsTable.getModel().addTableModelListener(new TableModelListener() {
		@Override
			public void tableChanged(TableModelEvent e) {
				updateLcdProgress(ResultsFireWallTableModel.dataVector.size());
			}

		});
		
		// Results columns: 0 through ResultsIconRenderer, 1 IP, 2 interface, 7 multi-line text;
		// the other columns use default renderers.
		TableColumn colSrcIpResults = resultsTable.getColumnModel().getColumn(1);
		colSrcIpResults.setCellRenderer(new ResultsIPTextFiledRenderer());
		
		TableColumn colSrcIpRoute = resultsTable.getColumnModel().getColumn(2);
		colSrcIpRoute.setCellRenderer(new ResultsIfaceRenderer());
		
		TableColumn colNCResults = resultsTable.getColumnModel().getColumn(7);
		colNCResults.setCellRenderer(new MultiLineCellRenderer());
			
		TableColumn colGroupResults = resultsTable.getColumnModel().getColumn(0);
		colGroupResults.setCellRenderer(new ResultsIconRenderer());
		initTableKeyStroke(resultsTable);
		createTransferHandler(resultsTable);
	
	}

	/**
	 * set editor in tests table
	 */
	private void setFireWallTestCellEditors() {
		// Creates new editor instances for columns 0, 1 and 2 of the tests table every time it
		// runs, replacing the editors installed before.
		TableColumn colSrcGroup = testsTable.getColumnModel().getColumn(0);
		colSrcGroup.setCellEditor(new TestSrcGroupComboBoxEditor());
	
		TableColumn colTestPortGroup = testsTable.getColumnModel().getColumn(1);
		colTestPortGroup.setCellEditor(new TestPortGroupComboBoxEditor());
	
		TableColumn colTestDesGroup = testsTable.getColumnModel().getColumn(2);
		colTestDesGroup.setCellEditor(new TestDesGroupComboBoxEditor());
	}

	/**
	 * drag and drop support in tables
	 * @param table the table to initialize
	 */
	private void createTransferHandler(JXTable table) {
		// Each table gets its own TableRowTransferHandler. attach registers this frame as a
		// subscriber of the handler, so objects the handler passes to its subscribers reach
		// update(Object).
		TableRowTransferHandler tableRowTransferHandler = new TableRowTransferHandler(table);
		tableRowTransferHandler.attach(this);
		table.setTransferHandler(tableRowTransferHandler);
	}

	/**
	 * allow to initialize the table headers.
	 * 
	 * @param table the table to change its header
	 */
	private void initTableHeaderColor(JXTable table) {
		// The cast holds because JXTable creates a JXTableHeader by default. Every table gets a
		// white header with black text.
		JXTableHeader header = (JXTableHeader) table.getTableHeader();
		header.setBackground(Color.WHITE);
		header.setForeground(Color.BLACK);
	}

	
	/**
	 * main label in gui.
	 */
	private void initMainLabel() {
		// Text longer than the LCD scrolls instead of being cut off.
		hostDisplaySingle.setLcdTextScrolling(true);
	}

	/**
	 * the hosts table of the application.
	 */
	private void initHostsTable() {

		// Hosts table: green rollover highlight, a model for the hosts combo box's current file,
		// renderers and editors per column, then keystrokes and drag-and-drop.
		initTableHeaderColor(hostTable);
		hostTable.addHighlighter(new ColorHighlighter(HighlightPredicate.ROLLOVER_ROW, Color.GREEN.brighter(), Color.BLACK));
		HostsTableModel model = new HostsTableModel((File) comboBoxCon.getSelectedItem());

		hostTable.setModel(model);

		// Column positions follow HostsTableModel: 0 host, 1 IP, 3 password, 4 OS (combo box
		// editor), 7 port (counter editor). Changing the model's column order means changing these
		// indexes as well.
		TableColumn colOS = hostTable.getColumnModel().getColumn(4);
		colOS.setCellEditor(new OsComboBoxEditor());
		TableColumn colHost = hostTable.getColumnModel().getColumn(0);
		colHost.setCellRenderer(new HostTextFiledRenderer());
		TableColumn colIP = hostTable.getColumnModel().getColumn(1);
		colIP.setCellRenderer(new HostIPTextFiledRenderer());

		TableColumn colPass = hostTable.getColumnModel().getColumn(3);
		TableCellRenderer passRen = new PasswordCellRenderer();
		colPass.setCellRenderer(passRen);
		TableColumn colPort = hostTable.getColumnModel().getColumn(7);
		colPort.setCellEditor(new PortCounterEditor());

		initTableKeyStroke(hostTable);
		createTransferHandler(hostTable);
	}
	/**
	 * all the shortcuts that we need on the tables.
	 * @param table the table to listen to keyevents
	 */
	public void initTableKeyStroke(JXTable table) {
		// Removes cut, copy and paste from the parent of the table's ActionMap, which holds the
		// look-and-feel's default table actions, so those built-in transfer actions no longer run.
		// Copy, cut and paste are then registered as keyboard actions routed to this frame
		// instead.
		ActionMap map = table.getActionMap();
		map.getParent().remove("cut");
		map.getParent().remove("copy");
		map.getParent().remove("paste");
		// Each registration sends a CCPEnum description as the action command to actionPerformed
		// while the table has focus. Menu and popup items use the same strings, so all three
		// routes share one dispatcher.
		table.registerKeyboardAction(this, CCPEnum.SAVEALL.description(), KeyStrokeEnum.SAVEALL.getKeyStroke(), JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, CCPEnum.DELETE.description(), KeyStrokeEnum.DELETE.getKeyStroke(), JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, CCPEnum.BROWSE.description(), KeyStrokeEnum.BROWSE.getKeyStroke(), JComponent.WHEN_FOCUSED);
		// Command and keystroke enum names differ in places: NEW pairs with NEW_ROW, REFRESH with
		// REF, RPUTTY with RLOGIN and EXESSH with EXE.
		table.registerKeyboardAction(this, CCPEnum.NEW.description(), KeyStrokeEnum.NEW_ROW.getKeyStroke(), JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, CCPEnum.REFRESH.description(), KeyStrokeEnum.REF.getKeyStroke(), JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, CCPEnum.COPY.description(), KeyStrokeEnum.COPY.getKeyStroke(), JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, CCPEnum.CUT.description(), KeyStrokeEnum.CUT.getKeyStroke(), JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, CCPEnum.PASTE.description(), KeyStrokeEnum.PASTE.getKeyStroke(), JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, CCPEnum.PUTTY.description(), KeyStrokeEnum.PUTTY.getKeyStroke(), JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, CCPEnum.TELNET.description(), KeyStrokeEnum.TELNET.getKeyStroke(), JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, CCPEnum.RPUTTY.description(), KeyStrokeEnum.RLOGIN.getKeyStroke(), JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, CCPEnum.TEST.description(), KeyStrokeEnum.TEST.getKeyStroke(), JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, CCPEnum.MONITORE.description(), KeyStrokeEnum.MONITORE.getKeyStroke(), JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, CCPEnum.MONITORB.description(), KeyStrokeEnum.MONITORB.getKeyStroke(), JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, CCPEnum.SNOOP.description(), KeyStrokeEnum.SNOOP.getKeyStroke(), JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, CCPEnum.EXESSH.description(), KeyStrokeEnum.EXE.getKeyStroke(), JComponent.WHEN_FOCUSED);
	
	}

	/**
	 * init the main frame of the gui.
	 */
	private void initFrame() {

		logger.debug("init frame");
		GUIUtils.setAppIcon(this, "HELPER-MONKEY-LOGO-LINK_MAIN.png");
		// The LCD counter starts at the current number of result rows.
		updateLcdProgress(ResultsFireWallTableModel.dataVector.size());
		blockingWindow = new BlockingWindow();
		// The BlockingWindow becomes the frame's glass pane, drawn over the content pane whenever
		// it is made visible.
		setGlassPane(blockingWindow);

	}
	
	/**
	 * 
	 * @return the blocking window that we set into the main screen.
	 */
	public BlockingWindow getBlockingWindow() {
		return blockingWindow;
		
	}

	/**
	 * Starting value for the spinner, read from the static NCTester.TIMEOUT; NcWaitStateChanged
	 * writes the spinner value back to the same field.
	 */
	private long getNcTargetTimeOut(){
		return NCTester.TIMEOUT;
		
	}


    // Builds the views, toolbars, popup menus and menu bar of the main frame.
    private void initComponents() {
        // All components are created first, then configured and added in on-screen order. The
        // DefaultTableModel models set on the tables below are placeholders that initHostsTable,
        // initUrlsTable and initFireWallTable later replace.
        linksViewLbl = new org.jdesktop.swingx.JXLabel();
        conViewLbl = new org.jdesktop.swingx.JXLabel();
        fireViewLbl = new org.jdesktop.swingx.JXLabel();
        conToolBar = new javax.swing.JToolBar();
        puttyBtn = new javax.swing.JButton();
        telnetBtn = new javax.swing.JButton();
        rloginBtn = new javax.swing.JButton();
        vfsBtn = new javax.swing.JButton();
        jSeparator19 = new javax.swing.JToolBar.Separator();
        pingBtn = new javax.swing.JButton();
        pingtBtn = new javax.swing.JButton();
        rdpBtn = new javax.swing.JButton();
        jSeparator15 = new javax.swing.JToolBar.Separator();
        sshSnoopBtn = new javax.swing.JButton();
        sshCommandBtn = new javax.swing.JButton();
        jSeparator13 = new javax.swing.JToolBar.Separator();
        monitorBasicBtn = new javax.swing.JButton();
        monitorBtn = new javax.swing.JButton();
        jSeparator24 = new javax.swing.JToolBar.Separator();
        testConnectionsBtn = new javax.swing.JButton();
        diskSpaceBtn = new javax.swing.JButton();
        jSeparator14 = new javax.swing.JToolBar.Separator();
        // ImagePanel draws the combo box background image behind each file chooser.
        comboBackPnl = new ImagePanel(MainRes.getImageIcon("COMBO_BOX_BACK.png").getImage());
        comboBoxCon = new javax.swing.JComboBox();
        urlToolBar = new javax.swing.JToolBar();
        browseJavaEditorBtn = new javax.swing.JButton();
        htmlLocalCsvFileBtn = new javax.swing.JButton();
        jSeparator25 = new javax.swing.JToolBar.Separator();
        comboBoxPnl = new ImagePanel(MainRes.getImageIcon("COMBO_BOX_BACK.png").getImage());
        comboBoxLinks = new javax.swing.JComboBox();
        fireToolBar = new javax.swing.JToolBar();
        ncSpinner = new javax.swing.JSpinner();
        ledReport = new Led();
        displaySingleCount = new DisplaySingle();
        jSeparator30 = new javax.swing.JToolBar.Separator();
        stopBtn = new javax.swing.JButton();
        reportBtn = new javax.swing.JButton();
        jSeparator29 = new javax.swing.JToolBar.Separator();
        testConBtn = new javax.swing.JButton();
        jSeparator28 = new javax.swing.JToolBar.Separator();
        comboFireBoxPnl = new ImagePanel(MainRes.getImageIcon("COMBO_BOX_BACK.png").getImage());
        comboBoxFireWall = new javax.swing.JComboBox();
        hostsPnl = new JXPanel();
        hostScrollPane = new javax.swing.JScrollPane();
        hostTable = new org.jdesktop.swingx.JXTable();
        urlsPnl = new JXPanel();
        urlTableScrollPane = new javax.swing.JScrollPane();
        urlTable = new org.jdesktop.swingx.JXTable();
        firePnl = new JXPanel();
        fireTabbedPane = new javax.swing.JTabbedPane();
        groupsTableScrollPane = new javax.swing.JScrollPane();
        groupsTable = new org.jdesktop.swingx.JXTable();
        portsTableScrollPane1 = new javax.swing.JScrollPane();
        portsTable = new org.jdesktop.swingx.JXTable();
        testsTableScrollPane1 = new javax.swing.JScrollPane();
        testsTable = new org.jdesktop.swingx.JXTable();
        resultsTableScrollPane = new javax.swing.JScrollPane();
        resultsTable = new org.jdesktop.swingx.JXTable();
        // Three context menus: hostPopupMenu for the hosts table, urlPopupMenu for the links
        // table, and firePopupMenu shared by the four port-test tables.
        hostPopupMenu = new JPopupMenu();
        PuttyMenuItemPop = new JMenuItem();
        telnetMenuItemPop = new JMenuItem();
        RloginMenuItemPop = new JMenuItem();
        jSeparator17 = new JSeparator();
        CopyMenuItemPop = new JMenuItem();
        CutMenuItemPop = new JMenuItem();
        PasteMenuItemPop = new JMenuItem();
        SaveMenuItemPop = new JMenuItem();
        jSeparator7 = new JSeparator();
        NewMenuItemPop = new JMenuItem();
        RefMenuItemPop = new JMenuItem();
        jSeparator16 = new JSeparator();
        TestMenuItemPop = new JMenuItem();
        FindMenuItemPop = new JMenuItem();
        DeleteMenuItemPop = new JMenuItem();
        urlPopupMenu = new JPopupMenu();
        BROWSEMenuItemPopUrl = new JMenuItem();
        jSeparator22 = new JSeparator();
        CopyMenuItemPopUrl = new JMenuItem();
        CutMenuItemPopUrl = new JMenuItem();
        PasteMenuItemPopUrl = new JMenuItem();
        SaveMenuItemPopUrl = new JMenuItem();
        jSeparator20 = new JSeparator();
        NewMenuItemPopUrl = new JMenuItem();
        RefMenuItemPopUrl = new JMenuItem();
        jSeparator21 = new JSeparator();
        FindMenuItemPopUrl = new JMenuItem();
        DeleteMenuItemPopUrl = new JMenuItem();
        firePopupMenu = new JPopupMenu();
        CopyMenuItemPopFire = new JMenuItem();
        CutMenuItemPopFire = new JMenuItem();
        PasteMenuItemPopFire = new JMenuItem();
        SaveMenuItemPopFire = new JMenuItem();
        jSeparator26 = new JSeparator();
        NewMenuItemPopFire = new JMenuItem();
        RefMenuItemPopFire = new JMenuItem();
        jSeparator27 = new JSeparator();
        FindMenuItemPopFire = new JMenuItem();
        DeleteMenuItemPopFire = new JMenuItem();
        // The tray menu uses AWT PopupMenu and MenuItem because TrayIcon.setPopupMenu takes an AWT
        // PopupMenu.
        appMainPopupMenu = new PopupMenu();
        header = new MenuItem();
        hideShowMenuItem = new MenuItem();
        exitMenuItem = new MenuItem();
        southPnl = new JXPanel();
        // ReflectionPanel holds the south toolbar and the home link.
        southFileDirPnl = new ReflectionPanel();
        helpToolBar = new javax.swing.JToolBar();
        jSeparator3 = new javax.swing.JToolBar.Separator();
        fireBtn = new javax.swing.JButton();
        linksBtn = new javax.swing.JButton();
        conBtn = new javax.swing.JButton();
        snoopBtn = new javax.swing.JButton();
        jSeparator4 = new javax.swing.JToolBar.Separator();
        newJavaEditorBtn = new javax.swing.JButton();
        newCMDSessionBtn = new javax.swing.JButton();
        jSeparator5 = new javax.swing.JToolBar.Separator();
        newCsvFileEntryBtn = new javax.swing.JButton();
        deleteBtn = new javax.swing.JButton();
        jSeparator6 = new javax.swing.JToolBar.Separator();
        // The home hyperlink comes ready-made from HyperLinksFactory.
        homeHyperlink = HyperLinksFactory.getFactory().createHomeWebHyperLink();
        mainViewBusyLabel = new JXBusyLabel();
        hostDisplaySingle = new DisplaySingle();
        cardPnl = new JXPanel();
        conViewPnl = new JXTitledPanel();
        linksViewPnl = new JXTitledPanel();
        fireViewPnl = new JXTitledPanel();
        toolBarPnl = new org.jdesktop.swingx.JXPanel();
        navHeadPnl = new org.jdesktop.swingx.JXPanel();
        navFilesPnl = new org.jdesktop.swingx.JXPanel();
        navFilesToolBar = new javax.swing.JToolBar();
        newLocalCsvFileBtn = new javax.swing.JButton();
        updateCsvFileBtn = new javax.swing.JButton();
        deleteCsvBtn = new javax.swing.JButton();
        navPnl = new org.jdesktop.swingx.JXPanel();
        topDisplayPnl = new org.jdesktop.swingx.JXPanel();
        timeDateDisplay = new eu.hansolo.steelseries.gauges.DisplaySingle();
        envToolBar = new javax.swing.JToolBar();
        envViewBtn = new javax.swing.JButton();
        linksViewBtn = new javax.swing.JButton();
        fireViewBtn = new javax.swing.JButton();
        chatBtn = new javax.swing.JButton();
        eastBarPnl = new org.jdesktop.swingx.JXPanel();
        eastToolBar = new javax.swing.JToolBar();
        refreshBtn = new javax.swing.JButton();
        saveBtn = new javax.swing.JButton();
        closeCMDSessionBtn = new javax.swing.JButton();
        mainViewMenuBar = new JMenuBar();
        fileMenu = new JMenu();
        SaveMenuItem = new JMenuItem();
        saveAllMenuItem = new JMenuItem();
        jSeparator23 = new JSeparator();
        printFileMenuItem = new JMenuItem();
        printTableMenuItem = new JMenuItem();
        editMenu = new JMenu();
        sessionMenuItem = new JMenuItem();
        jSeparator11 = new JSeparator();
        CopyMenuItem = new JMenuItem();
        PasteMenuItem = new JMenuItem();
        CutMenuItem = new JMenuItem();
        jSeparator10 = new JSeparator();
        deleteMenuItem = new JMenuItem();
        jSeparator18 = new JSeparator();
        resortMenuItem = new JMenuItem();
        quitMenu = new JMenu();
        quitMenuItem = new JMenuItem();
        subMenu = new JMenu();
        jMenuItem1 = new JMenuItem();
        helpMenu = new JMenu();
        helpMenuItem = new JMenuItem();
        docItem = new JMenuItem();
        askMenu = new JMenu();
        askMenuItem = new JMenuItem();

        // Card header labels: white text centred over an image icon.
        linksViewLbl.setForeground(new Color(255, 255, 255));
        linksViewLbl.setIcon(MainRes.getImageIcon("URL_HEAD_LBL.png"));
        linksViewLbl.setFont(new Font("LCDMono2", 0, 18));
        linksViewLbl.setHorizontalTextPosition(SwingConstants.CENTER);
        linksViewLbl.setMaximumSize(new Dimension(200, 32));
        linksViewLbl.setMinimumSize(new Dimension(50, 15));
        linksViewLbl.setPreferredSize(new Dimension(150, 35));

        conViewLbl.setForeground(new Color(255, 255, 255));
        conViewLbl.setHorizontalAlignment(SwingConstants.CENTER);
        conViewLbl.setIcon(MainRes.getImageIcon("HOST_HEAD_LBL.png"));
        conViewLbl.setFont(new Font("LCDMono2", 0, 14));
        conViewLbl.setHorizontalTextPosition(SwingConstants.CENTER);
        conViewLbl.setMaximumSize(new Dimension(200, 32));
        conViewLbl.setMinimumSize(new Dimension(50, 15));
        conViewLbl.setPreferredSize(new Dimension(150, 35));

        fireViewLbl.setForeground(new Color(255, 255, 255));
        fireViewLbl.setIcon(MainRes.getImageIcon("NC_HEAD_LBL.png"));
        fireViewLbl.setFont(new Font("LCDMono2", 0, 18));
        fireViewLbl.setHorizontalTextPosition(SwingConstants.CENTER);
        fireViewLbl.setMaximumSize(new Dimension(200, 32));
        fireViewLbl.setMinimumSize(new Dimension(50, 20));
        fireViewLbl.setPreferredSize(new Dimension(200, 35));

        // Non-floating, borderless, transparent toolbar used as the hosts card's right decoration.
        conToolBar.setBorder(null);
        conToolBar.setFloatable(false);
        conToolBar.setRollover(true);
        conToolBar.setOpaque(false);

        // Every toolbar button follows one pattern: an icon with pressed and rollover variants, no
        // border and no focus, text centred over the icon, and a listener that only forwards to
        // the matching *ActionPerformed method.
        puttyBtn.setForeground(new Color(255, 255, 255));
        puttyBtn.setIcon(MainRes.getImageIcon("PUTTY_BTN.png"));
        puttyBtn.setText(ButtonTextEnum.putty.description());
        puttyBtn.setToolTipText("putty");
        puttyBtn.setBorder(null);
        puttyBtn.setBorderPainted(false);
        puttyBtn.setFocusable(false);
        puttyBtn.setHideActionText(true);
        puttyBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        puttyBtn.setOpaque(false);
        puttyBtn.setPressedIcon(MainRes.getImageIcon("PUTTY_CLICK_BTN.png"));
        puttyBtn.setRolloverIcon(MainRes.getImageIcon("PUTTY_OVER_BTN.png"));
        puttyBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                puttyBtnActionPerformed(evt);
            }
        });
        conToolBar.add(puttyBtn);

        telnetBtn.setForeground(new Color(255, 255, 255));
        telnetBtn.setIcon(MainRes.getImageIcon("TELNET_BTN.png"));
        telnetBtn.setText(ButtonTextEnum.telnet.description());
        telnetBtn.setToolTipText("telnet");
        telnetBtn.setBorder(null);
        telnetBtn.setBorderPainted(false);
        telnetBtn.setFocusable(false);
        telnetBtn.setHideActionText(true);
        telnetBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        telnetBtn.setOpaque(false);
        telnetBtn.setPressedIcon(MainRes.getImageIcon("TELNET_CLICK_BTN.png"));
        telnetBtn.setRolloverIcon(MainRes.getImageIcon("TELNET_OVER_BTN.png"));
        telnetBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                telnetBtnActionPerformed(evt);
            }
        });
        conToolBar.add(telnetBtn);

        rloginBtn.setForeground(new Color(255, 255, 255));
        // rloginBtn reuses the telnet images and also sets selected icons.
        rloginBtn.setIcon(MainRes.getImageIcon("TELNET_BTN.png"));
        rloginBtn.setText(ButtonTextEnum.rlogin.description());
        rloginBtn.setToolTipText("rlogin");
        rloginBtn.setBorder(null);
        rloginBtn.setBorderPainted(false);
        rloginBtn.setFocusable(false);
        rloginBtn.setHideActionText(true);
        rloginBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        rloginBtn.setOpaque(false);
        rloginBtn.setPressedIcon(MainRes.getImageIcon("TELNET_CLICK_BTN.png"));
        rloginBtn.setRolloverIcon(MainRes.getImageIcon("TELNET_OVER_BTN.png"));
        rloginBtn.setRolloverSelectedIcon(MainRes.getImageIcon("TELNET_OVER_BTN.png"));
        rloginBtn.setSelectedIcon(MainRes.getImageIcon("TELNET_OVER_BTN.png"));
        rloginBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rloginBtnActionPerformed(evt);
            }
        });
        conToolBar.add(rloginBtn);

        vfsBtn.setForeground(new Color(255, 255, 255));
        vfsBtn.setIcon(MainRes.getImageIcon("WINSCP_BTN.png"));
        vfsBtn.setText(ButtonTextEnum.winscp.description());
        vfsBtn.setToolTipText("winScp tool");
        vfsBtn.setBorder(null);
        vfsBtn.setBorderPainted(false);
        vfsBtn.setFocusable(false);
        vfsBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        vfsBtn.setOpaque(false);
        vfsBtn.setPressedIcon(MainRes.getImageIcon("WINSCP_CLICK_BTN.png"));
        vfsBtn.setRolloverIcon(MainRes.getImageIcon("WINSCP_OVER_BTN.png"));
        vfsBtn.setSelectedIcon(MainRes.getImageIcon("WINSCP_OVER_BTN.png"));
        vfsBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                vfsBtnActionPerformed(evt);
            }
        });
        conToolBar.add(vfsBtn);

        // Separators between button groups have a preferred width of 5 pixels and zero height.
        jSeparator19.setMaximumSize(new Dimension(32767, 0));
        jSeparator19.setPreferredSize(new Dimension(5, 0));
        conToolBar.add(jSeparator19);

        pingBtn.setForeground(new Color(255, 255, 255));
        pingBtn.setIcon(MainRes.getImageIcon("PING_BTN.png"));
        pingBtn.setText(ButtonTextEnum.ping.description());
        pingBtn.setToolTipText("ping host");
        pingBtn.setBorder(null);
        pingBtn.setBorderPainted(false);
        pingBtn.setFocusable(false);
        pingBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        // The very large maximum size removes any practical upper limit on the button's size
        // inside the toolbar layout.
        pingBtn.setMaximumSize(new Dimension(333333333, 333333333));
        pingBtn.setOpaque(false);
        pingBtn.setPressedIcon(MainRes.getImageIcon("PING_CLICK_BTN.png"));
        pingBtn.setRolloverIcon(MainRes.getImageIcon("PING_OVER_BTN.png"));
        pingBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pingBtnActionPerformed(evt);
            }
        });
        conToolBar.add(pingBtn);

        pingtBtn.setForeground(new Color(255, 255, 255));
        pingtBtn.setIcon(MainRes.getImageIcon("PINGT_BTN.png"));
        pingtBtn.setText(ButtonTextEnum.pingt.description());
        pingtBtn.setToolTipText("ping -t repeat");
        pingtBtn.setBorder(null);
        pingtBtn.setBorderPainted(false);
        pingtBtn.setFocusable(false);
        pingtBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        pingtBtn.setMaximumSize(new Dimension(333333333, 333333333));
        pingtBtn.setOpaque(false);
        pingtBtn.setPressedIcon(MainRes.getImageIcon("PINGT_CLICK_BTN.png"));
        pingtBtn.setRolloverIcon(MainRes.getImageIcon("PINGT_OVER_BTN.png"));
        pingtBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pingtBtnActionPerformed(evt);
            }
        });
        conToolBar.add(pingtBtn);

        rdpBtn.setForeground(new Color(255, 255, 255));
        rdpBtn.setIcon(MainRes.getImageIcon("RDP_BTN.png"));
        rdpBtn.setText(ButtonTextEnum.rdp.description());
        rdpBtn.setToolTipText("RDP windows");
        rdpBtn.setBorder(null);
        rdpBtn.setBorderPainted(false);
        rdpBtn.setFocusable(false);
        rdpBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        rdpBtn.setMaximumSize(new Dimension(333333333, 333333333));
        rdpBtn.setMinimumSize(new Dimension(31, 15));
        rdpBtn.setOpaque(false);
        rdpBtn.setPressedIcon(MainRes.getImageIcon("RDP_CLICK_BTN.png"));
        rdpBtn.setRolloverIcon(MainRes.getImageIcon("RDP_OVER_BTN.png"));
        rdpBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdpBtnActionPerformed(evt);
            }
        });
        conToolBar.add(rdpBtn);

        jSeparator15.setMaximumSize(new Dimension(32767, 0));
        jSeparator15.setPreferredSize(new Dimension(5, 0));
        conToolBar.add(jSeparator15);

        // sshSnoopBtn and sshCommandBtn keep the default text colour, while most buttons here set
        // white.
        sshSnoopBtn.setIcon(MainRes.getImageIcon("PUTTY_BTN.png"));
        sshSnoopBtn.setText(ButtonTextEnum.snoop.description());
        sshSnoopBtn.setToolTipText("snoop hosts");
        sshSnoopBtn.setBorder(null);
        sshSnoopBtn.setBorderPainted(false);
        sshSnoopBtn.setFocusable(false);
        sshSnoopBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        sshSnoopBtn.setOpaque(false);
        sshSnoopBtn.setPressedIcon(MainRes.getImageIcon("PUTTY_CLICK_BTN.png"));
        sshSnoopBtn.setRolloverIcon(MainRes.getImageIcon("PUTTY_OVER_BTN.png"));
        sshSnoopBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sshSnoopBtnActionPerformed(evt);
            }
        });
        conToolBar.add(sshSnoopBtn);

        sshCommandBtn.setIcon(MainRes.getImageIcon("SSH_BTN.png"));
        sshCommandBtn.setText(ButtonTextEnum.sshexe.description());
        sshCommandBtn.setToolTipText("run ssh command on hosts");
        sshCommandBtn.setBorder(null);
        sshCommandBtn.setBorderPainted(false);
        sshCommandBtn.setFocusable(false);
        sshCommandBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        sshCommandBtn.setOpaque(false);
        sshCommandBtn.setPressedIcon(MainRes.getImageIcon("SSH_CLICK_BTN.png"));
        sshCommandBtn.setRolloverIcon(MainRes.getImageIcon("SSH_OVER_BTN.png"));
        sshCommandBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sshCommandBtnActionPerformed(evt);
            }
        });
        conToolBar.add(sshCommandBtn);

        jSeparator13.setMaximumSize(new Dimension(32767, 0));
        jSeparator13.setPreferredSize(new Dimension(5, 0));
        conToolBar.add(jSeparator13);

        // monitorBasicBtn and monitorBtn start the same SystemMonitorWorker class with different
        // flags and share the workMonitor field.
        monitorBasicBtn.setForeground(new Color(255, 255, 255));
        monitorBasicBtn.setIcon(MainRes.getImageIcon("PUTTY_BTN.png"));
        monitorBasicBtn.setText(ButtonTextEnum.monitor_bas.description());
        monitorBasicBtn.setToolTipText("basic host monitor");
        monitorBasicBtn.setBorder(null);
        monitorBasicBtn.setBorderPainted(false);
        monitorBasicBtn.setFocusable(false);
        monitorBasicBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        monitorBasicBtn.setOpaque(false);
        monitorBasicBtn.setPressedIcon(MainRes.getImageIcon("PUTTY_CLICK_BTN.png"));
        monitorBasicBtn.setRolloverIcon(MainRes.getImageIcon("PUTTY_OVER_BTN.png"));
        monitorBasicBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                monitorBasicBtnActionPerformed(evt);
            }
        });
        conToolBar.add(monitorBasicBtn);

        monitorBtn.setForeground(new Color(255, 255, 255));
        monitorBtn.setIcon(MainRes.getImageIcon("SSH_BTN.png"));
        monitorBtn.setText(ButtonTextEnum.monitor_adv.description());
        monitorBtn.setToolTipText("extended host monitor");
        monitorBtn.setBorder(null);
        monitorBtn.setBorderPainted(false);
        monitorBtn.setFocusable(false);
        monitorBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        monitorBtn.setOpaque(false);
        monitorBtn.setPressedIcon(MainRes.getImageIcon("SSH_CLICK_BTN.png"));
        monitorBtn.setRolloverIcon(MainRes.getImageIcon("SSH_OVER_BTN.png"));
        monitorBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                monitorBtnActionPerformed(evt);
            }
        });
        conToolBar.add(monitorBtn);

        jSeparator24.setMaximumSize(new Dimension(32767, 0));
        jSeparator24.setPreferredSize(new Dimension(5, 0));
        conToolBar.add(jSeparator24);

        // testConnectionsBtn tests rows of the visible table, whereas the other hosts-toolbar
        // buttons read hostTable directly.
        testConnectionsBtn.setIcon(MainRes.getImageIcon("PUTTY_BTN.png"));
        testConnectionsBtn.setText(ButtonTextEnum.connection_test.description());
        testConnectionsBtn.setToolTipText("test selected connection");
        testConnectionsBtn.setBorder(null);
        testConnectionsBtn.setBorderPainted(false);
        testConnectionsBtn.setFocusable(false);
        testConnectionsBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        testConnectionsBtn.setOpaque(false);
        testConnectionsBtn.setPressedIcon(MainRes.getImageIcon("PUTTY_CLICK_BTN.png"));
        testConnectionsBtn.setRolloverIcon(MainRes.getImageIcon("PUTTY_OVER_BTN.png"));
        testConnectionsBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                testConnectionsBtnActionPerformed(evt);
            }
        });
        conToolBar.add(testConnectionsBtn);

        diskSpaceBtn.setIcon(MainRes.getImageIcon("SSH_BTN.png"));
        diskSpaceBtn.setText(ButtonTextEnum.diskspace_test.description());
        diskSpaceBtn.setToolTipText("disk space");
        diskSpaceBtn.setBorder(null);
        diskSpaceBtn.setBorderPainted(false);
        diskSpaceBtn.setFocusable(false);
        diskSpaceBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        diskSpaceBtn.setOpaque(false);
        diskSpaceBtn.setPressedIcon(MainRes.getImageIcon("SSH_CLICK_BTN.png"));
        diskSpaceBtn.setRolloverIcon(MainRes.getImageIcon("SSH_OVER_BTN.png"));
        diskSpaceBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                diskSpaceBtnActionPerformed(evt);
            }
        });
        conToolBar.add(diskSpaceBtn);

        jSeparator14.setMaximumSize(new Dimension(32767, 0));
        jSeparator14.setPreferredSize(new Dimension(5, 0));
        conToolBar.add(jSeparator14);

        // The hosts combo box sits in its image panel at the end of the hosts toolbar.
        comboBackPnl.setOpaque(false);
        comboBoxCon.setFont(new Font("SansSerif", 0, 12));
        comboBoxCon.setModel(new HostComboBoxModel());
        comboBoxCon.setBorder(null);
        comboBoxCon.setMaximumSize(new Dimension(155, 25));
        comboBoxCon.setMinimumSize(new Dimension(155, 24));
        comboBoxCon.setOpaque(false);
        comboBoxCon.setPreferredSize(new Dimension(155, 24));
        comboBoxCon.setRenderer(new HostComboBoxRenderer());
        // Selecting a file loads it into the hosts table through
        // comboboxEventUserSelectionChanged.
        comboBoxCon.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comboboxEventUserSelectionChanged(evt);
            }
        });
        comboBackPnl.add(comboBoxCon);
        conToolBar.add(comboBackPnl);

        urlToolBar.setBorder(null);
        urlToolBar.setFloatable(false);
        urlToolBar.setRollover(true);
        urlToolBar.setOpaque(false);

        browseJavaEditorBtn.setIcon(MainRes.getImageIcon("PUTTY_BTN.png"));
        browseJavaEditorBtn.setText(ButtonTextEnum.browser.description());
        browseJavaEditorBtn.setToolTipText("open url");
        browseJavaEditorBtn.setActionCommand("CCPEnum.BROWSE.description()");
        browseJavaEditorBtn.setBorder(null);
        browseJavaEditorBtn.setBorderPainted(false);
        browseJavaEditorBtn.setFocusable(false);
        browseJavaEditorBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        browseJavaEditorBtn.setOpaque(false);
        browseJavaEditorBtn.setPressedIcon(MainRes.getImageIcon("PUTTY_CLICK_BTN.png"));
        browseJavaEditorBtn.setRolloverIcon(MainRes.getImageIcon("PUTTY_OVER_BTN.png"));
        browseJavaEditorBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                browseBtnActionPerformed(evt);
            }
        });
        urlToolBar.add(browseJavaEditorBtn);

        // htmlLocalCsvFileBtn builds an HTML report from the selected links file.
        htmlLocalCsvFileBtn.setIcon(MainRes.getImageIcon("SSH_BTN.png"));
        htmlLocalCsvFileBtn.setText(ButtonTextEnum.html_report.description());
        htmlLocalCsvFileBtn.setToolTipText("create html report");
        htmlLocalCsvFileBtn.setBorder(null);
        htmlLocalCsvFileBtn.setBorderPainted(false);
        htmlLocalCsvFileBtn.setFocusable(false);
        htmlLocalCsvFileBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        htmlLocalCsvFileBtn.setOpaque(false);
        htmlLocalCsvFileBtn.setPressedIcon(MainRes.getImageIcon("SSH_CLICK_BTN.png"));
        htmlLocalCsvFileBtn.setRolloverIcon(MainRes.getImageIcon("SSH_OVER_BTN.png"));
        htmlLocalCsvFileBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                htmlLocalCsvFileBtnActionPerformed(evt);
            }
        });
        urlToolBar.add(htmlLocalCsvFileBtn);

        jSeparator25.setMaximumSize(new Dimension(32767, 0));
        jSeparator25.setPreferredSize(new Dimension(5, 0));
        urlToolBar.add(jSeparator25);

        comboBoxPnl.setOpaque(false);
        comboBoxLinks.setFont(new Font("SansSerif", 0, 12));
        comboBoxLinks.setModel(new UrlComboBoxModel());
        comboBoxLinks.setBorder(null);
        comboBoxLinks.setMaximumSize(new Dimension(155, 25));
        comboBoxLinks.setMinimumSize(new Dimension(155, 24));
        comboBoxLinks.setOpaque(false);
        comboBoxLinks.setPreferredSize(new Dimension(155, 24));
        comboBoxLinks.setRenderer(new HostComboBoxRenderer());
        // Selecting a links file loads it through conboboxLinksEvent.
        comboBoxLinks.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                conboboxLinksEvent(evt);
            }
        });
        comboBoxPnl.add(comboBoxLinks);
        urlToolBar.add(comboBoxPnl);

        fireToolBar.setBorder(null);
        fireToolBar.setFloatable(false);
        fireToolBar.setRollover(true);
        fireToolBar.setOpaque(false);

        ncSpinner.setFont(new Font("LCDMono2", 0, 18));
        // Long values from 300 to 10000 in steps of 100, so one step up from 300 gives 400.
        // NcWaitStateChanged parses the value's text back into a long.
        ncSpinner.setModel(new SpinnerNumberModel(Long.valueOf(300L), Long.valueOf(300L), Long.valueOf(10000L),
                Long.valueOf(100L)));
        ncSpinner.setToolTipText("NC use sleep command milliseconds");
        ncSpinner.setBorder(null);
        ncSpinner.setMaximumSize(new Dimension(155, 30));
        ncSpinner.setMinimumSize(new Dimension(155, 30));
        ncSpinner.setOpaque(false);
        ncSpinner.setPreferredSize(new Dimension(155, 30));
        // Set after the model and before the change listener is added, so the spinner opens at
        // NCTester.TIMEOUT without calling NcWaitStateChanged.
        ncSpinner.setValue(getNcTargetTimeOut());
        ncSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                NcWaitStateChanged(evt);
            }
        });
        fireToolBar.add(ncSpinner);

        // Green horizontal LED; applayEffects switches it on and makes it blink during port-test
        // jobs.
        ledReport.setLedColor(LedColor.GREEN_LED);
        ledReport.setLedType(LedType.RECT_HORIZONTAL);
        ledReport.setMinimumSize(new Dimension(23, 23));
        fireToolBar.add(ledReport);

        // Integer display with no decimals and no unit, starting at 0; updateLcdProgress changes
        // it.
        displaySingleCount.setGlowColor(new Color(0, 0, 0));
        displaySingleCount.setGlowVisible(true);
        displaySingleCount.setGlowing(true);
        displaySingleCount.setLcdColor(LcdColor.BLACK_LCD);
        displaySingleCount.setLcdDecimals(0);
        displaySingleCount.setLcdUnitStringVisible(false);
        displaySingleCount.setLcdValue(0.0);
        displaySingleCount.setMaximumSize(new Dimension(160, 30));
        displaySingleCount.setMinimumSize(new Dimension(160, 30));
        displaySingleCount.setPreferredSize(new Dimension(150, 30));
        fireToolBar.add(displaySingleCount);

        jSeparator30.setMaximumSize(new Dimension(0, 32767));
        jSeparator30.setPreferredSize(new Dimension(20, 0));
        fireToolBar.add(jSeparator30);

        stopBtn.setBackground(new Color(0, 0, 0));
        stopBtn.setIcon(MainRes.getImageIcon("STOP_FIREWALL_TEST_BTN.png"));
        stopBtn.setToolTipText("stop test");
        // Disabled at start; applayEffects enables it only while a report worker runs.
        stopBtn.setEnabled(false);
        stopBtn.setFocusable(false);
        stopBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        stopBtn.setOpaque(false);
        stopBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        stopBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stopBtnActionPerformed(evt);
            }
        });
        fireToolBar.add(stopBtn);

        // Starts the port-test report; applayEffects disables it while a port-test-view worker
        // runs.
        reportBtn.setBackground(new Color(0, 0, 0));
        reportBtn.setIcon(MainRes.getImageIcon("START_FIREWALL_BTN.png"));
        reportBtn.setToolTipText("test ports and create report");
        reportBtn.setFocusable(false);
        reportBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        reportBtn.setOpaque(false);
        reportBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        reportBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reportBtnActionPerformed(evt);
            }
        });
        fireToolBar.add(reportBtn);

        jSeparator29.setPreferredSize(new Dimension(20, 0));
        fireToolBar.add(jSeparator29);

        // Connection test for the groups table, handled by testConFireBtnActionPerformed.
        testConBtn.setBackground(new Color(0, 0, 0));
        testConBtn.setText(ButtonTextEnum.connection_test.description());
        testConBtn.setToolTipText("test ssh connection");
        testConBtn.setFocusable(false);
        testConBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        testConBtn.setOpaque(false);
        testConBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        testConBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                testConFireBtnActionPerformed(evt);
            }
        });
        fireToolBar.add(testConBtn);

        jSeparator28.setMaximumSize(new Dimension(32767, 0));
        jSeparator28.setPreferredSize(new Dimension(5, 0));
        fireToolBar.add(jSeparator28);

        comboFireBoxPnl.setOpaque(false);
        comboBoxFireWall.setFont(new Font("SansSerif", 0, 12));
        comboBoxFireWall.setModel(new FireComboBoxModel());
        // Index 0 is selected before the action listener is added, so this first selection does
        // not start a view load. setSelectedIndex(0) requires FireComboBoxModel to hold at least
        // one file; on an empty model JComboBox throws IllegalArgumentException.
        comboBoxFireWall.setSelectedIndex(0);
        comboBoxFireWall.setBorder(null);
        comboBoxFireWall.setMaximumSize(new Dimension(155, 25));
        comboBoxFireWall.setMinimumSize(new Dimension(155, 24));
        comboBoxFireWall.setOpaque(false);
        comboBoxFireWall.setPreferredSize(new Dimension(155, 24));
        comboBoxFireWall.setRenderer(new HostComboBoxRenderer());
        // Later selections load the chosen workbook through comboboxFireTestEvent.
        comboBoxFireWall.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comboboxFireTestEvent(evt);
            }
        });
        comboFireBoxPnl.add(comboBoxFireWall);
        fireToolBar.add(comboFireBoxPnl);

        hostsPnl.setBackground(new Color(255, 255, 255));
        // All three table panels use the same painted background; their scroll panes are
        // transparent with a 7-pixel empty border.
        hostsPnl.setBackgroundPainter(SwingXPainterManager.getInstance().createTableBackgroundPainterCompoundPainter());
        hostsPnl.setLayout(new BorderLayout());
        hostScrollPane.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        hostScrollPane.setOpaque(false);
        // A right-click on the hosts table opens hostPopupMenu.
        hostTable.setComponentPopupMenu(hostPopupMenu);
        // Placeholder model; initHostsTable replaces it during startup.
        hostTable.setModel(new DefaultTableModel(new Object[][]{new Object[4]},
                new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}));
        hostTable.setColumnControlVisible(true);
        hostTable.setDoubleBuffered(true);
        // Dragging is enabled and drops insert rows between existing ones (DropMode.INSERT_ROWS).
        // The transfer itself is done by the handler set in createTransferHandler.
        hostTable.setDragEnabled(true);
        hostTable.setDropMode(DropMode.INSERT_ROWS);
        // Alternate row striping; the init*Table methods add a rollover highlighter on top of it.
        hostTable.setHighlighters(new Highlighter[]{HighlighterFactory.createAlternateStriping()});
        hostTable.setShowHorizontalLines(false);
        hostTable.setShowVerticalLines(false);
        // setSortsOnUpdates(false) stops JXTable from re-sorting when model rows are updated, so
        // an edited row keeps its place until the user sorts again.
        hostTable.setSortsOnUpdates(false);
        hostScrollPane.setViewportView(hostTable);
        hostsPnl.add(hostScrollPane, BorderLayout.CENTER);

        urlsPnl.setBackground(new Color(255, 255, 255));
        urlsPnl.setBackgroundPainter(SwingXPainterManager.getInstance().createTableBackgroundPainterCompoundPainter());
        urlsPnl.setLayout(new BorderLayout());
        urlTableScrollPane.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        urlTableScrollPane.setOpaque(false);
        urlTable.setComponentPopupMenu(urlPopupMenu);
        urlTable.setModel(new DefaultTableModel(new Object[][]{new Object[4], new Object[4], new Object[4],
                new Object[4]}, new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}));
        urlTable.setColumnControlVisible(true);
        urlTable.setDoubleBuffered(true);
        urlTable.setDragEnabled(true);
        urlTable.setDropMode(DropMode.INSERT_ROWS);
        urlTable.setFont(new Font("SansSerif", 0, 12));
        urlTable.setHighlighters(new Highlighter[]{HighlighterFactory.createAlternateStriping()});
        urlTable.setShowGrid(false);
        urlTable.setSortsOnUpdates(false);
        urlTableScrollPane.setViewportView(urlTable);
        urlsPnl.add(urlTableScrollPane, BorderLayout.CENTER);

        // Port-test panel: a tab pane with tabs at the bottom and one scroll pane per table.
        firePnl.setBackground(SystemColor.activeCaption);
        firePnl.setBackgroundPainter(SwingXPainterManager.getInstance().createTableBackgroundPainterCompoundPainter());
        firePnl.setLayout(new BorderLayout());
        fireTabbedPane.setBackground(new Color(0, 0, 0));
        fireTabbedPane.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        fireTabbedPane.setTabPlacement(SwingConstants.BOTTOM);
        fireTabbedPane.setToolTipText("test case list");
        fireTabbedPane.setFont(new Font("Tahoma", 0, 12));

        groupsTableScrollPane.setBorder(null);
        groupsTableScrollPane.setOpaque(false);
        // All four port-test tables share firePopupMenu, so its commands act on whichever tab is
        // selected through getActiveTable.
        groupsTable.setComponentPopupMenu(firePopupMenu);
        groupsTable.setModel(new DefaultTableModel(new Object[][]{new Object[4], new Object[4], new Object[4],
                new Object[4]}, new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}));
        groupsTable.setColumnControlVisible(true);
        groupsTable.setDragEnabled(true);
        groupsTable.setDropMode(DropMode.INSERT_ROWS);
        groupsTable.setFont(new Font("SansSerif", 0, 12));
        groupsTable.setHighlighters(new Highlighter[]{HighlighterFactory.createAlternateStriping()});
        groupsTable.setName("Groups");
        groupsTable.setShowGrid(false);
        groupsTable.setSortsOnUpdates(false);
        groupsTableScrollPane.setViewportView(groupsTable);
        groupsTable.getAccessibleContext().setAccessibleName("Groups");
        // Tabs are added in the order Groups, Ports, Test Case, Results, giving indexes 0 to 3.
        // getActiveTable maps those indexes back to the tables, so the two must change together.
        fireTabbedPane.addTab("Groups", groupsTableScrollPane);

        portsTableScrollPane1.setOpaque(false);
        portsTable.setComponentPopupMenu(firePopupMenu);
        portsTable.setModel(new DefaultTableModel(new Object[][]{new Object[4], new Object[4], new Object[4],
                new Object[4]}, new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}));
        portsTable.setColumnControlVisible(true);
        portsTable.setDragEnabled(true);
        portsTable.setDropMode(DropMode.INSERT_ROWS);
        portsTable.setHighlighters(new Highlighter[]{HighlighterFactory.createAlternateStriping()});
        portsTable.setName("Ports");
        portsTable.setShowHorizontalLines(false);
        portsTable.setShowVerticalLines(false);
        portsTable.setSortsOnUpdates(false);
        portsTableScrollPane1.setViewportView(portsTable);
        portsTable.getAccessibleContext().setAccessibleName("Ports");
        fireTabbedPane.addTab("Ports", portsTableScrollPane1);

        testsTableScrollPane1.setOpaque(false);
        testsTable.setComponentPopupMenu(firePopupMenu);
        testsTable.setModel(new DefaultTableModel(new Object[][]{new Object[4], new Object[4], new Object[4],
                new Object[4]}, new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}));
        testsTable.setColumnControlVisible(true);
        testsTable.setDragEnabled(true);
        testsTable.setDropMode(DropMode.INSERT_ROWS);
        testsTable.setHighlighters(new Highlighter[]{HighlighterFactory.createAlternateStriping()});
        testsTable.setName("Test Case");
        testsTable.setShowHorizontalLines(false);
        testsTable.setShowVerticalLines(false);
        testsTable.setSortsOnUpdates(false);
        testsTableScrollPane1.setViewportView(testsTable);
        testsTable.getAccessibleContext().setAccessibleName("Test Case");
        fireTabbedPane.addTab("Test Case", testsTableScrollPane1);

        resultsTableScrollPane.setOpaque(false);
        resultsTable.setComponentPopupMenu(firePopupMenu);
        resultsTable.setModel(new DefaultTableModel(new Object[][]{new Object[4], new Object[4], new Object[4],
                new Object[4]}, new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}));
        resultsTable.setToolTipText("test results");
        resultsTable.setColumnControlVisible(true);
        resultsTable.setDragEnabled(true);
        resultsTable.setDropMode(DropMode.INSERT_ROWS);
        resultsTable.setHighlighters(new Highlighter[]{HighlighterFactory.createAlternateStriping()});
        resultsTable.setShowHorizontalLines(false);
        resultsTable.setShowVerticalLines(false);
        resultsTable.setSortsOnUpdates(false);
        resultsTableScrollPane.setViewportView(resultsTable);
        fireTabbedPane.addTab("Results", resultsTableScrollPane);

        firePnl.add(fireTabbedPane, BorderLayout.CENTER);

        // Popup items carry a CCPEnum description as action command and have this frame as
        // listener, so choosing one runs actionPerformed with the same command as the matching
        // table keystroke.
        PuttyMenuItemPop.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_P,
                java.awt.event.InputEvent.CTRL_MASK));
        PuttyMenuItemPop.setText("Open Putty");
        PuttyMenuItemPop.setActionCommand(CCPEnum.PUTTY.description());
        PuttyMenuItemPop.addActionListener((this));
        hostPopupMenu.add(PuttyMenuItemPop);
        telnetMenuItemPop.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_T,
                java.awt.event.InputEvent.CTRL_MASK));
        telnetMenuItemPop.setText("Open Telnet");
        telnetMenuItemPop.setActionCommand(CCPEnum.TELNET.description());
        telnetMenuItemPop.addActionListener((this));
        hostPopupMenu.add(telnetMenuItemPop);
        RloginMenuItemPop.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_R,
                java.awt.event.InputEvent.CTRL_MASK));
        RloginMenuItemPop.setText("Open Rlogin");
        RloginMenuItemPop.setActionCommand(CCPEnum.RPUTTY.description());
        RloginMenuItemPop.addActionListener((this));
        hostPopupMenu.add(RloginMenuItemPop);
        hostPopupMenu.add(jSeparator17);
        CopyMenuItemPop.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C,
                java.awt.event.InputEvent.CTRL_MASK));
        CopyMenuItemPop.setText("Copy");
        CopyMenuItemPop.setActionCommand(CCPEnum.COPY.description());
        CopyMenuItemPop.addActionListener((this));
        hostPopupMenu.add(CopyMenuItemPop);
        // No action command is set on the Cut items, so the command is the item's text, "Cut".
        // actionPerformed's CUT branch compares that text with CCPEnum.CUT.description().
        CutMenuItemPop.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X,
                java.awt.event.InputEvent.CTRL_MASK));
        CutMenuItemPop.setText("Cut");
        CutMenuItemPop.addActionListener((this));
        hostPopupMenu.add(CutMenuItemPop);
        PasteMenuItemPop.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_V,
                java.awt.event.InputEvent.CTRL_MASK));
        PasteMenuItemPop.setText("Paste");
        PasteMenuItemPop.setActionCommand(CCPEnum.PASTE.description());
        // Paste items start disabled. Copy and cut enable them, and paste disables them again
        // after clearing the clipboard.
        PasteMenuItemPop.setEnabled(false);
        PasteMenuItemPop.addActionListener((this));
        hostPopupMenu.add(PasteMenuItemPop);
        SaveMenuItemPop.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S,
                java.awt.event.InputEvent.CTRL_MASK));
        SaveMenuItemPop.setText("Save");
        SaveMenuItemPop.setActionCommand(CCPEnum.SAVE.description());
        SaveMenuItemPop.addActionListener((this));
        hostPopupMenu.add(SaveMenuItemPop);
        hostPopupMenu.add(jSeparator7);
        NewMenuItemPop.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_N,
                java.awt.event.InputEvent.CTRL_MASK));
        NewMenuItemPop.setText("New");
        NewMenuItemPop.setActionCommand(CCPEnum.NEW.description());
        NewMenuItemPop.addActionListener((this));
        hostPopupMenu.add(NewMenuItemPop);
        // F5 without modifiers is shown as the refresh shortcut.
        RefMenuItemPop.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F5,
                0));
        RefMenuItemPop.setText("Refresh");
        RefMenuItemPop.setActionCommand(CCPEnum.REFRESH.description());
        RefMenuItemPop.addActionListener((this));
        hostPopupMenu.add(RefMenuItemPop);
        hostPopupMenu.add(jSeparator16);
        TestMenuItemPop.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_T,
                java.awt.event.InputEvent.ALT_MASK));
        TestMenuItemPop.setText("Test Connection");
        TestMenuItemPop.setActionCommand(CCPEnum.TEST.description());
        TestMenuItemPop.addActionListener((this));
        hostPopupMenu.add(TestMenuItemPop);
        FindMenuItemPop.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F,
                java.awt.event.InputEvent.CTRL_MASK));
        FindMenuItemPop.setText("Find");
        FindMenuItemPop.setActionCommand(CCPEnum.FIND.description());
        FindMenuItemPop.addActionListener((this));
        hostPopupMenu.add(FindMenuItemPop);
        DeleteMenuItemPop.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_D,
                java.awt.event.InputEvent.CTRL_MASK));
        DeleteMenuItemPop.setText("Delete");
        DeleteMenuItemPop.setActionCommand(CCPEnum.DELETE.description());
        DeleteMenuItemPop.addActionListener((this));
        hostPopupMenu.add(DeleteMenuItemPop);
        BROWSEMenuItemPopUrl.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_B,
                java.awt.event.InputEvent.CTRL_MASK));
        BROWSEMenuItemPopUrl.setText("Browse");
        BROWSEMenuItemPopUrl.setActionCommand(CCPEnum.BROWSE.description());
        BROWSEMenuItemPopUrl.addActionListener((this));
        urlPopupMenu.add(BROWSEMenuItemPopUrl);
        urlPopupMenu.add(jSeparator22);
        CopyMenuItemPopUrl.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C,
                java.awt.event.InputEvent.CTRL_MASK));
        CopyMenuItemPopUrl.setText("Copy");
        CopyMenuItemPopUrl.setActionCommand(CCPEnum.COPY.description());
        CopyMenuItemPopUrl.addActionListener((this));
        urlPopupMenu.add(CopyMenuItemPopUrl);
        CutMenuItemPopUrl.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X,
                java.awt.event.InputEvent.CTRL_MASK));
        CutMenuItemPopUrl.setText("Cut");
        CutMenuItemPopUrl.addActionListener((this));
        urlPopupMenu.add(CutMenuItemPopUrl);
        PasteMenuItemPopUrl.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_V,
                java.awt.event.InputEvent.CTRL_MASK));
        PasteMenuItemPopUrl.setText("Paste");
        PasteMenuItemPopUrl.setActionCommand(CCPEnum.PASTE.description());
        PasteMenuItemPopUrl.setEnabled(false);
        PasteMenuItemPopUrl.addActionListener((this));
        urlPopupMenu.add(PasteMenuItemPopUrl);
        SaveMenuItemPopUrl.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S,
                java.awt.event.InputEvent.CTRL_MASK));
        SaveMenuItemPopUrl.setText("Save");
        SaveMenuItemPopUrl.setActionCommand(CCPEnum.SAVE.description());
        SaveMenuItemPopUrl.addActionListener((this));
        urlPopupMenu.add(SaveMenuItemPopUrl);
        urlPopupMenu.add(jSeparator20);
        NewMenuItemPopUrl.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_N,
                java.awt.event.InputEvent.CTRL_MASK));
        NewMenuItemPopUrl.setText("New");
        NewMenuItemPopUrl.setActionCommand(CCPEnum.NEW.description());
        NewMenuItemPopUrl.addActionListener((this));
        urlPopupMenu.add(NewMenuItemPopUrl);
        RefMenuItemPopUrl.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F5,
                0));
        RefMenuItemPopUrl.setText("Refresh");
        RefMenuItemPopUrl.setActionCommand(CCPEnum.REFRESH.description());
        RefMenuItemPopUrl.addActionListener((this));
        urlPopupMenu.add(RefMenuItemPopUrl);
        urlPopupMenu.add(jSeparator21);
        FindMenuItemPopUrl.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F,
                java.awt.event.InputEvent.CTRL_MASK));
        FindMenuItemPopUrl.setText("Find");
        FindMenuItemPopUrl.setActionCommand(CCPEnum.FIND.description());
        FindMenuItemPopUrl.addActionListener((this));
        urlPopupMenu.add(FindMenuItemPopUrl);
        DeleteMenuItemPopUrl.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_D,
                java.awt.event.InputEvent.CTRL_MASK));
        DeleteMenuItemPopUrl.setText("Delete");
        DeleteMenuItemPopUrl.setActionCommand(CCPEnum.DELETE.description());
        DeleteMenuItemPopUrl.addActionListener((this));
        urlPopupMenu.add(DeleteMenuItemPopUrl);

        CopyMenuItemPopFire.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C,
                java.awt.event.InputEvent.CTRL_MASK));
        CopyMenuItemPopFire.setText("Copy");
        CopyMenuItemPopFire.setActionCommand(CCPEnum.COPY.description());
        CopyMenuItemPopFire.addActionListener((this));
        firePopupMenu.add(CopyMenuItemPopFire);
        CutMenuItemPopFire.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X,
                java.awt.event.InputEvent.CTRL_MASK));
        CutMenuItemPopFire.setText("Cut");
        CutMenuItemPopFire.addActionListener((this));
        firePopupMenu.add(CutMenuItemPopFire);
        PasteMenuItemPopFire.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_V,
                java.awt.event.InputEvent.CTRL_MASK));
        PasteMenuItemPopFire.setText("Paste");
        PasteMenuItemPopFire.setActionCommand(CCPEnum.PASTE.description());
        PasteMenuItemPopFire.setEnabled(false);
        PasteMenuItemPopFire.addActionListener((this));
        firePopupMenu.add(PasteMenuItemPopFire);
        SaveMenuItemPopFire.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S,
                java.awt.event.InputEvent.CTRL_MASK));
        SaveMenuItemPopFire.setText("Save");
        SaveMenuItemPopFire.setActionCommand(CCPEnum.SAVE.description());
        SaveMenuItemPopFire.addActionListener((this));
        firePopupMenu.add(SaveMenuItemPopFire);
        firePopupMenu.add(jSeparator26);
        NewMenuItemPopFire.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_N,
                java.awt.event.InputEvent.CTRL_MASK));
        // In the port-test popup the NEW command is labelled Insert Row.
        NewMenuItemPopFire.setText("Insert Row");
        NewMenuItemPopFire.setActionCommand(CCPEnum.NEW.description());
        NewMenuItemPopFire.addActionListener((this));
        firePopupMenu.add(NewMenuItemPopFire);
        RefMenuItemPopFire.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F5,
                0));
        RefMenuItemPopFire.setText("Refresh");
        RefMenuItemPopFire.setActionCommand(CCPEnum.REFRESH.description());
        RefMenuItemPopFire.addActionListener((this));
        firePopupMenu.add(RefMenuItemPopFire);
        firePopupMenu.add(jSeparator27);
        FindMenuItemPopFire.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F,
                java.awt.event.InputEvent.CTRL_MASK));
        FindMenuItemPopFire.setText("Find");
        FindMenuItemPopFire.setActionCommand(CCPEnum.FIND.description());
        FindMenuItemPopFire.addActionListener((this));
        firePopupMenu.add(FindMenuItemPopFire);
        DeleteMenuItemPopFire.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_D,
                java.awt.event.InputEvent.CTRL_MASK));
        DeleteMenuItemPopFire.setText("Delete");
        DeleteMenuItemPopFire.setActionCommand(CCPEnum.DELETE.description());
        DeleteMenuItemPopFire.addActionListener((this));
        firePopupMenu.add(DeleteMenuItemPopFire);
        this.appMainPopupMenu.setLabel("\\u00a9 Copyright 2011<br>all rights reserved");
        // mainPopUpActionListner, attached to the tray popup itself, only updates the hide/show
        // item's label.
        this.appMainPopupMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mainPopUpActionListner(evt);
            }
        });


        // The header item opens the home page through LinkHomeAction.
        header.setFont(new java.awt.Font("Dialog", 0, 10));
        header.setLabel("MonkeyTool");
        header.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openHomePage(evt);
            }
        });

        this.appMainPopupMenu.add(header);

        // Its listener toggles the frame between hidden and shown; a left click on the tray icon
        // reuses this listener.
        hideShowMenuItem.setActionCommand("Display");
        hideShowMenuItem.setFont(new java.awt.Font("Dialog", 0, 10));
        hideShowMenuItem.setLabel("Minimise Display");
        hideShowMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                hideShowMenuItemActionPerformed(evt);
            }
        });

        this.appMainPopupMenu.add(hideShowMenuItem);

        exitMenuItem.setFont(new java.awt.Font("Dialog", 0, 10));
        exitMenuItem.setLabel("Exit Application");
        exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitMenuItemActionPerformed(evt);
            }
        });

        this.appMainPopupMenu.add(exitMenuItem);

        setTitle(TEXTEnum.user.getKey());
        // The frame cannot be made smaller than 915 by 170 pixels.
        setMinimumSize(new java.awt.Dimension(915, 170));
        setName("MainFrame");
        // Closing the window only stores bookmarks. No default close operation is set, so JFrame's
        // default, hiding the frame, applies, and the program keeps running with its tray icon.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                updateBookMarks(evt);
            }
        });

        southPnl.setBackground(java.awt.Color.BLACK);
        southPnl.setLayout(new java.awt.BorderLayout());

        southFileDirPnl.setOpaque(false);
        southFileDirPnl.setLayout(new java.awt.BorderLayout());

        // South toolbar: folder buttons, editor and command buttons, then the insert-row and
        // delete-row buttons, separated by fixed 60-pixel separators.
        helpToolBar.setFloatable(false);
        helpToolBar.setRollover(true);
        helpToolBar.setOpaque(false);
        jSeparator3.setMaximumSize(new java.awt.Dimension(60, 0));
        jSeparator3.setMinimumSize(new java.awt.Dimension(60, 0));
        jSeparator3.setPreferredSize(new java.awt.Dimension(60, 0));
        helpToolBar.add(jSeparator3);

        // The four folder buttons open PORTC_DIR, LINK_DIR, CON_DIR and SNOOP_DIR in the desktop
        // application.
        fireBtn.setBackground(new java.awt.Color(2, 42, 87));
        fireBtn.setForeground(new java.awt.Color(255, 255, 255));
        fireBtn.setIcon(MainRes.getImageIcon("PUTTY_BTN.png"));
        fireBtn.setText(ButtonTextEnum.port_test_dir.description());
        fireBtn.setToolTipText("open fire wall test files (edit folder) ");
        fireBtn.setBorder(null);
        fireBtn.setBorderPainted(false);
        fireBtn.setFocusable(false);
        fireBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        fireBtn.setMaximumSize(new java.awt.Dimension(74, 40));
        fireBtn.setOpaque(false);
        fireBtn.setPressedIcon(MainRes.getImageIcon("PUTTY_CLICK_BTN.png"));
        fireBtn.setRolloverIcon(MainRes.getImageIcon("PUTTY_OVER_BTN.png"));
        fireBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fireBtnActionPerformed(evt);
            }
        });
        helpToolBar.add(fireBtn);

        linksBtn.setBackground(new java.awt.Color(2, 42, 87));
        linksBtn.setForeground(new java.awt.Color(255, 255, 255));
        linksBtn.setIcon(MainRes.getImageIcon("TELNET_BTN.png"));
        linksBtn.setText(ButtonTextEnum.url_dir.description());
        linksBtn.setToolTipText("open url csv files folder");
        linksBtn.setBorder(null);
        linksBtn.setBorderPainted(false);
        linksBtn.setFocusable(false);
        linksBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        linksBtn.setMaximumSize(new java.awt.Dimension(74, 40));
        linksBtn.setOpaque(false);
        linksBtn.setPressedIcon(MainRes.getImageIcon("TELNET_CLICK_BTN.png"));
        linksBtn.setRolloverIcon(MainRes.getImageIcon("TELNET_OVER_BTN.png"));
        linksBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                linksBtnActionPerformed(evt);
            }
        });
        helpToolBar.add(linksBtn);

        conBtn.setBackground(new java.awt.Color(2, 42, 87));
        conBtn.setForeground(new java.awt.Color(255, 255, 255));
        conBtn.setIcon(MainRes.getImageIcon("TELNET_BTN.png"));
        conBtn.setText(ButtonTextEnum.host_dir.description());
        conBtn.setToolTipText("open connction csv files folder");
        conBtn.setBorder(null);
        conBtn.setBorderPainted(false);
        conBtn.setFocusable(false);
        conBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        conBtn.setMaximumSize(new java.awt.Dimension(74, 40));
        conBtn.setOpaque(false);
        conBtn.setPressedIcon(MainRes.getImageIcon("TELNET_CLICK_BTN.png"));
        conBtn.setRolloverIcon(MainRes.getImageIcon("TELNET_OVER_BTN.png"));
        conBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                conBtnActionPerformed(evt);
            }
        });
        helpToolBar.add(conBtn);

        snoopBtn.setForeground(new java.awt.Color(255, 255, 255));
        snoopBtn.setIcon(MainRes.getImageIcon("WINSCP_BTN.png"));
        snoopBtn.setText(ButtonTextEnum.snoop_dir.description());
        snoopBtn.setToolTipText("open snoop files folder");
        snoopBtn.setBorder(null);
        snoopBtn.setBorderPainted(false);
        snoopBtn.setFocusable(false);
        snoopBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        snoopBtn.setMaximumSize(new java.awt.Dimension(74, 40));
        snoopBtn.setOpaque(false);
        snoopBtn.setPressedIcon(MainRes.getImageIcon("SNOOP_DIR_CLICK_BTN.png"));
        snoopBtn.setRolloverIcon(MainRes.getImageIcon("WINSCP_OVER_BTN.png"));
        snoopBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                snoopBtnActionPerformed(evt);
            }
        });
        helpToolBar.add(snoopBtn);

        jSeparator4.setMaximumSize(new java.awt.Dimension(60, 0));
        jSeparator4.setMinimumSize(new java.awt.Dimension(60, 0));
        jSeparator4.setPreferredSize(new java.awt.Dimension(60, 0));
        helpToolBar.add(jSeparator4);

        newJavaEditorBtn.setForeground(new java.awt.Color(255, 255, 255));
        newJavaEditorBtn.setIcon(MainRes.getImageIcon("PING_BTN.png"));
        newJavaEditorBtn.setText(ButtonTextEnum.txt_editor.description());
        newJavaEditorBtn.setToolTipText("open new temp document in java editor");
        newJavaEditorBtn.setBorder(null);
        newJavaEditorBtn.setFocusable(false);
        newJavaEditorBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        newJavaEditorBtn.setMaximumSize(new java.awt.Dimension(35, 40));
        newJavaEditorBtn.setMinimumSize(new java.awt.Dimension(1, 1));
        newJavaEditorBtn.setOpaque(false);
        newJavaEditorBtn.setPreferredSize(new java.awt.Dimension(1, 1));
        newJavaEditorBtn.setPressedIcon(MainRes.getImageIcon("PING_CLICK_BTN.png"));
        newJavaEditorBtn.setRolloverIcon(MainRes.getImageIcon("PING_OVER_BTN.png"));
        newJavaEditorBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newJavaEditorBtnActionPerformed(evt);
            }
        });
        helpToolBar.add(newJavaEditorBtn);

        newCMDSessionBtn.setForeground(new java.awt.Color(255, 255, 255));
        newCMDSessionBtn.setIcon(MainRes.getImageIcon("RDP_BTN.png"));
        newCMDSessionBtn.setText(ButtonTextEnum.cmd.description());
        newCMDSessionBtn.setToolTipText("new local cmd - Command Shell session");
        newCMDSessionBtn.setBorder(null);
        newCMDSessionBtn.setFocusable(false);
        newCMDSessionBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        newCMDSessionBtn.setMaximumSize(new java.awt.Dimension(35, 40));
        newCMDSessionBtn.setMinimumSize(new java.awt.Dimension(1, 1));
        newCMDSessionBtn.setOpaque(false);
        newCMDSessionBtn.setPreferredSize(new java.awt.Dimension(1, 1));
        newCMDSessionBtn.setPressedIcon(MainRes.getImageIcon("RDP_CLICK_BTN.png"));
        newCMDSessionBtn.setRolloverIcon(MainRes.getImageIcon("RDP_OVER_BTN.png"));
        newCMDSessionBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newCMDSessionBtnActionPerformed(evt);
            }
        });
        helpToolBar.add(newCMDSessionBtn);

        jSeparator5.setMaximumSize(new java.awt.Dimension(60, 0));
        jSeparator5.setMinimumSize(new java.awt.Dimension(60, 0));
        jSeparator5.setPreferredSize(new java.awt.Dimension(60, 0));
        helpToolBar.add(jSeparator5);

        // The insert-row and delete-row buttons act on the visible table.
        newCsvFileEntryBtn.setForeground(new java.awt.Color(255, 255, 255));
        newCsvFileEntryBtn.setIcon(MainRes.getImageIcon("INSERT_ROW_BTN.png"));
        newCsvFileEntryBtn.setToolTipText("insert row");
        newCsvFileEntryBtn.setBorder(null);
        newCsvFileEntryBtn.setBorderPainted(false);
        newCsvFileEntryBtn.setFocusable(false);
        newCsvFileEntryBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        newCsvFileEntryBtn.setOpaque(false);
        newCsvFileEntryBtn.setPressedIcon(MainRes.getImageIcon("INSERT_ROW_CLICK_BTN.png"));
        newCsvFileEntryBtn.setRolloverIcon(MainRes.getImageIcon("INSERT_ROW_OVER_BTN.png"));
        newCsvFileEntryBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newCsvFileEntryBtnActionPerformed(evt);
            }
        });
        helpToolBar.add(newCsvFileEntryBtn);

        deleteBtn.setBackground(new java.awt.Color(255, 255, 255));
        deleteBtn.setForeground(new java.awt.Color(255, 102, 102));
        deleteBtn.setIcon(MainRes.getImageIcon("DELETE_ROW_BTN.png"));
        deleteBtn.setToolTipText("delete row");
        deleteBtn.setBorder(null);
        deleteBtn.setBorderPainted(false);
        deleteBtn.setFocusable(false);
        deleteBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        deleteBtn.setOpaque(false);
        deleteBtn.setPressedIcon(MainRes.getImageIcon("DELETE_ROW_CLICK_BTN.png"));
        deleteBtn.setRolloverIcon(MainRes.getImageIcon("DELETE_ROW_OVER_BTN.png"));
        deleteBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteRowActionPerformed(evt);
            }
        });
        helpToolBar.add(deleteBtn);

        jSeparator6.setMaximumSize(new java.awt.Dimension(60, 0));
        jSeparator6.setMinimumSize(new java.awt.Dimension(60, 0));
        jSeparator6.setPreferredSize(new java.awt.Dimension(60, 0));
        helpToolBar.add(jSeparator6);

        // The toolbar goes in the centre and the home link on the east; addComponentToHelpBar
        // appends to this toolbar later.
        southFileDirPnl.add(helpToolBar, java.awt.BorderLayout.CENTER);

        homeHyperlink.setFocusable(false);
        homeHyperlink.setHorizontalAlignment(SwingConstants.CENTER);
        homeHyperlink.setHorizontalTextPosition(SwingConstants.RIGHT);
        southFileDirPnl.add(homeHyperlink, java.awt.BorderLayout.EAST);

        southPnl.add(southFileDirPnl, java.awt.BorderLayout.CENTER);

        // Busy label on the west; the scrolling host LCD runs along the bottom.
        mainViewBusyLabel.setForeground(new java.awt.Color(51, 51, 255));
        mainViewBusyLabel.setHorizontalAlignment(SwingConstants.LEFT);
        southPnl.add(mainViewBusyLabel, java.awt.BorderLayout.WEST);

        hostDisplaySingle.setCustomLcdUnitFont(new java.awt.Font("Verdana", 1, 12));
        hostDisplaySingle.setDigitalFont(true);
        hostDisplaySingle.setFont(new java.awt.Font("Segoe UI", 1, 12));
        hostDisplaySingle.setGlowColor(new java.awt.Color(0, 0, 0));
        hostDisplaySingle.setGlowVisible(true);
        hostDisplaySingle.setGlowing(true);
        hostDisplaySingle.setLcdColor(eu.hansolo.steelseries.tools.LcdColor.BLACK_LCD);
        hostDisplaySingle.setLcdNumericValues(false);
        hostDisplaySingle.setLcdText("Monkey");
        hostDisplaySingle.setLcdValueFont(new java.awt.Font("Verdana", 1, 14));
        hostDisplaySingle.setMaximumSize(new java.awt.Dimension(32767, 25));
        hostDisplaySingle.setMinimumSize(new java.awt.Dimension(128, 25));
        hostDisplaySingle.setPreferredSize(new java.awt.Dimension(350, 20));
        southPnl.add(hostDisplaySingle, java.awt.BorderLayout.SOUTH);

        getContentPane().add(southPnl, java.awt.BorderLayout.SOUTH);

        // The three card names match the action commands of envViewBtn, linksViewBtn and
        // fireViewBtn, which their handlers pass straight to CardLayout.show. The hosts card is
        // added first and is therefore the one shown at start.
        cardPnl.setLayout(new java.awt.CardLayout());

        conViewPnl.setBorder(null);
        conViewPnl.setContentContainer(hostsPnl);
        conViewPnl.setLeftDecoration(conViewLbl);
        conViewPnl.setOpaque(true);
        conViewPnl.setRightDecoration(conToolBar);
        // Each titled panel holds a table panel as content, its header label on the left and its
        // toolbar on the right.
        cardPnl.add(conViewPnl, "envViewCard");

        linksViewPnl.setBorder(null);
        linksViewPnl.setContentContainer(urlsPnl);
        linksViewPnl.setLeftDecoration(linksViewLbl);
        linksViewPnl.setOpaque(true);
        linksViewPnl.setPaintBorderInsets(false);
        linksViewPnl.setRightDecoration(urlToolBar);
        cardPnl.add(linksViewPnl, "linksViewCard");

        fireViewPnl.setBorder(null);
        fireViewPnl.setContentContainer(firePnl);
        fireViewPnl.setLeftDecoration(fireViewLbl);
        fireViewPnl.setOpaque(true);
        fireViewPnl.setPaintBorderInsets(false);
        fireViewPnl.setRightDecoration(fireToolBar);
        fireViewPnl.setTitle("");
        cardPnl.add(fireViewPnl, "fireViewCard");

        getContentPane().add(cardPnl, BorderLayout.CENTER);

        // Top panel: black painted background with the file, clock, view and action toolbars in
        // the centre; initPostComponets adds the header and the license tracker on its sides.
        toolBarPnl.setBackgroundPainter(SwingXPainterManager.getInstance().createBlackBackgroundPainterCompoundPainter());
        toolBarPnl.setLayout(new java.awt.BorderLayout());

        navHeadPnl.setBackgroundPainter(SwingXPainterManager.getInstance().createBlackBackgroundPainterCompoundPainter());
        navHeadPnl.setOpaque(false);

        navFilesPnl.setOpaque(false);

        navFilesToolBar.setBackground(new java.awt.Color(4, 137, 250));
        navFilesToolBar.setFloatable(false);
        navFilesToolBar.setRollover(true);
        navFilesToolBar.setOpaque(false);

        // File toolbar: new, open-in-desktop-application and delete for the selected source file.
        newLocalCsvFileBtn.setForeground(new java.awt.Color(255, 255, 255));
        newLocalCsvFileBtn.setIcon(MainRes.getImageIcon("NEW_FILE.png"));
        newLocalCsvFileBtn.setText(ButtonTextEnum.file_new.description());
        newLocalCsvFileBtn.setToolTipText("new source file");
        newLocalCsvFileBtn.setBorder(null);
        newLocalCsvFileBtn.setBorderPainted(false);
        newLocalCsvFileBtn.setFocusable(false);
        newLocalCsvFileBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        newLocalCsvFileBtn.setOpaque(false);
        newLocalCsvFileBtn.setPressedIcon(MainRes.getImageIcon("NEW_FILE_CLICK.png"));
        newLocalCsvFileBtn.setRolloverIcon(MainRes.getImageIcon("NEW_FILE_OVER.png"));
        newLocalCsvFileBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newLocalCsvFileBtnActionPerformed(evt);
            }
        });
        navFilesToolBar.add(newLocalCsvFileBtn);

        updateCsvFileBtn.setBackground(new java.awt.Color(255, 255, 255));
        updateCsvFileBtn.setForeground(new java.awt.Color(255, 255, 255));
        updateCsvFileBtn.setIcon(MainRes.getImageIcon("UPDATE_FILE.png"));
        updateCsvFileBtn.setText(ButtonTextEnum.file_update.description());
        updateCsvFileBtn.setToolTipText("update source file");
        updateCsvFileBtn.setBorder(null);
        updateCsvFileBtn.setBorderPainted(false);
        updateCsvFileBtn.setFocusable(false);
        updateCsvFileBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        updateCsvFileBtn.setOpaque(false);
        updateCsvFileBtn.setPressedIcon(MainRes.getImageIcon("UPDATE_FILE_CLICK.png"));
        updateCsvFileBtn.setRolloverIcon(MainRes.getImageIcon("UPDATE_FILE_OVER.png"));
        updateCsvFileBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateCsvFileBtnActionPerformed(evt);
            }
        });
        navFilesToolBar.add(updateCsvFileBtn);

        deleteCsvBtn.setBackground(new java.awt.Color(255, 255, 255));
        deleteCsvBtn.setForeground(new java.awt.Color(255, 102, 102));
        deleteCsvBtn.setIcon(MainRes.getImageIcon("DELETE_FILE.png"));
        deleteCsvBtn.setText(ButtonTextEnum.file_delete.description());
        deleteCsvBtn.setToolTipText("delete source file");
        deleteCsvBtn.setBorder(null);
        deleteCsvBtn.setBorderPainted(false);
        deleteCsvBtn.setFocusable(false);
        deleteCsvBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        deleteCsvBtn.setOpaque(false);
        deleteCsvBtn.setPressedIcon(MainRes.getImageIcon("DELETE_FILE_CLICK.png"));
        deleteCsvBtn.setRolloverIcon(MainRes.getImageIcon("DELETE_FILE_OVER.png"));
        deleteCsvBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteCsvBtnActionPerformed(evt);
            }
        });
        navFilesToolBar.add(deleteCsvBtn);

        navFilesPnl.add(navFilesToolBar);

        navHeadPnl.add(navFilesPnl);

        navPnl.setOpaque(false);
        navPnl.setLayout(new java.awt.BorderLayout());

        topDisplayPnl.setOpaque(false);

        // Clock display, filled once a second by updateTimeDate.
        timeDateDisplay.setCustomLcdUnitFont(new java.awt.Font("Verdana", 0, 22));
        timeDateDisplay.setDigitalFont(true);
        timeDateDisplay.setLcdColor(eu.hansolo.steelseries.tools.LcdColor.BLUELIGHTBLUE_LCD);
        timeDateDisplay.setLcdDecimals(0);
        timeDateDisplay.setLcdNumericValues(false);
        timeDateDisplay.setLcdUnitString("x24");
        timeDateDisplay.setPreferredSize(new java.awt.Dimension(265, 35));
        topDisplayPnl.add(timeDateDisplay);

        navPnl.add(topDisplayPnl, java.awt.BorderLayout.NORTH);

        envToolBar.setBackground(new java.awt.Color(4, 137, 250));
        envToolBar.setFloatable(false);
        envToolBar.setRollover(true);
        envToolBar.setOpaque(false);

        envViewBtn.setBackground(new java.awt.Color(255, 255, 255));
        envViewBtn.setForeground(new java.awt.Color(255, 255, 204));
        envViewBtn.setIcon(MainRes.getImageIcon("HOST_TAB_BTN.png"));
        envViewBtn.setText(ButtonTextEnum.ssh_tab.description());
        envViewBtn.setToolTipText("ssh hosts view");
        // The action command equals the card name, so the view button handlers can pass it
        // straight to CardLayout.show; the links and port-test buttons below follow the same rule.
        envViewBtn.setActionCommand("envViewCard");
        envViewBtn.setBorder(null);
        envViewBtn.setBorderPainted(false);
        envViewBtn.setFocusable(false);
        envViewBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        envViewBtn.setOpaque(false);
        envViewBtn.setPressedIcon(MainRes.getImageIcon("HOST_TAB_CLICK_BTN.png"));
        envViewBtn.setRolloverIcon(MainRes.getImageIcon("HOST_TAB_OVER_BTN.png"));
        envViewBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                envViewBtnActionPerformed(evt);
            }
        });
        envToolBar.add(envViewBtn);

        linksViewBtn.setBackground(new java.awt.Color(255, 255, 255));
        linksViewBtn.setForeground(new java.awt.Color(255, 255, 204));
        linksViewBtn.setIcon(MainRes.getImageIcon("URL_TAB_BTN.png"));
        linksViewBtn.setText(ButtonTextEnum.link_tab.description());
        linksViewBtn.setToolTipText("My Links");
        linksViewBtn.setActionCommand("linksViewCard");
        linksViewBtn.setBorder(null);
        linksViewBtn.setBorderPainted(false);
        linksViewBtn.setFocusable(false);
        linksViewBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        linksViewBtn.setOpaque(false);
        linksViewBtn.setPressedIcon(MainRes.getImageIcon("URL_TAB_CLICK_BTN.png"));
        linksViewBtn.setRolloverIcon(MainRes.getImageIcon("URL_TAB_OVER_BTN.png"));
        linksViewBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                linksViewBtnActionPerformed(evt);
            }
        });
        envToolBar.add(linksViewBtn);

        fireViewBtn.setBackground(new java.awt.Color(255, 255, 255));
        fireViewBtn.setForeground(new java.awt.Color(255, 255, 204));
        fireViewBtn.setIcon(MainRes.getImageIcon("NC_TAB_BTN.png"));
        fireViewBtn.setText(ButtonTextEnum.fire_tab.description());
        // The tooltip is HTML built by DialogManager.
        fireViewBtn.setToolTipText(DialogManager.getInstance().createHTMLforScanPortTip());
        fireViewBtn.setActionCommand("fireViewCard");
        fireViewBtn.setBorder(null);
        fireViewBtn.setBorderPainted(false);
        fireViewBtn.setFocusable(false);
        fireViewBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        fireViewBtn.setOpaque(false);
        fireViewBtn.setPressedIcon(MainRes.getImageIcon("NC_TAB_CLICK_BTN.png"));
        fireViewBtn.setRolloverIcon(MainRes.getImageIcon("NC_TAB_OVER_BTN.png"));
        fireViewBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fireViewBtnActionPerformed(evt);
            }
        });
        envToolBar.add(fireViewBtn);

        // chatBtn is public; getSelectedRows also anchors its error balloon on it.
        chatBtn.setIcon(MainRes.getImageIcon("CHAT_TAB_BTN.png"));
        chatBtn.setText(ButtonTextEnum.chat_tab.description());
        chatBtn.setToolTipText("Gmail chat dialog and more");
        chatBtn.setBorder(null);
        chatBtn.setBorderPainted(false);
        chatBtn.setFocusable(false);
        chatBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        chatBtn.setOpaque(false);
        chatBtn.setPressedIcon(MainRes.getImageIcon("CHAT_TAB_CLICK_BTN.png"));
        chatBtn.setRolloverIcon(MainRes.getImageIcon("CHAT_TAB_OVER_BTN.png"));
        chatBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chatBtnActionPerformed(evt);
            }
        });
        envToolBar.add(chatBtn);

        navPnl.add(envToolBar, java.awt.BorderLayout.CENTER);

        navHeadPnl.add(navPnl);

        eastBarPnl.setOpaque(false);

        eastToolBar.setFloatable(false);
        eastToolBar.setRollover(true);
        eastToolBar.setOpaque(false);

        // Refresh, save and close-sessions buttons on the east toolbar.
        refreshBtn.setBackground(new java.awt.Color(255, 255, 255));
        refreshBtn.setForeground(new java.awt.Color(255, 255, 255));
        refreshBtn.setIcon(MainRes.getImageIcon("NEW_FILE.png"));
        refreshBtn.setText(ButtonTextEnum.refresh_table.description());
        refreshBtn.setToolTipText("Refresh");
        refreshBtn.setBorder(null);
        refreshBtn.setBorderPainted(false);
        refreshBtn.setFocusable(false);
        refreshBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        refreshBtn.setOpaque(false);
        refreshBtn.setPressedIcon(MainRes.getImageIcon("NEW_FILE_CLICK.png"));
        refreshBtn.setRolloverIcon(MainRes.getImageIcon("NEW_FILE_OVER.png"));
        refreshBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });
        eastToolBar.add(refreshBtn);

        saveBtn.setBackground(new java.awt.Color(255, 255, 255));
        saveBtn.setForeground(new java.awt.Color(0, 51, 0));
        saveBtn.setIcon(MainRes.getImageIcon("UPDATE_FILE.png"));
        // changeSaveButtonInformationToUser later swaps saveBtn's text to show whether there are
        // unsaved changes.
        saveBtn.setText(ButtonTextEnum.save_table_to_file.description());
        saveBtn.setToolTipText("save to file");
        saveBtn.setBorder(null);
        saveBtn.setBorderPainted(false);
        saveBtn.setFocusable(false);
        saveBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        saveBtn.setOpaque(false);
        saveBtn.setPressedIcon(MainRes.getImageIcon("UPDATE_FILE_CLICK.png"));
        saveBtn.setRolloverIcon(MainRes.getImageIcon("UPDATE_FILE_OVER.png"));
        saveBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveBtnActionPerformed(evt);
            }
        });
        eastToolBar.add(saveBtn);

        closeCMDSessionBtn.setForeground(new java.awt.Color(255, 255, 255));
        closeCMDSessionBtn.setIcon(MainRes.getImageIcon("DELETE_FILE.png"));
        closeCMDSessionBtn.setText(ButtonTextEnum.kill_cmd.description());
        closeCMDSessionBtn.setToolTipText("<html><u>close All Putty sessions<u><br>close all putty and other runtime sessions</html>");
        closeCMDSessionBtn.setBorder(null);
        closeCMDSessionBtn.setBorderPainted(false);
        closeCMDSessionBtn.setFocusable(false);
        closeCMDSessionBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        closeCMDSessionBtn.setOpaque(false);
        closeCMDSessionBtn.setPressedIcon(MainRes.getImageIcon("DELETE_FILE_CLICK.png"));
        closeCMDSessionBtn.setRolloverIcon(MainRes.getImageIcon("DELETE_FILE_OVER.png"));
        closeCMDSessionBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeCMDSessionBtnActionPerformed(evt);
            }
        });
        eastToolBar.add(closeCMDSessionBtn);

        eastBarPnl.add(eastToolBar);


        navHeadPnl.add(eastBarPnl);


        toolBarPnl.add(navHeadPnl, java.awt.BorderLayout.CENTER);

        getContentPane().add(toolBarPnl, java.awt.BorderLayout.NORTH);

        // Menu bar: File, Edit, Exit, a subscription menu, Help and a question menu.
        mainViewMenuBar.setOpaque(false);

        fileMenu.setText("File");
        SaveMenuItem.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S,
                java.awt.event.InputEvent.CTRL_MASK));
        SaveMenuItem.setIcon(MainRes.getImageIcon("SAVE_MENU_BAR.png"));
        SaveMenuItem.setText("Save");
        SaveMenuItem.setActionCommand(CCPEnum.SAVE.description());
        SaveMenuItem.addActionListener((this));
        fileMenu.add(SaveMenuItem);
        // The masks are separate bits, so adding them is the same as OR-ing them; the shortcut is
        // Ctrl+Shift+S.
        saveAllMenuItem.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S,
                java.awt.event.InputEvent.CTRL_MASK + java.awt.event.InputEvent.SHIFT_MASK));
        saveAllMenuItem.setIcon(MainRes.getImageIcon("SAVE_MENU_BAR.png"));
        saveAllMenuItem.setText("Save All");
        saveAllMenuItem.setActionCommand(CCPEnum.SAVEALL.description());
        saveAllMenuItem.addActionListener((this));
        fileMenu.add(saveAllMenuItem);
        fileMenu.add(jSeparator23);
        printFileMenuItem.setIcon(MainRes.getImageIcon("PRINT_MENU_BAR.gif"));
        printFileMenuItem.setText("Print CSV file");
        printFileMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printFileMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(printFileMenuItem);
        printTableMenuItem.setIcon(MainRes.getImageIcon("PRINT_MENU_BAR.gif"));
        printTableMenuItem.setText("Print Table");
        printTableMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printTableMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(printTableMenuItem);
        mainViewMenuBar.add(fileMenu);
        editMenu.setText("Edit");
        // Opens the session time-out dialog and stores the answer in the GUI configuration.
        sessionMenuItem.setIcon(MainRes.getImageIcon("correction_delete_import.gif"));
        sessionMenuItem.setText("SSH Connection Time out");
        sessionMenuItem.setActionCommand(CCPEnum.SSH.description());
        sessionMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sessionTimeOutMenuItemAction(evt);
            }
        });
        editMenu.add(sessionMenuItem);
        editMenu.add(jSeparator11);
        // Edit menu items share actionPerformed with the popup items and the table keystrokes.
        CopyMenuItem.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C,
                java.awt.event.InputEvent.CTRL_MASK));
        CopyMenuItem.setIcon(MainRes.getImageIcon("COPY_MENU_BAR.gif"));
        CopyMenuItem.setText("Copy");
        CopyMenuItem.setActionCommand(CCPEnum.COPY.description());
        CopyMenuItem.addActionListener((this));
        editMenu.add(CopyMenuItem);
        PasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_V,
                java.awt.event.InputEvent.CTRL_MASK));
        PasteMenuItem.setIcon(MainRes.getImageIcon("PASTE_MENU_BAR.gif"));
        PasteMenuItem.setText("Paste");
        PasteMenuItem.setActionCommand(CCPEnum.PASTE.description());
        PasteMenuItem.setEnabled(false);
        PasteMenuItem.addActionListener((this));
        editMenu.add(PasteMenuItem);
        CutMenuItem.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X,
                java.awt.event.InputEvent.CTRL_MASK));
        CutMenuItem.setIcon(MainRes.getImageIcon("CUTE_MENU_BAR.gif"));
        CutMenuItem.setText("Cut");
        CutMenuItem.addActionListener((this));
        editMenu.add(CutMenuItem);
        editMenu.add(jSeparator10);
        deleteMenuItem.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_D,
                java.awt.event.InputEvent.CTRL_MASK));
        deleteMenuItem.setIcon(MainRes.getImageIcon("DELETE_MENU_BAR.gif"));
        deleteMenuItem.setText("Delete");
        deleteMenuItem.setActionCommand(CCPEnum.DELETE.description());
        deleteMenuItem.addActionListener((this));
        editMenu.add(deleteMenuItem);
        editMenu.add(jSeparator18);
        // Reset Sort, on Shift+R, clears the active table's sort order.
        resortMenuItem.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_R,
                java.awt.event.InputEvent.SHIFT_MASK));
        resortMenuItem.setIcon(MainRes.getImageIcon("UNSORT_MENU_BAR.png"));
        resortMenuItem.setText("Reset Sort");
        resortMenuItem.setActionCommand(CCPEnum.RESETSORT.description());
        resortMenuItem.addActionListener((this));
        editMenu.add(resortMenuItem);
        mainViewMenuBar.add(editMenu);
        quitMenu.setText("Exit");
        quitMenuItem.setIcon(MainRes.getImageIcon("QUIT_MENU_BAR.gif"));
        quitMenuItem.setText("quit");
        quitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                quitMenuItemActionPerformed(evt);
            }
        });
        quitMenu.add(quitMenuItem);
        mainViewMenuBar.add(quitMenu);
        subMenu.setText("Helper MonkeyTool");
        jMenuItem1.setText("Subscription Information");
        jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                LicenseMenuItemActionPerformed(evt);
            }
        });
        subMenu.add(jMenuItem1);
        mainViewMenuBar.add(subMenu);
        helpMenu.setText("Help");
        helpMenuItem.setIcon(MainRes.getImageIcon("HELP_MENU_BAR.gif"));
        helpMenuItem.setText("tip of the day");
        helpMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                helpMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(helpMenuItem);
        docItem.setText("documentation");
        docItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                docItemActionPerformed(evt);
            }
        });
        helpMenu.add(docItem);
        mainViewMenuBar.add(helpMenu);
        askMenu.setText("BugMe");
        askMenuItem.setIcon(MainRes.getImageIcon("HELP_MENU_BAR.gif"));
        askMenuItem.setText("report a bug or ask a question");
        askMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                askMenuItemActionPerformed(evt);
            }
        });
        askMenu.add(askMenuItem);
        mainViewMenuBar.add(askMenu);
        setJMenuBar(mainViewMenuBar);

        // pack sizes the frame to its components' preferred sizes; setMinimumSize above sets the
        // smallest size the frame can take.
        pack();
    }


	/**
	 * Opens ASK_URL using a single-thread executor created for this one click. execute queues the
	 * worker, and shutdown lets it finish, after which the pool's thread ends instead of sitting
	 * idle.
	 */
	private void askMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		OpenStringUrlViewWork workWeb = new OpenStringUrlViewWork(ASK_URL);
		// The listener is this frame, fetched through getInstance, so propertyChange counts the
		// job.
		workWeb.addPropertyChangeListener(MainScreen.getInstance());
		ExecutorService pool = Executors.newSingleThreadExecutor();
		pool.execute(workWeb);
		pool.shutdown();
	}

	/**
	 * Same as askMenuItemActionPerformed, but for TUT_URL.
	 */
	private void docItemActionPerformed(java.awt.event.ActionEvent evt) {
		OpenStringUrlViewWork workWeb = new OpenStringUrlViewWork(TUT_URL);
		workWeb.addPropertyChangeListener(MainScreen.getInstance());
		ExecutorService pool = Executors.newSingleThreadExecutor();
		pool.execute(workWeb);
		pool.shutdown();
	}

	/**
	 * The dialog runs on the event thread. A null result means the user cancelled and nothing is
	 * stored. Otherwise the value is saved under the sessionTimeOut key and the whole GUI
	 * configuration is written to its file.
	 */
	private void sessionTimeOutMenuItemAction(java.awt.event.ActionEvent evt) {
		Runnable runTask = new Runnable() {
			@Override
			public void run() {
				Object timeOut = DialogManager.getInstance().createSessionTimeOutDialog();
				if (timeOut == null)
					return;
				GuiConfigurationManager.getINSTANCE().getGuiConfig()
						.setProperty(GuiConfigurationManager.propKey.sessionTimeOut.getKey(), timeOut);
				GuiConfigurationManager.getINSTANCE().writeGUIConfigToFile();
			}
		};

		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
	}

	private void LicenseMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		Runnable runTask = new Runnable() {
			@Override
			public void run() {
				ApplicationMessageService.getInstance()
						.createSwingWorkerJobStartMessage(TEXTEnum.getting_lic.getKey());
				LicenceManager.getInstance().getLicenceInformationDialog();
				ApplicationMessageService.getInstance().createCopywriteMessage();
			}
		};

		Thread worker = new Thread(runTask);
		SwingWorkerExecutor.getInstance().executeSingleThreadPool(worker);
	}

	private void openHomePage(java.awt.event.ActionEvent evt) {
		new LinkHomeAction().actionPerformed(null);
	}

	/**
	 * Asks for two confirmations. If SaveManager reports unsaved data, a false answer from the
	 * save dialog cancels. The quit dialog then decides, and only after both does the exit
	 * sequence run.
	 */
	private void quitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		if (SaveManager.getInstance().isSaveRequired()) {
			boolean exit = DialogManager.getInstance().createUserSaveToFileDialog();
			if (!exit)
				return;
		}
		boolean exit = DialogManager.getInstance().createQuitDialog();
		if (exit) {
			try {
				// CloseCMDSessionWork(false) closes the running sessions, and get() blocks the
				// calling thread until it finishes.
				CloseCMDSessionWork work = new CloseCMDSessionWork(false);
				work.addPropertyChangeListener(this);
				work.execute();
				work.get();
			} catch (Exception e) {
				return;
			} finally {
				// System.exit is in finally, so the JVM exits after the close attempt whether it
				// completed or threw; the return in catch does not prevent it. The shutdown hook
				// then stores the bookmarks.
				System.exit(0);
			}
		}
	}

	/**
	 * Opens the chat control on the event dispatch thread.
	 */
	private void chatBtnActionPerformed(java.awt.event.ActionEvent evt) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				new GmailChatControl();
			}
		};

		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runnable);

	}

	private void diskSpaceBtnActionPerformed(java.awt.event.ActionEvent evt) {
		// If a disk-space job is still running, the check has already cancelled it, and the
		// balloon shows the stop text. A second click therefore stops the job instead of starting
		// another.
		if (!isNewSwingWorkJobState(diskSpaceWork)) {
			Runnable balloon = new Runnable() {
				@Override
				public void run() {
					BalloonLooksManager.getInstance().createEmptyTableBallonInfo(diskSpaceBtn,
							TEXTEnum.stop_disk_test.getKey());
				}
			};

			SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(balloon);
			return;
		}

		// Always reads hostTable, whichever card is visible.
		final JXTable activeTbl = hostTable;
		int[] rows = activeTbl.getSelectedRows();
		if (rows.length == 0) {
			// An empty selection shows an information dialog and starts nothing.
			TaskDialogs.inform(this, "Row Selection", "please select hosts to monitor");
			return;
		}

		// View indexes are converted to model indexes before the worker reads the rows, so sorting
		// does not change which hosts are used.
		int[] conRows = convertSelectedIndextoModelValue(activeTbl, rows);

		diskSpaceWork = new DiskSpaceConnectionWork(activeTbl, conRows);
		diskSpaceWork.addPropertyChangeListener(this);
		SwingWorkerExecutor.getInstance().execute(diskSpaceWork);
	}

	private void NcWaitStateChanged(javax.swing.event.ChangeEvent evt) {
		// Writes the spinner value into the static NCTester.TIMEOUT. The value's text is parsed as
		// a long, so 500 becomes 500L.
		SpinnerModel model = ncSpinner.getModel();

		long value = Long.valueOf(model.getValue().toString());
		NCTester.TIMEOUT = value;
	}

	private void closeCMDSessionBtnActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			// The flag is true here, while the quit path creates the same worker with false.
			CloseCMDSessionWork work = new CloseCMDSessionWork(true);
			work.addPropertyChangeListener(this);
			SwingWorkerExecutor.getInstance().execute(work);
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
	}

	private void testConFireBtnActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			// If a port-test connection test is still running, it is cancelled by this check and a
			// balloon tells the user; no new test starts.
			if (!isNewSwingWorkJobState(workTestFire)) {
				Runnable balloon = new Runnable() {
					@Override
					public void run() {
						BalloonLooksManager.getInstance().createEmptyTableBallonInfo(testConBtn,
								TEXTEnum.stop_con_test.getKey());
					}
				};

				SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(balloon);
				return;
			}

			// Switches to the Groups tab, so the rows selected and tested are the ones on screen.
			fireTabbedPane.setSelectedComponent(groupsTableScrollPane);

			// with no selection, test every group
			final JXTable activeTbl = groupsTable;
			// When the groups table has no rows, the interval 0..-1 is out of range:
			// addRowSelectionInterval throws IllegalArgumentException, and the catch shows it.
			if (activeTbl.getSelectedRowCount() == 0)
				activeTbl.addRowSelectionInterval(0,
					activeTbl.getRowCount() - 1);

			int[] rows = activeTbl.getSelectedRows();

			int[] conRows = convertSelectedIndextoModelValue(activeTbl, rows);

			workTestFire = new TestConnectionWork(activeTbl, conRows);
			workTestFire.addPropertyChangeListener(this);
			SwingWorkerExecutor.getInstance().execute(workTestFire);
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
	}

	private void conboboxLinksEvent(java.awt.event.ActionEvent evt) {
		try {
			// Selecting a links file reloads the view with inMemory true, so a file the links
			// model already holds is not read from disk again. The SaveManager call checks the
			// newly selected file against its save list.
			SaveManager.getInstance().isFileInSaveList(getSelectedFile());

			createViewWork = new CreateViewWork(true);
			createViewWork.addPropertyChangeListener(this);
			SwingWorkerExecutor.getInstance().execute(createViewWork);
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
	}

	private void comboboxFireTestEvent(java.awt.event.ActionEvent evt) {
		try {
			SaveManager.getInstance().isFileInSaveList(getSelectedFile());

			// A running port-test connection test is cancelled by this check, and the newly
			// selected file is not loaded; the combo box still shows the new selection.
			if (!isNewSwingWorkJobState(workTestFire)) {
				Runnable balloon = new Runnable() {
					@Override
					public void run() {
						BalloonLooksManager.getInstance().createEmptyTableBallonInfo(testConBtn,
								TEXTEnum.stop_con_test.getKey());
					}
				};

				SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(balloon);
				return;
			}

			createViewWork = new CreateViewWork(true);
			createViewWork.addPropertyChangeListener(this);
			SwingWorkerExecutor.getInstance().execute(createViewWork);
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
	}

	private void comboboxEventUserSelectionChanged(java.awt.event.ActionEvent evt) {

		try {
			SaveManager.getInstance().isFileInSaveList(getSelectedFile());

			// Unlike the port-test handler, this one cancels a running hosts connection test and
			// loads the new file anyway; the balloon only informs the user.
			if (!isNewSwingWorkJobState(workTest)) {
				Runnable balloon = new Runnable() {
					@Override
					public void run() {
						BalloonLooksManager.getInstance().createEmptyTableBallonInfo(testConnectionsBtn,
								TEXTEnum.stop_con_test.getKey());
					}
				};

				SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(balloon);
			}

			createViewWork = new CreateViewWork(true);
			createViewWork.addPropertyChangeListener(this);
			SwingWorkerExecutor.getInstance().execute(createViewWork);
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
	}

	/**
	 * Sets the hide/show label from the frame's current visibility; the frame itself is not shown
	 * or hidden here.
	 */
	private void mainPopUpActionListner(java.awt.event.ActionEvent evt) {
		Runnable runTask = new Runnable() {
			@Override
			public void run() {
				if (isVisible()) {
					hideShowMenuItem.setLabel("Minimise to tray");
					GUIUtils.displayBalloonSystemTray("minimise view", "minimise tool to desktop",
							TrayIcon.MessageType.INFO);
				} else {
					hideShowMenuItem.setLabel("Maximise to screen");
				}
			}
		};

		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
	}

	private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		// Takes the same path as the Exit menu, including both confirmations;
		// quitMenuItemActionPerformed does not read its event, so null is passed.
		quitMenuItemActionPerformed(null);
	}

	private void hideShowMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		Runnable runTask = new Runnable() {
			@Override
			public void run() {
				// Once hidden, the frame can be brought back only through the tray icon or its
				// menu.
				if (isVisible()) {
					setVisible(false);
					hideShowMenuItem.setLabel("Maximise to screen");
					GUIUtils.displayBalloonSystemTray("minimise view", "minimise tool to desktop",
							TrayIcon.MessageType.INFO);
				} else {
					// setState(NORMAL) undoes iconification before the frame is shown and brought
					// to the front.
					setState(Frame.NORMAL);
					setVisible(true);
					toFront();
					repaint();
					hideShowMenuItem.setLabel("Minimise to tray");
				}
			}
		};

		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
	}

	private void stopBtnActionPerformed(java.awt.event.ActionEvent evt) {

		// Stopping works through the check itself: a running report worker is cancelled with
		// interruption, and when none is running nothing happens. The method ends after the if
		// either way.
		if (!isNewSwingWorkJobState(testPort))
			return;
	}

	private void reportBtnActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			// A click while a report is running cancels it, the same as the stop button, and
			// starts nothing.
			if (!isNewSwingWorkJobState(testPort))
				return;

			// A disabled port-test combo box means a port-test job (view load, workbook save or
			// report) is still running, so the click is refused with a balloon.
			if (!comboBoxFireWall.isEnabled()) {
				Runnable runTask = new Runnable() {
					@Override
					public void run() {
						BalloonLooksManager.getInstance().createEmptyTableBallonInfo(reportBtn,
								"you cannot start test process in an active workflow");
					}
				};

				SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
				return;
			}

			// The worker receives the tab pane, all four scroll panes, all four tables and the
			// report button as constructor arguments.
			testPort = new CreatePortTestExcelReportWork(fireTabbedPane, groupsTableScrollPane, portsTableScrollPane1,
					testsTableScrollPane1, resultsTableScrollPane, groupsTable, portsTable, testsTable, resultsTable,
					reportBtn);

			testPort.addPropertyChangeListener(this);
			SwingWorkerExecutor.getInstance().execute(testPort);
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
	}

	public void updateBookMarks(java.awt.event.WindowEvent evt) {
		// Stores the selected hosts and links files under the startPageHost and startPageUri keys,
		// then writes the bookmark file. evt is not read, so the shutdown hook can pass null.
		Object hostItem = comboBoxCon.getSelectedItem();
		BookMarkConfigurationManager.getInstance()
				.setBookMarkFileProperty(hostItem, GuiConfigurationManager.propKey.startPageHost.getKey());

		Object uriItem = comboBoxLinks.getSelectedItem();
		BookMarkConfigurationManager.getInstance().setBookMarkFileProperty(uriItem,
				GuiConfigurationManager.propKey.startPageUri.getKey());

		BookMarkConfigurationManager.getInstance().writeConfigToFile();

		// The tray label then reads "Maximise to screen", which matches a frame that a window
		// close has hidden.
		Runnable runTask = new Runnable() {
			@Override
			public void run() {
				hideShowMenuItem.setLabel("Maximise to screen");
				GUIUtils.displayBalloonSystemTray("minimise view", "minimise tool to desktop",
						TrayIcon.MessageType.INFO);
			}
		};

		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
	}

	private void helpMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			// Rebuilds the tip-of-the-day component in Main's static field on each click, then
			// shows it on the event thread with this frame as parent.
			Main.tipOfTheDay = new JXTipOfTheDay(Main.loadModel());
			Runnable runTask = new Runnable() {
				@Override
				public void run() {
					Main.show(MainScreen.this, true);
				}
			};

			SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
		} catch (Exception e) {
			MainScreen.logger.error(e);
		}

	}

	private void fireViewBtnActionPerformed(java.awt.event.ActionEvent evt) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// CardLayout.show runs before the SaveManager check because getSelectedFile picks
				// its combo box by which card is visible; the check then concerns the file of the
				// card just shown.
				CardLayout cl = (CardLayout) (cardPnl.getLayout());
				cl.show(cardPnl, evt.getActionCommand());
				SaveManager.getInstance().isFileInSaveList(MainScreen.getInstance().getSelectedFile());
			}
		};

		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runnable);
	}

	private void printTableMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		Runnable runTask = new Runnable() {
			@Override
			public void run() {
				try {
					// JTable.print shows a print dialog and prints the active table; a
					// PrinterException is logged and turned into an error dialog.
					getActiveTable().print();
				} catch (PrinterException e) {
					logger.error(e);
					TaskDialogs.error(MainScreen.this, "Print Table", "print table action error");
				}

			}
		};

		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
	}

	private void printFileMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			// No file, meaning an empty combo box, leaves nothing to print.
			File file = getSelectedFile();
			if (file == null) {
				return;
			}

			PrintFileWork work = new PrintFileWork(getSelectedFile());
			work.addPropertyChangeListener(this);
			SwingWorkerExecutor.getInstance().execute(work);
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
	}

	private void htmlLocalCsvFileBtnActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			// A click while a report is being built cancels it and starts nothing.
			if (!isNewSwingWorkJobState(workHtml))
				return;
			workHtml = new CreateUrlReportViewWork(getSelectedFile());
			workHtml.addPropertyChangeListener(this);
			SwingWorkerExecutor.getInstance().execute(workHtml);
		} catch (Exception e) {
			TaskDialogs.showException(e);
		}

	}

	private void browseBtnActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			if (!isNewSwingWorkJobState(workWeb))
				return;

			JXTable activeTbl = urlTable;

			// Here the view rows are converted before the empty check; an empty selection converts
			// to an empty array and brings up the dialog.
			int[] rows = convertSelectedIndextoModelValue(activeTbl, activeTbl.getSelectedRows());
			if (rows.length == 0) {
				TaskDialogs.inform(this, "Row Selection", "please select url from the list");
				return;
			}

			workWeb = new OpenUrlViewWork(rows, activeTbl);
			workWeb.addPropertyChangeListener(this);
			SwingWorkerExecutor.getInstance().execute(workWeb);
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
	}

	private void rloginBtnActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			if (!isNewSwingWorkJobState(workRlogin))
				return;

			JXTable activeTbl = hostTable;

			// With no host selected, a worker is still started through the one-argument
			// constructor. With a selection, the worker receives the model rows, the table and a
			// GuiConfigurationManager key.
			int[] rows = convertSelectedIndextoModelValue(activeTbl, activeTbl.getSelectedRows());
			if (rows.length == 0) {
				workRlogin = new OpenPuttyRloginWork(true);
				workRlogin.addPropertyChangeListener(this);
			} else {
				workRlogin = new OpenPuttyRloginWork(rows, activeTbl, false,
						GuiConfigurationManager.propKey.putty_open_rlog.getKey());
				workRlogin.addPropertyChangeListener(this);
			}

			SwingWorkerExecutor.getInstance().execute(workRlogin);
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
	}

	private void telnetBtnActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			if (!isNewSwingWorkJobState(workTelnet))
				return;

			JXTable activeTbl = hostTable;
			// Same pattern as rlogin: with no selection, a worker is still started through
			// OpenPuttyTelnetWork(true).
			int[] rows = convertSelectedIndextoModelValue(activeTbl, activeTbl.getSelectedRows());
			if (rows.length == 0) {
				workTelnet = new OpenPuttyTelnetWork(true);
				workTelnet.addPropertyChangeListener(this);
			} else {
				workTelnet = new OpenPuttyTelnetWork(rows, activeTbl, false,
						GuiConfigurationManager.propKey.putty_open_tel.getKey());
				workTelnet.addPropertyChangeListener(this);
			}

			SwingWorkerExecutor.getInstance().execute(workTelnet);
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
	}
   

    private void rdpBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	try {

    		// The RDP, snoop, command, monitor and disk-space actions need at least one selected
    		// host; the terminal and file-transfer actions do not.
    		if (!isNewSwingWorkJobState(workRDP)) {
    			return;
    		}
    		JXTable activeTbl=hostTable;
			int[]  rows=activeTbl.getSelectedRows();
			if(rows.length==0){
				TaskDialogs.inform(this, "Row Selection", "please select hosts from the list");
				return;
			}
			int[]  conRows= convertSelectedIndextoModelValue(activeTbl, rows);	
			workRDP=new RDPConnectionWork(activeTbl,conRows);
			workRDP.addPropertyChangeListener(this);	
			SwingWorkerExecutor.getInstance().execute(workRDP);
			
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
     
    }
    
    private void vfsBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	try {

    		if (!isNewSwingWorkJobState(workSCP)) {
    			return;
    		}
    		JXTable activeTbl=hostTable;
			// With no selection, OpenScpWork(true) is started and the method returns; otherwise
			// the selected model rows are passed with the win_scp key.
			int[]  rows=convertSelectedIndextoModelValue(activeTbl,activeTbl.getSelectedRows());
			if(rows.length==0){
				workSCP=new OpenScpWork(true);
				workSCP.addPropertyChangeListener(this);	
				SwingWorkerExecutor.getInstance().execute(workSCP);
				return;
			}			
			
			workSCP=new OpenScpWork(rows,activeTbl,false,GuiConfigurationManager.propKey.win_scp.getKey());
			workSCP.addPropertyChangeListener(this);	
			SwingWorkerExecutor.getInstance().execute(workSCP);
			
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
     
    }

    private void sshSnoopBtnActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			if (!isNewSwingWorkJobState(workSnoop)) {
				return;
			}
			JXTable activeTbl = hostTable;
			int[] rows = activeTbl.getSelectedRows();
			if (rows.length == 0) {
				TaskDialogs.inform(this, "Row Selection", "please select hosts from the list");
				return;
			}
			int[] conRows = convertSelectedIndextoModelValue(activeTbl, rows);
			// The true flag marks the snoop run; sshCommandBtnActionPerformed creates the same
			// class with false.
			workSnoop = new EXEsshConnectionWork(activeTbl, conRows, true);
			workSnoop.addPropertyChangeListener(this);
			SwingWorkerExecutor.getInstance().execute(workSnoop);

		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}

	}

    private void sshCommandBtnActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			if (!isNewSwingWorkJobState(workSSH)) {
				return;
			}
			JXTable activeTbl = hostTable;
			int[] rows = activeTbl.getSelectedRows();
			if (rows.length == 0) {
				TaskDialogs.inform(this, "Row Selection", "please select hosts from the list");
				return;
			}
			int[] conRows = convertSelectedIndextoModelValue(activeTbl, rows);
			// false marks a plain command run. It has its own field, so it runs independently of a
			// snoop job.
			workSSH = new EXEsshConnectionWork(activeTbl, conRows, false);
			workSSH.addPropertyChangeListener(this);
			SwingWorkerExecutor.getInstance().execute(workSSH);

		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}

	}
    
    private void monitorBasicBtnActionPerformed(java.awt.event.ActionEvent evt) { 
		try {
			if (!isNewSwingWorkJobState(workMonitor)) {
				return;
			}
			JXTable activeTbl = hostTable;
			int[] rows = activeTbl.getSelectedRows();
			if (rows.length == 0) {
				TaskDialogs.inform(this, "Row Selection", "please select hosts to monitor");
				return;
			}
			int[] conRows = convertSelectedIndextoModelValue(activeTbl, rows);
			// false selects the basic monitor; the extended monitor passes true and shares
			// workMonitor.
			workMonitor = new SystemMonitorWorker(activeTbl, conRows, false);
			workMonitor.addPropertyChangeListener(this);
			SwingWorkerExecutor.getInstance().execute(workMonitor);

		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}

	}
 
    private void puttyBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	try {

    		if (!isNewSwingWorkJobState(workPutty)) {
    			return;
    		}
    		JXTable activeTbl=hostTable;
			// With no selection, OpenPuttyWork(true) is started and the method returns; a
			// selection passes the model rows with the openPutty key.
			int[]  rows=convertSelectedIndextoModelValue(activeTbl,activeTbl.getSelectedRows());
			if(rows.length==0){
				workPutty=new OpenPuttyWork(true);
				workPutty.addPropertyChangeListener(this);	
				SwingWorkerExecutor.getInstance().execute(workPutty);
				return;
			}			
			
			workPutty=new OpenPuttyWork(rows,activeTbl,false,GuiConfigurationManager.propKey.openPutty.getKey());
			workPutty.addPropertyChangeListener(this);	
			SwingWorkerExecutor.getInstance().execute(workPutty);
			
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
     
    }

    private void monitorBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	try {

    		if (!isNewSwingWorkJobState(workMonitor)) {
    			return;
    		}
    		JXTable activeTbl=hostTable;
			int[]  rows=activeTbl.getSelectedRows();
			if(rows.length==0){
				TaskDialogs.inform(this, "Row Selection", "please select hosts to monitor");
				return;
			}
			int[]  conRows= convertSelectedIndextoModelValue(activeTbl, rows);	
			// true selects the extended monitor.
			workMonitor=new SystemMonitorWorker(activeTbl,conRows,true);
			workMonitor.addPropertyChangeListener(this);	
			SwingWorkerExecutor.getInstance().execute(workMonitor);
			
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
     
    }

     
    private void testConnectionsBtnActionPerformed(java.awt.event.ActionEvent evt)  {

    	try {

			// A running hosts connection test is cancelled, and a balloon shows the stop text.
			if (! isNewSwingWorkJobState(workTest)) {
				Runnable runTask=new Runnable(){
					public void run()
					{

						BalloonLooksManager.getInstance().createEmptyTableBallonInfo(testConnectionsBtn, TEXTEnum.stop_con_test.getKey());

					}
				};
				SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
				return;
			}
			// Uses getActiveTable, so the rows tested come from whichever table is on screen.
			JXTable activeTbl=getActiveTable();
			if(activeTbl.getSelectedRowCount()==0){
				// An empty selection selects every row; on a table with no rows this call throws
				// IllegalArgumentException, which the catch shows.
				activeTbl.addRowSelectionInterval(0, activeTbl.getRowCount()-1);
			}
			int[]  rows=activeTbl.getSelectedRows();
			 			
			int[]  conRows= convertSelectedIndextoModelValue(activeTbl, rows);	
			workTest=new TestConnectionWork(activeTbl,conRows);
			workTest.addPropertyChangeListener(this);	
			SwingWorkerExecutor.getInstance().execute(workTest);
			
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
}
       
    
    private void pingtBtnActionPerformed(java.awt.event.ActionEvent evt) {  
		try {

			// There is no selection check: an empty selection reaches OpenPingCMDSessionWork as an
			// empty array. The repeating ping uses the pingt key and workPing; the single ping
			// below uses the ping key and workPingNormal.
			if (!isNewSwingWorkJobState(workPing)) {
				return;
			}
			JXTable activeTbl = hostTable;
			int[] rows = activeTbl.getSelectedRows();

			int[] conRows = convertSelectedIndextoModelValue(activeTbl, rows);
			workPing = new OpenPingCMDSessionWork(GuiConfigurationManager.propKey.pingt.getKey(), activeTbl, conRows);
			workPing.addPropertyChangeListener(this);
			SwingWorkerExecutor.getInstance().execute(workPing);
			

		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
        
    }                                         

    private void pingBtnActionPerformed(java.awt.event.ActionEvent evt) { 
		try {
			if (!isNewSwingWorkJobState(workPingNormal)) {
				return;
			}
			JXTable activeTbl = hostTable;
			int[] rows = activeTbl.getSelectedRows();

			int[] conRows = convertSelectedIndextoModelValue(activeTbl, rows);

			workPingNormal = new OpenPingCMDSessionWork(GuiConfigurationManager.propKey.ping.getKey(), activeTbl, conRows);
			workPingNormal.addPropertyChangeListener(this);
			SwingWorkerExecutor.getInstance().execute(workPingNormal);
			

		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
       

    }


   
    /**
     * Brings the hosts card forward for a ConnectionInfo and the links card for a UrlPojo, using
     * the view buttons' action commands as card names; any other object leaves the view unchanged.
     * The work is posted to the event thread.
     */
    public void changeCardViewForRemoteEvent(final Object pojoConObj) {
	  	Runnable runTask=new Runnable()
	 	{
	 		public void run()
	 		{
	 			if(pojoConObj instanceof ConnectionInfo)
	 			{
	 				CardLayout cl = (CardLayout)(cardPnl.getLayout());
					cl.show(cardPnl,envViewBtn.getActionCommand());	
	 			}
	 			else if(pojoConObj instanceof UrlPojo)
	 			{
	 				CardLayout cl = (CardLayout)(cardPnl.getLayout());
					cl.show(cardPnl,linksViewBtn.getActionCommand());	
	 			}

	 		}
	 	};
	 	SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
	}
    
    public void newCsvFileEntryObject(final SaveRemoteObjectsPojo pojo) {

		// isNewSwingWorkJobState is reached only when the combo box is disabled, and then it
		// cancels a running hosts connection test as a side effect. The insert is refused only
		// when the combo box is disabled and that test was still running.
		if (getActiveComboBox().isEnabled() == false && !isNewSwingWorkJobState(workTest)) {
			Runnable runTask = new Runnable() {
				public void run() {

					BalloonLooksManager.getInstance().createEmptyTableBallonInfo(pojo.getBtn(),
							"you cannot insert a step in an active workflow");

				}
			};
			SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
			return;
		}
		JXTable table = null;
		CustomTableDataModelInt model = null;
		int selectedRow = 0;

		// The first object's type picks the table and brings its card forward; every object in the
		// list is added to that table.
		if (pojo.getObjList().get(0) instanceof ConnectionInfo) {
			table = hostTable;

			CardLayout cl = (CardLayout) (cardPnl.getLayout());
			cl.show(cardPnl, envViewBtn.getActionCommand());

		} else if (pojo.getObjList().get(0) instanceof UrlPojo) {
			table = urlTable;
			CardLayout cl = (CardLayout) (cardPnl.getLayout());
			cl.show(cardPnl, linksViewBtn.getActionCommand());
		}
		model = (CustomTableDataModelInt) table.getModel();

		for (Object object : pojo.getObjList()) {

			// Each object goes to the model index of the current selection, or after the last row
			// when nothing is selected. The selection is then set to that index, so the next
			// object's position depends on where this one went.
			if (table.getSelectedRow() != -1) {

				selectedRow = table.convertRowIndexToModel(table.getSelectedRow());

			} else {
				selectedRow = table.getRowCount();
			}
			((CustomTableDataModelInt) table.getModel()).addRow(object, selectedRow);
			table.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
			table.scrollRectToVisible(new Rectangle(table.getCellRect(selectedRow, 0, true)));
		}

		// sycAll runs once, after all objects are in, and a balloon on saveBtn reminds the user to
		// save.
		model.sycAll();
		Runnable runTask = new Runnable() {
			public void run() {

				BalloonLooksManager.getInstance().createEmptyTableBallonInfo(saveBtn, "Save updates to file");

			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);

	}
     
    

    
	private void newCsvFileEntryBtnActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Same guard as newCsvFileEntryObject: when the combo box is disabled, the check cancels a
		// running hosts connection test.
		if (getActiveComboBox().isEnabled() == false && !isNewSwingWorkJobState(workTest))
		{
			Runnable runTask = new Runnable()
			{
				public void run()
				{
					BalloonLooksManager.getInstance().createEmptyTableBallonInfo(newCsvFileEntryBtn, "you cannot insert a step in an active workflow");
				}
			};
			SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
			return;
		}
		
		final JXTable table=getActiveTable();
		final CustomTableDataModelInt model=(CustomTableDataModelInt) table.getModel();
		
		// createNewPojo returns a new record of the model's own row type.
		Object pojo=model.createNewPojo();

		// The default position is after the last row. With a row selected, the new record goes to
		// that row's model index: if view row 2 maps to model row 7, it is inserted at 7.
		int selectedRow = table.getRowCount();

		if (table.getSelectedRow() != -1)
		{
			selectedRow=table.convertRowIndexToModel(table.getSelectedRow());
			

		}

		((CustomTableDataModelInt)table.getModel()).addRow(pojo,selectedRow);
		
		table.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
		table.scrollRectToVisible(new Rectangle(table.getCellRect(selectedRow, 0, true)));

		// The sync and the save-button text change are posted to the event thread after the
		// insert.
		Runnable runTask = new Runnable()
		{
			public void run()
			{
				
				((CustomTableDataModelInt) table.getModel()).sycAll();
				changeSaveButtonInformationToUser(true);

			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
		
		
	}  

    /**
     * Returns true when no job of this kind is running: never created (null), finished, or
     * cancelled. Otherwise it cancels the running worker and returns false, so each caller that
     * returns on false also stops the current job. A second click on the disk-space button, for
     * example, cancels the first run and starts nothing.
     */
    private boolean isNewSwingWorkJobState(SwingWorker<?,?> work)
	{
		boolean isNew = true;

		if (work == null || (work.isDone() || work.isCancelled()))
		{
			isNew = true;
		}
		else
		{
			
			isNew = false;
			// cancel(true) also interrupts the worker thread if doInBackground is executing; the
			// worker then reaches the DONE state.
			work.cancel(true);  

			logger.debug("work.cancel");



		}

		return isNew;
	}
    
	/**
	 * Reloads the active combo box's file list, then selects the File carried as the event source.
	 * JComboBox.setSelectedItem fires an action event, so the combo box's listener loads that file
	 * into its table.
	 */
	private void newCSVFileEvent(ActionEvent evt)
	{
		Runnable runTask = new Runnable()
		{

			@SuppressWarnings("unchecked")
			@Override
			public void run()
			{

				((ComboBoxInt) getActiveComboBox().getModel()).refrsh();
				
				// The event's source must be a File; update and importNewRecordFiles both build
				// the event that way.
				File file=(File) evt.getSource();
				Object newItem = (Object) file;
				// update combo box on gui
				getActiveComboBox().setSelectedItem(newItem);

			}

		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
	}  
    
    /**
     * Refused with a balloon while the active combo box is disabled.
     */
    private void newLocalCsvFileBtnActionPerformed(java.awt.event.ActionEvent evt)   {                                                         
         if(getActiveComboBox().isEnabled()==false)
         {
	      	 Runnable runTask=new Runnable()
	    	 	{
	    	 		public void run()
	    	 		{
	    	 			 BalloonLooksManager.getInstance().createEmptyTableBallonInfo(newLocalCsvFileBtn,"you cannot create a new file while a job is in progress");

	    	 			
	    	 		}
	    	 	};
	    	 	SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
	    	 	return;
         }
         
         final JXTable activeTbl=getActiveTable();
         if(activeTbl==null)
         {
        	 logger.error("active table null");
        	 return;
         }
         // Any open cell edit is committed before the dialog appears.
         stopTableEditing();
         // The dialog type follows the model. CSV models get NewCSVFileDialog, opened in the hosts
         // folder for HostsTableModel and in the links folder otherwise; workbook models get
         // NewExcelFileDialog in the port-test folder.
         if(activeTbl.getModel() instanceof CsvCustomTableDataModelInt)
         {
		         File dir=null;
		         if(activeTbl.getModel() instanceof HostsTableModel)	
		         {
		        	 dir=FileUtilService.getInstance().getTempHostsFile();
		        	
		         }else{
		        	
		        	 dir=FileUtilService.getInstance().getUrlAppPath();
		         }
		         final NewCSVFileDialog newCSVFileDialog =new NewCSVFileDialog(this,true,dir);
		         // attach registers this frame with the dialog, so an object the dialog publishes
		         // reaches update(Object); a File arriving there is selected through
		         // newCSVFileEvent.
		         newCSVFileDialog.attach(this);
		         // center dialog
		         newCSVFileDialog.setLocationRelativeTo(this);
		         
		    	 // Showing the dialog is posted to the event thread after the dialog has been
		    	 // centred on the frame.
		    	 Runnable runTask=new Runnable()
		    	 	{
		    	 		public void run()
		    	 		{
		    	 			newCSVFileDialog.setVisible(true);
		    	 		}
		    	 	};
		    	 	SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
         }
         else if(activeTbl.getModel() instanceof ExcelCustomTableDataModelInt){
        	 
        	 File dirFire=FileUtilService.getInstance().getFireDirPath();
	         final NewExcelFileDialog newExcelFileDialog =new NewExcelFileDialog(this,true,dirFire); 
	         newExcelFileDialog.attach(this);
	         // center dialog
	         newExcelFileDialog.setLocationRelativeTo(this);

		    	 Runnable runTask=new Runnable()
		    	 	{
		    	 		public void run()
		    	 		{
		    	 			newExcelFileDialog.setVisible(true);
		    	 		}
		    	 	};
		    	 	SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
         }
         
    }
 
                                             
    private void newCMDSessionBtnActionPerformed(java.awt.event.ActionEvent evt)   {
    	try {
             
			// Starts a local command session using the cmd configuration key.
			OpenCMDSessionWork work=new OpenCMDSessionWork(GuiConfigurationManager.propKey.cmd.getKey());
			work.addPropertyChangeListener(this);
			SwingWorkerExecutor.getInstance().execute(work);
        } catch (Exception ex) {
           TaskDialogs.showException(ex);
        }                                                 
    }                                            

    private void newJavaEditorBtnActionPerformed(java.awt.event.ActionEvent evt)  {                            
    	try {

    		// Passes no file, unlike the folder buttons and the update-file button.
    		workEditor=new OpenDesktopFileViewWork(null);
			workEditor.addPropertyChangeListener(this);
			SwingWorkerExecutor.getInstance().execute(workEditor);
			
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
         
    } 
    
	
    private void deleteCsvBtnActionPerformed(java.awt.event.ActionEvent evt)   {
         
         File file=null;
         // Refused with a balloon while the active combo box is disabled.
         if(getActiveComboBox().isEnabled()==false)
         {
	      	 Runnable runTask=new Runnable()
	    	 	{
	    	 		public void run()
	    	 		{
	    	 			 BalloonLooksManager.getInstance().createEmptyTableBallonInfo(deleteCsvBtn,"you cannot delete the source file from an active workflow");

	    	 			
	    	 		}
	    	 	};
	    	 	SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
	    	 	return;
         }	 
         
         try {
        	 
        	 // The button is disabled and the busy label set before the confirm dialog; the
        	 // finally block restores both on every path.
        	 deleteCsvBtn.setEnabled(false);
        	 updateBusyProgress(true);
			 file=getSelectedFile();
			 CustomTableDataModelInt model=(CustomTableDataModelInt
						) getActiveTable().getModel();
			 // Returning here still runs the finally block, which re-enables the button, clears
			 // the busy label and removes the selected file from the save list.
			 if(file==null)
			 {
				 return;
			 }
	        // The file is deleted only after the user confirms.
	        if( DialogManager.getInstance().createDeleteFileDialog(file))
	        {
	
	        	// If File.delete returns false, FileUtils.forceDelete tries again and throws an
	        	// IOException when the file still cannot be removed; the catch then schedules
	        	// deletion at JVM exit and shows an error.
	        	if(file.delete())
	         	 {
		        	  DialogManager.getInstance().createDeletedFileDialog(file);
		        	  refreshComboBox();
		        	  // Only the direct-delete path drops the file's data from the model's memory.
		        	  model.deleteFromMemory(file);
	         	 }
	         	 else
	         	 {
	         		 logger.error("forceDelete");
	         		 FileUtils.forceDelete(file);
	         		 refreshComboBox();
	         	 }
	        
	        }
	         
		} catch (final Exception ex) {
			logger.error(ex);
			// deleteOnExit asks the JVM to remove the file when it exits normally.
			file.deleteOnExit();
			TaskDialogs.error(this,"File Error","cannot delete file\nfile will be delted on exit"+file.getPath());
			return;
			
		}finally{
			// Runs on every path, including the early return and the return in the catch.
			Runnable runTask=new Runnable()
	    	 	{
	    	 		public void run()
	    	 		{
	    	 			deleteCsvBtn.setEnabled(true);
	    	 		}
	    	 	};
	    	 	SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
	    	 	updateBusyProgress(false);
	    	 	
	    	 	// getSelectedFile is read again at this point, after refreshComboBox has only been
	    	 	// posted, so it reflects the combo box as it is when this line runs.
	    	 	SaveManager.getInstance().removeFileFromSaveList(getSelectedFile());

		}
       
    }// table view for the url

    /**
     * Opens the selected file in the desktop application for its file type
     *
     * @param evt
     */
    private void updateCsvFileBtnActionPerformed(ActionEvent evt) {
        try {
            // Same worker as the editor button, but given the active combo box's file.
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

        // Refused with a balloon while the active combo box is disabled.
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
        // After the user confirms, the removal runs on the event thread.
        if (DialogManager.getInstance().createDeleteTableRowDialog()) {
            // get the model items then removing them from the GUI display and the underling model
            Runnable runTask = new Runnable() {
                @Override
                public void run() {
                    // The open edit is committed before any rows are removed, while its row index
                    // still refers to the edited row.
                    stopTableEditing();
                    JXTable table = getActiveTable();
                    int[] selectedRows = table.getSelectedRows();
                    //get the data model so it can remove the records entered   
                    CustomTableDataModelInt model = (CustomTableDataModelInt) table.getModel();
                    // removeRow receives model indexes, so in a sorted view the rows removed are
                    // the ones the user selected. validateRemoveRow, fireChangeModelEvent and
                    // sycAll then follow in that order.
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
        // Maps each view index through convertRowIndexToModel, keeping order and length; with the
        // table sorted, view rows [0, 2] might become model rows [5, 1]. An empty input gives an
        // empty array.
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
               // CardLayout.show runs before the save-list check, so getSelectedFile reads the
               // links combo box.
               CardLayout cl = (CardLayout) (cardPnl.getLayout());
            cl.show(cardPnl, evt.getActionCommand());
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
                // CardLayout.show runs before the save-list check, so getSelectedFile reads the
                // hosts combo box.
                CardLayout cl = (CardLayout) (cardPnl.getLayout());
                cl.show(cardPnl, evt.getActionCommand());
                SaveManager.getInstance().isFileInSaveList(MainScreen.getInstance().getSelectedFile());
            }
        };
        SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
        
    }
    
    private void saveBtnActionPerformed(ActionEvent evt) {
        // The save button, the Save menu items and the save keystroke all end in saveTable.
        saveTable();
    }
    /**
     * Finishing editing the cell item before allowing the table model to
     * changing. This will stop active editing as long as the value is valid
     * according to the editor or renderer in use
     */
    private void stopTableEditing() {

        // Works on the visible card's table. Unlike CreateViewWork.stopEditing, it calls
        // changeSelection directly instead of posting it to the event thread.
        JXTable selectedTbl = getActiveTable();
        if (selectedTbl.isEditing()) {
            int row = selectedTbl.getEditingRow();
            int col = selectedTbl.getEditingColumn();
            TableCellEditor cellEditor = selectedTbl.getCellEditor();
            if (cellEditor == null || row == -1 || col == -1) {
                return;
            }
            // If the editor rejects its value, stopCellEditing returns false, and the edit stays
            // open with the selection unchanged.
            boolean success = selectedTbl.getCellEditor().stopCellEditing();
            if (success) {
                boolean toggle = false;
                boolean extend = false;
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
        // A second click while a load is running cancels that load and starts nothing.
        if (!isNewSwingWorkJobState(createViewWork)) {
            return;
        }
        // The file leaves the save list and the save button loses its unsaved marker before the
        // file is read again with inMemory false.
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
            // Opens the links folder in the desktop application.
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
            // Opens the hosts folder in the desktop application.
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

            // Opens the snoop folder in the desktop application.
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
               // validateFiles runs first, as at startup, before the model rescans its files.
               validateFiles();
                JComboBox combo = getActiveComboBox();
                // An unselected combo box (index -1) is treated as index 0.
                int currentIndex = combo.getSelectedIndex() == -1 ? 0 : combo.getSelectedIndex();
                ((ComboBoxInt) combo.getModel()).refrsh();
                // If the list shrank past the old index, selection falls back to 0: old index 3
                // with 3 items left (0 to 2) selects 0, while old index 1 stays 1.
                // setSelectedIndex also fires the combo box's listener, which loads the selected
                // file.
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

        try {
            // CardLayout keeps only the shown card visible, so the first visible titled panel
            // identifies the view. The method returns null when no card is visible or the check
            // throws.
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

               // Both worker progress values and result-row counts are shown here; whichever call
               // runs last sets the display.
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
                // Tab indexes 0 to 3 map to groups, ports, tests and results; any other index,
                // including -1 for no selected tab, falls back to the groups table.
                int selIndex = fireTabbedPane.getSelectedIndex();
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
            // null when no card is visible; saveTable and newLocalCsvFileBtnActionPerformed check
            // for it.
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
            // Refused with a balloon while the active combo box is disabled.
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
            
            // The save button loses its unsaved marker before the save starts.
            changeSaveButtonInformationToUser(false);
            // An open cell edit is committed first, so the saved data includes it.
            stopTableEditing();// stop any editing to allow table modifications

            final File selectedFile = getSelectedFile();

            // CSV models: the data list is taken, the model is synced, and SaveCsvTableWork writes
            // that list to the selected file.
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
                // Workbook models: after syncing, SaveExcelTableWork is given only the file, with
                // both other arguments null.
                final SaveExcelTableWork work = new SaveExcelTableWork(selectedFile, null, null);
                work.addPropertyChangeListener(this);
                SwingWorkerExecutor.getInstance().execute(work);

            }
            
        } catch (Exception ex) {
            TaskDialogs.showException(ex);
        } finally {
            // finally runs on every path, including the refused and null-table returns above, so
            // the selected file leaves the save list even then.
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
            // The target view is picked by which combo box's model holds the file. For the CSV
            // views, the list's first element must also have that view's type; the port-test
            // branch asks ExcelPOIManager.isFireWallFile instead and does not use the list. If a
            // combo box holds the file and the list is empty, list.get(0) throws and the catch
            // shows it.
            if (((ComboBoxInt) comboBoxCon.getModel()).containFile(file) && list.get(0) instanceof ConnectionInfo) {// ConnectionInfo cast check
                //used to run while the application is using a new swing worker to show the data to the user  
                Runnable taskCon = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            logger.info("going to con view " + file.getName());
                            // ShowNewTabMainViewWork switches the card and the combo box to the
                            // file; the task's own thread waits for it before saving.
                            cardWork = new ShowNewTabMainViewWork((CardLayout) (cardPnl.getLayout()), cardPnl, envViewBtn, comboBoxCon, file);
                            cardWork.addPropertyChangeListener(MainScreen.getInstance());
                            cardWork.execute();
                            cardWork.get();// wait for the card work to finish before saving
                            // SaveCsvTableWork takes a Vector, so the list is copied into one. The
                            // cast is unchecked; only the first element's type was tested above.
                            Vector<ConnectionInfo> dataVector = new Vector<>();
                            dataVector.addAll(((List<ConnectionInfo>) list));
                            SaveCsvTableWork work = new SaveCsvTableWork(file, dataVector);
                            work.addPropertyChangeListener(MainScreen.getInstance());
                            work.execute();
                            work.get();// wait for the save to finish
                        } catch (Exception e) {
                            logger.error(e);
                            TaskDialogs.showException(e);
                        }
                    }
                };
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
                            logger.error(e);
                            TaskDialogs.showException(e);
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
                            // Saved the same way as saveTable's workbook path, with only the file
                            // given.
                            SaveExcelTableWork work = new SaveExcelTableWork(file, null, null);
                            work.addPropertyChangeListener(MainScreen.getInstance());
                            work.execute();
                            work.get();// wait for the save to finish

                        } catch (Exception e) {
                            logger.error(e);
                            TaskDialogs.showException(e);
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
        // Synchronized on the frame. It falls back to the first item when nothing is selected, so
        // it returns null only when the active combo box is empty. CreateViewWork's constructor
        // and most handlers get their file from here.
        File selectedFile = null;
        selectedFile = (File) getActiveComboBox().getSelectedItem();
        if (selectedFile == null) {
            selectedFile = (File) getActiveComboBox().getItemAt(0);
        }
        return selectedFile;
    }

    /**
     * Number of workers that have reported STARTED but not yet DONE to propertyChange; only
     * workers that registered this frame as a listener are counted.
     */
    private int threadcount=0;// used to count the number of swingWorkers
    /**
     * Monitors the control events and updates the Gui
     *
     * @param evt
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if ("state".equals(evt.getPropertyName())) {
            if (SwingWorker.StateValue.DONE.equals(evt.getNewValue())) {
                logger.debug("ending:" + evt.getSource().toString());
                // applayEffects undoes the worker's UI changes before the count drops.
                applayEffects(evt.getSource(), false);// end the change
                threadcount--;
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
            // Progress values a worker sets go straight to the LCD counter.
            updateLcdProgress((Integer) evt.getNewValue());
        }
    }
    
    /**
     * Posted through SwingEDTManager, so the label is changed on the event thread whichever thread
     * calls this method.
     */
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

        // isStart is true at STARTED and false at DONE. The three port-test-view workers light the
        // LED and disable the report button, the port-test combo box and editing of the results
        // table while they run, and undo this when they end. The worker types after them get no
        // effects.
        if (obj instanceof CreatePortTestExcelReportWork) {
            ledReport.setLedOn(isStart);
            ledReport.setLedBlinking(isStart);
            reportBtn.setEnabled(!isStart);
            // Only the report worker enables the stop button.
            stopBtn.setEnabled(isStart);
            comboBoxFireWall.setEnabled(!isStart);
            resultsTable.setEditable(!isStart);
            if (!isStart) {
                // After a report, the save balloon appears and the LCD counter shows the number of
                // result rows.
                createSavePortCheckBalloon();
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
            if(!isStart){
               // After a view load, the tests table is enabled or disabled to match the groups
               // just loaded.
               enableDisableTestTab(); 
            }
        } else if (obj instanceof DiskSpaceConnectionWork) {
        } else if (obj instanceof EXEsshConnectionWork) {
        } else if (obj instanceof SystemMonitorWorker) {
         
        } else if (obj instanceof OpenPuttyWork) {
        } else if (obj instanceof OpenScpWork) {
        }
    }

    public void changeSaveButtonInformationToUser(final boolean on) {
        Runnable taskRun = new Runnable() {
            @Override
            public void run() {
                // true shows the unsaved-changes text, false the plain save text.
                saveBtn.setText(on ? ButtonTextEnum.save_table_to_file_on.description() : ButtonTextEnum.save_table_to_file.description());
            }
        };
        SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(taskRun);
    }

    public void createSavePortCheckBalloon() {
        Runnable taskRun = new Runnable() {
            @Override
            public void run() {
                // Builds a small "Save Before Exit" button shown inside a balloon on saveBtn;
                // clicking it saves the table that is active at that moment.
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
                // Runs on the event thread. With no selection the record is appended; otherwise it
                // is inserted at the selected row's model index. The model is synced after each
                // insert.
                JXTable selectedTbl = getActiveTable();
                int selectedRow = selectedTbl.getSelectedRow();
                if (selectedRow == -1) {
                    ((CustomTableDataModelInt) selectedTbl.getModel()).addRow(obj);
                } else {
                    int convertedRow = selectedTbl.convertRowIndexToModel(selectedRow);
                    ((CustomTableDataModelInt) selectedTbl.getModel()).addRow(obj, convertedRow);
                }
                ((CustomTableDataModelInt) selectedTbl.getModel()).sycAll();
            }
        };
        SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(taskRun);

    }

    /**
     * Copies dropped files into the folder of the selected file one by one; the busy label stays
     * set for the whole loop and is cleared in finally.
     */
    private void importNewRecordFiles(final List<?> fileList) {
        updateBusyProgress(true);
        File newFile = null;
        try {
            for (final Object file : fileList) {
                if (file instanceof File) {
                    newFile = (File) file;
                    // The target folder is the parent of the active combo box's selected file,
                    // read again for each file.
                    final File currentFile = getSelectedFile();
                    ApplicationMessageService.getInstance().createSwingWorkerJobStartMessage(new StringBuilder("start copy file ").append(newFile.getName()).toString());
                    // A file whose name already exists in that folder is skipped with an error
                    // dialog, and newFile is reset to null.
                    if (new File(currentFile.getParentFile(), newFile.getName()).exists()) {
                        TaskDialogs.error(this, "Copy File", new StringBuilder("The file already exist.\n").append(newFile.getName()).toString());
                        newFile = null;
                        continue;
                    }
                    // The file is copied only when the extensions match, for example a .csv
                    // dropped while a .csv is selected; otherwise a balloon names the rejected
                    // file.
                    if (validateExcelFileType(newFile, currentFile)) {
                        FileUtils.copyFileToDirectory(newFile, currentFile.getParentFile());
                        // newFile now points to the copy in the target folder.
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
            // Only the last file handled decides the selection: when it is non-null,
            // newCSVFileEvent refreshes the combo box and selects it.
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

    private boolean validateExcelFileType(File file, File desDir) {
        // The second argument is the selected file here, so the check compares two file
        // extensions: a.xlsx with b.xlsx gives true, and a.csv with b.xlsx gives false.
        // String.equals is case-sensitive, so A.XLSX with b.xlsx also gives false.
        String excelExtension = FilenameUtils.getExtension(file.getName());
        String excelDesExtension = FilenameUtils.getExtension(desDir.getName());
        return (excelExtension.equals(excelDesExtension) ? true : false);
    }

    /* (non-Javadoc)
     * @see com.drarelix.ssh.subscriber.pattern.Subscriber#update(java.lang.Object)
     */
    @Override
    public void update(Object obj) {
        // Dispatches by type. A ConnectionInfo or UrlPojo becomes a new row in the active table, a
        // File is selected in the active combo box, a List is imported as files, and a
        // SaveRemoteObjectsPojo inserts its objects. Any other object is ignored.
        if (obj instanceof ConnectionInfo) {
            createNewRow((ConnectionInfo) obj);
        } else if (obj instanceof UrlPojo) {
            createNewRow((UrlPojo) obj);
        } else if (obj instanceof File) {
            ActionEvent actionEvent = new ActionEvent(obj, ActionEvent.ACTION_PERFORMED, "new file");
            newCSVFileEvent(actionEvent);
        } else if (obj instanceof List<?>) {
            importNewRecordFiles((List<?>) obj);
        } else if (obj instanceof SaveRemoteObjectsPojo) {
            newCsvFileEntryObject((SaveRemoteObjectsPojo) obj);
        }
    }

    public ArrayList<Object> getSelectedRows() {

        // Returns the model objects of the active table's selected rows in selection order. With
        // no selection it shows an error balloon on chatBtn and returns an empty list.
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
        // The active table is read once, and every branch below acts on it or on its card.
        final JXTable selectedTbl = getActiveTable();
        // Any open cell edit is committed before the command runs, so copy, save and the other
        // commands see the edited value.
        stopTableEditing();

        // compareTo returning 0 means the command string equals the enum's description.
        if (e.getActionCommand().compareTo(CCPEnum.COPY.description()) == 0) {
            logger.debug(CCPEnum.COPY.description());
            int[] selectedRows = selectedTbl.getSelectedRows();

            if (selectedRows.length < 1) {
                return;
            }

            int[] convertedRows = convertSelectedIndextoModelValue(selectedTbl, selectedRows);
            // Each selected row contributes its getCopyFormat text and a newline, so three
            // selected rows give three lines on the clipboard.
            StringBuffer sbf = new StringBuffer();
            CustomTableDataModelInt model = (CustomTableDataModelInt) selectedTbl.getModel();

            for (int rowIndex : convertedRows) {
                Object obj = model.getObjectValueAt(rowIndex);
                sbf.append(((CopyPasteInt) obj).getCopyFormat());
                sbf.append("\n");
            }
            final StringSelection stsel = new StringSelection(sbf.toString());
            Runnable taskRun = new Runnable() {
                @Override
                public void run() {
                    // Setting the clipboard and enabling the four paste items happen together on
                    // the event thread.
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
                // Cut writes the clipboard at once and removes the rows from the model, then posts
                // the change event and sync, and finally enables the paste items.
                final StringSelection stsel = new StringSelection(sbf.toString());
                clipboard.setContents(stsel, stsel);
                ((CustomTableDataModelInt) selectedTbl.getModel()).removeRow(convertedRows);

                Runnable task2 = new Runnable() {
                    @Override
                    public void run() {
                        ((CustomTableDataModelInt) selectedTbl.getModel()).fireChangeModelEvent();
                        ((CustomTableDataModelInt) selectedTbl.getModel()).sycAll();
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
                // Reads the clipboard as text. Non-text contents throw UnsupportedFlavorException,
                // which is logged, and the finally block still runs.
                String trstring = (String) (clipboard.getContents(this).getTransferData(DataFlavor.stringFlavor));

                // Rows are split on "\n" and columns on "\t". StringTokenizer drops empty tokens,
                // so blank lines add no rows. split keeps trailing empty columns, so "a\t\t" gives
                // three columns.
                StringTokenizer st1 = new StringTokenizer(trstring, "\n");
                while (st1.hasMoreTokens()) {
                    String rowstring = st1.nextToken();
                    String[] colums = rowstring.split("\t", -1);
                    if (selectedTbl.getModel() instanceof CustomTableDataModelInt) {
                        // Each line becomes a new record of the active model's type, filled by
                        // setPasteFormat. createNewRow posts the insert to the event thread, so
                        // the rows appear after this loop ends.
                        CopyPasteInt connection = ((CustomTableDataModelInt) selectedTbl.getModel()).createNewPojo();
                        connection.setPasteFormat(colums);
                        createNewRow(connection);
                    }
                }
            } catch (Exception e1) {
                logger.error(e1);
            } finally {
                // The clipboard is emptied and the paste items disabled after every paste attempt,
                // so copied rows can be pasted only once.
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
            // Insert goes through newCsvFileEntryBtnActionPerformed, which does not read its
            // event.
            newCsvFileEntryBtnActionPerformed(null);
        } else if (e.getActionCommand().compareTo(CCPEnum.REFRESH.description()) == 0) {
            logger.debug(CCPEnum.REFRESH.description());
            refreshBtnActionPerformed(e);
        } else if (e.getActionCommand().compareTo(CCPEnum.FIND.description()) == 0) {
            logger.debug(CCPEnum.FIND.description());
            // Opens the SwingX find dialog on the active table.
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
        } else if (e.getActionCommand().compareTo(CCPEnum.MONITORE.description()) == 0) {
            monitorBtnActionPerformed(e);
        } else if (e.getActionCommand().compareTo(CCPEnum.MONITORB.description()) == 0) {
            monitorBasicBtnActionPerformed(e);
        } else if (e.getActionCommand().compareTo(CCPEnum.SNOOP.description()) == 0) {
            sshSnoopBtnActionPerformed(e);
        } else if (e.getActionCommand().compareTo(CCPEnum.EXESSH.description()) == 0) {
            sshCommandBtnActionPerformed(e);
        } else if (e.getActionCommand().compareTo(CCPEnum.RESETSORT.description()) == 0) {
            logger.debug(CCPEnum.RESETSORT.description());
            // Clears any sort set on the active table.
            this.getActiveTable().resetSortOrder();
        } else if (e.getActionCommand().compareTo(CCPEnum.BROWSE.description()) == 0) {
            logger.debug(CCPEnum.BROWSE.description());
            browseBtnActionPerformed(e);
        } else if (e.getActionCommand().compareTo(CCPEnum.SAVEALL.description()) == 0) {
            logger.debug(CCPEnum.SAVEALL.description());
            // Save All is handled by SaveManager.save rather than by saveTable.
            SaveManager.getInstance().save();
        }
    }

    /* (non-Javadoc)
     * @see com.drarelix.ssh.subscriber.pattern.Subscribable#attach(com.drarelix.ssh.subscriber.pattern.Subscriber)
     */
    @Override
    public void attach(Subscriber sub) {
        // Adds a subscriber to SubscriberList; duplicates are allowed.
        SubscriberList.add(sub);
    }

    /* (non-Javadoc)
     * @see com.drarelix.ssh.subscriber.pattern.Subscribable#detach(com.drarelix.ssh.subscriber.pattern.Subscriber)
     */
    @Override
    public void detach(Subscriber sub) {
        // Removes the first matching subscriber, if there is one.
        SubscriberList.remove(sub);
    }

    /* (non-Javadoc)
     * @see com.drarelix.ssh.subscriber.pattern.Subscribable#updateAll(java.lang.Object)
     */
    @Override
    public void updateAll(Object obj) {
        // Notifies the subscribers in the order they were attached.
        for (Subscriber sub : SubscriberList) {
            sub.update(obj);
        }
    }

    public void addComponentToHelpBar(Component comp) {
        // Appends to the south toolbar after the buttons from initComponents, then repaints the
        // toolbar and its panel.
        helpToolBar.add(comp);
        helpToolBar.repaint();
        southFileDirPnl.repaint();
    }

    public void removeComponentToHelpBar(Component comp) {
        // Removes a component added through addComponentToHelpBar and repaints the toolbar and its
        // panel.
        helpToolBar.remove(comp);
        helpToolBar.repaint();
        southFileDirPnl.repaint();
    }
}
