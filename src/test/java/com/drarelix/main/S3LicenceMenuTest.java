package com.drarelix.main;

import static com.drarelix.main.S3Support.*;

import java.awt.Dialog;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.jdesktop.swingx.JXTipOfTheDay;
import org.junit.Test;
import org.oxbow.swingbits.dialog.task.design.CommandLinkButton;

import com.drarelix.task.gui.MainScreen;

/**
 * Helper MonkeyTool › Subscription Information runs the licence check (LicenceManager's first use
 * in this JVM), which fails without a key, and its renew link opens the licence wizard.
 */
public class S3LicenceMenuTest {

	@Test(timeout = 180000)
	public void subscriptionMenuOpensTheLicenceWizard() throws Exception {
		MainScreen screen = screen();
		// as Main sets them before the licence check first runs
		Main.splash = new SplashScreen();
		Main.tipOfTheDay = new JXTipOfTheDay(Main.loadModel());
		JXTipOfTheDay.forceShowOnStartup(Preferences.userRoot().node(MainScreen.class.getName()));

		clickLater(S3Support.<JMenuItem>field(screen, "jMenuItem1"));
		// the licence check's first run shows the tips, then its message
		Dialog tips = waitForDialog(null, JXTipOfTheDay.class);
		clickLater(find(tips, AbstractButton.class, "Close"));
		Dialog message = waitForDialog(null, JOptionPane.class);
		clickLater(find(message, AbstractButton.class, "OK"));
		Dialog choice = waitForDialog(null, CommandLinkButton.class);
		// the link to renew the licence
		clickLater(find(choice, CommandLinkButton.class, null));
		waitFor("the licence wizard", new Condition() {
			public boolean holds() {
				Dialog d = dialog(null, null);
				return d != null && d.getClass().getName().startsWith("de.schlichtherle.");
			}
		});
		// the wizard stays open: no key is made
	}
}
