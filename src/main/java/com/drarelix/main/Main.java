/*
 * Starts the desktop application. The constructor shows a splash window, exits when the JVM check
 * fails, sets the look and feel and titled-panel colours, then queues GUI setup on the Swing event
 * thread. That setup builds the tip-of-the-day component from the tips configuration and
 * initialises the licence manager and main screen. The static splash and tipOfTheDay fields are
 * shared, so show may only be called after both have been set.
 */
package com.drarelix.main;

import org.oxbow.swingbits.dialog.task.TaskDialogs;
import com.task.support.GUISupport.FontUtils;
import com.drarelix.main.monkey.LicenceManager;
import com.drarelix.task.gui.MainScreen;
import com.drarelix.task.gui.configuration.GuiConfigurationManager;
import com.drarelix.task.service.JVM;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationConverter;
import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXLoginPane;
import org.jdesktop.swingx.JXTipOfTheDay;
import org.jdesktop.swingx.painter.MattePainter;
import org.jdesktop.swingx.plaf.PainterUIResource;
import org.jdesktop.swingx.tips.TipLoader;
import org.jdesktop.swingx.tips.TipOfTheDayModel;

public class Main {

	public static JXTipOfTheDay tipOfTheDay;
	transient public static Logger logger = Logger.getLogger(Main.class);
	public static SplashScreen splash;

	public Main() {
		// The splash is created first so it stays on screen during the version check and
		// look-and-feel setup.
		splash = new SplashScreen();
		logger.info("MAIN");
		// test jvm version :
		testJVMCurrent();

		// set look and feel
		setLookAndFeel();
		logger.info("displaying showSplashAndExit");

		try {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					try {
						// Runs later on the event thread, so its exceptions are only logged here
						// and never reach the outer catch below, which covers only queueing the
						// task.
						displayAndShowGUI();
					} catch (Exception e) {
						logger.error(e);
					}
				}
			};
			
			SwingUtilities.invokeLater(runnable);
		} catch (Exception ex) {
			logger.error(ex);
			TaskDialogs.showException(ex);
			System.exit(0);
		}
	}

	private static void testJVMCurrent() {
		logger.info(new StringBuilder("test JVM version:").append(
				JVM.current().toString()).toString());
		// Fails the check below the JVM class's own version number 15 and ends the process with
		// status 0 after the error dialog.
		if (!JVM.current().isOrLater(15)) {
			JOptionPane.showMessageDialog(null,
					"java version must be 1.5 or later", "jvm version error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
	}

	private static void setLookAndFeel() {
		logger.info(new StringBuilder("java look and feel ").toString());
		try {
			for (UIManager.LookAndFeelInfo info : UIManager
					.getInstalledLookAndFeels()) {
				logger.info(info.getName());
				// Uses the first installed look and feel named exactly Windows; if none is
				// installed, the current look and feel stays.
				if ("Windows".equals(info.getName())) {
					UIManager.setLookAndFeel(info.getClassName());
					break;
				}
			}

		} catch (Exception e) {
			logger.error(e);
			// Reached only when setting the look and feel throws; it falls back to the platform's
			// system look and feel.
			try {
				UIManager.setLookAndFeel(UIManager
						.getSystemLookAndFeelClassName());
			} catch (Exception e1) {
				logger.error(e1);
				TaskDialogs.showException(e1);
			}
		} finally {
			// In the finally block these defaults apply whatever the outcome above: white
			// titled-panel text and a vertical gradient painter stretched over the title height,
			// followed by the font settings.
			UIManager.put("JXTitledPanel.titleForeground",
					new ColorUIResource(Color.WHITE));

			UIManager.put("JXTitledPanel.titlePainter",
					new PainterUIResource(new MattePainter(new GradientPaint(
							0.0f, 0.0f, new Color(0x007D838F), 0.0f, 1.0f,
							new Color(0x00272B39)), true)));

			// set fonts settings
			FontUtils.setFonts();
		}
	}

	public static JXLoginPane.Status createLogInService(JFrame parent) {
		// Credentials go to MyLoginService, and getStatus is read after setVisible returns to
		// report the login outcome.
		JXLoginPane.JXLoginDialog login = new JXLoginPane.JXLoginDialog(parent, new JXLoginPane(new MyLoginService()));
		login.setAlwaysOnTop(true);
		login.setVisible(true);
		return login.getStatus();
	}

	
	public static void main(String[] args) {
		new Main();
	}

	private void displayAndShowGUI() throws Exception {
		try {

			// tips of the day
			Main.tipOfTheDay = new JXTipOfTheDay(loadModel());

			// Called for its side effect of creating the licence manager before the main screen's
			// licence tracking bean is initialised.
			LicenceManager.getInstance();
			MainScreen.getInstance().getLicTrack().initBean();
		} catch (Exception e) {
			// Wraps any failure in a checked Exception, which the queued runnable logs.
			throw new Exception(e);
		}
	}

	public static void show(Component parentComponent) {
		// Closes the splash, then shows tips according to the show-on-startup choice stored in a
		// preferences node named after the MainScreen class.
		splash.disposeSplash();
		Preferences userPreferences = Preferences.userRoot().node(MainScreen.class.getName() );
		Main.tipOfTheDay.showDialog(parentComponent, userPreferences);
	}

	/**
	 * same as <code> show </code> param but supports forcing this to be shown.
	 * 
	 * @param parentComponent
	 *            Component
	 * @param force
	 *            boolean
	 */
	public static void show(Component parentComponent, boolean force) {
		Preferences userPreferences = Preferences.userRoot().node(MainScreen.class.getName());
		// Forcing resets the stored choice, so the tips appear on later starts as well.
		if (force) {
			JXTipOfTheDay.forceShowOnStartup(userPreferences);
		}
		Main.tipOfTheDay.showDialog(parentComponent, userPreferences, force);
	}

	public static TipOfTheDayModel loadModel() throws Exception {
		Configuration propertiesIn = GuiConfigurationManager.getINSTANCE()
				.getTipsConfig();
		// The tips configuration is converted to Properties because TipLoader reads its tips from
		// a Properties object.
		return TipLoader.load(ConfigurationConverter
				.getProperties(propertiesIn));
	}
}
