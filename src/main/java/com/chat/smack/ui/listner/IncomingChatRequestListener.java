/*
 * Logs each new Smack chat and passes it, together with the createdLocally flag, to
 * MonkeySmackAPI.buildChatUserDialog.
 */
package com.chat.smack.ui.listner;

import com.chat.smack.chat.api.MonkeySmackAPI;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;

public class IncomingChatRequestListener implements ChatManagerListener {

	
	private static transient Logger logger = Logger.getLogger(IncomingChatRequestListener.class);

	@Override
	public void chatCreated(Chat chat, boolean createdLocally) {
		logger.info(chat.getThreadID() + " chatCreated " + chat.getParticipant());
		MonkeySmackAPI.getInstance().buildChatUserDialog(chat, createdLocally);
	}

}
