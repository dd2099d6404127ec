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
 * and unsubscribed; an approval also asks for the requester's presence. The cast expects Presence
 * packets.
 */
public class NewUserPacketListener implements PacketListener {

	@Override
	public void processPacket(Packet packet) {
		String fromReq = ((Presence) packet).getFrom();
		GUIUtils.displayBalloonSystemTray("subscription request", fromReq, TrayIcon.MessageType.INFO);
		Presence answer = craeteNewUserDialog(fromReq);
		SessionManager.getInstance().getConnectionManager().sendPacket(answer);
		// an approval asks back for the requester's presence, so that both see each other
		if (answer.getType() == Presence.Type.subscribed) {
			Presence subscribe = new Presence(Presence.Type.subscribe);
			subscribe.setTo(fromReq);
			SessionManager.getInstance().getConnectionManager().sendPacket(subscribe);
		}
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
