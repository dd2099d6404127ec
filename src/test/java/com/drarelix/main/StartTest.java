package com.drarelix.main;

import static com.drarelix.task.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.SystemTray;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.jdesktop.swingx.JXTipOfTheDay;
import org.junit.Test;
import org.oxbow.swingbits.dialog.task.design.CommandLinkButton;

import com.drarelix.task.gui.MainScreen;

/**
 * The program starts as the README's command starts it: splash, look and feel, main window, tips
 * of the day, then the licence check, which fails (no key is made) and shows its dialogs.
 */
public class StartTest {

	@Test(timeout = 180000)
	public void programStartsToTheLicenceDialogs() throws Exception {
		JXTipOfTheDay.forceShowOnStartup(Preferences.userRoot().node(MainScreen.class.getName()));

		Main.main(new String[0]);
		// the splash shows until the main window is built
		assertTrue(Main.splash.isVisible());
		assertEquals(Font.PLAIN, UIManager.getFont("Button.font").getStyle());

		Dialog tips = waitDialogHolding(JXTipOfTheDay.class, LONG_WAIT_MS);
		assertTrue(MainScreen.getInstance().isVisible());
		assertFalse(Main.splash.isVisible());
		if (SystemTray.isSupported()) {
			assertEquals(1, SystemTray.getSystemTray().getTrayIcons().length);
		}

		// closing the tips goes on to the licence check: a message, then the choice to renew
		clickLater(find(tips, javax.swing.AbstractButton.class, "Close"));
		Dialog message = waitDialogHolding(JOptionPane.class, LONG_WAIT_MS);
		assertSame(MainScreen.getInstance(), message.getOwner());
		clickLater(find(message, javax.swing.AbstractButton.class, "OK"));
		waitDialogHolding(CommandLinkButton.class, LONG_WAIT_MS);
		// the choice stays open: cancelling it ends the program
	}
}
