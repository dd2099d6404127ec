/*
 * Logs out while a conversation with the other user is open, then logs in again. The shared Talk,
 * built once before the tests, holds the contact window, the open chat, the other user's
 * connection and its received messages; a logs out and b relies on that.
 */
package com.chat.smack.ui;

import static com.chat.smack.ui.ChatTestSupport.*;
import static com.drarelix.task.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import javax.swing.AbstractButton;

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
	private static Talk talk;

	@BeforeClass
	public static void open() throws Exception {
		talk = new Talk();
		screen = screen();
	}

	@AfterClass
	public static void close() {
		disconnect(talk == null ? null : talk.peer);
	}

	@Test(timeout = 60000)
	public void a_logOutClosesTheWindowsAndTheConnection() throws Exception {
		// The Chat button is disabled while a session is open.
		assertFalse(screen.chatBtn.isEnabled());
		clickLater((AbstractButton) field(talk.frame, "logoutBtn"));
		waitFor("logged out", new Condition() {
			public boolean holds() {
				return !talk.frame.isDisplayable() && !talk.chat.isDisplayable() && screen.chatBtn.isEnabled()
						&& !talk.peer.getRoster().getPresence(ME).isAvailable();
			}
		});
		// Logging out must also close the connection itself.
		assertFalse(SessionManager.getInstance().getConnectionManager().getConnection().isConnected());
	}

	@Test(timeout = 90000)
	public void b_logInAgainAndTalk() throws Exception {
		GmailChatFrame again = logInAsMe();
		// Logging in again builds a new contact window and chat window rather than reusing the old
		// ones.
		assertNotSame(talk.frame, again);
		ChatFrameUi second = openChatWithPeer(again);
		assertNotSame(talk.chat, second);
		Message enter = nextMessage(talk.received, ChatUiEnum.ENTER_REMOTE.getKey());
		// The reply goes on the thread of the message the other user received.
		talk.peer.sendPacket(fromPeer(enter.getThread(), "welcome back"));
		waitShown(second, "welcome back");
	}
}
