package com.drarelix.task.gui.login;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import javax.swing.JPanel;

/**
 * Background of the log-in form: a dark gradient with waves that move a little at every repaint
 * (the dialog repaints it on a timer). Its children are painted over it.
 */
public class CurvesPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		int w = getWidth(), h = getHeight();
		g2.setPaint(new GradientPaint(0, 0, new Color(10, 40, 70), 0, h, new Color(0, 120, 160)));
		g2.fillRect(0, 0, w, h);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setStroke(new BasicStroke(2f));
		double phase = System.currentTimeMillis() / 1000.0;
		for (int i = 0; i < 3; i++) {
			GeneralPath curve = new GeneralPath();
			curve.moveTo(0, h * 0.6);
			for (int x = 0; x <= w; x += 8) {
				curve.lineTo(x, h * (0.6 + 0.1 * i) + 20 * Math.sin(x / 60.0 + phase * (i + 1)));
			}
			g2.setColor(new Color(255, 255, 255, 60 + 40 * i));
			g2.draw(curve);
		}
		g2.dispose();
	}
}
