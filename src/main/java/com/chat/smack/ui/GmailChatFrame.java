/*
 * Builds a Swing contact-list window for an XMPP session held by SessionManager and wires it to
 * that session's connection, roster and chat manager. The constructor order matters:
 * initComponents creates every widget field before the other setup methods attach listeners to
 * them. Roster changes reach the list through ListModelGuiRosterListner, which is both the roster
 * listener and the list's model, and is also registered with MonkeySmackAPI. A double-clicked row
 * index is passed to MonkeySmackAPI. Toolbar buttons and the mode combo box hand runnables to
 * SwingEDTManager that call the connection manager, and logout tears down the API, the connection
 * and the frame in turn.
 */
package com.chat.smack.ui;

import com.chat.smack.chat.api.MonkeySmackAPI;
import com.chat.smack.connection.manager.MyStatusManager;
import com.chat.smack.connection.manager.PresenceManager;
import com.chat.smack.connection.manager.SessionManager;
import com.chat.smack.ui.control.UiDisplayBarMControl;
import com.chat.smack.ui.listner.ChatConnectionListener;
import com.chat.smack.ui.listner.IncomingChatRequestListener;
import com.chat.smack.ui.listner.ListModelGuiRosterListner;
import com.chat.smack.ui.listner.NewMonkeyToolPacketListener;
import com.chat.smack.ui.listner.NewUserPacketListener;
import com.chat.smack.ui.listner.RequestMessageEventManagerListener;
import com.chat.smack.ui.model.ModeComboBoxIconsRenderer;
import com.chat.smack.ui.model.UsersListCellRenderer;
import com.chat.smack.ui.resources.ChatUiEnum;
import org.oxbow.swingbits.dialog.task.TaskDialogs;
import com.task.support.GUISupport.GUIUtils;
import com.drarelix.task.gui.MainScreen;
import com.drarelix.task.gui.dialogs.DialogManager;
import com.drarelix.task.gui.enums.ButtonTextEnum;
import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.gui.resources.MainRes;
import com.drarelix.task.gui.ui.SwingEDTManager;
import com.drarelix.task.gui.ui.SwingXPainterManager;
import com.drarelix.task.gui.ui.effects.PulsePnl;

import eu.hansolo.steelseries.extras.Led;
import eu.hansolo.steelseries.tools.LedColor;
import eu.hansolo.steelseries.tools.LedType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXList;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.ChatStateManager;

/**
 * Implements ChatManagerListener so that chatCreated is called for chats made by the session's
 * chat manager once this frame registers itself there.
 */
public class GmailChatFrame extends JFrame implements ChatManagerListener  {

	private static final long serialVersionUID = -4067308097123914259L;

	private static transient Logger logger = Logger.getLogger(GmailChatFrame.class);

	/**
	 * Set in createAvilabiltyComponent; the other methods fetch the connection again from
	 * SessionManager instead of reading this field.
	 */
	private Connection chatConnection;
	
	/**
	 * UI display bar control
	 */
	private UiDisplayBarMControl uiDisplayBarMControl;

	/**
	 * Create the frame.
	 */
	public GmailChatFrame() {

		GUIUtils.setAppIcon(this,"HELPER-MONKEY-LOGO-LINK_MAIN.png");

		// The PresenceManager is built from the session singleton and not stored, before any
		// widget or listener of this frame exists.
		new PresenceManager(SessionManager.getInstance());

		/* auto init UI components */
		initComponents();
		
		// Must run after initComponents, since it attaches listeners and panels to modeCMB,
		// ChatNorthPnl and usersList, which are null until then.
		initCustomComponents();

		createAvilabiltyComponent();

		creataRosterListner();

		createChatManagerMessageListener();

		/* creat monkey message listener on self path */
		MonkeySmackAPI.getInstance().createMessageCollector();

		/* set monkey listener */
		setMonkeyToolRecivedDataMode();

	}

	/**
	 * init non-auto UI custom component
	 */
	public void initCustomComponents() {
		/* intit ui display barM control ASSM */
		uiDisplayBarMControl = new UiDisplayBarMControl(this);

		/* add window listener on frame bar Control */
		addWindowListener(uiDisplayBarMControl);

		// modeCMB now has two action listeners, the anonymous one from initComponents and the
		// display-bar control, and each selection fires both.
		modeCMB.addActionListener(uiDisplayBarMControl);
		
		// The pulse panel takes the WEST slot, the only BorderLayout slot of the north panel that
		// initComponents left free (LED east, label centre, combo south).
		ChatNorthPnl.add(new PulsePnl("HELPER-MONKEY-HEADER.png") , BorderLayout.WEST);
		
		// addHighlighter appends, so this rollover colouring sits on top of the striping that
		// initComponents set with setHighlighters.
		usersList.addHighlighter(new ColorHighlighter(HighlightPredicate.ROLLOVER_ROW,Color.LIGHT_GRAY,Color.BLUE));
	}

	/*
	 * Registers the connection listener and sets the initial availability state.
	 */
	private void createAvilabiltyComponent() {
		// The same LED, label and combo box go both to the connection listener, which updates them
		// on connection events, and to imAvilableState, which sets their starting state.
		chatConnection = SessionManager.getInstance().getConnectionManager().getConnection();
		/* create my status manager */
		chatConnection.addConnectionListener(new ChatConnectionListener(statusLed, userLbl, modeCMB));
		MyStatusManager.getInstance().imAvilableState(statusLed, userLbl, modeCMB);
	}

	/**
	 * create roster listeners and set subscription mode
	 */
	private void creataRosterListner() {

		// The roster comes from the same session connection manager; subscription mode is set
		// before the list listener is attached.
		Roster roster = SessionManager.getInstance().getConnectionManager().getRoster();

		/* set manual subscription mode */
		setRosterSubscriptionMode(roster);

		/* create custom roster listener */
		ListModelGuiRosterListner listModelGuiRosterListner = new ListModelGuiRosterListner();
		/* register listener to roster ListModelListener */
		roster.addRosterListener(listModelGuiRosterListner);

		/* set list model to JList */
		usersList.setModel(listModelGuiRosterListner);

		/* register list model of roster */
		MonkeySmackAPI.getInstance().registerListModelGuiRosterListner(listModelGuiRosterListner);
	}

	/**
	 * set roster entries master subscription mode and add packet listener to new
	 * users caught
	 * 
	 * @param roster
	 */
	private void setRosterSubscriptionMode(Roster roster) {
		// In manual mode Smack does not answer subscription requests itself, so they arrive as
		// subscribe presence packets for NewUserPacketListener to handle.
		roster.setSubscriptionMode(Roster.SubscriptionMode.manual);

		/* create user filter */
		PacketFilter newUserFilter = new PacketFilter() {

			@Override
			public boolean accept(Packet packet) {
				// Only presence packets of type subscribe pass; messages, other packet kinds and
				// other presence types such as available or unsubscribe are rejected.
				if (packet instanceof Presence) {
					return ((Presence) packet).getType().equals(Presence.Type.subscribe);
				}
				return false;
			}
		};
		/* set new user packet listener */
		SessionManager.getInstance().getConnectionManager().getConnection()
				.addPacketListener(new NewUserPacketListener(), newUserFilter);

	}

	/**
	 * add packet listener for messages carrying the monkey tool identification property
	 */
	private void setMonkeyToolRecivedDataMode() {
		/* create monkey tool message filter */
		PacketFilter newUserFilter = new PacketFilter() {

			@Override
			public boolean accept(Packet packet) {
				// A message passes only when it carries the WHOAREYOU property and that property's
				// value equals the WHOAREYOUPROPVAL key; a message without the property, or with
				// any other value, is rejected.
				if (packet instanceof Message) {
					Message mess = (Message) packet;
					if (mess.getPropertyNames().contains(ChatUiEnum.WHOAREYOU.getKey())) {
						boolean pass = ((mess.getProperty(ChatUiEnum.WHOAREYOU.getKey())).equals(ChatUiEnum.WHOAREYOUPROPVAL.getKey()));
						return pass;
					}
				}
				return false;
			}
		};
		/* set monkey tool packet listener */
		SessionManager.getInstance().getConnectionManager().getConnection()
				.addPacketListener(new NewMonkeyToolPacketListener(), newUserFilter);
	}

	/** 
	 * Create message listeners
	 */
	private void createChatManagerMessageListener() {

		/* create incoming chat request listener */
		SessionManager.getInstance().getConnectionManager().getChatManager()
				.addChatListener(new IncomingChatRequestListener());

		/* auto add chat created notification to gmailFrame */
		SessionManager.getInstance().getConnectionManager().getChatManager().addChatListener(this);

		/* get ChatStateManager instance */
		ChatStateManager.getInstance(SessionManager.getInstance().getConnectionManager().getConnection());

		/* create message event manager listener */
		new RequestMessageEventManagerListener();
	}
	
	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		// Creates every widget field, then lays them out in the north, centre and south regions of
		// the content pane.
		ChatNorthPnl = new JXPanel();
		statusLed = new Led();
		userLbl = new JLabel();
		// The combo box lists every Presence.Mode constant in enum order, and
		// modeCMBActionPerformed casts its selection back to Presence.Mode.
		modeCMB = new JComboBox<Presence.Mode>(Presence.Mode.values());
		ChatCenterPnl = new JXPanel();
		jScrollPane1 = new JScrollPane();
		usersList = new JXList();
		ChatSouthPnl = new JXPanel();
		userOptionToolBar = new JToolBar();
		addUserBtn = new JButton();
		removeUserBtn = new JButton();
		logoutBtn = new JButton();

		setTitle(TEXTEnum.chat_title.getKey());
		setMinimumSize(new Dimension(150, 204));

		ChatNorthPnl.setBackground(new Color(255, 255, 255));
		ChatNorthPnl.setBackgroundPainter(SwingXPainterManager.getInstance().createBlackBackgroundPainterCompoundPainter());
		ChatNorthPnl.setLayout(new BorderLayout());

		statusLed.setCustomLedColor(new Color(51, 255, 51));
		statusLed.setLedColor(LedColor.GREEN_LED);
		statusLed.setLedOn(true);
		statusLed.setLedType(LedType.RECT_VERTICAL);
		statusLed.setPreferredSize(new Dimension(20, 20));

		// The gaps (min 0, preferred 20, max Short.MAX_VALUE) give the LED a 20 by 20 preferred
		// size that can still stretch.
		GroupLayout statusLedLayout = new GroupLayout(statusLed);
		statusLed.setLayout(statusLedLayout);
		statusLedLayout.setHorizontalGroup(statusLedLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 20, Short.MAX_VALUE));
		statusLedLayout.setVerticalGroup(statusLedLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 20, Short.MAX_VALUE));

		ChatNorthPnl.add(statusLed, BorderLayout.EAST);
		ChatNorthPnl.add(userLbl, BorderLayout.CENTER);

		modeCMB.setBorder(null);
		modeCMB.setRenderer(new ModeComboBoxIconsRenderer());
		modeCMB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				modeCMBActionPerformed(evt);
			}
		});
		ChatNorthPnl.add(modeCMB, BorderLayout.SOUTH);

		getContentPane().add(ChatNorthPnl, BorderLayout.NORTH);

		ChatCenterPnl.setBackground(new Color(0, 0, 0));
		ChatCenterPnl.setPreferredSize(new Dimension(300, 300));
		ChatCenterPnl.setLayout(new BorderLayout());

		jScrollPane1.setBorder(null);

		usersList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// With the automatic row sorter the displayed order of rows can differ from the order of
		// the model.
		usersList.setAutoCreateRowSorter(true);
		usersList.setCellRenderer(new UsersListCellRenderer());
		usersList.setDragEnabled(true);
		// setHighlighters replaces any earlier highlighters with plain row striping.
		usersList.setHighlighters(new Highlighter[] {HighlighterFactory.createSimpleStriping()});
		usersList.setRolloverEnabled(true);
		usersList.setSelectionBackground(new Color(204, 255, 204));
		usersList.setSelectionForeground(new Color(0, 0, 0));
		// Routes clicks and cursor enter and exit events on the list to the three handlers below.
		usersList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				userListMouseClicked(evt);
			}
			public void mouseEntered(MouseEvent evt) {
				userListMouseEntered(evt);
			}
			public void mouseExited(MouseEvent evt) {
				userListMouseExit(evt);
			}
		});
		jScrollPane1.setViewportView(usersList);

		ChatCenterPnl.add(jScrollPane1, BorderLayout.CENTER);

		getContentPane().add(ChatCenterPnl, BorderLayout.CENTER);

		ChatSouthPnl.setBackground(new Color(0, 0, 0));
		ChatSouthPnl.setBackgroundPainter(SwingXPainterManager.getInstance().createBlackBackgroundPainterCompoundPainter());
		ChatSouthPnl.setMinimumSize(new Dimension(100, 40));
		ChatSouthPnl.setPreferredSize(new Dimension(100, 40));

		userOptionToolBar.setFloatable(false);
		userOptionToolBar.setRollover(true);
		userOptionToolBar.setOpaque(false);

		addUserBtn.setIcon(MainRes.getImageIcon("NEW_FILE.png"));
		addUserBtn.setText(ButtonTextEnum.add_user.description());
		addUserBtn.setBorder(null);
		addUserBtn.setBorderPainted(false);
		addUserBtn.setFocusable(false);
		addUserBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		addUserBtn.setOpaque(false);
		addUserBtn.setPressedIcon(MainRes.getImageIcon("NEW_FILE_CLICK.png"));
		addUserBtn.setRolloverIcon(MainRes.getImageIcon("NEW_FILE_OVER.png"));
		addUserBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addUserBtnActionPerformed(evt);
			}
		});
		userOptionToolBar.add(addUserBtn);

		removeUserBtn.setIcon(MainRes.getImageIcon("UPDATE_FILE.png"));
		removeUserBtn.setText(ButtonTextEnum.remove_user.description());
		removeUserBtn.setBorder(null);
		removeUserBtn.setBorderPainted(false);
		removeUserBtn.setFocusable(false);
		removeUserBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		removeUserBtn.setOpaque(false);
		removeUserBtn.setPressedIcon(MainRes.getImageIcon("UPDATE_FILE_CLICK.png"));
		removeUserBtn.setRolloverIcon(MainRes.getImageIcon("UPDATE_FILE_OVER.png"));
		removeUserBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				removeUserBtnActionPerformed(evt);
			}
		});
		userOptionToolBar.add(removeUserBtn);

		logoutBtn.setIcon(MainRes.getImageIcon("DELETE_FILE.png"));
		logoutBtn.setText(ButtonTextEnum.exit_chat.description());
		logoutBtn.setBorder(null);
		logoutBtn.setBorderPainted(false);
		logoutBtn.setFocusable(false);
		logoutBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		logoutBtn.setOpaque(false);
		logoutBtn.setPressedIcon(MainRes.getImageIcon("DELETE_FILE_CLICK.png"));
		logoutBtn.setRolloverIcon(MainRes.getImageIcon("DELETE_FILE_OVER.png"));
		logoutBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				logoutBtnActionPerformed(evt);
			}
		});
		userOptionToolBar.add(logoutBtn);

		ChatSouthPnl.add(userOptionToolBar);

		getContentPane().add(ChatSouthPnl, BorderLayout.SOUTH);

		// pack sizes the frame from the preferred sizes set above, such as the 300 by 300 centre
		// panel and the 40-pixel-high south panel.
		pack();
	}

	private void userListMouseExit(MouseEvent evt) {//GEN-FIRST:event_userListMouseExit
		/* set default cursor icon */
		usersList.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}//GEN-LAST:event_userListMouseExit

	private void userListMouseEntered(MouseEvent evt) {//GEN-FIRST:event_userListMouseEntered
		/* set pointer cursor icon */
		usersList.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}//GEN-LAST:event_userListMouseEntered

	/**
	 * Only a double click (click count 2) opens a chat; single clicks just select.
	 */
	private void userListMouseClicked(MouseEvent evt) {//GEN-FIRST:event_userListMouseClicked

		/* open a local chat on double click */
		if (evt.getClickCount() == 2) {

			// locationToIndex gives the nearest row, so a click below the last row still yields
			// the last index; -1 comes back only when the list has no rows.
			int index = usersList.locationToIndex(evt.getPoint());

			if (index == -1) {
				logger.debug("No selection");
			} else {
				logger.debug("selection " + index);

				MonkeySmackAPI.getInstance().createNewLocalChat(index);
			}
		}
	}//GEN-LAST:event_userListMouseClicked

	/**
	 * Logout re-enables the main screen's chat button, closes the chat tool, destroys the
	 * connection and then disposes the frame, whose dispose override also finalizes the
	 * display-bar control.
	 */
	private void logoutBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_logoutBtnActionPerformed
		Runnable run = new Runnable() {
			
			@Override
			public void run() {
				/* enable chat btn */
				MainScreen.getInstance().chatBtn.setEnabled(true);
				
				/* destroy all */
				MonkeySmackAPI.getInstance().closingChatTool();
				
				/* destroy connection */
				SessionManager.getInstance().getConnectionManager().destroy();
				
				/* dispose gmail frame */
				GmailChatFrame.this.dispose();
			}
		};
		
		// The teardown is handed to SwingEDTManager rather than run inline in the click handler.
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(run);
	}//GEN-LAST:event_logoutBtnActionPerformed

	private void removeUserBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_removeUserBtnActionPerformed
		Runnable run = new Runnable() {
			
			@Override
			public void run() {
				try {
					// When no row is selected getSelectedValue returns null, and that null is
					// passed on; any Exception thrown is shown in an exception dialog instead of
					// propagating.
					SessionManager.getInstance().getConnectionManager().deleteEntry((RosterEntry) usersList.getSelectedValue());
				} catch (Exception e) {
					TaskDialogs.showException(e);
				}
			}
		};
		
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(run);
	}//GEN-LAST:event_removeUserBtnActionPerformed

	private void addUserBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addUserBtnActionPerformed
		Runnable run = new Runnable() {
			
			@Override
			public void run() {
				// A null result from the add-user dialog ends the action without touching the
				// roster.
				String XMPPAddress = DialogManager.getInstance().createAddUserDialog();
				if (XMPPAddress == null) {
					return;
				}
				try {
					/* comma separated list of addresses */
					String[] address = XMPPAddress.split(",");					
					for (String mail : address) {
						SessionManager.getInstance().getConnectionManager().createEntry(mail);
					}					
				} catch (Exception e) {
					TaskDialogs.showException(e);
				}
			}
		};
		
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(run);
	}//GEN-LAST:event_addUserBtnActionPerformed

	private void modeCMBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_modeCMBActionPerformed
		logger.info("CMB action performed");

		Runnable run = new Runnable() {
			
			@Override
			public void run() {
				// The selected mode is read when the runnable runs, not when the event fired, and
				// sent to the connection manager.
				SessionManager.getInstance().getConnectionManager().setMode((Presence.Mode) modeCMB.getSelectedItem());
			}
		};
		
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(run);
		
	}//GEN-LAST:event_modeCMBActionPerformed

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.jivesoftware.smack.ChatManagerListener#chatCreated(org.jivesoftware.
	 * smack.Chat, boolean)
	 */
	@Override
	public void chatCreated(Chat chat, boolean local) {
		// local is false for chats started by the other party; only those bring the frame forward
		// and show a tray balloon naming the participant by the part of the address before the at
		// sign.
		if (!local) {
			BringToFront();
			GUIUtils.displayBalloonSystemTray("incoming chat", StringUtils.parseName(chat.getParticipant()),
					TrayIcon.MessageType.INFO);
		}
	}

	/**
	 * bring main Frame to the front
	 */
	public void BringToFront() {
		// toFront and repaint are queued on the AWT event thread, whatever thread calls
		// BringToFront, including Smack's listener callbacks.
		java.awt.EventQueue.invokeLater(new Runnable() {

			public void run() {

				if (this != null) {

					GmailChatFrame.this.toFront();

					GmailChatFrame.this.repaint();

				}
			}
		});
	}
	

	/**
	 * Finalizes the display-bar control before the normal window disposal; logout reaches this
	 * through GmailChatFrame.this.dispose().
	 */
	@Override
	public void dispose() {
		
		/* finilze bar control */
		uiDisplayBarMControl.finalize();
		
		super.dispose();
	}
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JXPanel ChatCenterPnl;
	/**
	 * Holds the pulse panel west, the user label centre, the status LED east and the mode combo
	 * box south.
	 */
	private JXPanel ChatNorthPnl;
	private JXPanel ChatSouthPnl;
	private JButton addUserBtn;
	private JScrollPane jScrollPane1;
	private JButton logoutBtn;
	/**
	 * Declared raw though created as JComboBox<Presence.Mode>, so its items are Presence.Mode
	 * values.
	 */
	private JComboBox modeCMB;
	private JButton removeUserBtn;
	/**
	 * The status LED that the connection listener and MyStatusManager update along with userLbl
	 * and modeCMB.
	 */
	private Led statusLed;
	private JLabel userLbl;
	private JToolBar userOptionToolBar;
	private JXList usersList;
	// End of variables declaration//GEN-END:variables
	

}
