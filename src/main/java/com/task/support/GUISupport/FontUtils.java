package com.task.support.GUISupport;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Gives every Swing component of the current look and feel one plain font.
 */
public class FontUtils {

    private static final FontUIResource DEFAULT_FONT = new FontUIResource("SansSerif", Font.PLAIN, 12);

    /**
     * Must run after the look and feel is set, since setting one resets its fonts.
     */
    public static void setFonts() {
        UIDefaults defaults = UIManager.getLookAndFeelDefaults();
        List<Object> keys = new ArrayList<Object>(defaults.keySet());
        for (Object key : keys) {
            if (defaults.get(key) instanceof FontUIResource) {
                UIManager.put(key, DEFAULT_FONT);
            }
        }
    }
}
