package com.drarelix.main;

import static com.drarelix.task.gui.GuiTestSupport.*;

import java.awt.Dialog;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

import org.jdesktop.swingx.JXTipOfTheDay;
import org.junit.Test;
import org.oxbow.swingbits.dialog.task.design.CommandLinkButton;

import com.drarelix.task.gui.MainScreen;

/**
 * Helper MonkeyTool › Subscription Information runs the licence check (LicenceManager's first use
 * in this JVM), which fails without a key, and its renew link opens the licence wizard; closing the
 * wizard without a key fails the check again.
 */
public class LicenceMenuTest {

	@Test(timeout = 180000)
	public void subscriptionMenuOpensTheLicenceWizard() throws Exception {
		MainScreen screen = screen();
		// as Main sets them before the licence check first runs
		Main.splash = new SplashScreen();
		Main.tipOfTheDay = new JXTipOfTheDay(Main.loadModel());
		JXTipOfTheDay.forceShowOnStartup(Preferences.userRoot().node(MainScreen.class.getName()));

		clickLater(field(screen, "jMenuItem1"));
		// the licence check's first run shows the tips, then its message
		Dialog tips = waitDialogHolding(JXTipOfTheDay.class, LONG_WAIT_MS);
		clickLater(find(tips, AbstractButton.class, "Close"));
		Dialog message = waitDialogHolding(JOptionPane.class, LONG_WAIT_MS);
		clickLater(find(message, AbstractButton.class, "OK"));
		// the link to renew the licence
		clickLater(waitInDialog(CommandLinkButton.class, null, LONG_WAIT_MS));
		waitOffEdt("the licence wizard", LONG_WAIT_MS, new Condition() {
			public boolean holds() {
				return wizard() != null;
			}
		});
		// no key is made: closing the wizard fails the check again, with its message and choice
		close(wizard());
		clickLater(find(waitDialogWith("License period has ended", LONG_WAIT_MS), AbstractButton.class, "OK"));
		waitInDialog(CommandLinkButton.class, null, LONG_WAIT_MS);
		// the choice stays open: closing it ends the program (QuitTest)
	}

	private static Dialog wizard() {
		for (Dialog d : showing(Dialog.class)) {
			if (d.getClass().getName().startsWith("de.schlichtherle.")) {
				return d;
			}
		}
		return null;
	}
}
