/*
 * Logs in through the main window's dialog and checks what the chat configuration saves. The tests
 * run in name order: open clears the saved account and password first, a and b then expect nothing
 * saved, c saves the program's user, and d checks that logging in as another user without Remember
 * me keeps that saved account.
 */
package com.chat.smack.ui;

import static com.chat.smack.ui.ChatTestSupport.*;
import static com.drarelix.task.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Dialog;
import java.io.File;
import java.util.Properties;

import javax.swing.AbstractButton;

import org.jivesoftware.smack.util.StringUtils;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.chat.smack.connection.manager.SessionManager;
import com.drarelix.service.fileutil.FileUtilService;
import com.drarelix.task.gui.configuration.ChatConfigurationManager;
import com.drarelix.task.gui.MainScreen;
import com.drarelix.task.gui.enums.TEXTEnum;

/**
 * Job 1: log in from the main window's Chat button with and without "Remember me"; a wrong password.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatLoginTest {

	@BeforeClass
	public static void open() throws Exception {
		screen();
		pointAtServer();
		// nothing saved, as shipped (other test classes in this run log in with "Remember me")
		ChatConfigurationManager.getInstance().setChatProperty("account", "");
		ChatConfigurationManager.getInstance().setChatProperty("password", "");
		// Written to the file too, since the tests read smack.properties directly.
		ChatConfigurationManager.getInstance().writeConfigToFile();
	}

	private static Properties savedFile() throws Exception {
		// Built from the GUI folder's smack.properties on each call.
		return properties(new File(FileUtilService.getInstance().getGuiFile(), "smack.properties"));
	}

	/** Logs in with the dialog and returns the contact window, checking who logged in. */
	private static GmailChatFrame logInAs(String account, boolean remember) throws Exception {
		logIn(openLoginDialog(), account, PASSWORD, remember);
		GmailChatFrame frame = waitShowing(GmailChatFrame.class);
		assertNotNull(frame);
		assertTrue(SessionManager.getInstance().getConnectionManager().isConnected());
		// The bare address of the session's full JID must equal the typed account, so a session
		// under another account fails here.
		assertEquals(account, StringUtils.parseBareAddress(myFullJid()));
		return frame;
	}

	private static void logOut(final GmailChatFrame frame) throws Exception {
		final MainScreen screen = screen();
		clickLater((AbstractButton) field(frame, "logoutBtn"));
		waitFor("logged out", new Condition() {
			public boolean holds() {
				// Logged out means the contact window is no longer displayable and the main
				// window's Chat button is enabled again.
				return !frame.isDisplayable() && screen.chatBtn.isEnabled();
			}
		});
	}

	@Test(timeout = 60000)
	public void a_wrongPasswordShowsTheError() throws Exception {
		// Appending a character makes the password wrong.
		logIn(openLoginDialog(), ME, PASSWORD + "x", false);
		final Dialog error = waitDialogWith(TEXTEnum.not_authenticated_error.getKey());
		assertFalse(SessionManager.getInstance().getConnectionManager().isAuthenticated());
		clickLater(find(error, AbstractButton.class, null));
		waitFor("the error closed", new Condition() {
			public boolean holds() {
				return !error.isShowing();
			}
		});
		// A failed login must not open the contact window.
		assertTrue(showing(GmailChatFrame.class).isEmpty());
	}

	@Test(timeout = 60000)
	public void b_logInWithoutRememberMeUsesTheTypedAccountAndSavesNothing() throws Exception {
		logOut(logInAs(ME, false));
		// Without Remember me, the blank values written in open stay blank.
		assertEquals("", savedFile().getProperty("account"));
		assertEquals("", savedFile().getProperty("password"));
	}

	@Test(timeout = 60000)
	public void c_logInWithRememberMeSavesTheAccountEncrypted() throws Exception {
		GmailChatFrame frame = logInAs(ME, true);

		Properties file = savedFile();
		String account = file.getProperty("account");
		String password = file.getProperty("password");
		assertFalse(account.isEmpty());
		// Neither the address nor the password may appear in plain form in the file.
		assertFalse(account.contains(USERS[0]));
		assertFalse(password.contains(PASSWORD));
		// what the file holds is what the next log-in dialog is filled with
		ChatConfigurationManager config = ChatConfigurationManager.getInstance();
		// The stored text is what the configuration hands out, and decoding it gives back the
		// account and the password.
		assertEquals(account, config.getValueByKey("account"));
		assertEquals(ME, config.createObjectFromFile().getAccount());
		assertEquals(PASSWORD, config.createObjectFromFile().getPassword());
		logOut(frame);
	}

	@Test(timeout = 60000)
	public void d_anotherTypedAccountLogsInInsteadOfTheSavedOne() throws Exception {
		logOut(logInAs(PEER, false));
		// Logging in as the other user without Remember me leaves the account saved in c.
		assertEquals(ME, ChatConfigurationManager.getInstance().createObjectFromFile().getAccount());
	}
}
