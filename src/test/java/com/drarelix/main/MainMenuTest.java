/*
 * Drives the main window's menus and checks what they change. The documentation, ask and home
 * links must open the URLs that gui.properties names. The session time-out dialog must show and
 * save the value. The tray menu's second item must hide and show the window and switch its label.
 * The file's bytes are read before the tests and written back after them, because the time-out
 * test changes them. All tests share one main window.
 */
package com.drarelix.main;

import static com.drarelix.task.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Dialog;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.drarelix.service.fileutil.FileUtilService;
import com.drarelix.task.gui.MainScreen;

/**
 * The main window's menu jobs: help, documentation and question links and the home page, the
 * SSH session time-out, hide and show from the tray menu.
 */
public class MainMenuTest {

	private static MainScreen screen;
	private static File guiFile;
	private static byte[] guiShipped;

	@BeforeClass
	public static void open() throws Exception {
		// gui.properties lives in the folder that getGuiFile returns.
		guiFile = new File(FileUtilService.getInstance().getGuiFile(), "gui.properties");
		guiShipped = Files.readAllBytes(guiFile.toPath());
		screen = screen();
	}

	@AfterClass
	public static void restore() throws Exception {
		// Writes back the exact bytes read before the tests, so the time-out of 7000 does not
		// outlive this class.
		Files.write(guiFile.toPath(), guiShipped);
	}

	/**
	 * Read again on each call, so the waits below see the file's latest contents.
	 */
	private static Properties gui() throws Exception {
		return properties(guiFile);
	}

	/**
	 * Clicks the link and waits until the status display has told the URL opened (where the desktop
	 * cannot browse, the job ends at once and the display goes back to its idle text).
	 */
	private static void opens(AbstractButton link, final String url) throws Exception {
		// A key missing from gui.properties gives null here, which fails at once instead of
		// waiting out the time-out.
		assertNotNull(url);
		// A copy-on-write list, because the listener may add values on the event thread while the
		// waiting thread reads toString.
		final List<Object> shown = new CopyOnWriteArrayList<Object>();
		PropertyChangeListener status = e -> shown.add(e.getNewValue());
		screen.getHostDisplaySingle().addPropertyChangeListener("lcdText", status);
		try {
			clickLater(link);
			// Passes if any lcdText value so far held the URL, so a later return to the idle text
			// does not hide it. The finally block removes the listener even when the wait fails.
			waitOffEdt("the status to show " + url, LONG_WAIT_MS, () -> shown.toString().contains(url));
		} finally {
			screen.getHostDisplaySingle().removePropertyChangeListener("lcdText", status);
		}
	}

	@Test(timeout = 120000)
	public void linksOpenTheSitesOfGuiProperties() throws Exception {
		Properties gui = gui();
		opens(field(screen, "docItem"), gui.getProperty("monkeySiteDocUrl"));
		opens(field(screen, "askMenuItem"), gui.getProperty("monkeySiteAskUrl"));
		opens(field(screen, "homeHyperlink"), gui.getProperty("monkeySiteUrl"));
	}

	@Test(timeout = 120000)
	public void sessionTimeOutIsSavedToGuiProperties() throws Exception {
		clickLater(field(screen, "sessionMenuItem"));
		Dialog input = waitDialogHolding(JTextComponent.class, LONG_WAIT_MS);
		final JTextComponent value = find(input, JTextComponent.class, null);
		// Non-digits are stripped before comparing, so a shown "5,000" matches a stored 5000.
		assertEquals(gui().getProperty("sessionTimeOut"), value.getText().replaceAll("\\D", ""));
		onEdt(new Callable<Void>() {
			public Void call() throws Exception {
				value.setText("7000");
				if (value instanceof JFormattedTextField) {
					// as leaving the field for the OK button does
					((JFormattedTextField) value).commitEdit();
				}
				return null;
			}
		});
		clickLater(find(input, AbstractButton.class, "OK"));
		// Passes only once the new value has been saved to the file, not merely accepted by the
		// dialog.
		waitOffEdt("sessionTimeOut 7000 in gui.properties", LONG_WAIT_MS, new Condition() {
			public boolean holds() throws Exception {
				return "7000".equals(gui().getProperty("sessionTimeOut"));
			}
		});
	}

	/** Chooses the tray menu's item later on the event thread. */
	private static void chooseLater(final MenuItem item) {
		// The listeners are called directly with the "Display" command, on the event thread, and
		// the method returns without waiting for them.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (ActionListener l : item.getActionListeners()) {
					l.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, "Display"));
				}
			}
		});
	}

	@Test(timeout = 120000)
	public void trayMenuHidesAndShowsTheWindow() throws Exception {
		// The second item of the tray popup, which toggles between hiding and showing the window
		// and changes its label each time.
		final MenuItem hideShow = screen.getAppMainPopupMenu().getItem(1);
		chooseLater(hideShow);
		waitOffEdt("the window hidden", LONG_WAIT_MS, new Condition() {
			public boolean holds() {
				return !screen.isVisible() && "Maximise to screen".equals(hideShow.getLabel());
			}
		});
		chooseLater(hideShow);
		waitOffEdt("the window shown", LONG_WAIT_MS, new Condition() {
			public boolean holds() {
				// isShowing is used here rather than isVisible, so the window must actually be on
				// screen again.
				return screen.isShowing() && "Minimise to tray".equals(hideShow.getLabel());
			}
		});
	}
}
