package com.drarelix.main;

import static com.drarelix.main.S3Support.*;
import static org.junit.Assert.*;

import java.awt.Dialog;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFormattedTextField;
import javax.swing.JMenuItem;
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
public class S3MainMenuTest {

	private static MainScreen screen;
	private static File guiFile;
	private static byte[] guiShipped;

	@BeforeClass
	public static void open() throws Exception {
		guiFile = new File(FileUtilService.getInstance().getGuiFile(), "gui.properties");
		guiShipped = Files.readAllBytes(guiFile.toPath());
		screen = screen();
	}

	@AfterClass
	public static void restore() throws Exception {
		Files.write(guiFile.toPath(), guiShipped);
	}

	private static Properties gui() throws Exception {
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(guiFile);
		try {
			p.load(in);
		} finally {
			in.close();
		}
		return p;
	}

	/** Clicks the link and waits until the status display tells the URL opened. */
	private static void opens(AbstractButton link, final String url) throws Exception {
		assertNotNull(url);
		clickLater(link);
		waitFor("the status to show " + url, new Condition() {
			public boolean holds() {
				return screen.getHostDisplaySingle().getLcdText().contains(url);
			}
		});
	}

	@Test(timeout = 120000)
	public void linksOpenTheSitesOfGuiProperties() throws Exception {
		Properties gui = gui();
		opens(S3Support.<JMenuItem>field(screen, "docItem"), gui.getProperty("monkeySiteDocUrl"));
		opens(S3Support.<JMenuItem>field(screen, "askMenuItem"), gui.getProperty("monkeySiteAskUrl"));
		opens(S3Support.<AbstractButton>field(screen, "homeHyperlink"), gui.getProperty("monkeySiteUrl"));
	}

	@Test(timeout = 120000)
	public void sessionTimeOutIsSavedToGuiProperties() throws Exception {
		clickLater(S3Support.<JMenuItem>field(screen, "sessionMenuItem"));
		Dialog input = waitForDialog(null, JTextComponent.class);
		final JTextComponent value = find(input, JTextComponent.class, null);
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
		waitFor("sessionTimeOut 7000 in gui.properties", new Condition() {
			public boolean holds() throws Exception {
				return "7000".equals(gui().getProperty("sessionTimeOut"));
			}
		});
	}

	@Test(timeout = 120000)
	public void trayMenuHidesAndShowsTheWindow() throws Exception {
		final MenuItem hideShow = screen.getAppMainPopupMenu().getItem(1);
		later(new Runnable() {
			public void run() {
				for (ActionListener l : hideShow.getActionListeners()) {
					l.actionPerformed(new ActionEvent(hideShow, ActionEvent.ACTION_PERFORMED, "Display"));
				}
			}
		});
		waitFor("the window hidden", new Condition() {
			public boolean holds() {
				return !screen.isVisible() && "Maximise to screen".equals(hideShow.getLabel());
			}
		});
		later(new Runnable() {
			public void run() {
				for (ActionListener l : hideShow.getActionListeners()) {
					l.actionPerformed(new ActionEvent(hideShow, ActionEvent.ACTION_PERFORMED, "Display"));
				}
			}
		});
		waitFor("the window shown", new Condition() {
			public boolean holds() {
				return screen.isShowing() && "Minimise to tray".equals(hideShow.getLabel());
			}
		});
	}
}
