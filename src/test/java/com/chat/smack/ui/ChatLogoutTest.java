package com.chat.smack.ui;

import static com.chat.smack.ui.ChatTestSupport.*;
import static org.junit.Assert.*;

import javax.swing.AbstractButton;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.chat.smack.connection.manager.SessionManager;
import com.chat.smack.ui.resources.ChatUiEnum;
import com.drarelix.task.gui.MainScreen;

/**
 * Job 6: log out from the contact window with a conversation open, then log in again and talk.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatLogoutTest {

	private static MainScreen screen;
	private static GmailChatFrame frame;
	private static ChatFrameUi chat;
	private static XMPPConnection peer;
	private static PacketCollector received;

	@BeforeClass
	public static void open() throws Exception {
		setFriends(true);
		screen = screen();
		peer = connect(USERS[1], "peer");
		received = peer.createPacketCollector(new PacketTypeFilter(Message.class));
		frame = logInAsMe();
		chat = openChatWithPeer(frame);
		nextMessage(received, ChatUiEnum.ENTER_REMOTE.getKey());
	}

	@AfterClass
	public static void close() {
		if (peer != null) {
			peer.disconnect();
		}
	}

	@Test(timeout = 60000)
	public void a_logOutClosesTheWindowsAndTheConnection() throws Exception {
		assertFalse(screen.chatBtn.isEnabled());
		clickLater((AbstractButton) field(frame, "logoutBtn"));
		waitFor("logged out", new Condition() {
			public boolean holds() {
				return !frame.isDisplayable() && !chat.isDisplayable() && screen.chatBtn.isEnabled()
						&& !peer.getRoster().getPresence(ME).isAvailable();
			}
		});
		assertFalse(SessionManager.getInstance().getConnectionManager().getConnection().isConnected());
	}

	@Test(timeout = 90000)
	public void b_logInAgainAndTalk() throws Exception {
		GmailChatFrame again = logInAsMe();
		assertNotSame(frame, again);
		ChatFrameUi second = openChatWithPeer(again);
		assertNotSame(chat, second);
		Message enter = nextMessage(received, ChatUiEnum.ENTER_REMOTE.getKey());
		peer.sendPacket(fromPeer(enter.getThread(), "welcome back"));
		waitShown(second, "welcome back");
	}
}
