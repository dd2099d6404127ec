package com.chat.smack.ui.listner;

import com.chat.smack.connection.manager.SessionManager;

import org.jivesoftware.smackx.DefaultMessageEventRequestListener;
import org.jivesoftware.smackx.MessageEventManager;

/**
 * Answers the message event requests of incoming messages on the session's connection: the
 * delivered notification (DefaultMessageEventRequestListener) and the displayed one.
 */
public class RequestMessageEventManagerListener extends DefaultMessageEventRequestListener {

	public RequestMessageEventManagerListener() {
		new MessageEventManager(SessionManager.getInstance().getConnectionManager().getConnection())
				.addMessageEventRequestListener(this);
	}

	@Override
	public void displayedNotificationRequested(String from, String packetID,
			MessageEventManager messageEventManager) {
		messageEventManager.sendDisplayedNotification(from, packetID);
	}
}
