/*
 * Renders one conversation's incoming messages into a text pane's styled document and shows the
 * peer's chat state in a label. On construction it drains messages already gathered by a packet
 * collector for the participant's bare address and sends each through the same path as live
 * messages. Each message goes to SendReciveMessageContorl for display, triggers a user
 * notification when the window counts as unfocused, and may trigger an automatic reply. The
 * checkbox and window-focus callbacks only set the two flags that this path reads.
 */
package com.chat.smack.ui.listner;

import com.chat.smack.chat.api.MonkeySmackAPI;
import com.chat.smack.ui.control.SendReciveMessageContorl;
import com.chat.smack.ui.resources.ChatUiEnum;
import com.drarelix.task.gui.ui.SwingEDTManager;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.StyledDocument;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.ChatState;
import org.jivesoftware.smackx.ChatStateListener;

public class ChatMessageListener implements ChatStateListener, ChangeListener, WindowFocusListener {

	private JTextPane displayPane;
	private JLabel userStateCenter;
	private String participant;
	/**
	 * Taken from displayPane at construction; every rendered message is written through this
	 * document rather than through the pane.
	 */
	private StyledDocument doc;
	private PacketCollector packetCollector;
	/**
	 * Set only by stateChanged(ChangeEvent) from a JCheckBox, and read once per incoming message.
	 */
	private boolean isAutoReplayMode = false;
	/**
	 * Starts true, so no notification is raised until a focus event reports otherwise.
	 */
	private boolean isFocus = true;
	private static transient Logger logger = Logger.getLogger(ChatMessageListener.class);

	public ChatMessageListener(JTextPane displayPane, JLabel userStateCenter, String participant) {
		super();
		this.displayPane = displayPane;
		this.userStateCenter = userStateCenter;
		this.doc = this.displayPane.getStyledDocument();
		this.participant = participant;
		createHistory();
	}

	/**
	 * Runs from the constructor after doc and participant are set; a null collector means there is
	 * no queued history and nothing is shown.
	 */
	private void createHistory() {/** Set the JID for which we want to fetch the Message History */
		// parseBareAddress drops the resource, e.g. "user@host/laptop" becomes "user@host", so
		// queued messages from any of the peer's resources are matched.
		packetCollector = MonkeySmackAPI.getInstance().getPacketCollector(StringUtils.parseBareAddress(participant));
		if (packetCollector == null) {
			return;
		}
		Packet packet = null;
		// pollResult returns null once the queue is empty, which ends the loop; each packet is
		// cast to Message and passed with a null Chat, which processMessage never reads.
		do {
			packet = packetCollector.pollResult();
			if (packet != null) {
				processMessage(null, (Message) packet);
			}
		} while (packet != null);
	}

	@Override
	public void processMessage(Chat chat, Message message) {
		logger.info(message.getType() + " incoming messgae from " + message.getFrom() + " " + message.getBody() + " " + message.getType());
		// Non-error messages accepted by isMonkeyTooltoMonkeyToolChat first set the state label to
		// the WHOAREYOUPROPVAL key text; both branches then render the message the same way.
		if (MonkeySmackAPI.getInstance().isMonkeyTooltoMonkeyToolChat(message)
				&& !message.getType().equals(org.jivesoftware.smack.packet.Message.Type.error)) {
			createUserStateDisplatText(ChatUiEnum.WHOAREYOUPROPVAL.getKey());
			logger.info(message.getType() + " incoming messgae from " + message.getFrom() + " " + ChatUiEnum.WHOAREYOU.getKey());
			formatIncomingMessages(message);
		} else {
			formatIncomingMessages(message);
		}
	}

	@Override
	public void stateChanged(Chat chat, ChatState state) {
		logger.info(chat.getParticipant() + " is " + state.name());
		createUserStateDisplatText(state);

	}

	/**
	 * Static, so label updates from every instance of this listener, across all chat windows, pass
	 * through the same monitor.
	 */
	private static final Object LOCK = new Object();

	/**
	 * The state name is captured as a final local, so the Runnable handed to SwingEDTManager shows
	 * the state seen at call time.
	 */
	private void createUserStateDisplatText(ChatState state) {
		synchronized (LOCK) {
			final String stateStr = state.name();
			Runnable runTask = new Runnable() {

				@Override
				public void run() {
					userStateCenter.setText(stateStr);
				}
			};
			SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
		}
	}

	/**
	 * Same as the ChatState variant but with arbitrary text, used for the WHOAREYOUPROPVAL marker.
	 */
	private void createUserStateDisplatText(final String txt) {
		synchronized (LOCK) {
			Runnable runTask = new Runnable() {

				@Override
				public void run() {
					userStateCenter.setText(txt);
				}
			};
			SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
		}
	}

	/**
	 * Order matters: a chat message with a null body is dropped before display, while an error
	 * message is still displayed and can notify the user but returns before the auto-reply step,
	 * so errors are never answered.
	 */
	private void formatIncomingMessages(Message message) {
		if (message.getBody() == null && message.getType().equals(Message.Type.chat)) {
			return;
		}
		SendReciveMessageContorl.getSERVICE().recivedMessageFromUser(message.getBody(), doc, message);
		if (!isFocus) {
			MonkeySmackAPI.getInstance().informUserOnIncomingMessage(message);
		}
		if (message.getType().equals(Message.Type.error)) {
			return;
		}
		// sendAutoReplayChatMessage returns the sent reply; its body and the local part of its
		// recipient are written as a notification line into the same document.
		if (isAutoReplayMode) {
			logger.info("isAutoReplayMode " + isAutoReplayMode);
			Message autoReplayMessage = MonkeySmackAPI.getInstance().sendAutoReplayChatMessage(message);
			SendReciveMessageContorl.getSERVICE().formatNotificationMessages(doc, autoReplayMessage.getBody(), StringUtils.parseName(autoReplayMessage.getTo()));
		}
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Only a JCheckBox source changes the flag; change events from other components leave it
		// as it was.
		if (e.getSource() instanceof JCheckBox) {
			isAutoReplayMode = ((JCheckBox) e.getSource()).isSelected();
		}
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		isFocus = true;

	}

	/**
	 * A frame still in the NORMAL state counts as focused after losing focus, so notifications
	 * fire only when the frame is in another state, such as iconified, and the window reports no
	 * focus; the cast expects the source to be a JFrame.
	 */
	@Override
	public void windowLostFocus(WindowEvent e) {
		if (((JFrame) e.getSource()).getState() == JFrame.NORMAL) {
			isFocus = true;
		} else {
			isFocus = e.getWindow().isFocused();
		}
	}

}
