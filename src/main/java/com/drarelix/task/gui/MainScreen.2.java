package com.drarelix.task.gui;
import com.task.support.GUISupport.GUIUtils;
import com.drarelix.service.fileutil.FileUtilService;
import com.drarelix.ssh.subscriber.pattern.Subscribable;
import com.drarelix.ssh.subscriber.pattern.Subscriber;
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
import com.drarelix.task.gui.ui.SwingEDTManager;
import com.drarelix.task.gui.ui.SwingXPainterManager;
import com.drarelix.task.gui.ui.effects.BlockingWindow;
import com.drarelix.task.nc.port.NCPortTestManager;
import com.drarelix.task.nc.port.NCTester;
import eu.hansolo.steelseries.gauges.DisplaySingle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.ActionMap;
import javax.swing.BoundedRangeModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTableHeader;
import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.renderer.HyperlinkProvider;

/**
 * the main screen of the application.
 */
@SuppressWarnings("serial")
public class MainScreen extends JFrame implements ActionListener, PropertyChangeListener, Subscriber, Subscribable {

	/**
	 * the blocking window
	 */
	private BlockingWindow blockingWindow;

	/**
	 * the logger.
	 */
	private static transient Logger logger = Logger.getLogger(MainScreen.class);

	/**
	 * the popup menu of the app
	 */
	private PopupMenu appMainPopupMenu;

	/**
	 * the links combobox in link tab.
	 */
	private JComboBox comboBoxLinks;

	/**
	 * selects the file of the hosts table.
	 */
	private JComboBox comboBoxCon;

	/**
	 * selects the file of the firewall tables.
	 */
	private JComboBox comboBoxFireWall;

	/**
	 * the table used in url selection tab.
	 */
	private JXTable urlTable;

	/**
	 * the table that hold all the hosts.
	 */
	private JXTable hostTable;

	/**
	 * the spinner of the port test tab.
	 */
	private JSpinner ncSpinner;

	/**
	 * the block of the table of firewall
	 */
	private JTabbedPane fireTabbedPane;
	/**
	 * the table that allow to view the groups.
	 */
	private JXTable groupsTable;

	/**
	 * the table that display the ranges of ports
	 */
	private JXTable portsTable;

	/**
	 * the table that tells what tests to perform
	 */
	private JXTable testsTable;

	/**
	 * the table that holds all test result
	 */
	private JXTable resultsTable;

	/**
	 * display the host currently connected to
	 */
	private DisplaySingle hostDisplaySingle;

	/**
	 * show the date / time
	 */
	private DisplaySingle timeDateDisplay;
	/**
	 * the report button of the firewall tab.
	 */
	private JButton reportBtn;

	/**
	 * results scroll pane
	 */
	private JScrollPane resultsTableScrollPane;

	/**
	 * the testing screen scroll pane
	 */
	private JScrollPane testsTableScrollPane1;

	/**
	 * format of the time / date display
	 */
	private  DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss dd/MM/yyyy ", Locale.ENGLISH);

	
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
				// Right clicks return at once; only other buttons can bring the frame back.
				if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
					return;
				}
				// A click on a frame that is already visible does nothing, so it never runs the
				// hide/show item from that state.
				if (!getInstance().isVisible()) {
					// This relies on item 1 of the popup menu being the hide/show item, and on its
					// first listener. A menu with fewer than two items, or an item with no
					// listener, throws here. The event passed is null, so that listener must not
					// read it.
					MenuItem hideShow = getAppMainPopupMenu().getItem(1);
					ActionListener[] li = hideShow.getListeners(ActionListener.class);
					li[0].actionPerformed(null);
				}
			}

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
		JXPanel contentPane = new JXPanel(new BorderLayout());
		contentPane.setBackgroundPainter(SwingXPainterManager.getInstance().createBlackBackgroundPainterCompoundPainter());
		setContentPane(contentPane);
	}
	/**
	 * make the tables stop editing when they lose the focus.
	 */
	private void setTableProperties() {
		// This client property makes the table stop editing when focus leaves it, so a value being
		// typed is not lost when another control takes focus.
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
		// Each call adds one listener, so calling it again for the same table adds another.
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
			// A failed check is only logged, and startup goes on.
			FileUtilService.getInstance().validateFileExists();
		} catch (Exception e) {
			logger.error(e);
		}
	}
	/**
	 * update time and date
	 */
	private void updateTimeDate() {
		// A Swing Timer fires on the event thread every 1000 ms. The timer is not kept in a field,
		// so nothing here stops it.
		Timer timer = new Timer(1000, new ActionListener() {
		@Override
			public void actionPerformed(ActionEvent e) {
				Runnable run = new Runnable() {
					@Override
					public void run() {
						Calendar cal = Calendar.getInstance(Locale.ENGLISH);
						// The pattern yields 20 characters, including the trailing space, and 21
						// once the dash is added. SimpleDateFormat is not thread safe, and here it
						// is only used from the timer callback.
						String timedate = dateFormat.format(cal.getTime());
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

	public void setAppMainPopupMenu(PopupMenu appMainPopupMenu) {
		this.appMainPopupMenu = appMainPopupMenu;
	}

	/**
	 * set the report button tooltip and listen to tab changes in the firewall tab.
	 */
	private void initFireWallTabTestAdapter() {
		BalloonLooksManager.getInstance().createPortTestBalloonToToolTip(reportBtn);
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
		JTabbedPane pane = fireTabbedPane;
		int sel = pane.getSelectedIndex();
		// This assumes a tab is selected: getSelectedIndex returns -1 on an empty pane, and
		// getComponent(-1) throws.
		if (pane.getComponent(sel).equals(testsTableScrollPane1)) {
			int groupRowNumber = groupsTable.getRowCount();
			// The tests table is usable only when the groups table has at least one row. This is
			// checked again only when the firewall tab selection changes.
			testsTable.setEnabled(groupRowNumber > 0);
			NCPortTestManager.getInstance().isDataTableEmpty(groupsTable, hostDisplaySingle);
		}
	}

	
	/**
	 * init the links table.
	 */
	private void initUrlsTable() {
		initTableHeaderColor(urlTable);
		urlTable.addHighlighter(new ColorHighlighter(HighlightPredicate.ROLLOVER_ROW, Color.LIGHT_GRAY, Color.BLUE));
		// The cast needs the combo box items to be File. With no selection the model gets null.
		UrlsTableModel model = new UrlsTableModel((File) comboBoxLinks.getSelectedItem());
		urlTable.setModel(model);	
		// Column indices are fixed: URL at 1 and password at 4 must match the model's column
		// order.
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
		// The text field cannot be typed into, so the value changes only through the spinner
		// arrows. The cast needs the spinner to use a DefaultEditor, or it throws.
		JFormattedTextField tf = ((JSpinner.DefaultEditor) ncSpinner.getEditor()).getTextField();
		tf.setEditable(false);
		tf.setBackground(Color.BLACK);
		tf.setForeground(Color.WHITE);
		
		initTableHeaderColor(groupsTable);
		update("initializing groups table");
		groupsTable.addHighlighter(new ColorHighlighter(HighlightPredicate.ROLLOVER_ROW, Color.CYAN, Color.BLUE));

		// All four firewall models read the file selected in the firewall combo box. A null
		// selection is passed on as null.
		SrcIPFireWallTableModel model = new SrcIPFireWallTableModel((File) comboBoxFireWall.getSelectedItem());

		groupsTable.setModel(model);
		// Every change to the groups table replaces all three tests table editors with new
		// instances.
		groupsTable.getModel().addTableModelListener(new TableModelListener() {
		@Override
			public void tableChanged(TableModelEvent e) {
				setFireWallTestCellEditors();

			}

		});

		// Group columns are fixed: group 0, IP 1, source IP 2, user 3, password 4.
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
		// A change to the ports table does the same, so both source tables keep the tests editors
		// current.
		portsTable.getModel().addTableModelListener(new TableModelListener() {
		@Override
			public void tableChanged(TableModelEvent e) {
				setFireWallTestCellEditors();
		}

		});

		// Ports columns are fixed: port group at 0, port at 1.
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
		// This runs once after setModel, because the groups and ports listeners only react to
		// later changes. JTable rebuilds its columns from a new model by default, so editors and
		// renderers must be set after setModel, never before.
		setFireWallTestCellEditors();
		initTableKeyStroke(testsTable);
		createTransferHandler(testsTable);
		update("initializing results table");

		final ChangeListener changeListener = new ChangeListener() {
		@Override
			public void stateChanged(ChangeEvent e) {
				// This cast holds only because the listener is added to nothing but the two scroll
				// bar models below.
				BoundedRangeModel m = (BoundedRangeModel) e.getSource();
				// The flag is static, so it is shared by every results model. It is true while the
				// user drags either scroll bar and false once the drag ends. Both bars share this
				// listener, so the bar that changed last sets it.
				ResultsFireWallTableModel.update = m.getValueIsAdjusting();
			}

		};
		resultsTableScrollPane.getVerticalScrollBar().getModel().addChangeListener(changeListener);
		resultsTableScrollPane.getHorizontalScrollBar().getModel().addChangeListener(changeListener);

		initTableHeaderColor(resultsTable);
		resultsTable.addHighlighter(new ColorHighlighter(HighlightPredicate.ROLLOVER_ROW, Color.CYAN, Color.BLUE));

		resultsTable.setModel(new ResultsFireWallTableModel((File) comboBoxFireWall.getSelectedItem()));
		resultsTable.getModel().addTableModelListener(new TableModelListener() {
		@Override
			public void tableChanged(TableModelEvent e) {
				// This counts the static dataVector, not this table's rows, so the display shows
				// whatever that shared vector holds.
				updateLcdProgress(ResultsFireWallTableModel.dataVector.size());
			}

		});
		
		// Results columns are fixed: icon 0, IP 1, interface 2, multi-line output 7.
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
		// Tests columns are fixed: source group 0, port group 1, destination group 2.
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
		TableRowTransferHandler tableRowTransferHandler = new TableRowTransferHandler(table);
		// The handler gets this frame through attach before it is installed on the table.
		tableRowTransferHandler.attach(this);
		table.setTransferHandler(tableRowTransferHandler);
	}

	/**
	 * allow to initialize the table headers.
	 * 
	 * @param table the table to change its header
	 */
	private void initTableHeaderColor(JXTable table) {
		JXTableHeader header = (JXTableHeader) table.getTableHeader();
		header.setBackground(Color.WHITE);
		header.setForeground(Color.BLACK);
	}

	
	/**
	 * main label in gui.
	 */
	private void initMainLabel() {
		hostDisplaySingle.setLcdTextScrolling(true);
	}

	/**
	 * the hosts table of the application.
	 */
	private void initHostsTable() {

		initTableHeaderColor(hostTable);
		hostTable.addHighlighter(new ColorHighlighter(HighlightPredicate.ROLLOVER_ROW, Color.GREEN.brighter(), Color.BLACK));
		HostsTableModel model = new HostsTableModel((File) comboBoxCon.getSelectedItem());

		hostTable.setModel(model);

		// Hosts columns are fixed: host 0, IP 1, password 3, OS 4, port 7.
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
		ActionMap map = table.getActionMap();
		// This drops the default cut, copy and paste actions, so those keys reach this frame's
		// handlers below. The parent map comes from the look and feel and can be shared by other
		// tables, so the removal can reach beyond this one table.
		map.getParent().remove("cut");
		map.getParent().remove("copy");
		map.getParent().remove("paste");
		// Each binding sends the description string as the action command to this frame's
		// actionPerformed, and only while the table has focus. A key stroke registered twice keeps
		// the last action.
		table.registerKeyboardAction(this, CCPEnum.SAVEALL.description(), KeyStrokeEnum.SAVEALL.getKeyStroke(), JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, CCPEnum.DELETE.description(), KeyStrokeEnum.DELETE.getKeyStroke(), JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, CCPEnum.BROWSE.description(), KeyStrokeEnum.BROWSE.getKeyStroke(), JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, CCPEnum.NEW.description(), KeyStrokeEnum.NEW_ROW.getKeyStroke(), JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, CCPEnum.REFRESH.description(), KeyStrokeEnum.REF.getKeyStroke(), JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, CCPEnum.COPY.description(), KeyStrokeEnum.COPY.getKeyStroke(), JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, CCPEnum.CUT.description(), KeyStrokeEnum.CUT.getKeyStroke(), JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, CCPEnum.PASTE.description(), KeyStrokeEnum.PASTE.getKeyStroke(), JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, CCPEnum.PUTTY.description(), KeyStrokeEnum.PUTTY.getKeyStroke(), JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, CCPEnum.TELNET.description(), KeyStrokeEnum.TELNET.getKeyStroke(), JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, CCPEnum.PUTTY.description(), KeyStrokeEnum.RLOGIN.getKeyStroke(), JComponent.WHEN_FOCUSED);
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
		// The counter is set once here because the results listener only fires on later model
		// changes.
		updateLcdProgress(ResultsFireWallTableModel.dataVector.size());
		blockingWindow = new BlockingWindow();
		// The blocking window becomes the glass pane, which lies over the whole content pane of
		// the frame.
		setGlassPane(blockingWindow);

	}
	
	/**
	 * 
	 * @return the blocking window that we set into the main screen.
	 */
	public BlockingWindow getBlockingWindow() {
		return blockingWindow;
		
	}

	private long getNcTargetTimeOut(){
		return NCTester.TIMEOUT;
		
	}

}
