package com.task.support.GUISupport;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTaskPane;

/**
 * Window icons and the system tray. Images are named as in the images folder (ImageUtils).
 */
public class GUIUtils {

    private static final Logger logger = Logger.getLogger(GUIUtils.class);
    /** the icon last added to the tray, which shows the balloon messages */
    private static TrayIcon trayIcon;

    public static void setAppIcon(Window window, String image) {
        try {
            window.setIconImage(ImageUtils.loadBufferedImage(image, false, 1f));
        } catch (Exception e) {
            logger.error(e);
        }
    }

    public static void setTaskPaneIcon(JXTaskPane pane, String image) {
        try {
            pane.setIcon(new ImageIcon(ImageUtils.loadBufferedImage(image, false, 1f)));
        } catch (Exception e) {
            logger.error(e);
        }
    }

    public static boolean isSystemTrayAvailable() {
        return SystemTray.isSupported();
    }

    public static TrayIcon getSystemTrayIcon(Image image) {
        TrayIcon icon = new TrayIcon(image);
        icon.setImageAutoSize(true);
        return icon;
    }

    public static void addToSystemTray(TrayIcon icon) throws AWTException {
        SystemTray.getSystemTray().add(icon);
        trayIcon = icon;
    }

    /**
     * Shows the message at the tray icon; nothing where no icon is in the tray.
     */
    public static void displayBalloonSystemTray(String caption, String text, TrayIcon.MessageType type) {
        if (trayIcon != null && isSystemTrayAvailable()) {
            trayIcon.displayMessage(caption, text, type);
        }
    }
}
