/*
 * Formats chat traffic into a Swing StyledDocument. Each method builds a message block (icon,
 * header, body, footer) from named styles. It appends the pieces one by one, through
 * registerMessageInView for outgoing text and notifications, or through
 * registerIncomingMessageInView for received text. Sending goes through MonkeySmackAPI, and the
 * type of the returned Message decides between the normal and the error layout. The two append
 * helpers share the newHeader flag, which lets a run of received messages show one header instead
 * of one per message. One shared instance is handed out by getSERVICE.
 */
package com.chat.smack.ui.control;

import com.chat.smack.chat.api.MonkeySmackAPI;
import com.chat.smack.ui.service.ChatUtilService;
import com.chat.smack.ui.service.StylesDocumentService;
import com.drarelix.task.gui.ui.SwingEDTManager;

import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

public class SendReciveMessageContorl {

	private static transient Logger logger = Logger
			.getLogger(SendReciveMessageContorl.class);
	/**
	 * Guards lazy creation of the shared instance so that concurrent first calls create only one.
	 */
	private static final Object LOCK = new Object();
	private static SendReciveMessageContorl SERVICE;
	/**
	 * True after an outgoing or notification piece was inserted and false after an incoming piece.
	 * It starts false, so an incoming message that arrives before any outgoing text is shown
	 * without icon or header.
	 */
	private boolean newHeader = false;

	public static SendReciveMessageContorl getSERVICE() {
		synchronized (LOCK) {
			if (SERVICE == null) {
				SendReciveMessageContorl service = new SendReciveMessageContorl();
				SERVICE = service;
			}
		}
		return SERVICE;
	}

	/**
	 * Format messages
	 * 
	 * @param doc
	 * @param message
	 * @param from
	 */
	public void formatNotificationMessages(StyledDocument doc, String message,
			String from) {
		// Each piece is appended separately with its own style, and the block ends with the
		// outgoing footer and a blank line. Because it goes through registerMessageInView, it sets
		// newHeader, so the next incoming message shows a header again.
		registerMessageInView(doc, "icon_note", " ");
		registerMessageInView(doc, "font_userNameOut", "Notification"
				+ StylesDocumentService.NEW_LINE);
		registerMessageInView(doc, "font_italic", message
				+ StylesDocumentService.NEW_LINE);
		registerMessageInView(doc, "font_regular_orange", ChatUtilService
				.getInstance().formatOutgoingMessages()
				+ StylesDocumentService.NEW_LINE
				+ StylesDocumentService.NEW_LINE);
	}

	/**
	 * Format messages
	 * 
	 * @param doc
	 * @param presence
	 */
	public void formatParticipantNotificationMessages(StyledDocument doc,
			Presence presence) {

		String state = null;
		// Unavailable presences get a one-line notice in the error style plus the incoming footer,
		// and the method returns before the mode is examined.
		if (!presence.isAvailable()) {
			state = "not available";
			registerMessageInView(doc, "font_error", StringUtils
					.parseName(presence.getFrom())
					+ " is "
					+ state + StylesDocumentService.NEW_LINE);
			registerMessageInView(doc, "font_regular_orange", ChatUtilService
					.getInstance().formatIncomingMessages()
					+ StylesDocumentService.NEW_LINE
					+ StylesDocumentService.NEW_LINE);
			return;
		}
		Presence.Mode presenceMode = presence.getMode();
		// A missing mode is treated as available, so an available presence without a mode prints
		// the same as one with mode available.
		if (presenceMode == null) {
			presenceMode = Presence.Mode.available;
		}
		// The state text is the mode's enum name; for example, a presence in mode away whose
		// sender address has the local part user1 prints user1 is away.
		if (presenceMode.equals(Presence.Mode.available)) {
			state = Presence.Mode.available.name();
		} else if (presenceMode.equals(Presence.Mode.chat)) {
			state = Presence.Mode.chat.name();
		} else if (presenceMode.equals(Presence.Mode.away)) {
			state = Presence.Mode.away.name();
		} else if (presenceMode.equals(Presence.Mode.dnd)) {
			state = Presence.Mode.dnd.name();
		} else if (presenceMode.equals(Presence.Mode.xa)) {
			state = Presence.Mode.xa.name();
		}
		// These lines also append through registerMessageInView, so a presence notice sets
		// newHeader to true just as an outgoing message does.
		registerMessageInView(doc, "font_perticipaet", StringUtils
				.parseName(presence.getFrom())
				+ " is "
				+ state + StylesDocumentService.NEW_LINE);

		registerMessageInView(doc, "font_regular_orange", ChatUtilService
				.getInstance().formatIncomingMessages()
				+ StylesDocumentService.NEW_LINE
				+ StylesDocumentService.NEW_LINE);
	}

	/**
	 * Send message to client
	 * 
	 * @param body
	 * @param doc
	 * @param chat
	 */
	public synchronized void sendRemoteMessageToUser(String body,
			StyledDocument doc, Chat chat) {
		// The method is synchronized on the shared instance, so concurrent sends do not interleave
		// their calls to the append helpers; the insertions themselves are handed to
		// SwingEDTManager.
		logger.info("send message");

		// The returned Message decides the layout; a type other than chat or error appends
		// nothing.
		Message message = MonkeySmackAPI.getInstance().sendChatMessage(chat,
				body);

		// show message to screen
		if (message.getType().equals(Message.Type.chat)) {
			registerMessageInView(doc, "icon_out_mess", " ");
			registerMessageInView(doc, "font_userNameOut", ChatUtilService
					.getInstance().formatOutgoingMessagesHeader(message)
					+ StylesDocumentService.NEW_LINE);
			// The body uses the orange style here, which is the only visible difference from
			// sendMessageToUser.
			registerMessageInView(doc, "font_regular_orange", body
					+ StylesDocumentService.NEW_LINE);
			registerMessageInView(doc, "font_regular_orange", ChatUtilService
					.getInstance().formatOutgoingMessages()
					+ StylesDocumentService.NEW_LINE
					+ StylesDocumentService.NEW_LINE);

		} else if (message.getType().equals(Message.Type.error)) {
			registerMessageInView(doc, "icon_out_mess", " ");
			registerMessageInView(doc, "font_userNameOut", ChatUtilService
					.getInstance().formatOutgoingMessagesHeader(message)
					+ StylesDocumentService.NEW_LINE);
			registerMessageInView(doc, "font_userNameOut", body
					+ StylesDocumentService.NEW_LINE);
			// The error text is read from a message property keyed by the name of the error type,
			// and the sent body is repeated in the header style above it.
			registerMessageInView(doc, "font_error",
					message.getProperty(Message.Type.error.name())
							+ StylesDocumentService.NEW_LINE);
			registerMessageInView(doc, "font_regular_orange", ChatUtilService
					.getInstance().formatOutgoingMessages()
					+ StylesDocumentService.NEW_LINE
					+ StylesDocumentService.NEW_LINE);
		}
	}

	/**
	 * 
	 * Send message to client with rows
	 * 
	 * @param bodyIn
	 * @param doc
	 * @param chat
	 * @param RowsObj
	 */
	public synchronized void sendRemoteMessageWithRowsToUser(String bodyIn,
			StyledDocument doc, Chat chat, List<Object> RowsObj) {
		logger.info("send message");

		// The displayed body is taken from the returned message, not from bodyIn, so it shows
		// whatever text the API put into the message built from the row list.
		Message message = MonkeySmackAPI.getInstance()
				.sendChatDataRowListMessage(chat, bodyIn, RowsObj);

		// show message to screen
		if (message.getType().equals(Message.Type.chat)) {
			registerMessageInView(doc, "icon_out_mess", " ");
			registerMessageInView(doc, "font_userNameOut", ChatUtilService
					.getInstance().formatOutgoingMessagesHeader(message)
					+ StylesDocumentService.NEW_LINE);
			registerMessageInView(doc, "font_regular_orange", message.getBody()
					+ StylesDocumentService.NEW_LINE);
			registerMessageInView(doc, "font_regular_orange", ChatUtilService
					.getInstance().formatOutgoingMessages()
					+ StylesDocumentService.NEW_LINE
					+ StylesDocumentService.NEW_LINE);

		} else if (message.getType().equals(Message.Type.error)) {
			registerMessageInView(doc, "icon_out_mess", " ");
			registerMessageInView(doc, "font_userNameOut", ChatUtilService
					.getInstance().formatOutgoingMessagesHeader(message)
					+ StylesDocumentService.NEW_LINE);
			registerMessageInView(doc, "font_userNameOut", message.getBody()
					+ StylesDocumentService.NEW_LINE);
			registerMessageInView(doc, "font_error",
					message.getProperty(Message.Type.error.name())
							+ StylesDocumentService.NEW_LINE);
			registerMessageInView(doc, "font_regular_orange", ChatUtilService
					.getInstance().formatOutgoingMessages()
					+ StylesDocumentService.NEW_LINE
					+ StylesDocumentService.NEW_LINE);
		}
	}

	/**
	 * Send message to client
	 * 
	 * @param body
	 * @param doc
	 * @param chat
	 */
	public synchronized void sendMessageToUser(String body, StyledDocument doc,
			Chat chat) {
		logger.info("send message");
		Message message = MonkeySmackAPI.getInstance().sendChatMessage(chat,
				body);
		// show message to screen
		if (message.getType().equals(Message.Type.chat)) {
			registerMessageInView(doc, "icon_out_mess", " ");
			registerMessageInView(doc, "font_userNameOut", ChatUtilService
					.getInstance().formatOutgoingMessagesHeader(message)
					+ StylesDocumentService.NEW_LINE);
			registerMessageInView(doc, "font_regular", body
					+ StylesDocumentService.NEW_LINE);
			registerMessageInView(doc, "font_regular_orange", ChatUtilService
					.getInstance().formatOutgoingMessages()
					+ StylesDocumentService.NEW_LINE
					+ StylesDocumentService.NEW_LINE);

		} else if (message.getType().equals(Message.Type.error)) {
			registerMessageInView(doc, "icon_out_mess", " ");
			registerMessageInView(doc, "font_userNameOut", ChatUtilService
					.getInstance().formatOutgoingMessagesHeader(message)
					+ StylesDocumentService.NEW_LINE);
			registerMessageInView(doc, "font_userNameOut", body
					+ StylesDocumentService.NEW_LINE);
			registerMessageInView(doc, "font_error",
					message.getProperty(Message.Type.error.name())
							+ StylesDocumentService.NEW_LINE);
			registerMessageInView(doc, "font_regular_orange", ChatUtilService
					.getInstance().formatOutgoingMessages()
					+ StylesDocumentService.NEW_LINE
					+ StylesDocumentService.NEW_LINE);
		}
	}

	/**
	 * Recive message from client
	 * 
	 * @param body
	 * @param doc
	 * @param message
	 */
	public synchronized void recivedMessageFromUser(String body,
			StyledDocument doc, Message message) {
		logger.info("recive message");
		// show message to screen
		if (message.getType().equals(Message.Type.chat)) {
			// A header is printed only if the last piece inserted came from registerMessageInView.
			// For example, after an outgoing message, two received messages in a row share one
			// header, because the first incoming insertion sets newHeader to false. The flag is
			// read when this method is called, so it reflects only insertions that have already
			// run.
			if (newHeader) {
				registerIncomingMessageInView(doc, "icon_in_mess", " ");
				registerIncomingMessageInView(doc, "font_userNameIn",
						ChatUtilService.getInstance()
								.formatOutgoingMessagesHeader(message)
								+ StylesDocumentService.NEW_LINE);
			}
			registerIncomingMessageInView(doc, "font_regular", body
					+ StylesDocumentService.NEW_LINE);
			registerIncomingMessageInView(doc, "font_regular_orange",
					ChatUtilService.getInstance().formatIncomingMessages()
							+ StylesDocumentService.NEW_LINE
							+ StylesDocumentService.NEW_LINE);

		} else if (message.getType().equals(Message.Type.error)) {
			if (message.getError() == null && body == null) {
				return; // error messages with neither a body nor an error element are not shown
			}
			if (newHeader) {
				registerIncomingMessageInView(doc, "icon_in_mess", " ");
				registerIncomingMessageInView(doc, "font_userNameIn",
						ChatUtilService.getInstance()
								.formatOutgoingMessagesHeader(message)
								+ StylesDocumentService.NEW_LINE);
			}
			// By operator precedence the line break is appended only to body; when body is null,
			// the error element's text is inserted without one.
			registerIncomingMessageInView(
					doc,
					"font_error",
					body == null ? message.getError().getMessage() : body
							+ StylesDocumentService.NEW_LINE);
			registerIncomingMessageInView(doc, "font_regular_orange",
					ChatUtilService.getInstance().formatIncomingMessages()
							+ StylesDocumentService.NEW_LINE
							+ StylesDocumentService.NEW_LINE);
		}
	}

	public void registerIncomingMessageInView(final StyledDocument doc,
			final String style, final String message) {
		Runnable run = new Runnable() {
			@Override
			public void run() {
				try {
					// Incoming text is appended without the size limit that registerMessageInView
					// applies, and only BadLocationException is caught.
					doc.insertString(doc.getLength(), message, doc
							.getStyle(style));
					newHeader = false;
				} catch (BadLocationException e) {
					logger.error(e);
				}
			}
		};
		SwingEDTManager.getInstance()
				.invokeLaterInDispatchThreadIfNeeded(run);
	}

	public void registerMessageInView(final StyledDocument doc,
			final String style, final String message) {
		Runnable run = new Runnable() {
			@Override
			public void run() {
				try {
					// Once the document holds more than 500000 characters, it is emptied before
					// the next insertion; for example, at 500001 characters everything is removed
					// and only the new piece remains. Only this helper trims, so incoming text
					// alone can grow the document past the limit until the next outgoing or
					// notification piece.
					if (doc.getLength() > 500000) {
						doc.remove(0, doc.getLength());
					}
					doc.insertString(doc.getLength(), message, doc
							.getStyle(style));
					// Set only after the insertion succeeded, which is what makes the next
					// received message start with a header.
					newHeader = true;
				} catch (Exception e) {
					logger.error(e);
				}
			}
		};
		SwingEDTManager.getInstance()
				.invokeLaterInDispatchThreadIfNeeded(run);
	}
}
