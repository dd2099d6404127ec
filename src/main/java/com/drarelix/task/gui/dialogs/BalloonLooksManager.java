package com.drarelix.task.gui.dialogs;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JComponent;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.RoundedBalloonStyle;
import net.java.balloontip.utils.TimingUtils;
import net.java.balloontip.utils.ToolTipUtils;

/**
 * Singleton that shows balloon tips (messages in a speech bubble) on a component of a window.
 * Call from the event dispatch thread; the component must be inside a window.
 */
public class BalloonLooksManager {

    private static final BalloonLooksManager INSTANCE = new BalloonLooksManager();
    /** how long an info or error balloon stays, in ms */
    private static final int SHOW_TIME = 4000;

    private BalloonLooksManager() {
    }

    public static BalloonLooksManager getInstance() {
        return INSTANCE == null ? new BalloonLooksManager() : INSTANCE;
    }

    private BalloonTipStyle infoStyle() {
        return new RoundedBalloonStyle(5, 5, new Color(255, 255, 225), Color.BLACK);
    }

    private BalloonTipStyle errorStyle() {
        return new RoundedBalloonStyle(5, 5, new Color(255, 220, 220), Color.RED);
    }

    /**
     * Shows the text (plain or html) on the component for a few seconds and returns the balloon.
     */
    public BalloonTip createEmptyTableBallonInfo(JComponent component, String text) {
        BalloonTip tip = new BalloonTip(component, text, infoStyle(), false);
        TimingUtils.showTimedBalloon(tip, SHOW_TIME);
        return tip;
    }

    /**
     * As createEmptyTableBallonInfo, drawn as an error.
     */
    public BalloonTip createEmptyErrorTableBallonInfo(JComponent component, String text) {
        BalloonTip tip = new BalloonTip(component, text, errorStyle(), false);
        TimingUtils.showTimedBalloon(tip, SHOW_TIME);
        return tip;
    }

    /**
     * Shows contents (e.g. a button to act on) on the component until the user closes it.
     */
    public BalloonTip createComponentBallonInfo(JComponent component, JComponent contents) {
        return new BalloonTip(component, contents, infoStyle(), true);
    }

    /**
     * Turns the button's tool tip into a balloon shown while the mouse rests on the button.
     */
    public BalloonTip createPortTestBalloonToToolTip(JButton button) {
        BalloonTip tip = new BalloonTip(button, button.getToolTipText(), infoStyle(), false);
        ToolTipUtils.balloonToToolTip(tip, 500, 3000);
        return tip;
    }
}
