/*
 * Shows, in a dialog, the objects that a chat Message carries in its OBJ_LIST property, either
 * ConnectionInfo hosts or UrlPojo links, and publishes them to subscribers when the user saves.
 * The constructor builds the widgets first, then the header, then a table model chosen by the type
 * of the first received object. It also switches MainScreen's card view and copies the selected
 * index of MainScreen's active combo box into this dialog's combo. Both save buttons send a
 * SaveRemoteObjectsPojo through updateAll to the subscriber list, which holds MainScreen from
 * construction on. dispose empties that list, so a closed dialog publishes nothing more.
 */
package com.chat.smack.ui.service;

import com.chat.smack.ui.resources.ChatUiEnum;
import com.chat.smack.ui.resources.SaveRemoteObjectsPojo;
import com.drarelix.ssh.subscriber.pattern.Subscribable;
import com.drarelix.ssh.subscriber.pattern.Subscriber;
import com.drarelix.task.gui.MainScreen;
import com.drarelix.task.gui.enums.ButtonTextEnum;
import com.drarelix.task.gui.links.util.HyperLinksFactory;
import com.drarelix.task.gui.models.HostComboBoxModel;
import com.drarelix.task.gui.models.HostComboBoxRenderer;
import com.drarelix.task.gui.models.HostIPTextFiledRenderer;
import com.drarelix.task.gui.models.HostTextFiledRenderer;
import com.drarelix.task.gui.models.HostsTableModel;
import com.drarelix.task.gui.models.OsComboBoxEditor;
import com.drarelix.task.gui.models.PortCounterEditor;
import com.drarelix.task.gui.models.UrlComboBoxModel;
import com.drarelix.task.gui.models.UrlsTableModel;
import com.drarelix.task.gui.models.interfaces.CsvCustomTableDataModelInt;
import com.drarelix.task.gui.models.interfaces.CustomTableDataModelInt;
import com.drarelix.task.gui.resources.MainRes;
import com.drarelix.task.gui.ui.SwingEDTManager;
import com.drarelix.task.gui.ui.effects.ImagePanel;
import com.drarelix.task.ssh.excel.AbstratCSVWriter;
import com.drarelix.task.ssh.pojo.ConnectionInfo;
import com.drarelix.task.url.pojo.UrlPojo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.renderer.HyperlinkProvider;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;

@SuppressWarnings("unused")
public class AddNewRemoteInformationService extends JDialog implements Subscribable {

	/**
	 * Plain ArrayList, so subscribers are notified in attach order, and attaching the same one
	 * twice delivers each update twice.
	 */
	private List<Subscriber> SubscriberList = new ArrayList<Subscriber>();
	private static transient Logger logger = Logger.getLogger(AddNewRemoteInformationService.class);
	private static final long serialVersionUID = 1L;
	/**
	 * The incoming message; setHeaderLabel and createTableModel read it, so it must be set before
	 * either runs.
	 */
	private Message mess;
	private JButton cancelBtn;
	private JPanel centerPnl;
	private JPanel contentPanePnl;
	private JComboBox filesComboBox;
	private JLabel headerLbl;
	private JXHyperlink homeHyperlink;
	private JToolBar.Separator jSeparator14;
	private JToolBar jToolBar1;
	private JScrollPane newDataScrollPane;
	private JXTable newDataTbl;
	private JPanel northPnl;
	private JButton saveBtn;
	private JButton saveSelectedBtn;
	private JPanel southPnl;

	public AddNewRemoteInformationService(Frame parent, boolean modal, Message mess) {
		// initComponents must run first because every later step uses the widgets it creates.
		// setTitle reads the parameter while the helpers read the field, so the field is assigned
		// just before them.
		super(parent, modal);
		initComponents();
		setTitle(StringUtils.parseBareAddress(mess.getFrom()));
		this.mess = mess;
		setHeaderLabel();
		initCustemTable();
		intSubscribers();
		// Packs again after the placeholder table model has been replaced by the real one.
		pack();
	}

	private void intSubscribers() {
		// MainScreen is the only subscriber attached here, so it receives every save event from
		// this dialog.
		attach(MainScreen.getInstance());
	}

	private void setHeaderLabel() {
		String name = StringUtils.parseName(mess.getFrom());
		// The $1 in the key text is replaced by the local part of the sender address, so a message
		// from alice@server/res fills in alice.
		headerLbl.setText(ChatUiEnum.RECIVE_DATE.getKey().replace("$1", name));
	}

	private void initCustemTable() {
		// Added on top of the striping set in initComponents; setHighlighters there replaces all
		// highlighters, so it must run before this line.
		newDataTbl.addHighlighter(new ColorHighlighter(HighlightPredicate.ROLLOVER_ROW, Color.GREEN.brighter(), Color.BLACK));
		createTableModel();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void createTableModel() {
		// The property is cast to ArrayList. An empty list makes rows.get(0) throw, and the
		// exception leaves the constructor.
		Object obj, list = mess.getProperty(ChatUiEnum.OBJ_LIST.getKey());
		ArrayList rows = (ArrayList) list;
		obj = rows.get(0);
		// Only the first element picks the model; every element is then cast to that type, so a
		// mixed list throws ClassCastException. A first element of any other type leaves the
		// placeholder table and combo items in place.
		if (obj instanceof ConnectionInfo) {
			Vector<ConnectionInfo> vector = new Vector<ConnectionInfo>();
			for (Object pojoConObj : rows) {
				vector.add((ConnectionInfo) pojoConObj);
			}
			newDataTbl.setModel(new HostsTableModel(vector));
			filesComboBox.setModel(new HostComboBoxModel());
			filesComboBox.setRenderer(new HostComboBoxRenderer());
			//init renderer and editers:
			TableColumn colOS = newDataTbl.getColumnModel().getColumn(4);
			colOS.setCellEditor(new OsComboBoxEditor());
			TableColumn colHost = newDataTbl.getColumnModel().getColumn(0);
			colHost.setCellRenderer(new HostTextFiledRenderer());
			TableColumn colIP = newDataTbl.getColumnModel().getColumn(1);
			colIP.setCellRenderer(new HostIPTextFiledRenderer());
			TableColumn colPort = newDataTbl.getColumnModel().getColumn(7);
			colPort.setCellEditor(new PortCounterEditor());
			// The main card view is switched before the active combo is read. setSelectedIndex
			// then fires filesComboBoxActionPerformed, which writes the same index back to the
			// main combo.
			MainScreen.getInstance().changeCardViewForRemoteEvent(obj);
			filesComboBox.setSelectedIndex(MainScreen.getInstance().getActiveComboBox().getSelectedIndex());

		} else if (obj instanceof UrlPojo) {
			Vector<UrlPojo> vector = new Vector<UrlPojo>();
			for (Object pojoUrlObj : rows) {
				vector.add((UrlPojo) pojoUrlObj);
			}
			newDataTbl.setModel(new UrlsTableModel(vector));
			filesComboBox.setModel(new UrlComboBoxModel());
			filesComboBox.setRenderer(new HostComboBoxRenderer());
			//init renderer to make it a link
			TableColumn colURL = newDataTbl.getColumnModel().getColumn(1);
			// Column 1 of UrlsTableModel is drawn as a SwingX hyperlink.
			colURL.setCellRenderer(new DefaultTableRenderer(new HyperlinkProvider()));
			MainScreen.getInstance().changeCardViewForRemoteEvent(obj);
			filesComboBox.setSelectedIndex(MainScreen.getInstance().getActiveComboBox().getSelectedIndex());
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		// Builds a north image panel holding the header label and a toolbar (combo, separator,
		// three buttons), a center scroll pane with the table, and a south panel with the home
		// link. Listeners are wired here, before createTableModel sets the combo's selection.
		contentPanePnl = new JPanel();
		northPnl = new ImagePanel(MainRes.getImageIcon("COMBO_BOX_BACK.png").getImage());
		headerLbl = new JLabel();
		jToolBar1 = new JToolBar();
		filesComboBox = new JComboBox();
		jSeparator14 = new JToolBar.Separator();
		saveBtn = new JButton();
		saveSelectedBtn = new JButton();
		cancelBtn = new JButton();
		centerPnl = new JPanel();
		newDataScrollPane = new JScrollPane();
		newDataTbl = new JXTable();
		southPnl = new JPanel();
		homeHyperlink = HyperLinksFactory.getFactory().createHomeWebHyperLink();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		contentPanePnl.setPreferredSize(new java.awt.Dimension(550, 302));
		contentPanePnl.setLayout(new BorderLayout());

		northPnl.setBackground(new java.awt.Color(0, 0, 0));
		northPnl.setLayout(new BorderLayout());

		headerLbl.setText(ChatUiEnum.RECIVE_DATE.getKey());
		northPnl.add(headerLbl, BorderLayout.CENTER);

		jToolBar1.setFloatable(false);
		jToolBar1.setMaximumSize(new java.awt.Dimension(33155, 54545));
		jToolBar1.setMinimumSize(new java.awt.Dimension(100, 26));
		jToolBar1.setOpaque(false);

		filesComboBox.setFont(new java.awt.Font("SansSerif", 0, 12));
		// Placeholder items; createTableModel replaces this model when the first received object
		// is a ConnectionInfo or a UrlPojo.
		filesComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		filesComboBox.setBorder(null);
		filesComboBox.setMaximumSize(new java.awt.Dimension(155, 25));
		filesComboBox.setMinimumSize(new java.awt.Dimension(155, 24));
		filesComboBox.setOpaque(false);
		filesComboBox.setPreferredSize(new java.awt.Dimension(155, 24));
		filesComboBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				filesComboBoxActionPerformed(evt);
			}
		});
		jToolBar1.add(filesComboBox);

		jSeparator14.setMaximumSize(new java.awt.Dimension(5, 0));
		jSeparator14.setPreferredSize(new java.awt.Dimension(5, 0));
		jToolBar1.add(jSeparator14);

		saveBtn.setForeground(new java.awt.Color(255, 255, 255));
		saveBtn.setIcon(MainRes.getImageIcon("NEW_FILE.png"));
		saveBtn.setText(ButtonTextEnum.chat_dilaog_save.description());
		saveBtn.setBorder(null);
		saveBtn.setBorderPainted(false);
		saveBtn.setFocusable(false);
		saveBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		saveBtn.setMaximumSize(new java.awt.Dimension(50, 25));
		saveBtn.setMinimumSize(new java.awt.Dimension(33, 17));
		saveBtn.setOpaque(false);
		saveBtn.setPressedIcon(MainRes.getImageIcon("NEW_FILE_CLICK.png"));
		saveBtn.setRolloverIcon(MainRes.getImageIcon("NEW_FILE_OVER.png"));
		saveBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				saveBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(saveBtn);

		saveSelectedBtn.setForeground(new java.awt.Color(255, 255, 255));
		saveSelectedBtn.setIcon(MainRes.getImageIcon("UPDATE_FILE.png"));
		saveSelectedBtn.setText(ButtonTextEnum.chat_dilaog_save_selected.description());
		saveSelectedBtn.setBorder(null);
		saveSelectedBtn.setBorderPainted(false);
		saveSelectedBtn.setFocusable(false);
		saveSelectedBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		saveSelectedBtn.setMaximumSize(new java.awt.Dimension(50, 25));
		saveSelectedBtn.setMinimumSize(new java.awt.Dimension(33, 17));
		saveSelectedBtn.setOpaque(false);
		saveSelectedBtn.setPressedIcon(MainRes.getImageIcon("UPDATE_FILE_CLICK.png"));
		saveSelectedBtn.setRolloverIcon(MainRes.getImageIcon("UPDATE_FILE_OVER.png"));
		saveSelectedBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				saveSelectedBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(saveSelectedBtn);

		cancelBtn.setForeground(new java.awt.Color(255, 255, 255));
		cancelBtn.setIcon(MainRes.getImageIcon("DELETE_FILE.png"));
		cancelBtn.setText(ButtonTextEnum.chat_dilaog_cancel.description());
		cancelBtn.setBorder(null);
		cancelBtn.setBorderPainted(false);
		cancelBtn.setFocusable(false);
		cancelBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		cancelBtn.setMaximumSize(new java.awt.Dimension(50, 25));
		cancelBtn.setMinimumSize(new java.awt.Dimension(33, 17));
		cancelBtn.setOpaque(false);
		cancelBtn.setPressedIcon(MainRes.getImageIcon("DELETE_FILE_CLICK.png"));
		cancelBtn.setRolloverIcon(MainRes.getImageIcon("DELETE_FILE_OVER.png"));
		cancelBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				cancelBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(cancelBtn);

		northPnl.add(jToolBar1, BorderLayout.SOUTH);

		contentPanePnl.add(northPnl, BorderLayout.NORTH);

		centerPnl.setBackground(new java.awt.Color(0, 0, 0));
		centerPnl.setLayout(new BorderLayout());

		// A 4-by-4 placeholder model, replaced the same way by createTableModel.
		newDataTbl.setModel(new DefaultTableModel(new Object[][] { { null, null, null, null }, { null, null, null, null }, { null, null, null, null }, { null, null, null, null } }, new String[] { "Title 1",
				"Title 2", "Title 3", "Title 4" }));
		newDataTbl.setColumnControlVisible(true);
		newDataTbl.setHighlighters(new Highlighter[] { HighlighterFactory.createSimpleStriping() });
		newDataTbl.setShowGrid(false);
		newDataScrollPane.setViewportView(newDataTbl);

		centerPnl.add(newDataScrollPane, BorderLayout.CENTER);

		contentPanePnl.add(centerPnl, BorderLayout.CENTER);

		southPnl.setBackground(new java.awt.Color(0, 0, 0));
		southPnl.setLayout(new FlowLayout(FlowLayout.RIGHT));

		homeHyperlink.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		// 4 is SwingConstants.RIGHT, which puts the link text to the right of its icon.
		homeHyperlink.setHorizontalTextPosition(4);
		southPnl.add(homeHyperlink);

		contentPanePnl.add(southPnl, BorderLayout.SOUTH);

		getContentPane().add(contentPanePnl, BorderLayout.CENTER);

		pack();
	}

	private void filesComboBoxActionPerformed(ActionEvent evt) {
		//set the combobox on main gui; the user selection
		MainScreen.getInstance().getActiveComboBox().setSelectedIndex(filesComboBox.getSelectedIndex());
	}

	private void saveSelectedBtnActionPerformed(final ActionEvent evt) {
		Runnable task = new Runnable() {
			public void run() {
				try {

					// With no selection nothing is published.
					if (newDataTbl.getSelectedRowCount() == 0) {
						return;
					}
					int[] rows = newDataTbl.getSelectedRows();
					ArrayList<Object> selectedRows = new ArrayList<>();
					for (int rowObj : rows) {
						// Converts view rows to model rows because the JXTable can be sorted or
						// filtered. If sorting puts model row 3 first, view row 0 maps to 3.
						int selectedRow = newDataTbl.convertRowIndexToModel(rowObj);
						// The model must implement CustomTableDataModelInt. Both HostsTableModel
						// and UrlsTableModel are used here through that cast.
						Object obj = ((CustomTableDataModelInt) newDataTbl.getModel()).getObjectValueAt(selectedRow);
						selectedRows.add(obj);
					}
					// Publishes the selected row objects, in selection order, to every subscriber.
					updateAll(new SaveRemoteObjectsPojo(saveBtn, selectedRows));
				} catch (Exception e) {
					// A failure is only logged; the dialog stays open and no partial list is
					// published.
					logger.error(e);
				}
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);

	}

	private void cancelBtnActionPerformed(ActionEvent evt) {
		dispose();
	}

	private void saveBtnActionPerformed(final ActionEvent evt) {
		Runnable task = new Runnable() {
			public void run() {
				try {
					ArrayList<Object> rows = new ArrayList<Object>();
					// Takes the model's whole data list, regardless of selection, sorting or
					// filtering. The model must implement CsvCustomTableDataModelInt.
					Vector<? extends AbstratCSVWriter> vc = ((CsvCustomTableDataModelInt) newDataTbl.getModel()).getDataList();
					for (Object obj : vc) {
						rows.add(obj);
					}
					updateAll(new SaveRemoteObjectsPojo(saveBtn, rows));
				} catch (Exception e) {
					logger.error(e);
				}
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);

	}

	@Override
	public void attach(Subscriber sub) {
		SubscriberList.add(sub);

	}

	@Override
	public void detach(Subscriber sub) {
		SubscriberList.remove(sub);

	}

	@Override
	public void updateAll(Object obj) {
		// Iterates the list directly, so a subscriber must not attach or detach from inside
		// update.
		for (Subscriber sub : SubscriberList) {
			sub.update(obj);
		}

	}

	@Override
	public void dispose() {
		// Cancel and window closing (DISPOSE_ON_CLOSE) both end here. Clearing first means later
		// updateAll calls reach no subscriber.
		SubscriberList.clear();
		super.dispose();
	}

}
