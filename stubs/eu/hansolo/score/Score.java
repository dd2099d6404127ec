package eu.hansolo.score;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * Stand-in for the Score component of eu.hansolo (not served): a row of arrows of which the first
 * score ones are lit, each lit arrow coloured along the chosen direction, with an optional
 * "score/arrows" text. Only what SSHCommandsFrame uses.
 */
public class Score extends JComponent {

    private static final long serialVersionUID = 1L;

    public enum ColorDirection {
        GREEN_TO_RED, RED_TO_GREEN
    }

    private int noOfArrows = 5;
    private int score;
    private ColorDirection colorDirection = ColorDirection.GREEN_TO_RED;
    private boolean textVisible = true;

    public Score() {
        setPreferredSize(new Dimension(150, 24));
    }

    public void setNoOfArrows(int noOfArrows) {
        this.noOfArrows = Math.max(1, noOfArrows);
        setScore(score);
    }

    /**
     * Kept within 0..noOfArrows.
     */
    public void setScore(int score) {
        this.score = Math.max(0, Math.min(noOfArrows, score));
        repaint();
    }

    public int getScore() {
        return score;
    }

    public void setColorDirection(ColorDirection colorDirection) {
        this.colorDirection = colorDirection;
        repaint();
    }

    public void setTextVisible(boolean textVisible) {
        this.textVisible = textVisible;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int h = getHeight();
        int w = textVisible ? getWidth() * 3 / 4 : getWidth();
        float step = (float) w / noOfArrows;
        for (int i = 0; i < noOfArrows; i++) {
            int x = Math.round(i * step);
            int aw = Math.round(step) - 2;
            Polygon arrow = new Polygon(new int[] { x, x + aw / 2, x + aw, x + aw / 2, x, x + aw / 2 },
                    new int[] { 2, 2, h / 2, h - 2, h - 2, h / 2 }, 6);
            float f = noOfArrows == 1 ? 0f : (float) i / (noOfArrows - 1);
            float hue = (colorDirection == ColorDirection.GREEN_TO_RED ? 1f - f : f) / 3f;
            g2.setColor(i < score ? Color.getHSBColor(hue, 1f, 0.9f) : Color.LIGHT_GRAY);
            g2.fillPolygon(arrow);
        }
        if (textVisible) {
            g2.setColor(getForeground());
            g2.drawString(score + "/" + noOfArrows, w + 4, h / 2 + g2.getFontMetrics().getAscent() / 2 - 1);
        }
        g2.dispose();
    }
}
