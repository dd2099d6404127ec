package com.chat.smack.ui.remote.listner;

import com.chat.smack.chat.api.MonkeySmackAPI;
import com.chat.smack.ui.control.SendReciveMessageContorl;
import com.chat.smack.ui.remote.page.RemoteWelcomePage;
import com.chat.smack.ui.resources.ChatUiEnum;

import javax.swing.text.StyledDocument;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;

/**
 * Remote help on one conversation: when the participant's copy of the program opens its chat
 * window (the ENTER_REMOTE message), the welcome page is sent back and shown in this window.
 * It never answers with ENTER_REMOTE, so two windows do not answer each other for ever.
 */
public class RemoteSessionListnerImpl implements MessageListener {

	private static transient Logger logger = Logger.getLogger(RemoteSessionListnerImpl.class);

	private StyledDocument doc;
	private String participant;

	public RemoteSessionListnerImpl(StyledDocument doc, String participant) {
		this.doc = doc;
		this.participant = participant;
	}

	@Override
	public void processMessage(Chat chat, Message message) {
		if (MonkeySmackAPI.getInstance().isMonkeyTooltoMonkeyToolChat(message)
				&& ChatUiEnum.ENTER_REMOTE.getKey().equals(message.getBody())) {
			logger.info("remote session with " + participant);
			SendReciveMessageContorl.getSERVICE().sendRemoteMessageToUser(
					new RemoteWelcomePage().getWelcomePage(), doc, chat);
		}
	}
}
