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

/**
 * Main application frame. There is one instance only, built lazily through getInstance, because
 * the constructor is private. It also acts as a property-change listener, action listener,
 * subscriber and subscribable.
 */
public class MainScreen extends JFrame implements PropertyChangeListener, Subscriber, Subscribable, ActionListener {

    /**
     * Loads the sheets of the selected file into the table models and refreshes the tables.
     */
    public class CreateViewWork extends SwingWorker<Void, Void> {
        private JComboBox cb;
        private File selectedFile;
        private CustomTableDataModelInt groupsTableModel;
        private CustomTableDataModelInt portsTableModel;
        private CustomTableDataModelInt testsTableModel;
        private CustomTableDataModelInt resultsTableModel;
        private CustomTableDataModelInt activeTableModel;
        private JXTable activeTable;
        private boolean inMemory;

        /**
         * Active combo box, active table, selected file and all table models are captured here, on
         * the constructing thread. Switching view or file afterwards therefore does not change
         * which file or models this work loads and refreshes.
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
            // This reads getActiveTable() a second time rather than reusing activeTable. Both
            // reads happen at construction, so they match only if the active table does not change
            // in between.
            activeTableModel = (CustomTableDataModelInt) MainScreen.this.getActiveTable().getModel();
        }

        @Override
        protected Void doInBackground() throws Exception {
            try {
                ApplicationMessageService.getInstance()
                        .createSwingWorkerJobStartMessage(new StringBuilder("updating view for ")
                        .append(selectedFile.getName()).toString());
                // The branch follows the combo box captured at construction. The firewall view
                // fills four models, while the connection and link views fill only the active
                // table's model. Any other combo box loads nothing, but done() still refreshes the
                // active table.
                if (cb.equals(MainScreen.this.comboBoxFireWall)) {
                    // when inMemory is set, only files not yet loaded are read from disk
                    if (inMemory) {
                        // Each sheet is checked on its own, so a partly cached file only reads the
                        // sheets that are missing.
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
                MainScreen.logger.error(e);
            }
            return null;
        }

        /**
         * Commits any open cell edit on the table before its model list is replaced. Without this,
         * an open editor could write its value into a row that no longer matches the reloaded
         * data.
         */
        private void stopEditing(JXTable table) {
            try {
                // Row and column are read before stopping the edit because the table resets them
                // to -1 once editing ends. They are needed afterwards to reselect the cell.
                int row = table.getEditingRow();
                int col = table.getEditingColumn();
                TableCellEditor cellEditor = table.getCellEditor();
                // There is nothing to do when no editor is open or no cell is being edited.
                if (cellEditor == null || row == -1 || col == -1) {
                    return;
                }
                // False means the editor rejected its value. Editing then stays open and the
                // selection is left unchanged.
                boolean success = cellEditor.stopCellEditing();
                if (success) {
                    Runnable taskRun = new Runnable() {
                        @Override
                        public void run() {
                            boolean toggle = false;
                            boolean extend = false;
                            // With toggle and extend both false, any other selection is cleared
                            // and only the previously edited cell is selected.
                            table.changeSelection(row, col, toggle, extend);
                        }
                    };
                    // The reselection is posted to the event dispatch thread, or run there
                    // directly if already on it.
                    SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(taskRun);
                }
            } catch (Exception e) {
                MainScreen.logger.error(e);
            }
        }

        @Override
        public void done() {
            try {
                // A cancelled work leaves all table models and views unchanged.
                if (isCancelled()) {
                    return;
                }
                // The same captured combo box decides what is refreshed. The firewall view
                // refreshes all four tables, each one after its edit is committed. Every other
                // view refreshes only the active table.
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
                    stopEditing(activeTable);
                    activeTableModel.updateList(selectedFile);
                    activeTableModel.fireChangeModelEvent();
                }
            } catch (Exception message) {
                MainScreen.logger.error(message);
            }
        }

        @Override
        public String toString() {
            // Used as this work's label and contains the file name, so a null selectedFile throws
            // here.
            String toStringTxt = new StringBuilder(" update view  ").append(selectedFile.getName()).toString();
            return toStringTxt;
        }
    }

    private static final String user;
    
    static    {
        // Read once when the class loads. It is only used in the tray welcome message.
        user = System.getProperty("user.name");
    }
   
    /**
     * Guards the lazy creation in getInstance.
     */
    private static final Object LOCK = new Object();
    private File SNOOP_DIR;
    private File CON_DIR;
    private File LINK_DIR;
    private File PORTC_DIR;
    private Clipboard clipboard;
    private TestConnectionWork workTest = null;
    private TestConnectionWork workTestFire = null;
    private SystemMonitorWorker workMonitor = null;
    private OpenUrlViewWork workWeb = null;
    private CreateUrlReportViewWork workHtml; 
    private ShowNewTabMainViewWork cardWork;
    private OpenPuttyRloginWork workRlogin;
    private OpenPuttyTelnetWork workTelnet;
    private OpenPuttyWork workPutty;
    private OpenScpWork workSCP;
    private EXEsshConnectionWork workSnoop;
    private EXEsshConnectionWork workSSH;
    private OpenDesktopFileViewWork workEditor;
    private CreatePortTestExcelReportWork testPort;
    private CreateViewWork createViewWork;
    private DiskSpaceConnectionWork diskSpaceWork;
    private OpenPingCMDSessionWork workPing;
    private OpenPingCMDSessionWork workPingNormal;
    private RDPConnectionWork workRDP;
    /**
     * Pattern is 24-hour time, then day/month/year, followed by a trailing space, with English
     * names.
     */
    private DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss dd/MM/yyyy ", Locale.ENGLISH);
    private final String TUT_URL;
    private final String ASK_URL;
    private BlockingWindow blockingWindow;
    private List<Subscriber> SubscriberList = new ArrayList<Subscriber>();
    private SystemLicTracker licTrack;
   
    private static transient Logger logger = Logger.getLogger(MainScreen.class);
    private static final long serialVersionUID = -2960940537178623467L;
    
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
    private PopupMenu appMainPopupMenu;
    private JMenu askMenu;
    private JMenuItem askMenuItem;
    private JButton browseJavaEditorBtn;
    private JXPanel cardPnl;
    public JButton chatBtn;
    private JButton closeCMDSessionBtn;
    private JPanel comboBackPnl;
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
    private JXTable groupsTable;
    private JScrollPane groupsTableScrollPane;
    private MenuItem header;
    private JMenu helpMenu;
    private JMenuItem helpMenuItem;
    private JToolBar helpToolBar;
    private MenuItem hideShowMenuItem;
    private JXHyperlink homeHyperlink;
    private DisplaySingle hostDisplaySingle;
    private JPopupMenu hostPopupMenu;
    private JScrollPane hostScrollPane;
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
    private Led ledReport;
    private JButton linksBtn;
    private JButton linksViewBtn;
    private JXLabel linksViewLbl;
    private JXTitledPanel linksViewPnl;
    private JXBusyLabel mainViewBusyLabel;
    private JMenuBar mainViewMenuBar;
    private JButton monitorBasicBtn;
    private JButton monitorBtn;
    private JXPanel navFilesPnl;
    private JToolBar navFilesToolBar;
    private JXPanel navHeadPnl;
    private JXPanel navPnl;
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
    private JButton stopBtn;
    private JMenu subMenu;
    private JButton telnetBtn;
    private JMenuItem telnetMenuItemPop;
    private JButton testConBtn;
    private JButton testConnectionsBtn;
    private JXTable testsTable;
    private JScrollPane testsTableScrollPane1;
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

  
    private MainScreen() {

        logger.debug("enter contractor init prop files");

        // Runs before the directory fields and URLs below are assigned.
        update(TEXTEnum.create_main_frame.getKey());

        SNOOP_DIR = FileUtilService.getInstance().getDumpDir();

        CON_DIR = FileUtilService.getInstance().getTempHostsFile();

        LINK_DIR = FileUtilService.getInstance().getUrlAppPath();

        PORTC_DIR = FileUtilService.getInstance().getFireDirPath();

        // TUT_URL and ASK_URL are final, so they must be assigned here in the constructor, from
        // the GUI configuration.
        TUT_URL = GuiConfigurationManager.getINSTANCE().getGuiConfig().getString(GuiConfigurationManager.propKey.monkeySitedDocUrl.getKey());
        ASK_URL = GuiConfigurationManager.getINSTANCE().getGuiConfig().getString(GuiConfigurationManager.propKey.monkeySiteAskUrl.getKey());

        logger.debug("enter getSystemClipboard");
        clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

        logger.debug("enter event validation");

        // Builds the whole frame. This happens inside the constructor, so it runs while
        // getInstance holds LOCK.
        initPostComponets();

    }

    private void initPostComponets() {
        logger.debug("initPostComponets");
        // Order matters here. Files are validated before the content pane and components are
        // built. All tables are initialised before setTableProperties and initSaveModel run.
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
        // toolBarPnl is used only after initComponents has run.
        toolBarPnl.add(new PulsePnl("HELPER-MONKEY-HEADER.png"), BorderLayout.WEST);
        // licTrack is assigned here. Until this line runs, getLicTrack returns null.
        toolBarPnl.add(licTrack = new SystemLicTracker(), BorderLayout.EAST);
        logger.debug("initFrame");
        initFrame();
        updateTimeDate();
        setTryIcon();
        // Registered last, and only once, because the constructor runs once.
        initBookMarkShutdownHook();
    }
    
    /**
     * The frame is constructed only once. Callers that arrive while it is being built wait on LOCK
     * and then receive the same frame.
     */
    public static MainScreen getInstance(){
           synchronized (LOCK){
               if (INSTANCE == null){
                   MainScreen controller = new MainScreen();
                   INSTANCE = controller;
               }
           }
           
           // The instance is returned outside the lock. Each caller has passed through the
           // synchronized block first, so it sees the assigned instance.
           return INSTANCE;
    }
    
    
    /**
     * Saves bookmarks through updateBookMarks(null) when the JVM shuts down. The hook runs on its
     * own thread, not on the event dispatch thread.
     */
    private void initBookMarkShutdownHook()    {
                   Runtime.getRuntime().addShutdownHook(new Thread ()       {
                       @Override
                       public void run ()          {
                           logger.info("closing frame");
                           updateBookMarks(null);
                       }
                   });
               }
    
    /**
     * Returns null until initPostComponets has added the tracker.
     */
    public SystemLicTracker getLicTrack() {
        return licTrack;
    }

  
    /**
     * Does nothing when the system tray is unavailable. Any failure, such as the image not
     * loading, is only logged, and the app continues without a tray icon.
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
                // The welcome message uses the user name read when the class was loaded.
                icon.displayMessage("Welcome", "Welcome " + user, TrayIcon.MessageType.INFO);
            }
        } catch (Exception e) {
            logger.error(e);
        }
    }
    
}
