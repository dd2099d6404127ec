package com.chat.smack.ui.listner;

import com.chat.smack.connection.manager.SessionManager;
import com.task.support.GUISupport.GUIUtils;
import com.drarelix.task.gui.dialogs.DialogManager;

import java.awt.TrayIcon;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * Answers every subscription request: the user's choice in the dialog decides between subscribed
 * and unsubscribed. The cast expects Presence packets.
 */
public class NewUserPacketListener implements PacketListener {

	@Override
	public void processPacket(Packet packet) {
		String fromReq = ((Presence) packet).getFrom();
		GUIUtils.displayBalloonSystemTray("subscription request", fromReq, TrayIcon.MessageType.INFO);
		SessionManager.getInstance().getConnectionManager().sendPacket(craeteNewUserDialog(fromReq));
	}

	private Presence craeteNewUserDialog(String from) {
		Presence subscribed = null;
		if (DialogManager.getInstance().createNewChatUserDialog(from)) {
			subscribed = new Presence(Presence.Type.subscribed);
		} else {
			subscribed = new Presence(Presence.Type.unsubscribed);
		}
		// The reply goes back to the requester's exact from address.
		subscribed.setTo(from);
		return subscribed;
	}

}
