package com.drarelix.task.gui;
import com.drarelix.ssh.subscriber.pattern.Subscribable;
import com.drarelix.ssh.subscriber.pattern.Subscriber;
import com.drarelix.task.gui.dialogs.DialogManager;
import com.drarelix.task.gui.enums.ButtonTextEnum;
import com.drarelix.task.gui.enums.CCPEnum;
import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.gui.links.util.HyperLinksFactory;
import com.drarelix.task.gui.models.FireComboBoxModel;
import com.drarelix.task.gui.models.HostComboBoxModel;
import com.drarelix.task.gui.models.HostComboBoxRenderer;
import com.drarelix.task.gui.models.UrlComboBoxModel;
import com.drarelix.task.gui.resources.MainRes;
import com.drarelix.task.gui.ui.SwingXPainterManager;
import com.drarelix.task.gui.ui.effects.ImagePanel;
import com.drarelix.task.gui.ui.effects.ReflectionPanel;

import eu.hansolo.steelseries.extras.Led;
import eu.hansolo.steelseries.gauges.DisplaySingle;
import eu.hansolo.steelseries.tools.LcdColor;
import eu.hansolo.steelseries.tools.LedColor;
import eu.hansolo.steelseries.tools.LedType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import javax.swing.BorderFactory;
import javax.swing.DropMode;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import org.jdesktop.swingx.JXBusyLabel;
import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTitledPanel;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

/**
 * Main application window. Popup and menu items register this frame through
 * addActionListener(this), so they all arrive at one actionPerformed carrying a CCPEnum command
 * string. Most toolbar buttons have their own anonymous listeners instead. Copy, Paste, Save, New,
 * Refresh, Find and Delete carry the same command in the host, url and fire popups, and several
 * also carry it in the Edit and File menus. The command string alone therefore does not tell which
 * view an event came from.
 */
public class MainScreen extends javax.swing.JFrame implements PropertyChangeListener, Subscriber, Subscribable, ActionListener {
    /**
     * Read once when the class is initialised; later changes to the system property are not seen
     * here.
     */
    private static final String user = System.getProperty("user.name");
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
    /**
     * This field is static, yet it is assigned in initComponents. Each MainScreen that is built
     * replaces it, so static access reaches the display of the frame constructed last.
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
    private JButton pingBtn;


    // Builds the views, toolbars, popup menus and menu bar of the main frame.
    private void initComponents() {
        // Every component is created before any is configured. The steps below can then attach
        // popups, decorations and cards to objects that are filled in later in this method.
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
        // Each ImagePanel loads COMBO_BOX_BACK.png through MainRes on its own. The three combo
        // boxes sit on separate panels that show the same image.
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
        appMainPopupMenu = new PopupMenu();
        header = new MenuItem();
        hideShowMenuItem = new MenuItem();
        exitMenuItem = new MenuItem();
        southPnl = new JXPanel();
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
        // Created through HyperLinksFactory rather than a constructor, so its target and action
        // come from that factory.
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

        linksViewLbl.setForeground(new Color(255, 255, 255));
        linksViewLbl.setIcon(MainRes.getImageIcon("URL_HEAD_LBL.png"));
        // If no font named "LCDMono2" is available, Java falls back to a default family at the
        // same style and size.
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

        conToolBar.setBorder(null);
        conToolBar.setFloatable(false);
        conToolBar.setRollover(true);
        conToolBar.setOpaque(false);

        puttyBtn.setForeground(new Color(255, 255, 255));
        puttyBtn.setIcon(MainRes.getImageIcon("PUTTY_BTN.png"));
        puttyBtn.setText(ButtonTextEnum.putty.description());
        puttyBtn.setToolTipText("putty");
        puttyBtn.setBorder(null);
        puttyBtn.setBorderPainted(false);
        // Not focusable, so clicking leaves keyboard focus wherever it was, for example on a
        // table.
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

        // A maximum width of 32767 lets the toolbar's box layout widen this 5-pixel separator when
        // the toolbar has more room than its buttons need. The other 5-pixel separators in these
        // toolbars are sized the same way.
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
        // A very large maximum lets the button take spare toolbar space in either direction
        // instead of stopping at its preferred size.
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

        comboBackPnl.setOpaque(false);
        comboBoxCon.setFont(new Font("SansSerif", 0, 12));
        comboBoxCon.setModel(new HostComboBoxModel());
        comboBoxCon.setBorder(null);
        comboBoxCon.setMaximumSize(new Dimension(155, 25));
        comboBoxCon.setMinimumSize(new Dimension(155, 24));
        comboBoxCon.setOpaque(false);
        comboBoxCon.setPreferredSize(new Dimension(155, 24));
        // The same renderer class also draws the url and fire combo boxes, each with its own
        // instance.
        comboBoxCon.setRenderer(new HostComboBoxRenderer());
        // JComboBox fires actionPerformed for programmatic selection changes as well as for a
        // user's pick. Code that sets the selected item will therefore also run
        // comboboxEventUserSelectionChanged, despite the name.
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
        // As with the host combo box, conboboxLinksEvent also runs when code changes the
        // selection, not only when the user does.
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
        // The value is in milliseconds: it starts at 300, never goes below 300 or above 10000, and
        // steps by 100. From 300 one up-arrow gives 400. At 10000 the up-arrow would give 10100,
        // past the maximum, so the value stays at 10000; at 300 the down-arrow likewise leaves it
        // unchanged. All four arguments are Long so that the bounds and the value compare as the
        // same type.
        ncSpinner.setModel(new SpinnerNumberModel(Long.valueOf(300L), Long.valueOf(300L), Long.valueOf(10000L),
                Long.valueOf(100L)));
        ncSpinner.setToolTipText("NC use sleep command milliseconds");
        ncSpinner.setBorder(null);
        ncSpinner.setMaximumSize(new Dimension(155, 30));
        ncSpinner.setMinimumSize(new Dimension(155, 30));
        ncSpinner.setOpaque(false);
        ncSpinner.setPreferredSize(new Dimension(155, 30));
        // The stored timeout is applied before the change listener is attached, so loading it does
        // not call NcWaitStateChanged. SpinnerNumberModel.setValue accepts any non-null Number and
        // does not clamp it to 300..10000. Stepping compares the new value against the Long
        // bounds, so the value given here should also be a Long.
        ncSpinner.setValue(getNcTargetTimeOut());
        // NcWaitStateChanged runs on every value change, including each arrow click and each
        // committed typed edit.
        ncSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                NcWaitStateChanged(evt);
            }
        });
        fireToolBar.add(ncSpinner);

        // Green horizontal rectangular LED. 23 by 23 is the smallest the toolbar may squeeze it
        // to.
        ledReport.setLedColor(LedColor.GREEN_LED);
        ledReport.setLedType(LedType.RECT_HORIZONTAL);
        ledReport.setMinimumSize(new Dimension(23, 23));
        fireToolBar.add(ledReport);

        displaySingleCount.setGlowColor(new Color(0, 0, 0));
        displaySingleCount.setGlowVisible(true);
        displaySingleCount.setGlowing(true);
        displaySingleCount.setLcdColor(LcdColor.BLACK_LCD);
        // With no decimals, no unit and a start value of 0, the display shows whole counts.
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

        // Starts disabled, while the report button beside it starts enabled.
        stopBtn.setBackground(new Color(0, 0, 0));
        stopBtn.setIcon(MainRes.getImageIcon("STOP_FIREWALL_TEST_BTN.png"));
        stopBtn.setToolTipText("stop test");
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
        // This selection is made before the listener below is added, so the initial pick does not
        // run comboboxFireTestEvent. JComboBox rejects an index outside its model with
        // IllegalArgumentException. FireComboBoxModel must therefore hold at least one entry when
        // the frame is built.
        comboBoxFireWall.setSelectedIndex(0);
        comboBoxFireWall.setBorder(null);
        comboBoxFireWall.setMaximumSize(new Dimension(155, 25));
        comboBoxFireWall.setMinimumSize(new Dimension(155, 24));
        comboBoxFireWall.setOpaque(false);
        comboBoxFireWall.setPreferredSize(new Dimension(155, 24));
        comboBoxFireWall.setRenderer(new HostComboBoxRenderer());
        // The listener is added only after setSelectedIndex(0). Moving it above that call would
        // run comboboxFireTestEvent during construction, before the fire tables, the popup items
        // and the cards are configured.
        comboBoxFireWall.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comboboxFireTestEvent(evt);
            }
        });
        comboFireBoxPnl.add(comboBoxFireWall);
        fireToolBar.add(comboFireBoxPnl);

        hostsPnl.setBackground(new Color(255, 255, 255));
        // The compound painter from SwingXPainterManager paints this panel, on top of the plain
        // white background set above.
        hostsPnl.setBackgroundPainter(SwingXPainterManager.getInstance().createTableBackgroundPainterCompoundPainter());
        hostsPnl.setLayout(new BorderLayout());
        // The painter set on hostsPnl draws the background. The scroll pane is non-opaque, so that
        // painting shows through its 7-pixel empty border.
        hostScrollPane.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        hostScrollPane.setOpaque(false);
        // hostPopupMenu was constructed earlier in this method and receives its items further
        // down. Attaching it before the items exist works because the table keeps a reference to
        // the same menu object.
        hostTable.setComponentPopupMenu(hostPopupMenu);
        // The table starts with one row of four null cells under four column headings.
        hostTable.setModel(new DefaultTableModel(new Object[][]{new Object[4]},
                new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}));
        hostTable.setColumnControlVisible(true);
        hostTable.setDoubleBuffered(true);
        hostTable.setDragEnabled(true);
        // Dragging is on, and drop locations are shown as insertion points between rows. Whether a
        // drop is actually taken depends on the table's TransferHandler.
        hostTable.setDropMode(DropMode.INSERT_ROWS);
        hostTable.setHighlighters(new Highlighter[]{HighlighterFactory.createAlternateStriping()});
        hostTable.setShowHorizontalLines(false);
        hostTable.setShowVerticalLines(false);
        // With sorting on updates switched off, a row whose values change keeps its place in a
        // sorted view instead of moving to its new sorted position.
        hostTable.setSortsOnUpdates(false);
        hostScrollPane.setViewportView(hostTable);
        hostsPnl.add(hostScrollPane, BorderLayout.CENTER);

        urlsPnl.setBackground(new Color(255, 255, 255));
        urlsPnl.setBackgroundPainter(SwingXPainterManager.getInstance().createTableBackgroundPainterCompoundPainter());
        urlsPnl.setLayout(new BorderLayout());
        urlTableScrollPane.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        urlTableScrollPane.setOpaque(false);
        urlTable.setComponentPopupMenu(urlPopupMenu);
        // Unlike the host table, this one starts with four rows of four null cells.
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

        firePnl.setBackground(SystemColor.activeCaption);
        firePnl.setBackgroundPainter(SwingXPainterManager.getInstance().createTableBackgroundPainterCompoundPainter());
        firePnl.setLayout(new BorderLayout());
        fireTabbedPane.setBackground(new Color(0, 0, 0));
        fireTabbedPane.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        // Tabs sit along the bottom, in the order added: Groups, Ports, Test Case, Results.
        fireTabbedPane.setTabPlacement(SwingConstants.BOTTOM);
        fireTabbedPane.setToolTipText("test case list");
        fireTabbedPane.setFont(new Font("Tahoma", 0, 12));

        groupsTableScrollPane.setBorder(null);
        groupsTableScrollPane.setOpaque(false);
        // All four fire tables share firePopupMenu. Its items therefore send the same commands
        // whichever tab is showing.
        groupsTable.setComponentPopupMenu(firePopupMenu);
        groupsTable.setModel(new DefaultTableModel(new Object[][]{new Object[4], new Object[4], new Object[4],
                new Object[4]}, new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}));
        groupsTable.setColumnControlVisible(true);
        groupsTable.setDragEnabled(true);
        groupsTable.setDropMode(DropMode.INSERT_ROWS);
        groupsTable.setFont(new Font("SansSerif", 0, 12));
        groupsTable.setHighlighters(new Highlighter[]{HighlighterFactory.createAlternateStriping()});
        // The component name, the accessible name set below and the tab title are all "Groups".
        // They are kept identical.
        groupsTable.setName("Groups");
        groupsTable.setShowGrid(false);
        groupsTable.setSortsOnUpdates(false);
        groupsTableScrollPane.setViewportView(groupsTable);
        groupsTable.getAccessibleContext().setAccessibleName("Groups");
        fireTabbedPane.addTab("Groups", groupsTableScrollPane);

        portsTableScrollPane1.setOpaque(false);
        portsTable.setComponentPopupMenu(firePopupMenu);
        portsTable.setModel(new DefaultTableModel(new Object[][]{new Object[4], new Object[4], new Object[4],
                new Object[4]}, new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}));
        portsTable.setColumnControlVisible(true);
        portsTable.setDragEnabled(true);
        portsTable.setDropMode(DropMode.INSERT_ROWS);
        portsTable.setHighlighters(new Highlighter[]{HighlighterFactory.createAlternateStriping()});
        // The name, the accessible name and the tab title are all "Ports".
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
        // The name, the accessible name and the tab title are all "Test Case".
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

        // Shortcuts repeat across menus. Ctrl+C, X, V, S, N, F, D and F5 appear in the host, url
        // and fire popups, and Ctrl+C, V, X, S and D appear again in the menu bar. Ctrl+T opens
        // telnet while Alt+T on the test item is a separate binding. Ctrl+R opens rlogin while
        // Shift+R is Reset Sort.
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
        CutMenuItemPop.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X,
                java.awt.event.InputEvent.CTRL_MASK));
        CutMenuItemPop.setText("Cut");
        CutMenuItemPop.addActionListener((this));
        hostPopupMenu.add(CutMenuItemPop);
        PasteMenuItemPop.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_V,
                java.awt.event.InputEvent.CTRL_MASK));
        PasteMenuItemPop.setText("Paste");
        PasteMenuItemPop.setActionCommand(CCPEnum.PASTE.description());
        // Paste starts disabled here, as it does in the url popup, the fire popup and the Edit
        // menu.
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
        // A modifier of 0 means plain F5, with no Ctrl, Shift or Alt held.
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
        // The label says Insert Row, but the item sends the same NEW command as the New items in
        // the host and url popups.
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
        // appMainPopupMenu and its three items are AWT classes (java.awt.PopupMenu and MenuItem),
        // not Swing components. java.awt.PopupMenu is the menu type that java.awt.TrayIcon
        // accepts.
        this.appMainPopupMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mainPopUpActionListner(evt);
            }
        });


        header.setFont(new java.awt.Font("Dialog", 0, 10));
        header.setLabel("MonkeyTool");
        header.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openHomePage(evt);
            }
        });

        this.appMainPopupMenu.add(header);

        // Listeners reading getActionCommand receive "Display", not the label set below.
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
        // 915 by 170 pixels is the smallest size the frame can be resized to.
        setMinimumSize(new java.awt.Dimension(915, 170));
        setName("MainFrame");
        // This runs only for close requests from the window system, such as the title-bar close
        // box. Calls to dispose() or System.exit do not raise windowClosing.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                updateBookMarks(evt);
            }
        });

        // Bottom strip layout: the folder toolbar and home link in the centre, the busy label at
        // the west edge, and the text display across the bottom.
        southPnl.setBackground(java.awt.Color.BLACK);
        southPnl.setLayout(new java.awt.BorderLayout());

        southFileDirPnl.setOpaque(false);
        southFileDirPnl.setLayout(new java.awt.BorderLayout());

        helpToolBar.setFloatable(false);
        helpToolBar.setRollover(true);
        helpToolBar.setOpaque(false);
        // Minimum, preferred and maximum widths are all 60, which fixes this gap between button
        // groups at 60 pixels.
        jSeparator3.setMaximumSize(new java.awt.Dimension(60, 0));
        jSeparator3.setMinimumSize(new java.awt.Dimension(60, 0));
        jSeparator3.setPreferredSize(new java.awt.Dimension(60, 0));
        helpToolBar.add(jSeparator3);

        fireBtn.setBackground(new java.awt.Color(2, 42, 87));
        fireBtn.setForeground(new java.awt.Color(255, 255, 255));
        fireBtn.setIcon(MainRes.getImageIcon("PUTTY_BTN.png"));
        fireBtn.setText(ButtonTextEnum.port_test_dir.description());
        fireBtn.setToolTipText("open fire wall test files (edit folder) ");
        fireBtn.setBorder(null);
        fireBtn.setBorderPainted(false);
        fireBtn.setFocusable(false);
        fireBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        // Width is capped at 74 and height at 40, so the folder buttons keep their size when the
        // toolbar widens.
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

        // Same fixed 60-pixel gap, here between the folder buttons and the editor and command
        // buttons.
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
        // Minimum and preferred sizes of 1 by 1 let this button shrink almost to nothing. In the
        // toolbar's box layout it grows toward its 35 by 40 maximum only when spare room exists.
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
        // Same 1 by 1 sizing as the editor button, with the same 35 by 40 cap.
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

        southFileDirPnl.add(helpToolBar, java.awt.BorderLayout.CENTER);

        homeHyperlink.setFocusable(false);
        homeHyperlink.setHorizontalAlignment(SwingConstants.CENTER);
        homeHyperlink.setHorizontalTextPosition(SwingConstants.RIGHT);
        southFileDirPnl.add(homeHyperlink, java.awt.BorderLayout.EAST);

        southPnl.add(southFileDirPnl, java.awt.BorderLayout.CENTER);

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
        // Text mode: the LCD shows the string set below rather than a number.
        hostDisplaySingle.setLcdNumericValues(false);
        hostDisplaySingle.setLcdText("Monkey");
        hostDisplaySingle.setLcdValueFont(new java.awt.Font("Verdana", 1, 14));
        hostDisplaySingle.setMaximumSize(new java.awt.Dimension(32767, 25));
        hostDisplaySingle.setMinimumSize(new java.awt.Dimension(128, 25));
        hostDisplaySingle.setPreferredSize(new java.awt.Dimension(350, 20));
        southPnl.add(hostDisplaySingle, java.awt.BorderLayout.SOUTH);

        // Content-pane regions: the bottom strip goes south, the cards fill the centre, and the
        // toolbar panel is added to the north further down.
        getContentPane().add(southPnl, java.awt.BorderLayout.SOUTH);

        // CardLayout shows the first card added, so the hosts view (conViewPnl) is visible when
        // the frame opens. The three card keys equal the action commands set on envViewBtn,
        // linksViewBtn and fireViewBtn. Renaming either side alone breaks that match.
        cardPnl.setLayout(new java.awt.CardLayout());

        conViewPnl.setBorder(null);
        // The hosts panel is the content. The heading label sits on the left of the title bar and
        // the connection toolbar on the right.
        conViewPnl.setContentContainer(hostsPnl);
        conViewPnl.setLeftDecoration(conViewLbl);
        conViewPnl.setOpaque(true);
        conViewPnl.setRightDecoration(conToolBar);
        // The key "envViewCard" is the same string as envViewBtn's action command.
        cardPnl.add(conViewPnl, "envViewCard");

        linksViewPnl.setBorder(null);
        linksViewPnl.setContentContainer(urlsPnl);
        linksViewPnl.setLeftDecoration(linksViewLbl);
        linksViewPnl.setOpaque(true);
        linksViewPnl.setPaintBorderInsets(false);
        linksViewPnl.setRightDecoration(urlToolBar);
        // The key "linksViewCard" is the same string as linksViewBtn's action command.
        cardPnl.add(linksViewPnl, "linksViewCard");

        fireViewPnl.setBorder(null);
        fireViewPnl.setContentContainer(firePnl);
        fireViewPnl.setLeftDecoration(fireViewLbl);
        fireViewPnl.setOpaque(true);
        fireViewPnl.setPaintBorderInsets(false);
        fireViewPnl.setRightDecoration(fireToolBar);
        // The title is empty; the heading comes from the left-decoration label instead.
        fireViewPnl.setTitle("");
        // The key "fireViewCard" is the same string as fireViewBtn's action command.
        cardPnl.add(fireViewPnl, "fireViewCard");

        getContentPane().add(cardPnl, BorderLayout.CENTER);

        // toolBarPnl holds navHeadPnl in its centre. navHeadPnl keeps JPanel's default flow
        // layout, so navFilesPnl, navPnl and eastBarPnl appear left to right in the order they are
        // added below.
        toolBarPnl.setBackgroundPainter(SwingXPainterManager.getInstance().createBlackBackgroundPainterCompoundPainter());
        toolBarPnl.setLayout(new java.awt.BorderLayout());

        navHeadPnl.setBackgroundPainter(SwingXPainterManager.getInstance().createBlackBackgroundPainterCompoundPainter());
        navHeadPnl.setOpaque(false);

        navFilesPnl.setOpaque(false);

        navFilesToolBar.setBackground(new java.awt.Color(4, 137, 250));
        navFilesToolBar.setFloatable(false);
        navFilesToolBar.setRollover(true);
        navFilesToolBar.setOpaque(false);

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

        // First in navHeadPnl's flow, at the left.
        navHeadPnl.add(navFilesPnl);

        // Inside navPnl the time display sits to the north and the view-switch toolbar fills the
        // centre.
        navPnl.setOpaque(false);
        navPnl.setLayout(new java.awt.BorderLayout());

        topDisplayPnl.setOpaque(false);

        timeDateDisplay.setCustomLcdUnitFont(new java.awt.Font("Verdana", 0, 22));
        timeDateDisplay.setDigitalFont(true);
        timeDateDisplay.setLcdColor(eu.hansolo.steelseries.tools.LcdColor.BLUELIGHTBLUE_LCD);
        timeDateDisplay.setLcdDecimals(0);
        // Also in text mode, so the value shown is a string rather than a number.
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
        // Equals the key under which conViewPnl was added to cardPnl.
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
        // Equals the key under which linksViewPnl was added to cardPnl.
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
        // The tooltip text is built by DialogManager once, at construction.
        fireViewBtn.setToolTipText(DialogManager.getInstance().createHTMLforScanPortTip());
        // Equals the key under which fireViewPnl was added to cardPnl.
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

        // Public field, unlike the other buttons, so code outside this class can reach it
        // directly.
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

        // Second in the flow, between the file buttons and the east toolbar.
        navHeadPnl.add(navPnl);

        eastBarPnl.setOpaque(false);

        eastToolBar.setFloatable(false);
        eastToolBar.setRollover(true);
        eastToolBar.setOpaque(false);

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


        // Last in the flow, at the right end.
        navHeadPnl.add(eastBarPnl);


        toolBarPnl.add(navHeadPnl, java.awt.BorderLayout.CENTER);

        getContentPane().add(toolBarPnl, java.awt.BorderLayout.NORTH);

        mainViewMenuBar.setOpaque(false);

        fileMenu.setText("File");
        SaveMenuItem.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S,
                java.awt.event.InputEvent.CTRL_MASK));
        SaveMenuItem.setIcon(MainRes.getImageIcon("SAVE_MENU_BAR.png"));
        SaveMenuItem.setText("Save");
        SaveMenuItem.setActionCommand(CCPEnum.SAVE.description());
        SaveMenuItem.addActionListener((this));
        fileMenu.add(SaveMenuItem);
        // This is Ctrl+Shift+S. The old input masks are single bits (CTRL_MASK is 2, SHIFT_MASK is
        // 1), so their sum is 3, the same as OR-ing them. Adding the same mask twice would not
        // give the same result as OR.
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
        sessionMenuItem.setIcon(MainRes.getImageIcon("correction_delete_import.gif"));
        sessionMenuItem.setText("SSH Connection Time out");
        sessionMenuItem.setActionCommand(CCPEnum.SSH.description());
        // Carries the SSH command string but, unlike the items registered with this frame, is
        // handled by its own listener.
        sessionMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sessionTimeOutMenuItemAction(evt);
            }
        });
        editMenu.add(sessionMenuItem);
        editMenu.add(jSeparator11);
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
        deleteMenuItem.addActionListener((this));
        editMenu.add(deleteMenuItem);
        editMenu.add(jSeparator18);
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
        // The menu bar is installed before pack() so its height counts toward the packed frame
        // size.
        setJMenuBar(mainViewMenuBar);

        // Sizes the frame from the preferred sizes of the three regions and the menu bar. The
        // frame is never smaller than the 915 by 170 minimum set earlier.
        pack();
    }


}
