/*
 * Watches incoming Message packets for an OBJ_LIST property and ignores any message without it.
 * When the property is present, it shows a tray balloon naming the sender, then opens an
 * AddNewRemoteInformationService dialog over MainScreen, centred, with the message.
 */
package com.chat.smack.ui.listner;

import com.chat.smack.ui.resources.ChatUiEnum;
import com.chat.smack.ui.service.AddNewRemoteInformationService;
import com.task.support.GUISupport.GUIUtils;
import com.drarelix.task.gui.MainScreen;
import com.drarelix.task.gui.ui.SwingEDTManager;

import java.awt.TrayIcon;

import org.jdesktop.swingx.util.WindowUtils;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

public class NewMonkeyToolPacketListener implements PacketListener {

	@Override
	public void processPacket(Packet packet) {
		// The cast expects only Message packets to reach this listener.
		final Message mess = (Message) packet;
		if (mess.getPropertyNames().contains(ChatUiEnum.OBJ_LIST.getKey())) {
			processNewSentDataList(mess);
		}
	}

	private void processNewSentDataList(final Message mess) {
		// parseName keeps only the local part, e.g. "user@host/res" gives "user".
		GUIUtils.displayBalloonSystemTray(StringUtils.parseName(mess.getFrom()), ChatUiEnum.YOU_HAVE_NEW_INFO.getKey(), TrayIcon.MessageType.INFO);
		// The dialog is built and shown inside a Runnable handed to SwingEDTManager instead of
		// directly in the packet callback.
		Runnable run = new Runnable() {
			@Override
			public void run() {
				AddNewRemoteInformationService dialog = new AddNewRemoteInformationService(MainScreen.getInstance(), true, mess);
				dialog.setLocation(WindowUtils.getPointForCentering(dialog));
				dialog.setVisible(true);
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(run);
	}
}
