package com.drarelix.task.gui.login;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Background shown while the log-in runs: a dark gradient with rings that grow at every repaint
 * (the dialog repaints it on a timer). Its children are painted over it.
 */
public class CirclesPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		int w = getWidth(), h = getHeight();
		g2.setPaint(new GradientPaint(0, 0, new Color(0, 120, 160), 0, h, new Color(10, 40, 70)));
		g2.fillRect(0, 0, w, h);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int max = Math.max(w, h);
		long time = System.currentTimeMillis() / 20;
		for (int i = 0; i < 4; i++) {
			int r = (int) ((time + i * max / 4) % max);
			g2.setColor(new Color(255, 255, 255, 100 * (max - r) / max));
			g2.drawOval(w / 2 - r, h / 2 - r, 2 * r, 2 * r);
		}
		g2.dispose();
	}
}
