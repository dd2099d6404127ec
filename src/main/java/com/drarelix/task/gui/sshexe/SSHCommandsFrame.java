/*
 * Drives a group of SSH connections from one window: a command console whose text is sent to every
 * connection panel, and a packet-capture ("snoop") panel with a countdown timer, a port selector
 * and an interface list. The constructor builds one SSHActionPanel per ConnectionInfo and keeps it
 * both as a subscriber and in taskList. Every console or snoop action becomes an object handed to
 * updateAll, which calls update on each subscriber away from the event thread. Saved command
 * snippets show up as radio buttons whose text is appended to the console. Background workers
 * report STARTED and DONE through propertyChange, which disables and re-enables their buttons,
 * while counetr, startTimeMain and timer hold the snoop timing state shared by the arrow buttons
 * and the countdown.
 */
package com.drarelix.task.gui.sshexe;

import org.oxbow.swingbits.dialog.task.TaskDialogs;
import com.task.support.GUISupport.GUIUtils;
import com.drarelix.service.fileutil.FileUtilService;
import com.drarelix.service.messages.ApplicationMessageService;
import com.drarelix.ssh.subscriber.pattern.Subscribable;
import com.drarelix.ssh.subscriber.pattern.Subscriber;
import com.drarelix.task.gui.configuration.CMDConfigurationManager;
import com.drarelix.task.gui.configuration.GuiConfigurationManager;
import com.drarelix.task.gui.configuration.SnoopConfigurationManager;
import com.drarelix.task.gui.dialogs.BalloonLooksManager;
import com.drarelix.task.gui.enums.ButtonTextEnum;
import com.drarelix.task.gui.enums.CMDEnum;
import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.gui.links.util.HyperLinksFactory;
import com.drarelix.task.gui.resources.MainRes;
import com.drarelix.task.gui.resources.SSHRes;
import com.drarelix.task.gui.resources.SwingWorkerExecutor;
import com.drarelix.task.gui.snoop.worker.OpenSnoopMergeTaskWorker;
import com.drarelix.task.gui.swing.worker.DeleteCMDWork;
import com.drarelix.task.gui.swing.worker.OpenDesktopFileViewWork;
import com.drarelix.task.gui.swing.worker.SaveCMDWork;
import com.drarelix.task.gui.swing.worker.SaveOrderedCMDWork;
import com.drarelix.task.gui.ui.SwingEDTManager;
import com.drarelix.task.ssh.pojo.ConnectionInfo;
import com.drarelix.task.ssh.pojo.RoutePojo;
import com.drarelix.task.ssh.util.JschConnectionManager;

import eu.hansolo.score.Score;
import eu.hansolo.steelseries.gauges.DisplaySingle;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;
import org.jdesktop.swingx.JXTextField;

/**
 * The frame plays several roles at once: publisher (attach, detach, updateAll), a Subscriber whose
 * own update ignores what it receives, ActionListener for every saved-command radio button,
 * PropertyChangeListener for its workers and for the snoop configuration pane, and ChangeListener
 * for the port slider.
 */
public class SSHCommandsFrame extends javax.swing.JFrame implements ActionListener,PropertyChangeListener,Subscribable,Subscriber,ChangeListener{
    

    /**
     * Connections passed in at construction. The first element is queried for network interfaces
     * in initFlipPanelComponents, so the list must hold at least one connection or construction
     * fails with an index error.
     */
    private List<ConnectionInfo> connectionList;
    
    /**
     * One collapsible pane per connection, in the same order as connectionList; the extend button
     * walks this list to toggle each pane.
     */
    private List<JXTaskPane> taskPaneList;
    
    /**
     * Receivers of every updateAll broadcast. It starts with one SSHActionPanel per connection,
     * and attach and detach add or remove entries later.
     */
    private  List<Subscriber> subscriberList;
    
    /**
     * The same SSHActionPanel objects as the initial subscribers, but untouched by attach and
     * detach; this list is handed to the merge worker.
     */
    private  List<SSHActionPanel> taskList;
    
    /**
     * Seconds shown on the snoop timer display. The arrow buttons move it by one, held presses
     * keep it within 0 to 65535, and each countdown tick writes the remaining seconds here;
     * initSnoopPanel resets it from the display, which initComponents starts at 30.0.
     */
    private double counetr = 30; // 30 seconds
   
    /**
     * Capture port kept in step with the port display, the slider and the text field; every writer
     * keeps it within 0 to 65535, and 0 is shown with the unit text "0=All".
     */
    private double portCounetr=0;
    
    /**
     * Dump directory taken from FileUtilService when the frame is built; the History button opens
     * it through a worker.
     */
    private File SNOOP_DIR;
    //timers
    private javax.swing.Timer timer;
    /**
     * Timer length, in whole seconds, that the last snoop run started from. The stop handler
     * writes it back to the display and to counetr so the next run starts with the same length.
     */
    private int startTimeMain;
    
    /**
     * Network interfaces reported for the first connection; they fill the interface combo box, and
     * their string form is sent to subscribers when a snoop starts.
     */
    private ArrayList<RoutePojo> intList;
    
    /**
     * Ten-arrow score gauge on the north toolbar; setProgress sets it to the remaining share of
     * the countdown, in tenths.
     */
    private Score prog;

    private static transient Logger logger = Logger.getLogger(SSHCommandsFrame.class);

    private static final long serialVersionUID = 6267533560340075495L;

	/**
	 * Order of the init calls matters. initComponents must run first because it creates every
	 * widget that the later steps configure. Connection panes are added after the two user panes
	 * that initComponents already put in the container, so they appear below them. setGUIMode runs
	 * last, and isSnoop true opens the snoop pane and collapses the console pane.
	 */
	public SSHCommandsFrame(List<ConnectionInfo> connections,boolean isSnoop) {
        //main panel
        JXPanel contentPane = new JXPanel(new java.awt.BorderLayout());
        // Read before any widget exists; only the History button uses it later.
        SNOOP_DIR = FileUtilService.getInstance().getDumpDir(); 
        setContentPane(contentPane);
        connectionList = connections;
        subscriberList = new ArrayList<Subscriber>();
        taskList = new ArrayList<SSHActionPanel>();
        GUIUtils.setAppIcon(this, "HELPER-MONKEY-LOGO-LINK_MAIN.png");
        // Creates every widget and field named in the declaration block below; nothing before this
        // line may touch them.
        initComponents();
        initProgressBar();
        initTaskComponents();
        // Must run after the user panes exist so the connection panes follow them in
        // mainTaskPaneContainer.
        createNewTaskPanels();
        initSnoopPanel();
        createCommandRadioButtons();
        // Hold-to-repeat listeners are added on top of the click handlers wired in initComponents,
        // so each arrow button has both.
        initSnoopCounterBtnMouseListener();
        initSnoopPortCounterBtnMouseListener();
        initPanelSlider();
        initFlipPanelComponents();
        // Triggers the interface lookup on the first connection; the combo box is filled later on
        // the event thread.
        setGUIMode(isSnoop);
    }
   
    /**
     * The gauge is appended after the hyperlink, buttons and separators that initComponents
     * already placed on the north toolbar. Its 10 arrows match the 0 to 10 range that
     * calcProgressRange returns.
     */
    private void initProgressBar(){
    	  prog = new Score();
          prog.setMaximumSize(new Dimension(150, 24));
          prog.setNoOfArrows(10);
          prog.setScore(0);
          prog.setColorDirection(Score.ColorDirection.GREEN_TO_RED);
          prog.setTextVisible(false);
          // Adding to northToolBar requires initComponents to have run, which the constructor
          // order ensures.
          northToolBar.add(prog);

    }

    /**
     * Keeps exactly one of the two user panes open: console when isSnoop is false, snoop panel
     * when it is true.
     */
    public void setGUIMode(boolean isSnoop){
        userCMDTaskPane.setCollapsed(isSnoop);
        userSnoopTaskPane.setCollapsed(!isSnoop); 
    }
    
    /**
     * The interface lookup runs on the calling thread, during construction, and only the combo-box
     * update is sent to the event thread. An empty result clears and disables the combo box, which
     * leaves no selected item, so snoopBtnActionPerformed returns at once and no capture can
     * start.
     */
    private void initFlipPanelComponents(){
        intList = JschConnectionManager.getInstance().getUnixInterfaces(connectionList.get(0));
        Runnable runnable = new Runnable() {
            public void run() {
                if(!intList.isEmpty()){
                    interfaceCombo.removeAllItems();
                    for (RoutePojo anObject : intList) {
                        interfaceCombo.addItem(anObject);
                    }
                    // Preselects the first interface so the Snoop button has a value to send
                    // without the user choosing one.
                    interfaceCombo.setSelectedIndex(0);
                }else{
                    interfaceCombo.removeAllItems();
                    interfaceCombo.setEnabled(false);
                }
            }
        };
        SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runnable);
    }
    /**
     * Each content panel is wrapped in a scroll pane inside its task pane. The configuration pane
     * also reports its "animationState" property to this frame, and propertyChange uses that to
     * redraw the enclosing snoop pane when the nested pane opens or closes.
     */
    private void initTaskComponents(){
        //cmd task bar
        userCMDTaskPane.add(new javax.swing.JScrollPane(sshPanel));
        GUIUtils.setTaskPaneIcon(userCMDTaskPane, "SNOOP-CONSOLE.png");
        //snoop task bar
        userSnoopTaskPane.add(new javax.swing.JScrollPane(snoopPanel));
        GUIUtils.setTaskPaneIcon(userSnoopTaskPane, "SNOOP_BTN.gif");
        //snoop task bar config
        snoopConfigTakPane.add(new javax.swing.JScrollPane(configPnl));
        GUIUtils.setTaskPaneIcon(snoopConfigTakPane, "SNOOP-CONSOLE.png");
        // Registered only for "animationState"; the workers' "state" events reach the same
        // propertyChange method through their own registrations.
        snoopConfigTakPane.addPropertyChangeListener("animationState", this ); 
    
    }
    
    /**
     * Loads the four stored snoop settings into their text panes and resyncs counetr with the
     * timer display. It runs at construction and again from the Refresh button, reading the same
     * keys that the save handler writes.
     */
    private void initSnoopPanel(){
        // Copies what the display shows so the arrow buttons continue from the visible value
        // rather than a stale counter.
        counetr = snoopDisplaySingle.getLcdValue();
        String snoopFile =SnoopConfigurationManager.getInstance().getButtonSNOOPValue(GuiConfigurationManager.propKey.tmpdir.getKey());
        String snoopCommand =SnoopConfigurationManager.getInstance().getButtonSNOOPValue(GuiConfigurationManager.propKey.snoop.getKey());
        String mergeCom =SnoopConfigurationManager.getInstance().getButtonSNOOPValue(GuiConfigurationManager.propKey.merege.getKey());
        String fileEx =SnoopConfigurationManager.getInstance().getButtonSNOOPValue(GuiConfigurationManager.propKey.fileEx.getKey());
        commandTextPane.setText(snoopCommand);
        fileTextPane.setText(snoopFile);
        mergeTextPane.setText(mergeCom);
        fileExTextPane.setText(fileEx);
    }
    
    /**
     * Each anonymous listener owns its own Swing Timer, created when the listener object is built.
     * Pressing starts it and releasing stops it, so holding a button changes the value by one
     * every 100 ms. The click handler from initComponents also runs on release, adding one more
     * step. Holding up for about one second from 30 gives roughly nine ticks plus the click, near
     * 40.
     */
    private  void initSnoopCounterBtnMouseListener() {
        //up button repeat timer of 100 ms while pressed
        upTimerBtn.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent me) {
                timer.start();

            }

            @Override
            public void mouseReleased(MouseEvent me) {
                timer.stop();
            }
            // Field initialiser of the anonymous class, so the timer exists before the first press
            // and the same timer is restarted on every later press.
            javax.swing.Timer timer = new javax.swing.Timer(100, new ActionListener() { //fire every 100 ms
                @Override
                public void actionPerformed(ActionEvent e) {
                    counetr += 1;
                    // Caps the held-button path at 65535 seconds; the value is then written to the
                    // display, which is the source the countdown reads.
                    if (counetr > 65535) { //limit the top to 65535
                        counetr = 65535;
                    }
                    snoopDisplaySingle.setLcdValue(counetr);
                }
            });
        });
        //down button timer
        downTimerBtn.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent me) {
                timer.start();

            }

            @Override
            public void mouseReleased(MouseEvent me) {
                timer.stop();
            }
            javax.swing.Timer timer = new javax.swing.Timer(100, new ActionListener() { //fire every 100 ms
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Values below one snap to zero instead of being decremented, so holding down
                    // at zero keeps the counter at zero rather than going negative.
                    if (counetr < 1) { //limit the bottom to 0
                        counetr = 0;
                    } else {
                        counetr -= 1;
                    }
                    snoopDisplaySingle.setLcdValue(counetr);
                }
            });
        });
    }
    
    /**
     * Same hold-to-repeat pattern as the timer buttons, but each tick also pushes the port to the
     * slider and the text field, so all three views of the port stay equal while the button is
     * held.
     */
    private void initSnoopPortCounterBtnMouseListener() {
        //up button repeat timer of 100 ms while pressed
        upPortTimerBtn.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent me) {
                timer.start();

            }

            @Override
            public void mouseReleased(MouseEvent me) {
                timer.stop();
            }
            javax.swing.Timer timer = new javax.swing.Timer(100, new ActionListener() { //fire every 100 ms
                @Override
                public void actionPerformed(ActionEvent e) {
                    portCounetr += 1;
                    if (portCounetr > 65535) { //limit the top to 65535
                        portCounetr = 65535;
                    }
                    snoopPortDisplaySingle.setLcdValue(portCounetr);
                    // setValue fires stateChanged on this frame whenever the value changes; that
                    // handler writes the same number back into portCounetr and the text field.
                    portSlider.setValue((int)portCounetr);
                    // setText fires no key events, so portTextKeyReleased is not triggered and the
                    // field and counter cannot update each other in a loop.
                    portTextField.setText(String.valueOf((int)portCounetr));
                }
            });
        });
        //down button timer
        downPortTimerBtn.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent me) {
                timer.start();

            }

            @Override
            public void mouseReleased(MouseEvent me) {
                timer.stop();
            }
            javax.swing.Timer timer = new javax.swing.Timer(100, new ActionListener() { //fire every 100 ms
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (portCounetr < 1) { //limit the bottom to 0
                        portCounetr = 0;
                    } else {
                        portCounetr -= 1;
                    }
                    snoopPortDisplaySingle.setLcdValue(portCounetr);
                    portSlider.setValue((int)portCounetr);
                    portTextField.setText(String.valueOf((int)portCounetr));
                }
            });
        });
    }

    /**
     * Rebuilds the saved-command buttons from the keys of the command configuration, in the order
     * its key iterator returns them. Each key serves as label, action command and tooltip. The
     * method is public, and propertyChange calls it again when a SaveCMDWork finishes so that new
     * commands appear.
     */
    public void createCommandRadioButtons(){
        Iterator<?> i = CMDConfigurationManager.getInstance().getCMDConfiguration().getKeys();
        String key = null;
        // Clearing the panel and creating a new group together mean the old buttons leave the view
        // and share no selection with the new ones, so nothing is selected after a rebuild.
        cmdPanel.removeAll();
        cmdGroup = new javax.swing.ButtonGroup();
        while(i.hasNext()){
            key = (String)i.next();
            JRadioButton button = new JRadioButton(key, false);
            button.setActionCommand(key);
            button.setToolTipText(key);
            // With the frame as listener, selecting a button looks up its command by key in
            // actionPerformed and appends it to the console.
            button.addActionListener(this);
            cmdGroup.add(button);
            cmdPanel.add(button);
        }
    }
    
    
    /**
     * For each connection a collapsed pane titled with the server name is added. The same
     * SSHActionPanel goes into subscriberList, so it receives every broadcast, and into taskList,
     * which the merge worker reads. All three lists keep the order of connectionList.
     */
    private void createNewTaskPanels(){
        taskPaneList = new ArrayList<JXTaskPane>();
        for (ConnectionInfo con : connectionList) {
            JXTaskPane conTaskPane = new JXTaskPane();
            SSHActionPanel sSHActionPanel = new SSHActionPanel(con);
            conTaskPane.add(sSHActionPanel);
            GUIUtils.setTaskPaneIcon(conTaskPane, "SNOOP-CONSOLE.png");
            conTaskPane.setTitle(con.getServerName());
            mainTaskPaneContainer.add((java.awt.Component)conTaskPane);
            conTaskPane.setCollapsed(true);
            taskPaneList.add(conTaskPane);
            subscriberList.add(sSHActionPanel);
            taskList.add(sSHActionPanel);

        }
    }

    /**
     * Registered after initComponents has already set the slider to 0, so that initial value never
     * reaches stateChanged.
     */
    private void initPanelSlider(){
        portSlider.addChangeListener(this);
    }
	/**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    //GEN-BEGIN:initComponents
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Replaced with a fresh group by createCommandRadioButtons during construction and after
        // each save.
        cmdGroup = new javax.swing.ButtonGroup();
        snoopPanel = new org.jdesktop.swingx.JXPanel();
        snoopToolsPnl = new javax.swing.JPanel();
        snoopToolBar = new javax.swing.JToolBar();
        // The display value, not counetr, is what the countdown reads on each tick, so this widget
        // holds the authoritative remaining time.
        snoopDisplaySingle = new eu.hansolo.steelseries.gauges.DisplaySingle();
        jSeparator12 = new javax.swing.JToolBar.Separator();
        upTimerBtn = new javax.swing.JButton();
        downTimerBtn = new javax.swing.JButton();
        jSeparator9 = new javax.swing.JToolBar.Separator();
        snoopBtn = new javax.swing.JButton();
        jSeparator13 = new javax.swing.JToolBar.Separator();
        stopBtn = new javax.swing.JButton();
        jSeparator11 = new javax.swing.JToolBar.Separator();
        importBtn = new javax.swing.JButton();
        jSeparator10 = new javax.swing.JToolBar.Separator();
        mergeBtn = new javax.swing.JButton();
        jSeparator14 = new javax.swing.JToolBar.Separator();
        historyBtn = new javax.swing.JButton();
        jSeparator17 = new javax.swing.JToolBar.Separator();
        interfaceCombo = new javax.swing.JComboBox<>();
        snoopToolBarExtra = new javax.swing.JToolBar();
        snoopPortDisplaySingle = new eu.hansolo.steelseries.gauges.DisplaySingle();
        jSeparator15 = new javax.swing.JToolBar.Separator();
        upPortTimerBtn = new javax.swing.JButton();
        downPortTimerBtn = new javax.swing.JButton();
        jSeparator18 = new javax.swing.JToolBar.Separator();
        portTextField = new org.jdesktop.swingx.JXTextField();
        jSeparator16 = new javax.swing.JToolBar.Separator();
        portSlider = new javax.swing.JSlider();
        snoopConfigPnl = new javax.swing.JPanel();
        snoopConfigTaskPaneContainer = new org.jdesktop.swingx.JXTaskPaneContainer();
        snoopConfigTakPane = new org.jdesktop.swingx.JXTaskPane();
        configPnl = new javax.swing.JPanel();
        mergeLbl = new javax.swing.JLabel();
        jScrollPane5 = new javax.swing.JScrollPane();
        commandTextPane = new javax.swing.JTextPane();
        snoopLbl = new javax.swing.JLabel();
        jScrollPane6 = new javax.swing.JScrollPane();
        fileTextPane = new javax.swing.JTextPane();
        snoopFileNameLbl = new javax.swing.JLabel();
        jScrollPane7 = new javax.swing.JScrollPane();
        mergeTextPane = new javax.swing.JTextPane();
        snoopToolbar = new javax.swing.JToolBar();
        saveSnoopConfigBtn = new javax.swing.JButton();
        refValuesSnoopBtn = new javax.swing.JButton();
        defValuesSnoopBtn = new javax.swing.JButton();
        snoopLbl1 = new javax.swing.JLabel();
        jScrollPane8 = new javax.swing.JScrollPane();
        fileExTextPane = new javax.swing.JTextPane();
        sshPanel = new org.jdesktop.swingx.JXPanel();
        controlPnl = new org.jdesktop.swingx.JXPanel();
        mainToolBar = new javax.swing.JToolBar();
        exeBtn = new javax.swing.JButton();
        cancelBtn = new javax.swing.JButton();
        injectBtn = new javax.swing.JButton();
        cleanCmdBtn = new javax.swing.JButton();
        saveBtn = new javax.swing.JButton();
        deleteBtn = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        commandMainTextArea = new javax.swing.JTextArea();
        jPanel1 = new javax.swing.JPanel();
        jSeparator8 = new javax.swing.JToolBar.Separator();
        newBtn = new javax.swing.JToggleButton();
        lockBtn = new javax.swing.JToggleButton();
        jScrollPane3 = new javax.swing.JScrollPane();
        cmdPanel = new org.jdesktop.swingx.JXPanel();
        cmdWestPnl = new javax.swing.JPanel();
        upBtn = new javax.swing.JButton();
        saveOrderBtn = new javax.swing.JButton();
        downBtn = new javax.swing.JButton();
        northToolBar = new javax.swing.JToolBar();
        homeHyperlink = HyperLinksFactory.getFactory().createHomeWebHyperLink();
        jSeparator19 = new javax.swing.JToolBar.Separator();
        extendPnlBtn = new javax.swing.JButton();
        cleanPnlBtn = new javax.swing.JButton();
        jSeparator20 = new javax.swing.JToolBar.Separator();
        jScrollPane2 = new javax.swing.JScrollPane();
        mainTaskPaneContainer = new org.jdesktop.swingx.JXTaskPaneContainer();
        userCMDTaskPane = new org.jdesktop.swingx.JXTaskPane();
        userSnoopTaskPane = new org.jdesktop.swingx.JXTaskPane();

        snoopPanel.setBackground(new java.awt.Color(255, 255, 255));
        snoopPanel.setLayout(new java.awt.BorderLayout());

        snoopToolsPnl.setLayout(new java.awt.BorderLayout());

        snoopToolBar.setBackground(javax.swing.UIManager.getDefaults().getColor("InternalFrame.activeTitleGradient"));
        snoopToolBar.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        snoopToolBar.setFloatable(false);
        snoopToolBar.setRollover(true);

        snoopDisplaySingle.setDigitalFont(true);
        snoopDisplaySingle.setLcdDecimals(0);
        snoopDisplaySingle.setLcdInfoString("Snoop timer");
        snoopDisplaySingle.setLcdUnitString("sec");
        // Initial timer length of 30 seconds, matching the default of counetr.
        snoopDisplaySingle.setLcdValue(30.0);
        snoopDisplaySingle.setMaximumSize(new java.awt.Dimension(200, 50));
        snoopDisplaySingle.setMinimumSize(new java.awt.Dimension(200, 50));
        snoopToolBar.add(snoopDisplaySingle);

        jSeparator12.setMaximumSize(new java.awt.Dimension(20, 6));
        jSeparator12.setMinimumSize(new java.awt.Dimension(20, 6));
        jSeparator12.setPreferredSize(new java.awt.Dimension(20, 6));
        snoopToolBar.add(jSeparator12);

        upTimerBtn.setFont(new java.awt.Font("SansSerif", 1, 10)); // NOI18N
        upTimerBtn.setIcon(SSHRes.getImageIcon("ARROW-UP.png"));
        upTimerBtn.setFocusable(false);
        upTimerBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        upTimerBtn.setMaximumSize(new java.awt.Dimension(40, 71));
        upTimerBtn.setMinimumSize(new java.awt.Dimension(40, 71));
        upTimerBtn.setOpaque(false);
        upTimerBtn.setPreferredSize(new java.awt.Dimension(40, 71));
        // Click handler for single steps; holding the button is handled separately by the mouse
        // listener with its own repeat timer.
        upTimerBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                upTimerBtnActionPerformed(evt);
            }
        });
        snoopToolBar.add(upTimerBtn);

        downTimerBtn.setFont(new java.awt.Font("SansSerif", 1, 10)); // NOI18N
        downTimerBtn.setIcon(SSHRes.getImageIcon("ARROW-DOWN.png"));
        downTimerBtn.setFocusable(false);
        downTimerBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        downTimerBtn.setMaximumSize(new java.awt.Dimension(40, 71));
        downTimerBtn.setMinimumSize(new java.awt.Dimension(40, 71));
        downTimerBtn.setOpaque(false);
        downTimerBtn.setPreferredSize(new java.awt.Dimension(40, 71));
        downTimerBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                downTimerBtnActionPerformed(evt);
            }
        });
        snoopToolBar.add(downTimerBtn);

        jSeparator9.setMaximumSize(new java.awt.Dimension(20, 6));
        jSeparator9.setMinimumSize(new java.awt.Dimension(20, 6));
        jSeparator9.setPreferredSize(new java.awt.Dimension(20, 6));
        snoopToolBar.add(jSeparator9);

        snoopBtn.setFont(new java.awt.Font("SansSerif", 1, 10)); // NOI18N
        snoopBtn.setIcon(SSHRes.getImageIcon("RECORDING.png"));
        snoopBtn.setText("Snoop");
        snoopBtn.setFocusable(false);
        snoopBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        snoopBtn.setOpaque(false);
        snoopBtn.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        snoopBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                snoopBtnActionPerformed(evt);
            }
        });
        snoopToolBar.add(snoopBtn);

        jSeparator13.setMaximumSize(new java.awt.Dimension(20, 6));
        jSeparator13.setMinimumSize(new java.awt.Dimension(20, 6));
        jSeparator13.setPreferredSize(new java.awt.Dimension(20, 6));
        snoopToolBar.add(jSeparator13);

        stopBtn.setFont(new java.awt.Font("SansSerif", 1, 10)); // NOI18N
        stopBtn.setIcon(SSHRes.getImageIcon("STOP_RECORDING.png"));
        stopBtn.setText("Stop");
        // Disabled until snoopBtnActionPerformed starts a countdown and creates the timer that the
        // stop handler stops.
        stopBtn.setEnabled(false);
        stopBtn.setFocusable(false);
        stopBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        stopBtn.setOpaque(false);
        stopBtn.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        stopBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stopBtnActionPerformed(evt);
            }
        });
        snoopToolBar.add(stopBtn);

        jSeparator11.setMaximumSize(new java.awt.Dimension(20, 6));
        jSeparator11.setMinimumSize(new java.awt.Dimension(20, 6));
        jSeparator11.setPreferredSize(new java.awt.Dimension(20, 6));
        snoopToolBar.add(jSeparator11);

        importBtn.setFont(new java.awt.Font("SansSerif", 1, 10)); // NOI18N
        importBtn.setIcon(SSHRes.getImageIcon("IMPORT.png"));
        importBtn.setText("Import All");
        importBtn.setToolTipText("Import all snoop files");
        // Enabled by the stop handler, so files can only be imported once a capture has been
        // stopped.
        importBtn.setEnabled(false);
        importBtn.setFocusable(false);
        importBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        importBtn.setOpaque(false);
        importBtn.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        importBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                importBtnActionPerformed(evt);
            }
        });
        snoopToolBar.add(importBtn);

        jSeparator10.setMaximumSize(new java.awt.Dimension(20, 6));
        jSeparator10.setMinimumSize(new java.awt.Dimension(20, 6));
        jSeparator10.setPreferredSize(new java.awt.Dimension(20, 6));
        snoopToolBar.add(jSeparator10);

        mergeBtn.setBackground(new java.awt.Color(255, 255, 255));
        mergeBtn.setFont(new java.awt.Font("SansSerif", 1, 10)); // NOI18N
        mergeBtn.setIcon(SSHRes.getImageIcon("MERGE.png"));
        mergeBtn.setText("Merge");
        mergeBtn.setToolTipText("merge snoop files");
        mergeBtn.setFocusable(false);
        mergeBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        mergeBtn.setOpaque(false);
        mergeBtn.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        mergeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mergeBtnActionPerformed(evt);
            }
        });
        snoopToolBar.add(mergeBtn);

        jSeparator14.setMaximumSize(new java.awt.Dimension(20, 6));
        jSeparator14.setMinimumSize(new java.awt.Dimension(20, 6));
        jSeparator14.setPreferredSize(new java.awt.Dimension(20, 6));
        snoopToolBar.add(jSeparator14);

        historyBtn.setBackground(new java.awt.Color(255, 255, 255));
        historyBtn.setFont(new java.awt.Font("SansSerif", 1, 10)); // NOI18N
        historyBtn.setIcon(SSHRes.getImageIcon("SNOOP-DIR.png"));
        historyBtn.setText("History");
        historyBtn.setToolTipText("Open snoop directory");
        historyBtn.setFocusable(false);
        historyBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        historyBtn.setOpaque(false);
        historyBtn.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        historyBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                historyBtnActionPerformed(evt);
            }
        });
        snoopToolBar.add(historyBtn);

        jSeparator17.setMaximumSize(new java.awt.Dimension(20, 6));
        jSeparator17.setMinimumSize(new java.awt.Dimension(20, 6));
        jSeparator17.setPreferredSize(new java.awt.Dimension(20, 6));
        snoopToolBar.add(jSeparator17);

        interfaceCombo.setMaximumSize(new java.awt.Dimension(140, 24));
        interfaceCombo.setMinimumSize(new java.awt.Dimension(73, 22));
        interfaceCombo.setPreferredSize(new java.awt.Dimension(140, 24));
        // Left empty here; initFlipPanelComponents fills it with RoutePojo items from the first
        // connection.
        snoopToolBar.add(interfaceCombo);

        snoopToolsPnl.add(snoopToolBar, java.awt.BorderLayout.NORTH);

        snoopToolBarExtra.setBackground(javax.swing.UIManager.getDefaults().getColor("InternalFrame.activeTitleGradient"));
        snoopToolBarExtra.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        snoopToolBarExtra.setFloatable(false);
        snoopToolBarExtra.setRollover(true);

        snoopPortDisplaySingle.setDigitalFont(true);
        snoopPortDisplaySingle.setLcdDecimals(0);
        snoopPortDisplaySingle.setLcdInfoString("Snoop port");
        snoopPortDisplaySingle.setLcdUnitString("0=All");
        // Port 0 is the default, shown with the unit text "0=All".
        snoopPortDisplaySingle.setLcdValue(0.0);
        snoopPortDisplaySingle.setMaximumSize(new java.awt.Dimension(200, 50));
        snoopPortDisplaySingle.setMinimumSize(new java.awt.Dimension(200, 50));
        snoopToolBarExtra.add(snoopPortDisplaySingle);

        jSeparator15.setMaximumSize(new java.awt.Dimension(20, 6));
        jSeparator15.setMinimumSize(new java.awt.Dimension(20, 6));
        jSeparator15.setPreferredSize(new java.awt.Dimension(20, 6));
        snoopToolBarExtra.add(jSeparator15);

        upPortTimerBtn.setFont(new java.awt.Font("SansSerif", 1, 10)); // NOI18N
        upPortTimerBtn.setIcon(SSHRes.getImageIcon("ARROW-UP.png"));
        upPortTimerBtn.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        upPortTimerBtn.setFocusable(false);
        upPortTimerBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        upPortTimerBtn.setMaximumSize(new java.awt.Dimension(40, 71));
        upPortTimerBtn.setMinimumSize(new java.awt.Dimension(40, 71));
        upPortTimerBtn.setOpaque(false);
        upPortTimerBtn.setPreferredSize(new java.awt.Dimension(40, 71));
        upPortTimerBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                upPortTimerBtnActionPerformed(evt);
            }
        });
        snoopToolBarExtra.add(upPortTimerBtn);

        downPortTimerBtn.setFont(new java.awt.Font("SansSerif", 1, 10)); // NOI18N
        downPortTimerBtn.setIcon(SSHRes.getImageIcon("ARROW-DOWN.png"));
        downPortTimerBtn.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        downPortTimerBtn.setFocusable(false);
        downPortTimerBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        downPortTimerBtn.setMaximumSize(new java.awt.Dimension(40, 71));
        downPortTimerBtn.setMinimumSize(new java.awt.Dimension(40, 71));
        downPortTimerBtn.setOpaque(false);
        downPortTimerBtn.setPreferredSize(new java.awt.Dimension(40, 71));
        downPortTimerBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                downPortTimerBtnActionPerformed(evt);
            }
        });
        snoopToolBarExtra.add(downPortTimerBtn);

        jSeparator18.setMaximumSize(new java.awt.Dimension(20, 6));
        jSeparator18.setMinimumSize(new java.awt.Dimension(20, 6));
        jSeparator18.setPreferredSize(new java.awt.Dimension(20, 6));
        snoopToolBarExtra.add(jSeparator18);

        portTextField.setFont(new java.awt.Font("Segoe UI", 0, 24)); // NOI18N
        portTextField.setMaximumSize(new java.awt.Dimension(100, 51));
        portTextField.setMinimumSize(new java.awt.Dimension(100, 51));
        portTextField.setPreferredSize(new java.awt.Dimension(100, 51));
        portTextField.setPrompt("port");
        portTextField.setPromptBackround(new java.awt.Color(255, 255, 255));
        // Runs on every key release and re-reads the whole field, so each keystroke re-parses the
        // full text.
        portTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                portTextKeyReleased(evt);
            }
        });
        snoopToolBarExtra.add(portTextField);

        jSeparator16.setMaximumSize(new java.awt.Dimension(20, 6));
        jSeparator16.setMinimumSize(new java.awt.Dimension(20, 6));
        jSeparator16.setPreferredSize(new java.awt.Dimension(20, 6));
        snoopToolBarExtra.add(jSeparator16);

        portSlider.setBackground(new java.awt.Color(255, 255, 255));
        portSlider.setForeground(new java.awt.Color(0, 0, 0));
        portSlider.setMajorTickSpacing(10000);
        // Slider range 0 to 65535 equals the clamp used by every port writer, so a clamped counter
        // always fits the slider.
        portSlider.setMaximum(65535);
        portSlider.setMinorTickSpacing(5000);
        portSlider.setPaintLabels(true);
        portSlider.setPaintTicks(true);
        portSlider.setPaintTrack(false);
        portSlider.setValue(0);
        portSlider.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        portSlider.setMaximumSize(new java.awt.Dimension(400, 51));
        portSlider.setPreferredSize(new java.awt.Dimension(400, 51));
        snoopToolBarExtra.add(portSlider);

        snoopToolsPnl.add(snoopToolBarExtra, java.awt.BorderLayout.CENTER);

        snoopPanel.add(snoopToolsPnl, java.awt.BorderLayout.NORTH);

        snoopConfigPnl.setBackground(new java.awt.Color(255, 255, 255));
        snoopConfigPnl.setLayout(new java.awt.BorderLayout());

        snoopConfigTakPane.setCollapsed(true);
        snoopConfigTakPane.setTitle("Snoop Configurations");
        snoopConfigTaskPaneContainer.add(snoopConfigTakPane);

        snoopConfigPnl.add(snoopConfigTaskPaneContainer, java.awt.BorderLayout.CENTER);

        snoopPanel.add(snoopConfigPnl, java.awt.BorderLayout.CENTER);

        configPnl.setBackground(new java.awt.Color(204, 255, 204));
        // Absolute positions form four rows, each 80 pixels tall at y 30, 120, 210 and 300: file
        // destination, merge command, snoop command and file suffix, with labels at x 10 and text
        // panes at x 310.
        configPnl.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        mergeLbl.setText("<html>WireShark <u>mergecap</u><br>combines multiple saved capture files<br> into a single output file </html>");
        configPnl.add(mergeLbl, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, 300, 80));

        jScrollPane5.setViewportView(commandTextPane);

        configPnl.add(jScrollPane5, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 210, 390, 80));

        snoopLbl.setText("<html>Snoop command <u>Unix</u><br>trace packets on your solaris or unix machine</html>");
        configPnl.add(snoopLbl, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 210, 300, 80));

        jScrollPane6.setViewportView(fileTextPane);

        configPnl.add(jScrollPane6, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 30, 390, 80));

        snoopFileNameLbl.setText("<html>Snoop file <u>destination</u><br>system directory which acts as a \"scratch area\"</html>");
        configPnl.add(snoopFileNameLbl, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 300, 80));

        jScrollPane7.setViewportView(mergeTextPane);

        configPnl.add(jScrollPane7, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 120, 390, 80));

        snoopToolbar.setBackground(new java.awt.Color(255, 255, 255));
        snoopToolbar.setFloatable(false);
        snoopToolbar.setRollover(true);

        saveSnoopConfigBtn.setIcon(SSHRes.getImageIcon("SAVE_MENU_BAR.png"));
        saveSnoopConfigBtn.setText("Save All");
        saveSnoopConfigBtn.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        saveSnoopConfigBtn.setFocusable(false);
        saveSnoopConfigBtn.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        saveSnoopConfigBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        saveSnoopConfigBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveSnoopConfigBtnActionPerformed(evt);
            }
        });
        snoopToolbar.add(saveSnoopConfigBtn);

        refValuesSnoopBtn.setIcon(SSHRes.getImageIcon("REF-SNOOP-CONFIG.gif"));
        refValuesSnoopBtn.setText("Refresh");
        refValuesSnoopBtn.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        refValuesSnoopBtn.setFocusable(false);
        refValuesSnoopBtn.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        refValuesSnoopBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        refValuesSnoopBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refValuesSnoopBtnActionPerformed(evt);
            }
        });
        snoopToolbar.add(refValuesSnoopBtn);

        defValuesSnoopBtn.setIcon(SSHRes.getImageIcon("DEF-SNOOP-CONFIG.gif"));
        defValuesSnoopBtn.setText("Default");
        defValuesSnoopBtn.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        defValuesSnoopBtn.setFocusable(false);
        defValuesSnoopBtn.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        defValuesSnoopBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        defValuesSnoopBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                defValuesSnoopBtnActionPerformed(evt);
            }
        });
        snoopToolbar.add(defValuesSnoopBtn);

        configPnl.add(snoopToolbar, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

        snoopLbl1.setText("<html>Snoop file suffix <u>Unix</u><br>is a suffix to the name of a computer file applied to indicate the encoding convention</html>");
        configPnl.add(snoopLbl1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 300, 300, 80));

        jScrollPane8.setViewportView(fileExTextPane);

        configPnl.add(jScrollPane8, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 300, 390, 80));

        sshPanel.setLayout(new java.awt.BorderLayout());

        controlPnl.setBackground(new java.awt.Color(255, 255, 255));
        controlPnl.setLayout(new java.awt.BorderLayout());

        mainToolBar.setBackground(javax.swing.UIManager.getDefaults().getColor("InternalFrame.activeTitleGradient"));
        mainToolBar.setFloatable(false);
        mainToolBar.setRollover(true);

        exeBtn.setFont(new java.awt.Font("Segoe UI", 0, 10)); // NOI18N
        exeBtn.setForeground(new java.awt.Color(255, 153, 0));
        exeBtn.setIcon(MainRes.getImageIcon("NEW_FILE.png"));
        exeBtn.setText(ButtonTextEnum.ssh_exe.description());
        exeBtn.setToolTipText("run command");
        exeBtn.setBorder(null);
        exeBtn.setBorderPainted(false);
        exeBtn.setFocusable(false);
        exeBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        exeBtn.setMaximumSize(new java.awt.Dimension(65, 33));
        exeBtn.setMinimumSize(new java.awt.Dimension(45, 30));
        exeBtn.setOpaque(false);
        exeBtn.setPreferredSize(new java.awt.Dimension(65, 33));
        exeBtn.setPressedIcon(MainRes.getImageIcon("NEW_FILE_CLICK.png"));
        exeBtn.setRolloverIcon(MainRes.getImageIcon("NEW_FILE_OVER.png"));
        exeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exeBtnActionPerformed(evt);
            }
        });
        mainToolBar.add(exeBtn);

        cancelBtn.setFont(new java.awt.Font("Segoe UI", 0, 10)); // NOI18N
        cancelBtn.setForeground(new java.awt.Color(255, 153, 0));
        cancelBtn.setIcon(MainRes.getImageIcon("UPDATE_FILE.png"));
        cancelBtn.setText(ButtonTextEnum.ssh_cancel.description());
        cancelBtn.setToolTipText("cancel command to all hosts");
        cancelBtn.setBorder(null);
        cancelBtn.setBorderPainted(false);
        cancelBtn.setFocusable(false);
        cancelBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cancelBtn.setMaximumSize(new java.awt.Dimension(65, 33));
        cancelBtn.setMinimumSize(new java.awt.Dimension(45, 30));
        cancelBtn.setOpaque(false);
        cancelBtn.setPreferredSize(new java.awt.Dimension(65, 33));
        cancelBtn.setPressedIcon(MainRes.getImageIcon("UPDATE_FILE_CLICK.png"));
        cancelBtn.setRolloverIcon(MainRes.getImageIcon("UPDATE_FILE_OVER.png"));
        cancelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });
        mainToolBar.add(cancelBtn);

        injectBtn.setFont(new java.awt.Font("Segoe UI", 0, 10)); // NOI18N
        injectBtn.setForeground(new java.awt.Color(255, 153, 0));
        injectBtn.setIcon(MainRes.getImageIcon("UPDATE_FILE.png"));
        injectBtn.setText(ButtonTextEnum.ssh_inject.description());
        injectBtn.setToolTipText("Inject command to all hosts");
        injectBtn.setBorder(null);
        injectBtn.setBorderPainted(false);
        injectBtn.setFocusable(false);
        injectBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        injectBtn.setMaximumSize(new java.awt.Dimension(65, 33));
        injectBtn.setMinimumSize(new java.awt.Dimension(45, 30));
        injectBtn.setOpaque(false);
        injectBtn.setPreferredSize(new java.awt.Dimension(65, 33));
        injectBtn.setPressedIcon(MainRes.getImageIcon("UPDATE_FILE_CLICK.png"));
        injectBtn.setRolloverIcon(MainRes.getImageIcon("UPDATE_FILE_OVER.png"));
        injectBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                injectBtnActionPerformed(evt);
            }
        });
        mainToolBar.add(injectBtn);

        cleanCmdBtn.setFont(new java.awt.Font("Segoe UI", 0, 10)); // NOI18N
        cleanCmdBtn.setForeground(new java.awt.Color(255, 153, 0));
        cleanCmdBtn.setIcon(MainRes.getImageIcon("UPDATE_FILE.png"));
        cleanCmdBtn.setText(ButtonTextEnum.ssh_clear_cmd.description());
        cleanCmdBtn.setToolTipText("Clean command view");
        cleanCmdBtn.setBorder(null);
        cleanCmdBtn.setBorderPainted(false);
        cleanCmdBtn.setFocusable(false);
        cleanCmdBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cleanCmdBtn.setMaximumSize(new java.awt.Dimension(65, 33));
        cleanCmdBtn.setMinimumSize(new java.awt.Dimension(45, 30));
        cleanCmdBtn.setOpaque(false);
        cleanCmdBtn.setPreferredSize(new java.awt.Dimension(65, 33));
        cleanCmdBtn.setPressedIcon(MainRes.getImageIcon("UPDATE_FILE_CLICK.png"));
        cleanCmdBtn.setRolloverIcon(MainRes.getImageIcon("UPDATE_FILE_OVER.png"));
        cleanCmdBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cleanCmdBtnActionPerformed(evt);
            }
        });
        mainToolBar.add(cleanCmdBtn);

        saveBtn.setFont(new java.awt.Font("Segoe UI", 0, 10)); // NOI18N
        saveBtn.setForeground(new java.awt.Color(255, 153, 0));
        saveBtn.setIcon(MainRes.getImageIcon("UPDATE_FILE.png"));
        saveBtn.setText(ButtonTextEnum.ssh_save.description());
        saveBtn.setToolTipText("Save");
        saveBtn.setBorder(null);
        saveBtn.setBorderPainted(false);
        saveBtn.setFocusable(false);
        saveBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        saveBtn.setMaximumSize(new java.awt.Dimension(65, 33));
        saveBtn.setMinimumSize(new java.awt.Dimension(45, 30));
        saveBtn.setOpaque(false);
        saveBtn.setPreferredSize(new java.awt.Dimension(65, 33));
        saveBtn.setPressedIcon(MainRes.getImageIcon("UPDATE_FILE_CLICK.png"));
        saveBtn.setRolloverIcon(MainRes.getImageIcon("UPDATE_FILE_OVER.png"));
        saveBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveBtnActionPerformed(evt);
            }
        });
        mainToolBar.add(saveBtn);

        deleteBtn.setFont(new java.awt.Font("Segoe UI", 0, 10)); // NOI18N
        deleteBtn.setForeground(new java.awt.Color(255, 0, 0));
        deleteBtn.setIcon(MainRes.getImageIcon("DELETE_FILE.png"));
        deleteBtn.setText(ButtonTextEnum.ssh_delete.description());
        deleteBtn.setToolTipText("Delete action command ");
        deleteBtn.setBorder(null);
        deleteBtn.setBorderPainted(false);
        deleteBtn.setFocusable(false);
        deleteBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        deleteBtn.setMaximumSize(new java.awt.Dimension(65, 33));
        deleteBtn.setMinimumSize(new java.awt.Dimension(45, 30));
        deleteBtn.setOpaque(false);
        deleteBtn.setPreferredSize(new java.awt.Dimension(65, 33));
        deleteBtn.setPressedIcon(MainRes.getImageIcon("DELETE_FILE_CLICK.png"));
        deleteBtn.setRolloverIcon(MainRes.getImageIcon("DELETE_FILE_OVER.png"));
        deleteBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteBtnActionPerformed(evt);
            }
        });
        mainToolBar.add(deleteBtn);

        controlPnl.add(mainToolBar, java.awt.BorderLayout.NORTH);

        jScrollPane1.setBackground(new java.awt.Color(255, 255, 255));
        jScrollPane1.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "CMD", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.ABOVE_TOP, new java.awt.Font("Segoe UI", 1, 10))); // NOI18N
        jScrollPane1.setPreferredSize(new java.awt.Dimension(193, 150));

        commandMainTextArea.setBackground(new java.awt.Color(0, 0, 0));
        commandMainTextArea.setColumns(20);
        commandMainTextArea.setForeground(new java.awt.Color(255, 255, 255));
        commandMainTextArea.setLineWrap(true);
        commandMainTextArea.setRows(5);
        commandMainTextArea.setCaretColor(new java.awt.Color(255, 255, 204));
        commandMainTextArea.setDragEnabled(true);
        commandMainTextArea.setPreferredSize(new java.awt.Dimension(164, 150));
        jScrollPane1.setViewportView(commandMainTextArea);

        controlPnl.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

        jSeparator8.setForeground(new java.awt.Color(255, 255, 255));
        jSeparator8.setSeparatorSize(new java.awt.Dimension(1, 20));
        jPanel1.add(jSeparator8);

        newBtn.setFont(new java.awt.Font("Segoe UI", 0, 10)); // NOI18N
        newBtn.setForeground(new java.awt.Color(0, 51, 102));
        newBtn.setIcon(SSHRes.getImageIcon("SNOOP-LINE-CMD.png"));
        newBtn.setText("New Line");
        newBtn.setToolTipText("new line per click");
        // Toggle with no listener; updateMainViewTextCommand reads its selected state to decide
        // whether an appended command starts on a new line.
        newBtn.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        newBtn.setFocusable(false);
        newBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        newBtn.setMaximumSize(new java.awt.Dimension(95, 65));
        newBtn.setPreferredSize(new java.awt.Dimension(95, 65));
        newBtn.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        jPanel1.add(newBtn);

        lockBtn.setFont(new java.awt.Font("Segoe UI", 0, 10)); // NOI18N
        lockBtn.setForeground(new java.awt.Color(0, 51, 102));
        lockBtn.setIcon(SSHRes.getImageIcon("SNOOP-UNLOCK-CMD.png"));
        lockBtn.setText("Lock View");
        lockBtn.setToolTipText("lock view for updates");
        lockBtn.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        lockBtn.setFocusable(false);
        lockBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        lockBtn.setMaximumSize(new java.awt.Dimension(95, 65));
        lockBtn.setMinimumSize(new java.awt.Dimension(49, 23));
        lockBtn.setPreferredSize(new java.awt.Dimension(95, 65));
        lockBtn.setPressedIcon(SSHRes.getImageIcon("SNOOP-LOCK-CMD.png"));
        // The locked icon shows while the toggle is selected; lockBtnActionPerformed and
        // updateMainViewTextCommand act on the same state.
        lockBtn.setSelectedIcon(SSHRes.getImageIcon("SNOOP-LOCK-CMD.png"));
        lockBtn.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        lockBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lockBtnActionPerformed(evt);
            }
        });
        jPanel1.add(lockBtn);

        controlPnl.add(jPanel1, java.awt.BorderLayout.WEST);

        sshPanel.add(controlPnl, java.awt.BorderLayout.NORTH);

        cmdPanel.setBackground(javax.swing.UIManager.getDefaults().getColor("Button.light"));
        cmdPanel.setPreferredSize(new java.awt.Dimension(40, 90));
        // Left-aligned flow layout keeps component order equal to visual order, which the up, down
        // and save-order handlers rely on.
        cmdPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        jScrollPane3.setViewportView(cmdPanel);

        sshPanel.add(jScrollPane3, java.awt.BorderLayout.CENTER);

        cmdWestPnl.setBackground(new java.awt.Color(255, 255, 255));
        // Three equal rows stacking the up, save-order and down buttons beside the command panel.
        cmdWestPnl.setLayout(new java.awt.GridLayout(3, 1));

        upBtn.setFont(new java.awt.Font("Segoe UI", 1, 10)); // NOI18N
        upBtn.setForeground(new java.awt.Color(0, 51, 204));
        upBtn.setIcon(SSHRes.getImageIcon("ARROW-UP.png"));
        upBtn.setToolTipText("move button up");
        upBtn.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        upBtn.setFocusable(false);
        upBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        upBtn.setMaximumSize(new java.awt.Dimension(50, 71));
        upBtn.setMinimumSize(new java.awt.Dimension(50, 40));
        upBtn.setOpaque(false);
        upBtn.setPreferredSize(new java.awt.Dimension(95, 50));
        upBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                upBtnActionPerformed(evt);
            }
        });
        cmdWestPnl.add(upBtn);

        saveOrderBtn.setFont(new java.awt.Font("Segoe UI", 1, 10)); // NOI18N
        saveOrderBtn.setForeground(new java.awt.Color(0, 51, 204));
        saveOrderBtn.setIcon(SSHRes.getImageIcon("SNOOP-SAVE-LOCATION.png"));
        saveOrderBtn.setToolTipText("save new buttons order");
        saveOrderBtn.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        saveOrderBtn.setFocusable(false);
        saveOrderBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        saveOrderBtn.setMaximumSize(new java.awt.Dimension(50, 71));
        saveOrderBtn.setMinimumSize(new java.awt.Dimension(50, 40));
        saveOrderBtn.setOpaque(false);
        saveOrderBtn.setPreferredSize(new java.awt.Dimension(95, 50));
        saveOrderBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveOrderBtnActionPerformed(evt);
            }
        });
        cmdWestPnl.add(saveOrderBtn);

        downBtn.setFont(new java.awt.Font("Segoe UI", 1, 10)); // NOI18N
        downBtn.setForeground(new java.awt.Color(0, 51, 204));
        downBtn.setIcon(SSHRes.getImageIcon("ARROW-DOWN.png"));
        downBtn.setToolTipText("move button down");
        downBtn.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        downBtn.setFocusable(false);
        downBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        downBtn.setMaximumSize(new java.awt.Dimension(50, 71));
        downBtn.setMinimumSize(new java.awt.Dimension(50, 40));
        downBtn.setOpaque(false);
        downBtn.setPreferredSize(new java.awt.Dimension(95, 50));
        downBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                downBtnActionPerformed(evt);
            }
        });
        cmdWestPnl.add(downBtn);

        sshPanel.add(cmdWestPnl, java.awt.BorderLayout.WEST);

        // On close, the window listener below broadcasts CLOSE to all connection panels before the
        // frame is disposed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("SSH Power Tool");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeAllOpenSessions(evt);
            }
        });

        northToolBar.setBackground(new java.awt.Color(0, 0, 0));
        northToolBar.setFloatable(false);
        northToolBar.setRollover(true);

        homeHyperlink.setFocusable(false);
        homeHyperlink.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        homeHyperlink.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        homeHyperlink.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        northToolBar.add(homeHyperlink);

        jSeparator19.setSeparatorSize(new java.awt.Dimension(50, 6));
        northToolBar.add(jSeparator19);

        extendPnlBtn.setFont(new java.awt.Font("Segoe UI", 0, 10)); // NOI18N
        extendPnlBtn.setForeground(new java.awt.Color(255, 153, 0));
        extendPnlBtn.setIcon(MainRes.getImageIcon("UPDATE_FILE.png"));
        extendPnlBtn.setText(ButtonTextEnum.ssh_extend_all.description());
        extendPnlBtn.setToolTipText("extend panels");
        extendPnlBtn.setBorder(null);
        extendPnlBtn.setBorderPainted(false);
        extendPnlBtn.setFocusable(false);
        extendPnlBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        extendPnlBtn.setMaximumSize(new java.awt.Dimension(65, 33));
        extendPnlBtn.setMinimumSize(new java.awt.Dimension(45, 30));
        extendPnlBtn.setOpaque(false);
        extendPnlBtn.setPreferredSize(new java.awt.Dimension(65, 33));
        extendPnlBtn.setPressedIcon(MainRes.getImageIcon("UPDATE_FILE_CLICK.png"));
        extendPnlBtn.setRolloverIcon(MainRes.getImageIcon("UPDATE_FILE_OVER.png"));
        extendPnlBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                extendPnlBtnActionPerformed(evt);
            }
        });
        northToolBar.add(extendPnlBtn);

        cleanPnlBtn.setFont(new java.awt.Font("Segoe UI", 0, 10)); // NOI18N
        cleanPnlBtn.setForeground(new java.awt.Color(255, 153, 0));
        cleanPnlBtn.setIcon(MainRes.getImageIcon("UPDATE_FILE.png"));
        cleanPnlBtn.setText(ButtonTextEnum.ssh_clear_sys.description());
        cleanPnlBtn.setToolTipText("Clean system out panels");
        cleanPnlBtn.setBorder(null);
        cleanPnlBtn.setBorderPainted(false);
        cleanPnlBtn.setFocusable(false);
        cleanPnlBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cleanPnlBtn.setMaximumSize(new java.awt.Dimension(65, 33));
        cleanPnlBtn.setMinimumSize(new java.awt.Dimension(45, 30));
        cleanPnlBtn.setOpaque(false);
        cleanPnlBtn.setPreferredSize(new java.awt.Dimension(65, 33));
        cleanPnlBtn.setPressedIcon(MainRes.getImageIcon("UPDATE_FILE_CLICK.png"));
        cleanPnlBtn.setRolloverIcon(MainRes.getImageIcon("UPDATE_FILE_OVER.png"));
        cleanPnlBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cleanPnlBtnActionPerformed(evt);
            }
        });
        northToolBar.add(cleanPnlBtn);

        jSeparator20.setSeparatorSize(new java.awt.Dimension(50, 6));
        northToolBar.add(jSeparator20);

        getContentPane().add(northToolBar, java.awt.BorderLayout.NORTH);

        // Both user panes start collapsed; setGUIMode opens one of them at the end of
        // construction.
        userCMDTaskPane.setCollapsed(true);
        userCMDTaskPane.setSpecial(true);
        userCMDTaskPane.setTitle("SSH Dashboard");
        // The two user panes go into the container before any connection pane, so they stay at the
        // top of the list.
        mainTaskPaneContainer.add(userCMDTaskPane);

        userSnoopTaskPane.setCollapsed(true);
        userSnoopTaskPane.setSpecial(true);
        userSnoopTaskPane.setTitle("TCP Snoop ");
        mainTaskPaneContainer.add(userSnoopTaskPane);

        jScrollPane2.setViewportView(mainTaskPaneContainer);

        getContentPane().add(jScrollPane2, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>
    //GEN-END:initComponents

    private void cancelBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelBtnActionPerformed
        // Broadcasts STOP_RUN to every subscriber; the cancel applies to all connections at once.
        updateAll(CMDEnum.STOP_RUN);
    }//GEN-LAST:event_cancelBtnActionPerformed

    /**
     * Digit-only text is parsed, clamped to 0 to 65535 and pushed to the counter, display and
     * slider. Any other text, including an empty field, is replaced by "0" without changing the
     * counter, display or slider. Examples: "8080" sets all views to 8080, "70000" becomes 65535
     * and is rewritten, and "-5" fails the digit check and becomes "0".
     */
    private void portTextKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_portTextKeyReleased
        final String value = portTextField.getText();
        if(containsOnlyNumbers(value)){
            Runnable runTask = new Runnable() {
                @Override
                public void run() {
                    // Parsing through BigDecimal accepts a digit string of any length, so
                    // "99999999999" still parses and the 65535 clamp applies instead of an int
                    // overflow error.
                    portCounetr = new java.math.BigDecimal(value).doubleValue();
                    if (portCounetr >= 65535) { //limit the top to 65535
                        portCounetr = 65535;
                        portTextField.setText(String.valueOf((int)portCounetr));
                    }else if(portCounetr <=0){
                        portCounetr = 0;
                        portTextField.setText(String.valueOf((int)portCounetr));
                    }
                    snoopPortDisplaySingle.setLcdValue(portCounetr);
                    // If the slider value changes, stateChanged then rewrites the text field with
                    // the plain integer form of the port.
                    portSlider.setValue((int)portCounetr);
                }
            };
            SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
        }else{
            portTextField.setText("0");
        }
    }//GEN-LAST:event_portTextKeyReleased

    /**
     * Returns false for null or empty text and true only when every character passes
     * Character.isDigit, so signs and decimal points are rejected: "007" gives true, "12a" and
     * "-1" give false.
     */
    public boolean containsOnlyNumbers(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {

            if (Character.isDigit(str.charAt(i))) {
                continue;
            }
            return false;
        }
        return true;
    }
    
    /**
     * Broadcasts IMPORT to every connection panel; the button is only enabled after a capture has
     * been stopped.
     */
    private void importBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_importBtnActionPerformed
        updateAll(CMDEnum.IMPORT);
    }//GEN-LAST:event_importBtnActionPerformed

    /**
     * Reached by a user click or by the countdown's doClick when time runs out. It stops the
     * countdown, broadcasts STOP_SNOOP, enables Import and restores the display and counetr to
     * startTimeMain. Any exception is only logged. The finally block re-enables Snoop and clears
     * the gauge whether or not the steps above threw.
     */
    private void stopBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_stopBtnActionPerformed
        try{
            // Only reachable once snoopBtnActionPerformed has created timer, because the stop
            // button stays disabled until then.
            timer.stop();
            stopBtn.setEnabled(false);
            updateAll(CMDEnum.STOP_SNOOP);
            importBtn.setEnabled(true);  
            // The int-to-string-to-double chain just widens startTimeMain, for example 30 becomes
            // 30.0.
            snoopDisplaySingle.setLcdValue(Double.parseDouble(Integer.toString(startTimeMain)));
            counetr = startTimeMain;
        }catch(Exception e){
            logger.error(e);
        }finally{
            snoopBtn.setEnabled(true);
            // Passing zeros makes setProgress clear the gauge.
            setProgress(0,0);
        }
    }//GEN-LAST:event_stopBtnActionPerformed

    /**
     * Needs a selected interface, otherwise nothing happens. It builds a RoutePojo from the
     * interface's string form and the port display (0 meaning all ports), broadcasts it, then
     * starts a one-second countdown from the timer display. Each run stores a new Timer in the
     * timer field, and the Snoop button is disabled while it runs, so the UI starts only one
     * countdown at a time.
     */
    private void snoopBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_snoopBtnActionPerformed
        if (interfaceCombo.getSelectedItem() == null) {
            return;
        }
        // The port is read from the display rather than portCounetr; every port writer updates
        // both, so they hold the same value.
        RoutePojo pojo = new RoutePojo(interfaceCombo.getSelectedItem().toString(),(int)snoopPortDisplaySingle.getLcdValue());
        updateAll(pojo);
        stopBtn.setEnabled(true);
        startTimeMain = (int)snoopDisplaySingle.getLcdValue();
        // The tick handler uses this final copy, so later runs that change startTimeMain do not
        // affect a countdown already running.
        final int startTime = startTimeMain;
         timer = new javax.swing.Timer(1000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Each tick recomputes from the display, not from counetr. Starting at 3, ticks
                // show 2 and then 1, and the third tick computes 0, which resets the display to 3
                // and queues the stop click.
                int time = ((int)snoopDisplaySingle.getLcdValue()) - 1;
                // A start value of 0 gives -1 on the first tick, so the run stops after about one
                // second.
                if(time <=0){
                    snoopDisplaySingle.setLcdValue(Double.parseDouble(Integer.toString(startTime)));
                    Runnable task = new Runnable() {
                        public void run() {
                            // doClick runs the full stop handler, which also stops this timer; it
                            // is queued so it runs after the current tick has returned.
                            stopBtn.doClick();
                        }
                    };
                    SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
                }else{
                    // Example: with 30 seconds at the start and 14 left, the gauge gets 14*100/30
                    // = 46, which calcProgressRange turns into 5 arrows.
                    setProgress(startTime,time);
                    snoopDisplaySingle.setLcdValue(Double.parseDouble(Integer.toString(time)));
                    counetr = time;
                }
            }
        });
        timer.start();
        snoopBtn.setEnabled(false);
    }//GEN-LAST:event_snoopBtnActionPerformed

    /**
     * Updates the gauge on the event thread. The zero check keeps the percentage division from
     * dividing by a zero start time, and the stop handler's (0,0) call uses the same branch to
     * clear the gauge.
     */
    private void setProgress(final int startTime, final int passTime) {
        Runnable runnable = new Runnable() {
            public void run() {
                if (startTime != 0 && passTime != 0) {
                    // Integer division truncates; 14*100/30 gives 46, not 46.7.
                    int SCORE = (passTime * 100 / startTime);
                    logger.info(SCORE);
                    int score = calcProgressRange(SCORE);
                    prog.setScore(score);
                } else {
                    prog.setScore(0);
                }
            }
        };
        SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runnable);
    }

    /**
     * Rounds a percentage to the nearest ten and returns its tens digit, so 0 to 100 maps onto the
     * gauge's 0 to 10 arrows. Examples: 46+5=51 gives 5, 44+5=49 gives 4, 95+5=100 gives 10 and
     * 100+5=105 still gives 10.
     */
    private int calcProgressRange(int SCORE) {
        int x = 0;
        try {
            x = SCORE;
            x = x+5;
            x = x / 10;
            // Dividing by ten and multiplying again leaves x as a multiple of ten, so the final
            // x/10 equals the plain quotient of the rounded value.
            x = x * 10;
            logger.info(x/10);
        } catch (Exception e) {
        }
        return x / 10;
    }

    /**
     * Single-click port step. It updates only portCounetr and the port display; unlike the
     * held-button path it does not touch the slider or the text field.
     */
    private void downPortTimerBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_downPortTimerBtnActionPerformed
        if (portCounetr < 1) //limit the bottom to 0
        {
            portCounetr = 0;
        } else {
            portCounetr -= 1;
        }

        snoopPortDisplaySingle.setLcdValue(portCounetr);
    }//GEN-LAST:event_downPortTimerBtnActionPerformed

    /**
     * Single-click counterpart of the held up button, with the same 65535 cap, updating only the
     * counter and the display.
     */
    private void upPortTimerBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_upPortTimerBtnActionPerformed
        portCounetr += 1;
        if (portCounetr > 65535) { //limit the top to 65535
            portCounetr = 65535;
        }
        snoopPortDisplaySingle.setLcdValue(portCounetr);
    }//GEN-LAST:event_upPortTimerBtnActionPerformed

    /**
     * The merge worker gets every connection panel and this frame and is handed to
     * SwingEDTManager. Its STARTED and DONE events switch the Merge button off and on through
     * propertyChange, and a failure while creating it is shown in an exception dialog.
     */
    private void mergeBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mergeBtnActionPerformed
        //Worker for merging the snoop files
        try {
            OpenSnoopMergeTaskWorker work = new OpenSnoopMergeTaskWorker(taskList, this);
            work.addPropertyChangeListener(this);
            SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(work);
        } catch (Exception ex) {
            TaskDialogs.showException(ex);
        }
    }//GEN-LAST:event_mergeBtnActionPerformed

    /**
     * Runs on SwingWorkerExecutor with the dump directory; its state events disable History until
     * the directory has been opened.
     */
    private void historyBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_historyBtnActionPerformed
          //Worker for opening the snoop directory on the desktop, AKA swing worker 
        try {
            OpenDesktopFileViewWork work = new OpenDesktopFileViewWork(SNOOP_DIR);
            work.addPropertyChangeListener(this);
            SwingWorkerExecutor.getInstance().execute(work);
        } catch (Exception ex) {
            TaskDialogs.showException(ex);
        }
    }//GEN-LAST:event_historyBtnActionPerformed

    /**
     * One step per click. This path has no upper cap; the 65535 limit is applied only by the
     * held-button timer.
     */
    private void upTimerBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_upTimerBtnActionPerformed
        counetr += 1;
        snoopDisplaySingle.setLcdValue(counetr);
    }//GEN-LAST:event_upTimerBtnActionPerformed

    /**
     * Values below one snap to zero, so repeated clicks at zero keep the display at 0.
     */
    private void downTimerBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_downTimerBtnActionPerformed
        if (counetr < 1) //limit the bottom to 0
        {
            counetr = 0;
        } else {
            counetr -= 1;
        }

        snoopDisplaySingle.setLcdValue(counetr);
    }//GEN-LAST:event_downTimerBtnActionPerformed

    // Variables declaration - do not modify
    private JButton cancelBtn;
    private JButton cleanCmdBtn;
    private JButton cleanPnlBtn;
    /**
     * Replaced on every rebuild of the command buttons. It holds only JRadioButtons, which
     * getSelection relies on when casting.
     */
    private ButtonGroup cmdGroup;
    private JXPanel cmdPanel;
    private JPanel cmdWestPnl;
    private JTextArea commandMainTextArea;
    private JTextPane commandTextPane;
    private JPanel configPnl;
    private JPanel controlPnl;
    private JButton defValuesSnoopBtn;
    private JButton deleteBtn;
    private JButton downBtn;
    private JButton downPortTimerBtn;
    private JButton downTimerBtn;
    private JButton exeBtn;
    private JButton extendPnlBtn;
    private JTextPane fileExTextPane;
    private JTextPane fileTextPane;
    private JButton historyBtn;
    private JXHyperlink homeHyperlink;
    private JButton importBtn;
    private JButton injectBtn;
    /**
     * Raw type holding RoutePojo items; the selected item's toString is what
     * snoopBtnActionPerformed sends as the interface name.
     */
    private JComboBox interfaceCombo;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane5;
    private JScrollPane jScrollPane6;
    private JScrollPane jScrollPane7;
    private JScrollPane jScrollPane8;
    private JToolBar.Separator jSeparator10;
    private JToolBar.Separator jSeparator11;
    private JToolBar.Separator jSeparator12;
    private JToolBar.Separator jSeparator13;
    private JToolBar.Separator jSeparator14;
    private JToolBar.Separator jSeparator15;
    private JToolBar.Separator jSeparator16;
    private JToolBar.Separator jSeparator17;
    private JToolBar.Separator jSeparator18;
    private JToolBar.Separator jSeparator19;
    private JToolBar.Separator jSeparator20;
    private JToolBar.Separator jSeparator8;
    private JToolBar.Separator jSeparator9;
    private JToggleButton lockBtn;
    private JXTaskPaneContainer mainTaskPaneContainer;
    private JToolBar mainToolBar;
    private JButton mergeBtn;
    private JLabel mergeLbl;
    private JTextPane mergeTextPane;
    private JToggleButton newBtn;
    private JToolBar northToolBar;
    private JSlider portSlider;
    private JXTextField portTextField;
    private JButton refValuesSnoopBtn;
    private JButton saveBtn;
    private JButton saveOrderBtn;
    private JButton saveSnoopConfigBtn;
    private JButton snoopBtn;
    private JPanel snoopConfigPnl;
    private JXTaskPane snoopConfigTakPane;
    private JXTaskPaneContainer snoopConfigTaskPaneContainer;
    /**
     * Countdown state lives here: each tick reads its value and writes the remaining seconds back.
     */
    private DisplaySingle snoopDisplaySingle;
    private JLabel snoopFileNameLbl;
    private JLabel snoopLbl;
    private JLabel snoopLbl1;
    private JXPanel snoopPanel;
    private DisplaySingle snoopPortDisplaySingle;
    private JToolBar snoopToolBar;
    private JToolBar snoopToolBarExtra;
    private JToolBar snoopToolbar;
    private JPanel snoopToolsPnl;
    private JXPanel sshPanel;
    private JButton stopBtn;
    private JButton upBtn;
    private JButton upPortTimerBtn;
    private JButton upTimerBtn;
    private JXTaskPane userCMDTaskPane;
    private JXTaskPane userSnoopTaskPane;
    // End of variables declaration
    //GEN-END:variables

    private void defValuesSnoopBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_defValuesSnoopBtnActionPerformed

        // Reads the def_ keys and only shows their values; nothing is stored until Save All is
        // pressed.
        final String snoopFile =SnoopConfigurationManager.getInstance().getButtonSNOOPValue(GuiConfigurationManager.propKey.def_tmpdir.getKey());
        final String snoopCommand =SnoopConfigurationManager.getInstance().getButtonSNOOPValue(GuiConfigurationManager.propKey.def_snoop.getKey());
        final String mergeCom =SnoopConfigurationManager.getInstance().getButtonSNOOPValue(GuiConfigurationManager.propKey.def_merege.getKey());
        final String fielEx =SnoopConfigurationManager.getInstance().getButtonSNOOPValue(GuiConfigurationManager.propKey.def_fileEx.getKey());
        Runnable run = new Runnable() {
            public void run() {
                commandTextPane.setText(snoopCommand);
                fileTextPane.setText(snoopFile);
                mergeTextPane.setText(mergeCom);
                fileExTextPane.setText(fielEx);
            }
        };
        // The four panes are updated together on the event thread, after all four values have been
        // read.
        SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(run);
    }//GEN-LAST:event_defValuesSnoopBtnActionPerformed

    /**
     * Requires the merge, command and file texts to be non-empty; StringUtils.isEmpty treats null
     * and "" as missing, so whitespace-only text counts as present. Missing input shows a balloon
     * and returns. Otherwise three keys are stored and the configuration is written to file. The
     * suffix pane is neither checked nor saved here.
     */
    private void saveSnoopConfigBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveSnoopConfigBtnActionPerformed
        final String comStr = commandTextPane.getText();
        final String fileStr = fileTextPane.getText();
        final String mergeStr = mergeTextPane.getText();
        if(StringUtils.isEmpty(mergeStr)||StringUtils.isEmpty(comStr)||StringUtils.isEmpty(fileStr)){
            Runnable run = new Runnable() {
                public void run() {
                    BalloonLooksManager.getInstance().createEmptyTableBallonInfo(saveSnoopConfigBtn, "missing important input");
                }
            };
            SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(run);
            return ;
        }
        // Same keys that initSnoopPanel reads, so Refresh shows what was just saved.
        SnoopConfigurationManager.getInstance().setSNOOPProperty(GuiConfigurationManager.propKey.tmpdir.getKey(), fileStr);
        SnoopConfigurationManager.getInstance().setSNOOPProperty(GuiConfigurationManager.propKey.snoop.getKey(), comStr);
        SnoopConfigurationManager.getInstance().setSNOOPProperty(GuiConfigurationManager.propKey.merege.getKey(), mergeStr);
        SnoopConfigurationManager.getInstance().writeConfigToFile();
        Runnable run = new Runnable() {
            public void run() {
                BalloonLooksManager.getInstance().createEmptyTableBallonInfo(saveSnoopConfigBtn, "Saving Completed");
            }
        };
        SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(run);
    }//GEN-LAST:event_saveSnoopConfigBtnActionPerformed

    private void refValuesSnoopBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refValuesSnoopBtnActionPerformed
        // Re-reads the stored values and also resets counetr from the timer display.
        initSnoopPanel();
    }//GEN-LAST:event_refValuesSnoopBtnActionPerformed

    /**
     * timer is null until the first snoop run, hence the check. CLOSE is broadcast to every
     * connection panel; since updateAll runs subscribers on another thread, they may still be
     * running after the frame is disposed.
     */
    private void closeAllOpenSessions(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeAllOpenSessions
        if (timer != null) {
            timer.stop();
        }
        updateAll(CMDEnum.CLOSE); 
    }//GEN-LAST:event_closeAllOpenSessions

    private boolean isCommandPanelEmpty() {
        // The command panel holds only the radio buttons added by createCommandRadioButtons, so
        // zero components means no saved commands.
        return cmdPanel.getComponentCount() <= 0;
    }
    /**
     * The worker gets the panel itself and so saves whatever order up and down have produced. Its
     * STARTED event disables up, down and save-order so the order cannot change during the save.
     */
    private void saveOrderBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveOrderBtnActionPerformed
        if (isCommandPanelEmpty()) {
            return;
        }
        SaveOrderedCMDWork work = new SaveOrderedCMDWork(cmdPanel);
        work.addPropertyChangeListener(this);
        SwingWorkerExecutor.getInstance().execute(work);
    }//GEN-LAST:event_saveOrderBtnActionPerformed

    /**
     * While the toggle is selected the console cannot be edited, and updateMainViewTextCommand
     * refuses to append radio-button commands.
     */
    private void lockBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lockBtnActionPerformed
        Runnable run = new Runnable() {
            public void run() {
            	commandMainTextArea.setEnabled(!lockBtn.isSelected());    
            }
        };
        SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(run);
    }//GEN-LAST:event_lockBtnActionPerformed

    /**
     * Needs a non-empty panel and a selected button, otherwise a balloon asks for a selection. The
     * console pane is expanded so the move can be seen, then the button's position is looked up
     * and it is moved down one place.
     */
    private void downBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_downBtnActionPerformed
         if (isCommandPanelEmpty()) {
            return;
        }
         //get selected button
        ButtonModel selectedButtonModel = cmdGroup.getSelection();
        if(selectedButtonModel == null){
            Runnable run = new Runnable() {
                public void run() {
                    BalloonLooksManager.getInstance().createEmptyTableBallonInfo(downBtn,"select key from the panel");
                }
            };
            SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(run); 
            return ;
        }
        userCMDTaskPane.setCollapsed(false); 
        JRadioButton selectedButton = getSelection(cmdGroup);
        int index  = getComponentIndexFromCMDPanel(selectedButton);
        downAddRemoveComponent(index, selectedButton);
    }//GEN-LAST:event_downBtnActionPerformed

    /**
     * Removes the button and reinserts it one place later, wrapping the last button to the top.
     * With [A,B,C,D], moving D (index 3) leaves three components after removal, 4 > 3, so D goes
     * to index 0: [D,A,B,C].
     */
    private void downAddRemoveComponent(final int index , final JRadioButton selectedButton){
        Runnable runTask = new Runnable() {
                @Override
                public void run() {
                    cmdPanel.remove(index);
                    // The count is taken after removal. Moving C (index 2) in [A,B,C,D] gives 3 >
                    // 3 false, so C is inserted at 3: [A,B,D,C].
                    cmdPanel.add(selectedButton, (index + 1) > cmdPanel.getComponentCount() ? 0 : index + 1);
                    cmdPanel.revalidate();
                }
            };
        SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
    }
    
    /**
     * Same checks as the down handler, then the selected button moves up one place, with the first
     * button wrapping to the end.
     */
    private void upBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_upBtnActionPerformed
         if (isCommandPanelEmpty()) {
            return;
        }
        //get selected button
        ButtonModel selectedButtonModel = cmdGroup.getSelection();
        if(selectedButtonModel == null){
            Runnable runTask = new Runnable() {
                @Override
                public void run() {
                    BalloonLooksManager.getInstance().createEmptyTableBallonInfo(upBtn,"select key from the panel");
                }
            };
            SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask); 
        }else{
            userCMDTaskPane.setCollapsed(false); 
            JRadioButton selectedButton = getSelection(cmdGroup);
            int index  = getComponentIndexFromCMDPanel(selectedButton);
            
            upAddRemoveComponent(index, selectedButton);
        }
    }//GEN-LAST:event_upBtnActionPerformed

    /**
     * Index 0 gives -1, which Container.add treats as append, so the first button wraps to the
     * end. With [A,B,C], moving B removes it to leave [A,C] and inserts it at 0: [B,A,C].
     */
    private void upAddRemoveComponent(final int index,final  JRadioButton selectedButton){
        Runnable runTask = new Runnable() {
                @Override
                public void run() {
                    cmdPanel.remove(index);
                    cmdPanel.add(selectedButton, (index -1));
                    cmdPanel.revalidate();
                }
            };
        SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
    }
    
    /**
     * Linear search comparing with equals. Returns the button's position, 0 for an empty panel, or
     * the component count when the button is not in the panel.
     */
    public int getComponentIndexFromCMDPanel(JRadioButton selectedButton){
        int index = 0;
        if((index = cmdPanel.getComponentCount()) == 0)return index;
        for(int counter = 0;counter < index; counter++){
            if(selectedButton.equals(cmdPanel.getComponent(counter))){
                return counter; 
            }
        }
    return index;
    }
    
    /**
     * Matches each button's model against the group's selected model. Returns null when nothing is
     * selected, and the cast assumes the group holds only JRadioButtons, as
     * createCommandRadioButtons ensures.
     */
    public JRadioButton getSelection(ButtonGroup group) {
        for (Enumeration<AbstractButton> e = group.getElements(); e.hasMoreElements();) {
            JRadioButton b = (JRadioButton) e.nextElement();
            if (b.getModel() == group.getSelection()) {
                return b;
            }
        }
        return null;
    }

    /**
     * Always sends the whole console text, never a selection; empty or whitespace-only text shows
     * a balloon instead.
     */
    private void injectBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_injectBtnActionPerformed
        try{
            String value = commandMainTextArea.getText();
            if(StringUtils.isEmpty(value)||StringUtils.isBlank(value)){
                Runnable runTask = new Runnable() {
                    @Override
                    public void run() {
                        BalloonLooksManager.getInstance().createEmptyTableBallonInfo(injectBtn,TEXTEnum.cmd_empty.getKey());
                    }

                };
                SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
                return;
            }
            //create a thread for updating.
            CMDEnum.INJECT.setDescription(commandMainTextArea.getText());
            updateAll(CMDEnum.INJECT);
        }catch(Exception e){
            TaskDialogs.showException(e);
        }

    }//GEN-LAST:event_injectBtnActionPerformed

    /**
     * Highlighted text is preferred and the whole console text is the fallback: with "ls" and
     * "pwd" on two lines and "pwd" highlighted only "pwd" is sent, with nothing highlighted both
     * lines are. Blank input shows a balloon; errors are logged and shown in a dialog.
     */
    private void exeBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exeBtnActionPerformed
         try{
            String txt = commandMainTextArea.getSelectedText();
            if(StringUtils.isEmpty(txt)||StringUtils.isBlank(txt)){
                txt = commandMainTextArea.getText();
            }
            if(StringUtils.isEmpty(txt)||StringUtils.isBlank(txt)){
                Runnable runTask = new Runnable() {
                    @Override
                    public void run() {
                        BalloonLooksManager.getInstance().createEmptyTableBallonInfo(exeBtn,TEXTEnum.cmd_empty.getKey());
                    }
                };
                SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
                return;
            }
            //create a thread for updating. 
            CMDEnum.RUN.setDescription(txt);
            updateAll(CMDEnum.RUN);
        }catch(Exception e){
            logger.error(e);
            TaskDialogs.showException(e);
        }
    }//GEN-LAST:event_exeBtnActionPerformed

    private void cleanPnlBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cleanPnlBtnActionPerformed
        Runnable runTask = new Runnable() {
            @Override
            public void run() {
                BalloonLooksManager.getInstance().createEmptyTableBallonInfo(cleanPnlBtn,TEXTEnum.cmd_clean.getKey());
            }

        };
        SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
        // The balloon goes to the event thread and the DELETE broadcast to the worker executor, so
        // their relative timing is not fixed.
        updateAll(CMDEnum.DELETE);
    }//GEN-LAST:event_cleanPnlBtnActionPerformed

    /**
     * Blank console text shows a balloon. Otherwise SaveCMDWork gets the text, the save button,
     * the current group and this frame. Its STARTED event disables Save and collapses the console
     * pane; its DONE event rebuilds the radio buttons and reopens the pane.
     */
    private void saveBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveBtnActionPerformed
        try{
            String value = commandMainTextArea.getText();
            if(StringUtils.isEmpty(value) || StringUtils.isBlank(value)){
                Runnable runTask = new Runnable() {
                    @Override
                    public void run() {
                        BalloonLooksManager.getInstance().createEmptyTableBallonInfo(saveBtn,TEXTEnum.cmd_empty.getKey());
                    }
                };
                SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
                return;
            }
            //Worker for saving command to file
            SaveCMDWork work = new SaveCMDWork(value,  saveBtn,cmdGroup,this);
            work.addPropertyChangeListener(this);
            SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(work);
        }catch(Exception e){
            logger.error(e);
        }

    }//GEN-LAST:event_saveBtnActionPerformed

    /**
     * Needs a selected command button; without one a balloon asks for a selection and the console
     * pane opens. With one, the console text is cleared first, then DeleteCMDWork is given an
     * empty string and the current group, which holds the selection checked here. propertyChange
     * has no branch for this worker, so its DONE only triggers the message service call.
     */
    private void deleteBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteBtnActionPerformed
         try{
            //get selected button
            ButtonModel selectedButtonModel = cmdGroup.getSelection();
            if(selectedButtonModel == null){
                 Runnable runTask = new Runnable() {
                    @Override
                    public void run() {
                        BalloonLooksManager.getInstance().createEmptyTableBallonInfo(deleteBtn,"select key to delete from the panel");
                        userCMDTaskPane.setCollapsed(false);
                    }
                }; 
                SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask); 
            }else{
                cleanCmdBtnActionPerformed(null);
                //Worker for deleting cammand from queries list
                DeleteCMDWork work = new DeleteCMDWork("", deleteBtn, cmdGroup , this);
                work.addPropertyChangeListener(this);
                SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(work);
            }
        }catch(Exception e){
            logger.error(e);
        }
    }//GEN-LAST:event_deleteBtnActionPerformed

    private void cleanCmdBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cleanCmdBtnActionPerformed
        Runnable runTask = new Runnable() {
            @Override
            public void run() {
                // Passing null to setText clears the area.
                commandMainTextArea.setText(null);
            }
        };
        SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
    }//GEN-LAST:event_cleanCmdBtnActionPerformed

    /**
     * Toggles each connection pane separately rather than opening all, so mixed states swap: one
     * open and one closed pane become one closed and one open. The two user panes are not in
     * taskPaneList and are not affected.
     */
    private void extendPnlBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_extendPnlBtnActionPerformed
        for (JXTaskPane pane : taskPaneList) {
            final JXTaskPane p = pane;
            Runnable runTask = new Runnable() {
            @Override
                public void run() {
                    p.setCollapsed(!p.isCollapsed());
                }
            };
            SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask); 
        }
    }//GEN-LAST:event_extendPnlBtnActionPerformed

    /**
     * Toggles one pane's collapsed state on the event thread, the same per-pane step the extend
     * button performs.
     */
    public static void updateTaskPaneStateProgress(final JXTaskPane pane) {
        Runnable runTask = new Runnable() {
            @Override
            public void run() {
                pane.setCollapsed(!pane.isCollapsed());
            }
        };
        SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
    }


    /**
     * Called by every command radio button. Only a selected button appends text; because clicking
     * an already selected radio button keeps it selected, clicking it again appends the same
     * command again.
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        AbstractButton aButton = (AbstractButton) actionEvent.getSource();
        if (aButton.isSelected()) {
            String action = aButton.getActionCommand();
            // The action command equals the configuration key, so this returns the stored command
            // text for that button.
            String cmd = CMDConfigurationManager.getInstance().getButtonCMDValue(action);
            updateMainViewTextCommand(cmd);
        }

    }

    /**
     * Only repaints the console pane; any layout change must already have been made by the caller.
     */
    public void updateControlPanel(){
        Runnable runTask = new Runnable() {
            @Override
            public void run() {
                userCMDTaskPane.repaint();
            }
        };
        SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
    }

    /**
     * The parameter carries command text to append. A locked console shows a balloon and appends
     * nothing. Otherwise the text is appended on the event thread, after a newline only when New
     * Line is toggled on and the area is not empty: "ls" plus "pwd" gives "ls" and "pwd" on
     * separate lines with the toggle on, and "lspwd" with it off.
     */
    public void updateMainViewTextCommand(final String queryNo) {
        if (lockBtn.isSelected()) {
            BalloonLooksManager.getInstance().createEmptyTableBallonInfo(lockBtn, TEXTEnum.cmd_lock.getKey());
            return;
        }
        String newLine = "";
        // The non-empty check means the first command never starts with a blank line.
        if (newBtn.isSelected() && StringUtils.isNotEmpty(commandMainTextArea.getText())) {
            newLine = "\n";
        }
        final String add = newLine;
        Runnable runTask = new Runnable() {
            @Override
            public void run() {
                commandMainTextArea.append(add + queryNo);
            }
        };
        SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
    }

    /**
     * Handles two kinds of events: worker "state" changes, which disable a worker's buttons on
     * STARTED and re-enable them on DONE, and the configuration pane's "animationState", which
     * redraws the snoop pane around it.
     */
    @Override
    public void propertyChange(final PropertyChangeEvent evt) {

        if ("state".equals(evt.getPropertyName())) {
            if (SwingWorker.StateValue.DONE.equals(evt.getNewValue())) {
                if (evt.getSource() instanceof SaveCMDWork) {
                    saveBtn.setEnabled(true);
                    // Rebuilding picks up the command just saved; the repaint and reopened pane
                    // then show the new buttons.
                    createCommandRadioButtons();
                    updateControlPanel();
                    userCMDTaskPane.setCollapsed(false);
                }else if(evt.getSource() instanceof SaveOrderedCMDWork) {
                    saveOrderBtn.setEnabled(true);
                    upBtn.setEnabled(true);
                    downBtn.setEnabled(true);
                    updateControlPanel();
                    userCMDTaskPane.setCollapsed(false);
                }else if(evt.getSource() instanceof OpenDesktopFileViewWork) {
                    historyBtn.setEnabled(true);
                }else if(evt.getSource() instanceof OpenSnoopMergeTaskWorker) {
                    mergeBtn.setEnabled(true);
                }
                // Runs for every worker that reaches DONE, including ones with no branch above
                // such as DeleteCMDWork.
                ApplicationMessageService.getInstance().createCopywriteMessage();
            }else if (SwingWorker.StateValue.STARTED.equals(evt.getNewValue())) {
                if (evt.getSource() instanceof SaveCMDWork) {
                    saveBtn.setEnabled(false);
                    userCMDTaskPane.setCollapsed(true);
                }else if(evt.getSource() instanceof SaveOrderedCMDWork) {
                    saveOrderBtn.setEnabled(false);
                    upBtn.setEnabled(false);
                    downBtn.setEnabled(false);
                    userCMDTaskPane.setCollapsed(true);
                } else if (evt.getSource() instanceof OpenDesktopFileViewWork) {
                    historyBtn.setEnabled(false);
                } else if (evt.getSource() instanceof OpenSnoopMergeTaskWorker) {
                    mergeBtn.setEnabled(false);
                    BalloonLooksManager.getInstance().createEmptyTableBallonInfo(mergeBtn, "Merge in progress");
                }
            }
        }

        // Both the expanded and collapsed cases close and reopen the outer snoop pane, so its own
        // collapse and expand run again around the nested pane's new size.
        if ("animationState".equals(evt.getPropertyName()) && evt.getSource().equals(snoopConfigTakPane)) {
            logger.debug("snoopConfigTakPane");
            if (evt.getNewValue().equals("expanded")) {
                userSnoopTaskPane.setCollapsed(true);
                userSnoopTaskPane.setCollapsed(false);
            } else if (evt.getNewValue().equals("collapsed")) {
                userSnoopTaskPane.setCollapsed(true);
                userSnoopTaskPane.setCollapsed(false);
            } else if ("reinit".equals(evt.getNewValue())) {
            	//not using reinit
            }
        }

    }


	/**
	 * Broadcasts delivered to this frame as a Subscriber are ignored.
	 */
	@Override
	public void update(Object obj) {
		//not in use
	}


    /**
     * No duplicate check, so attaching the same subscriber twice makes it receive every broadcast
     * twice.
     */
    @Override
    public void attach(Subscriber sub) {
        subscriberList.add(sub);
    }

    /**
     * List.remove drops only the first matching entry.
     */
    @Override
    public void detach(Subscriber sub) {
      subscriberList.remove(sub);
    }
    @Override
    public void updateAll(final Object obj) {

        // Subscribers are called in list order on a SwingWorkerExecutor thread, not the EDT, so
        // their update code must hand any Swing work back to the EDT itself. The list is iterated
        // directly, so attach and detach must not run during a broadcast. RUN and INJECT go out
        // with the text they hold now, which a later command, here or in another console, may
        // replace before the broadcast runs.
        final Object sent = obj == CMDEnum.RUN || obj == CMDEnum.INJECT
                ? new AbstractMap.SimpleImmutableEntry<CMDEnum, String>((CMDEnum) obj, ((CMDEnum) obj).description()) : obj;
        // Any other object, such as the RoutePojo from the Snoop button or CMDEnum.CLOSE, is
        // passed on unchanged, so subscribers receive either such raw values or an entry pairing
        // RUN or INJECT with its text.
        Runnable tasks = new Runnable() {
            @Override
            public void run() {
                for(Subscriber sub : subscriberList){
                    sub.update(sent);
                }
            }
        };
        // updateAll returns at once; callers such as the stop handler carry on before any
        // subscriber has run.
        SwingWorkerExecutor.getInstance().execute(tasks);

    }

    /**
     * Only the port slider is handled. Each value change, including every step while dragging,
     * copies the value into portCounetr, the port display and the text field, so all views follow
     * the knob.
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        JSlider source = (JSlider)e.getSource();
        if(source.equals(portSlider)){
            final int value = portSlider.getValue();
            Runnable runTask = new Runnable(){
                @Override
                public void run() {
                    // The slider range is 0 to 65535, so no clamp is needed here.
                    portCounetr = value;
                    snoopPortDisplaySingle.setLcdValue(portCounetr);
                    portTextField.setText(String.valueOf((int)portCounetr));
                }
            };
            SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);

        }
    } 
}
