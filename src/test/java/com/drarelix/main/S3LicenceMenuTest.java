package com.drarelix.main;

import static com.drarelix.task.gui.GuiTestSupport.*;

import java.awt.Dialog;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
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
				List<Dialog> d = showing(Dialog.class);
				return !d.isEmpty() && d.get(0).getClass().getName().startsWith("de.schlichtherle.");
			}
		});
		// the wizard stays open: no key is made
	}
}
