package com.sun.awt;

import java.awt.Color;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

/**
 * Stand-in for the JDK 6/7/8 class com.sun.awt.AWTUtilities, gone since Java 9: only
 * setWindowOpaque, done with the public API that replaced it (a window background with alpha).
 * Where the screen has no per-pixel translucency the window stays opaque.
 */
public class AWTUtilities {

    public static void setWindowOpaque(Window window, boolean opaque) {
        GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        if (!device.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSLUCENT)) {
            return;
        }
        Color bg = window.getBackground() == null ? Color.WHITE : window.getBackground();
        window.setBackground(new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), opaque ? 255 : 0));
    }
}
