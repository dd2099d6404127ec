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
import com.drarelix.task.gui.enums.TEXTEnum;

/**
 * Job 1: log in from the main window's Chat button with "Remember me"; a wrong password.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatLoginTest {

	@BeforeClass
	public static void open() throws Exception {
		screen();
		pointAtServer();
	}

	private static Properties savedFile() throws Exception {
		return properties(new File(FileUtilService.getInstance().getGuiFile(), "smack.properties"));
	}

	@Test(timeout = 60000)
	public void a_wrongPasswordShowsTheError() throws Exception {
		logIn(openLoginDialog(), ME, PASSWORD + "x", true);
		Dialog error = waitDialogWith(TEXTEnum.not_authenticated_error.getKey());
		assertFalse(SessionManager.getInstance().getConnectionManager().isAuthenticated());
		clickLater(find(error, AbstractButton.class, null));
		waitFor("the error closed", new Condition() {
			public boolean holds() {
				return !error.isShowing();
			}
		});
		assertTrue(showing(GmailChatFrame.class).isEmpty());
	}

	@Test(timeout = 60000)
	public void b_logInWithRememberMeSavesTheAccountEncrypted() throws Exception {
		logIn(openLoginDialog(), ME, PASSWORD, true);
		GmailChatFrame frame = waitShowing(GmailChatFrame.class);
		assertNotNull(frame);
		assertTrue(SessionManager.getInstance().getConnectionManager().isConnected());
		assertEquals(ME, StringUtils.parseBareAddress(myFullJid()));

		Properties file = savedFile();
		String account = file.getProperty("account");
		String password = file.getProperty("password");
		assertFalse(account.isEmpty());
		assertFalse(account.contains(USERS[0]));
		assertFalse(password.contains(PASSWORD));
		// what the file holds is what the next log-in dialog is filled with
		ChatConfigurationManager config = ChatConfigurationManager.getInstance();
		assertEquals(account, config.getValueByKey("account"));
		assertEquals(ME, config.createObjectFromFile().getAccount());
		assertEquals(PASSWORD, config.createObjectFromFile().getPassword());
	}
}
