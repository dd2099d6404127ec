/*
 * Checks that unticking "show on start-up" in the tips dialog from Help stops the start-up call
 * from showing tips. The test opens the tips, unticks the box, closes them, then runs Main.show on
 * the event thread with a new splash and watches from the test thread that no tips dialog appears
 * before the call returns.
 */
package com.drarelix.main;

import static com.drarelix.task.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Dialog;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTipOfTheDay;
import org.junit.After;
import org.junit.Test;

import com.drarelix.task.gui.MainScreen;

/**
 * The tips' "show on start-up" choice made in Help › Tip of the day is the one the start-up
 * dialog reads.
 */
public class TipOfTheDayTest {

	private static Preferences node() {
		return Preferences.userRoot().node(MainScreen.class.getName());
	}

	@After
	public void showTipsAgain() {
		// Resets the shared preference node, or later runs and tests would inherit the unticked
		// choice.
		JXTipOfTheDay.forceShowOnStartup(node());
	}

	@Test(timeout = 180000)
	public void untickedInHelpIsNotShownAtStartUp() throws Exception {
		final MainScreen screen = screen();
		clickLater(field(screen, "helpMenuItem"));
		final Dialog tips = waitDialogHolding(JXTipOfTheDay.class, LONG_WAIT_MS);
		final JCheckBox showOnStartUp = find(tips, JCheckBox.class, null);
		assertTrue(showOnStartUp.isSelected());
		// clickNow returns only after the tick change has run, so Close acts on the new choice.
		clickNow(showOnStartUp);
		clickLater(find(tips, AbstractButton.class, "Close"));
		waitOffEdt("the tips to close", LONG_WAIT_MS, new Condition() {
			public boolean holds() {
				return !tips.isShowing();
			}
		});

		// the start-up call, as the program makes it once the main window shows
		Main.splash = new SplashScreen();
		final AtomicBoolean returned = new AtomicBoolean();
		// Queued rather than run here, so the test thread stays free to watch while the call runs.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Main.show(screen);
				returned.set(true);
			}
		});
		waitOffEdt("the start-up tips call to return", LONG_WAIT_MS, new Condition() {
			public boolean holds() {
				// The assertion fails the wait at once if a tips dialog shows on any poll before
				// the call returns.
				assertNull("tips shown at start-up", inDialog(JXTipOfTheDay.class, null));
				return returned.get();
			}
		});
	}
}
