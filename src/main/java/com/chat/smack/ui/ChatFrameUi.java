/*
 * Shows one Swing chat window for a single Smack Chat, tying its input box, message display,
 * toolbar and status labels to that conversation. The constructor builds the layout, creates the
 * StyledDocument doc and then wires the message, event and UI listeners, all of which write into
 * doc or the north-panel labels. Outgoing text comes from Enter in the input area, or from the
 * rows and file buttons on worker threads, and goes through SendReciveMessageContorl. Typing,
 * focus and window-focus changes become chat states, sent only while the participant is online.
 * dispose tears down the managers and listeners whether it is reached by closing the window, the
 * exit button or an EXIT notification delivered to update.
 */
package com.chat.smack.ui;

import com.chat.smack.chat.api.MonkeySmackAPI;
import com.chat.smack.connection.manager.PresenceManager;
import com.chat.smack.connection.manager.SessionManager;
import com.chat.smack.ui.control.SendReciveMessageContorl;
import com.chat.smack.ui.listner.ChatMessageListener;
import com.chat.smack.ui.remote.listner.RemoteSessionListnerImpl;
import com.chat.smack.ui.resources.ChatRes;
import com.chat.smack.ui.resources.ChatUiEnum;
import com.chat.smack.ui.resources.RemoteChatUiEnum;
import com.chat.smack.ui.service.StylesDocumentService;
import com.task.support.GUISupport.GUIUtils;
import com.drarelix.service.fileutil.FileUtilService;
import com.drarelix.service.mailutil.EMailUtil;
import com.drarelix.ssh.subscriber.pattern.Subscriber;
import com.drarelix.task.gui.MainScreen;
import com.drarelix.task.gui.dialogs.BalloonLooksManager;
import com.drarelix.task.gui.enums.ButtonTextEnum;
import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.gui.resources.MainRes;
import com.drarelix.task.gui.resources.SwingWorkerExecutor;
import com.drarelix.task.gui.ui.SwingEDTManager;
import com.drarelix.task.gui.ui.SwingXPainterManager;

import eu.hansolo.steelseries.tools.LcdColor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.StyledDocument;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXPanel;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.ChatState;
import org.jivesoftware.smackx.ChatStateManager;
import org.jivesoftware.smackx.MessageEventManager;
import org.jivesoftware.smackx.MessageEventNotificationListener;

public class ChatFrameUi  extends javax.swing.JFrame implements RosterListener ,Subscriber{

	private static transient Logger logger = Logger.getLogger(ChatFrameUi.class);
	
	/**
	 * Set in the constructor and nulled at the end of dispose, so callbacks that may run after
	 * closing copy it and null-check it first, as isFromParticipant does.
	 */
	private Chat chat;

	/**
	 * Last presence seen for the participant; presenceChanged compares against its bare address to
	 * ignore roster updates about other contacts, then replaces it.
	 */
	private Presence presence;
	
	private ChatStateManager chatStateManager;
	
	/**
	 * Created per frame on the shared connection and destroyed in dispose, so its listener lives
	 * only as long as this window.
	 */
	private MessageEventManager messageEventManager;
	
	/**
	 * Target of every notice, sent message and status line shown in displayPane; it must exist
	 * before any SendReciveMessageContorl call.
	 */
	private StyledDocument doc;
	
	private static final long serialVersionUID = 6769584665687826299L;
	
	private JCheckBox autoReplayCB;
	private JScrollPane centerScrollPane;
	private JXPanel centerePnl;
	private JTextPane displayPane;
	private JButton exitBtn;
	private JTextArea inputTextField;
	private JScrollPane jScrollPane1;
	private JToolBar jToolBar1;
	private JXPanel northPnl;
	private JButton sendFileBtn;
	private JButton sendRowsBtm;
	private JXPanel southPnl;
	private JLabel stateLbl;
	private JPanel userOptionsPnl;

	private JLabel userStateCenter;

	/**
	 * Static, so the label formatting in createUserStateDisplatText is serialized across all open
	 * chat frames, not just this one.
	 */
	private static final Object LOCK = new Object();
	
	/**
	 * Set by update(EXIT) so dispose skips calling back into disposeChat when the close request
	 * came from outside.
	 */
	private boolean exitFlag=false;

	/**
	 * Creates new form ChatFrameUi
	 */
	public ChatFrameUi(Chat chat) {
		GUIUtils.setAppIcon(this, "HELPER-MONKEY-LOGO-LINK_MAIN.png");
		initComponents();
		// Assigned after initComponents but before everything below, which reads the participant
		// from it.
		this.chat = chat;
		// parseBareAddress drops the resource, so "bob@host/desk" is shown as "bob@host".
		stateLbl.setText(StringUtils.parseBareAddress(this.chat.getParticipant()));
		presence = PresenceManager.getPresence(this.chat.getParticipant());
		stateLbl.setIcon(PresenceManager.getIconFromPresence(presence));
		chatStateManager = ChatStateManager
				.getInstance(SessionManager.getInstance().getConnectionManager().getConnection());
		// Sent only if the participant is online; setCurrentState swallows and logs any failure.
		setCurrentState(ChatState.active);
		// doc is created before the entry notice and the listeners, since each of them writes into
		// it.
		doc = StylesDocumentService.getSERVICE().createChatDisplayStyleForJTextPane(displayPane);
		SendReciveMessageContorl.getSERVICE().sendMessageToUser(ChatUiEnum.ENTER_REMOTE.getKey(), doc, chat);
		createMessageEventManager();
		createMessageListner();
		addWindowFocusListener();
		formatAndDisplayParticipantStatus(presence);
		pack();
	}
	
	private void createMessageListner(){
		
		// One listener instance is registered three ways: for window focus, for checkbox changes
		// and for incoming chat messages.
		ChatMessageListener chatMessageListener = new ChatMessageListener(displayPane,userStateCenter,this.chat.getParticipant());
		addWindowFocusListener(chatMessageListener);
		autoReplayCB.addChangeListener(chatMessageListener);
		chat.addMessageListener(chatMessageListener);
		// A second message listener on the same chat writes into doc as well, so each incoming
		// message reaches both.
		chat.addMessageListener(new RemoteSessionListnerImpl(doc,chat.getParticipant()));
	}

	/**
	 * registers the key, focus, caret, window and document listeners
	 */
	private void addWindowFocusListener() {
		inputTextField.addKeyListener(new KeyListener() {

			@Override
			public void keyReleased(KeyEvent arg0) {
			}


			@Override
			public void keyPressed(KeyEvent arg0) {
				int key = arg0.getKeyCode();
				if (key == KeyEvent.VK_ENTER) {
					setCurrentState(ChatState.active);
					String txt = inputTextField.getText();

					// isBlank is true for null, empty or whitespace-only text; nothing is sent,
					// and the event is not consumed.
					if (org.apache.commons.lang.StringUtils.isBlank(txt)) {
						inputTextField.setCaretPosition(0);
						return;
					}
					formatAndSendOutgoingMessages(txt);
					inputTextField.setText("");
					inputTextField.setCaretPosition(0);
					scrollToBottom();
					// Consuming the event after a send stops the text area's own Enter binding
					// from adding a line break to the just-cleared field.
					arg0.consume();
				}
			}

			@Override
			public void keyTyped(KeyEvent arg0) {
				// Fires for every typed character, so the peer sees composing until Enter, display
				// focus or window focus loss changes the state.
				setCurrentState(ChatState.composing);
			}
		});

		displayPane.addFocusListener(new FocusListener() {

			@Override
			public void focusLost(FocusEvent e) {
			}

			@Override
			public void focusGained(FocusEvent e) {
				setCurrentState(ChatState.paused);
			}
		});

		displayPane.addCaretListener(new CaretListener() {

			@Override
			public void caretUpdate(CaretEvent e) {
				scrollToBottom();
			}
		});

		addWindowFocusListener(new WindowAdapter() {

			@Override
			public void windowGainedFocus(WindowEvent e) {
				// Returning to the window puts the cursor back in the input box so the user can
				// type at once.
				inputTextField.requestFocusInWindow();
			}

			@Override
			public void windowLostFocus(WindowEvent e) {
				setCurrentState(ChatState.inactive);
			}
		});

		// Scrolls on every insertion, including text written into doc from listener threads.
		displayPane.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void removeUpdate(DocumentEvent e) {
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				scrollToBottom();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
			}
		});

	}

	/**
	 * sends the chat state to the participant when online
	 * 
	 * @param state
	 */
	private void setCurrentState(ChatState state) {
		try {
			// Listeners can still fire after dispose has nulled chat; this guard makes those calls
			// do nothing.
			if (chat == null)
				return;
			if (PresenceManager.isOnline(chat.getParticipant())) {
				chatStateManager.setCurrentState(state, chat);
			}// end if
		} catch (Exception e) {
			// Errors are logged, not thrown, so a failed state send never breaks the key or focus
			// handler that triggered it.
			logger.error(e);
		} // end catch
	}

	/**
	 * sends the message
	 * 
	 * @param body
	 */
	private void formatAndSendOutgoingMessages(String body) {
		// Also called from the file-sending worker thread, not only from the Enter key handler.
		SendReciveMessageContorl.getSERVICE().sendMessageToUser(body, doc, chat);
	}
	
	/**
	 * displays the participant status
	 * 
	 * @param presence
	 */
	private void formatAndDisplayParticipantStatus(Presence presence) {
		SendReciveMessageContorl.getSERVICE().formatParticipantNotificationMessages(doc,presence);
	}

	
	/**
	 * A MessageEventManager is created per frame on the shared connection. Each delivery event from
	 * this frame's participant is written into this frame's document with the sender and packet id.
	 */
	private void createMessageEventManager() {
		// Create an instance of the message event manager.
		messageEventManager = new MessageEventManager(
				SessionManager.getInstance().getConnectionManager().getConnection());
		// Add the listener to the manager so we can fire events as known
		// messages sent.
		messageEventManager.addMessageEventNotificationListener(new MessageEventNotificationListener() {

			/**
			 * When you send a message and the receiver of the message is
			 * offline, you can receive this notification.
			 */
			@Override
			public void offlineNotification(String from, String packetID) {
				// The shared connection reports events for every contact; this drops those from
				// others and all events after dispose, when isFromParticipant is false.
				if (!isFromParticipant(from)) return;
				SendReciveMessageContorl.getSERVICE().formatNotificationMessages(doc,
						"The message's receiver is offline (" + from + ", " + packetID + ")",from);
			}

			/**
			 * You receive this message when the message sent has been delivered
			 * to the receiver.
			 */
			@Override
			public void deliveredNotification(String from, String packetID) {
				if (!isFromParticipant(from)) return;
				SendReciveMessageContorl.getSERVICE().formatNotificationMessages(doc,
						"The message has been delivered (" + from + ", " + packetID + ")",from);
			}

			/**
			 * You receive this message when the message sent has been displayed
			 * to the receiver.
			 */
			@Override
			public void displayedNotification(String from, String packetID) {
				if (!isFromParticipant(from)) return;
				SendReciveMessageContorl.getSERVICE().formatNotificationMessages(doc,
						"The message has been displayed (" + from + ", " + packetID + ")",from);
			}

			/**
			 * You receive this packet when the message sent is received by the
			 * receiver but the receiver keeps composing a reply.
			 */
			@Override
			public void composingNotification(String from, String packetID) {
				if (!isFromParticipant(from)) return;
				SendReciveMessageContorl.getSERVICE().formatNotificationMessages(doc,
						"The message's receiver is composing a reply (" + from + ", " + packetID + ")",from);
			}

			/**
			 * You receive this packet when the receiver of the message stopped
			 * composing a reply.
			 */
			public void cancelledNotification(String from, String packetID) {
				if (!isFromParticipant(from)) return;
				SendReciveMessageContorl.getSERVICE().formatNotificationMessages(doc,
						"The message's receiver cancelled composing a reply (" + from + ", " + packetID + ")",from);
			}
		});
	}

	private boolean isFromParticipant(String from) {
		// Reads the field once so a concurrent dispose that nulls chat cannot cause a failure
		// between the null check and the use.
		Chat current = chat;
		// Compares bare addresses, so "bob@host/desk" matches "bob@host/laptop".
		return current != null && StringUtils.parseBareAddress(current.getParticipant())
				.equals(StringUtils.parseBareAddress(from));
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		/******************************* NORTH PANEL *************************/
		northPnl = new JXPanel();
		stateLbl = new JLabel();
		userStateCenter = new JLabel();
		autoReplayCB = new JCheckBox();
		/******************************* NORTH PANEL *************************/
		/******************************* CENTER PANEL *************************/
		centerePnl = new JXPanel();
		centerScrollPane = new JScrollPane();
		displayPane = new JTextPane();
		/******************************* CENTER PANEL *************************/
		/******************************* SOUTH PANEL *************************/
		southPnl = new JXPanel();
		userOptionsPnl = new JPanel();
		jToolBar1 = new JToolBar();
		sendRowsBtm = new JButton();
		sendFileBtn = new JButton();
		exitBtn = new JButton();
		jScrollPane1 = new JScrollPane();
		inputTextField = new JTextArea();
		/******************************* SOUTH PANEL *************************/

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// The frame cannot shrink below 250 by 350 pixels.
		setMinimumSize(new java.awt.Dimension(250, 350));

		/******************************* NORTH PANEL *************************/
		northPnl.setBackground(new java.awt.Color(0, 0, 0));
		northPnl.setBackgroundPainter(
				SwingXPainterManager.getInstance().createBlackBackgroundPainterCompoundPainter());
		northPnl.setLayout(new java.awt.BorderLayout());

		stateLbl.setForeground(new java.awt.Color(255, 255, 255));
		northPnl.add(stateLbl, BorderLayout.NORTH);

		userStateCenter.setFont(new java.awt.Font("LCDMono2", 0, 14)); // NOI18N
		userStateCenter.setForeground(new java.awt.Color(255, 255, 204));
		userStateCenter.setIcon(ChatRes.getImageIcon("incoming.png")); // NOI18N
		userStateCenter.setText("State");
		userStateCenter.setMaximumSize(new java.awt.Dimension(250, 15));
		userStateCenter.setPreferredSize(new java.awt.Dimension(250, 15));
		northPnl.add(userStateCenter, java.awt.BorderLayout.WEST);

		autoReplayCB.setFont(new java.awt.Font("Segoe UI", 0, 10)); // NOI18N
		autoReplayCB.setForeground(new java.awt.Color(255, 255, 255));
		autoReplayCB.setText(ButtonTextEnum.autoReplay.description()); // NOI18N
		// Not focusable, so clicking it leaves the keyboard focus in the input box.
		autoReplayCB.setFocusable(false);
		autoReplayCB.setHorizontalAlignment(SwingConstants.CENTER);
		autoReplayCB.setHorizontalTextPosition(SwingConstants.CENTER);
		autoReplayCB.setOpaque(false);
		autoReplayCB.setVerticalAlignment(SwingConstants.BOTTOM);
		autoReplayCB.setVerticalTextPosition(SwingConstants.BOTTOM);
		autoReplayCB.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				autoReplayActionPerformed(evt);
			}
		});
		northPnl.add(autoReplayCB, java.awt.BorderLayout.EAST);

		getContentPane().add(northPnl, java.awt.BorderLayout.NORTH);
		/******************************* NORTH PANEL *************************/
		/******************************* CENTER PANEL *************************/
		centerePnl.setBackgroundPainter(
				SwingXPainterManager.getInstance().createGreenRoundWithBackgroundPainterCompoundPainter());
		centerePnl.setMinimumSize(new java.awt.Dimension(40, 50));
		centerePnl.setPreferredSize(new java.awt.Dimension(300, 350));
		centerePnl.setLayout(new java.awt.BorderLayout());

		centerScrollPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(7, 7, 7, 7));
		centerScrollPane.setOpaque(false);
		centerScrollPane.setPreferredSize(new java.awt.Dimension(40, 50));

		displayPane.setBackground(new java.awt.Color(0, 0, 0));
		// Read-only: all content arrives through doc, never from typing into the pane.
		displayPane.setEditable(false);
		displayPane.setForeground(new java.awt.Color(102, 204, 0));
		displayPane.setCaretColor(new java.awt.Color(255, 255, 255));
		displayPane.setDisabledTextColor(UIManager.getDefaults().getColor("Button.light")); // NOI18N
		displayPane.setSelectedTextColor(new java.awt.Color(0, 0, 0));
		displayPane.setSelectionColor(new java.awt.Color(255, 255, 255));
		centerScrollPane.setViewportView(displayPane);

		centerePnl.add(centerScrollPane, java.awt.BorderLayout.CENTER);

		getContentPane().add(centerePnl, java.awt.BorderLayout.CENTER);
		/******************************* CENTER PANEL *************************/
		/******************************* SOUTH PANEL *************************/
		southPnl.setBackground(new java.awt.Color(0, 0, 0));
		southPnl.setBorder(javax.swing.BorderFactory.createEmptyBorder(7, 7, 7, 7));
		southPnl.setBackgroundPainter(
				SwingXPainterManager.getInstance().createBlackBackgroundPainterCompoundPainter());
		southPnl.setLayout(new java.awt.BorderLayout());

		userOptionsPnl.setOpaque(false);

		jToolBar1.setFloatable(false);
		jToolBar1.setForeground(new java.awt.Color(255, 255, 255));
		jToolBar1.setRollover(true);
		jToolBar1.setOpaque(false);

		sendRowsBtm.setForeground(new java.awt.Color(255, 255, 255));
		sendRowsBtm.setIcon(MainRes.getImageIcon("NEW_FILE.png")); // NOI18N
		sendRowsBtm.setText(ButtonTextEnum.chat_send_rows.description());
		sendRowsBtm.setActionCommand("send selected rows");
		sendRowsBtm.setBorder(null);
		sendRowsBtm.setBorderPainted(false);
		// Toolbar buttons are not focusable, keeping focus in the input box after a click.
		sendRowsBtm.setFocusable(false);
		sendRowsBtm.setHorizontalTextPosition(SwingConstants.CENTER);
		sendRowsBtm.setOpaque(false);
		sendRowsBtm.setPressedIcon(MainRes.getImageIcon("NEW_FILE_CLICK.png"));
		sendRowsBtm.setRolloverIcon(MainRes.getImageIcon("NEW_FILE_OVER.png")); // NOI18N
		sendRowsBtm.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				sendRowsBtmActionPerformed(evt);
			}
		});
		jToolBar1.add(sendRowsBtm);

		sendFileBtn.setForeground(new java.awt.Color(255, 255, 255));
		sendFileBtn.setIcon(MainRes.getImageIcon("UPDATE_FILE.png")); // NOI18N
		sendFileBtn.setText(ButtonTextEnum.chat_send_file.description()); // NOI18N
		sendFileBtn.setBorder(null);
		sendFileBtn.setBorderPainted(false);
		sendFileBtn.setFocusable(false);
		sendFileBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		sendFileBtn.setOpaque(false);
		sendFileBtn.setPressedIcon(MainRes.getImageIcon("UPDATE_FILE_CLICK.png")); // NOI18N
		sendFileBtn.setRolloverIcon(MainRes.getImageIcon("UPDATE_FILE_OVER.png")); // NOI18N
		sendFileBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				sendFileBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(sendFileBtn);

		exitBtn.setForeground(new java.awt.Color(255, 255, 255));
		exitBtn.setIcon(MainRes.getImageIcon("DELETE_FILE.png")); // NOI18N
		exitBtn.setText(ButtonTextEnum.chat_exit.description());
		exitBtn.setBorder(null);
		exitBtn.setBorderPainted(false);
		exitBtn.setFocusable(false);
		exitBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		exitBtn.setOpaque(false);
		exitBtn.setPressedIcon(MainRes.getImageIcon("DELETE_FILE_CLICK.png")); // NOI18N
		exitBtn.setRolloverIcon(MainRes.getImageIcon("DELETE_FILE_OVER.png")); // NOI18N
		exitBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				exitBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(exitBtn);

		userOptionsPnl.add(jToolBar1);
		southPnl.add(userOptionsPnl, java.awt.BorderLayout.NORTH);

		jScrollPane1.setPreferredSize(new java.awt.Dimension(226, 66));

		inputTextField.setColumns(20);
		inputTextField.setFont(new java.awt.Font("SansSerif", 0, 13)); // NOI18N
		// Word wrapping keeps long messages inside the three-row box instead of scrolling
		// sideways.
		inputTextField.setLineWrap(true);
		inputTextField.setRows(3);
		inputTextField.setWrapStyleWord(true);
		jScrollPane1.setViewportView(inputTextField);

		southPnl.add(jScrollPane1, java.awt.BorderLayout.CENTER);

		getContentPane().add(southPnl, java.awt.BorderLayout.PAGE_END);
		/******************************* SOUTH PANEL *************************/

		pack();
	}

	private void exitBtnActionPerformed(java.awt.event.ActionEvent evt) {
		// Goes through the overridden dispose with exitFlag still false, so disposeChat is called.
		this.dispose();
	}

	private void sendRowsBtmActionPerformed(java.awt.event.ActionEvent evt) {
		// Runs on SwingWorkerExecutor so fetching rows and sending do not block the event dispatch
		// thread.
		Runnable worker = new Runnable() {
			public void run() {
				List<Object> RowsObj = MonkeySmackAPI.getInstance().getSelectedRowsFromMainView();
				logger.info(new StringBuilder("rows selected ").
						append(RowsObj.size()).toString());
				// With no rows selected, a balloon on the button reports it, posted to the event
				// dispatch thread because this runs on a worker.
				if (RowsObj.size() < 1) {
					Runnable taskRun = new Runnable() {

						@Override
						public void run() {
							BalloonLooksManager.getInstance().createEmptyErrorTableBallonInfo(
									sendRowsBtm, TEXTEnum.not_valid_row.getKey());
						}
					};
					SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(taskRun);
					return;
				}
				// Sends the selected rows together with a host-details message through doc and
				// chat.
				SendReciveMessageContorl.getSERVICE().
				sendRemoteMessageWithRowsToUser(ChatUiEnum.SENDING_HOST_DETAILS.getKey(), doc, chat, RowsObj);
			}
		};
		SwingWorkerExecutor.getInstance().execute(worker);
	}

	private void sendFileBtnActionPerformed(java.awt.event.ActionEvent evt) {

		// The chooser starts in the folder of the temp hosts file and allows several plain files
		// to be picked.
		JFileChooser fc = new JFileChooser(FileUtilService.getInstance().getTempHostsFile());
		fc.setMultiSelectionEnabled(true);
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		int selection = fc.showSaveDialog(MainScreen.getInstance());
		if (selection == JFileChooser.APPROVE_OPTION) {
			// Made final so the worker below can capture the selection.
			final File[] files = fc.getSelectedFiles();
			Runnable worker = new Runnable() {
				public void run() {
					// Mails the chosen files to the participant's bare address; the boolean result
					// picks which chat message follows.
					boolean sent = EMailUtil.getInstance().sendMailAttachments(
							RemoteChatUiEnum.MAIL_FILES_ATTACH_BODY.getKey(),
							RemoteChatUiEnum.SELECT_SEND_FILES_SUBJ.getKey(), files,
							StringUtils.parseBareAddress(chat.getParticipant()));
					// Either way a chat message goes out, telling the participant whether mail
					// arrived or the send failed.
					formatAndSendOutgoingMessages(sent ? ChatUiEnum.YOU_HAVE_MAIL_MESSAGE.getKey()
							: RemoteChatUiEnum.MAIL_FILE_SENT_ERROR.getKey());
				}
			};
			SwingWorkerExecutor.getInstance().execute(worker);
		}
	}

	/**
	 * Sets the auto replay mode action
	 * 
	 * @param evt
	 */
	private void autoReplayActionPerformed(ActionEvent evt) {
		Runnable run = new Runnable() {

			@Override
			public void run() {
				// Selected means auto-reply: input is disabled and the label shows "away" in
				// orange; cleared restores input and shows "available" in green.
				if (autoReplayCB.isSelected()) {
					inputTextField.setEnabled(false);
					userStateCenter.setForeground(Color.ORANGE);
					userStateCenter.setText(Presence.Mode.away.name());
				} else {
					inputTextField.setEnabled(true);
					userStateCenter.setText(Presence.Mode.available.name());
					userStateCenter.setForeground(Color.GREEN);
				}
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(run);
	}

	/**
	 * Only presence changes matter to this frame; the roster entry callbacks do nothing.
	 */
	@Override
	public void entriesAdded(Collection<String> addresses) {
	}

	@Override
	public void entriesDeleted(Collection<String> addresses) {
	}

	@Override
	public void entriesUpdated(Collection<String> addresses) {
	}

	@Override
	public void presenceChanged(final Presence newPresence) {
		// Roster updates arrive for every contact; only those whose bare address matches the
		// stored presence are handled.
		if (StringUtils.parseBareAddress(presence.getFrom())
				.equals(StringUtils.parseBareAddress(newPresence.getFrom()))) {
			presence = newPresence;
			// The status line is written into doc on the calling thread, while the icon change
			// below is posted to the event dispatch thread.
			formatAndDisplayParticipantStatus(newPresence);
			Runnable task = new Runnable() {
				
				@Override
				public void run() {
					stateLbl.setIcon(PresenceManager.getIconFromPresence(newPresence));
				}
			};
			SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
			// When the participant is no longer online the label reads name plus "gone", e.g.
			// "bob@host/desk" gives "bob gone".
			if (!PresenceManager.isOnline(newPresence.getFrom()))
				createUserStateDisplatText(chat, ChatState.gone, LcdColor.BLACK_LCD);
		}
	}

	private void createUserStateDisplatText(Chat chat, ChatState state, LcdColor lcdColor) {
		synchronized (LOCK) {
			// parseName keeps only the part before "@", so the label shows the short user name.
			final String user = StringUtils.parseName(chat.getParticipant());
			final String stateStr = state.name();
			// The text is built before posting so the Runnable captures final strings, not the
			// chat.
			final String text = String.format("%s %s", user, stateStr);

			Runnable runTask = new Runnable() {

				@Override
				public void run() {
					userStateCenter.setText(text);
				}
			};
			SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
		}
	}


	@Override
	public void dispose() {
		// Steps run in order: destroy the event manager, tell the API unless EXIT came from it,
		// remove the roster listener, then remove message listeners.
		logger.info("closing chat");
		try {
			if (messageEventManager != null) {
				messageEventManager.destroy();
			}
			if(!exitFlag){
				MonkeySmackAPI.getInstance().disposeChat(this);
			}
			SessionManager.getInstance().getConnectionManager().
			getRoster().removeRosterListener(this);
			final Chat myFriendChat = this.chat;
			// Removes every listener this chat holds, including both added in
			// createMessageListner.
			for(MessageListener listener:this.chat.getListeners()){
				myFriendChat.removeMessageListener(listener);
			}
		} catch (Exception e) {
			logger.error(e);
		} finally {
			presence = null;
			chat = null;
			super.dispose();
			System.gc();
		} // end finally
	}

	private void scrollToBottom() {
		try {
			// Targets a 1 by 1 rectangle two pixels above the pane's bottom; with height 400 that
			// is y 398.
			displayPane.scrollRectToVisible(new Rectangle(0, displayPane.getHeight() - 2, 1, 1));
		} catch (Exception e) {
			logger.error(e);
		}
	}


	@Override
	public void update(Object obj) {
		// The notification must be a ChatUiEnum, or the cast throws ClassCastException.
		switch ((ChatUiEnum) obj) {
		case EXIT:
			// Set before dispose so disposeChat is skipped for a close that the API itself asked
			// for.
			exitFlag = true;
			dispose();
			break;
		case TOFRONT:
			this.BringToFront();
			break;

		default:
			break;
		}
	}

	public void BringToFront() {
		logger.info("BringToFront to start");
		Runnable run = new Runnable() {
			@Override
			public void run() {
				// NORMAL restores a minimized frame; always-on-top is switched on to raise it
				// above other windows, then off so it does not stay pinned.
				setExtendedState(JFrame.NORMAL);
				setAlwaysOnTop(true);
				setVisible(true);
				toFront();
				setAlwaysOnTop(false);
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(run);
	}
	
	@Override
	public String toString() {
		// Returns the full participant address, resource included.
		return this.chat.getParticipant();
	}

}
