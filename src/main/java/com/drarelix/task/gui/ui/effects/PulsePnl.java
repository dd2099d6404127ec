/*
 * Draws a class-path image centred in a transparent panel, with its opacity pulsing on a cosine
 * wave. A Swing timer, running only while the panel is in a displayable hierarchy, recomputes the
 * shared alpha field from the time since construction and repaints; paintComponent then draws the
 * image with that alpha.
 */
package com.drarelix.task.gui.ui.effects;

import com.drarelix.task.gui.resources.UIHelper;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Shows an image (named as in the images folder) that slowly fades out and in again while the
 * panel is on screen.
 */
public class PulsePnl extends JPanel {

	private static final long serialVersionUID = -1822389045106357224L;
	/** one full pulse, in ms */
	private static final double PERIOD = 3000;
	private final Image image;
	private final Timer timer;
	private float alpha = 1f;

	public PulsePnl(String image) {
		this.image = UIHelper.readImage(image);
		setOpaque(false);
		if (this.image != null) {
			setPreferredSize(new Dimension(this.image.getWidth(null), this.image.getHeight(null)));
		}
		// The phase counts from construction, not from when the panel is shown, so re-adding the
		// panel resumes mid-pulse.
		final long start = System.currentTimeMillis();
		timer = new Timer(50, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// At 1500 ms the phase is pi and alpha is 0.4; at 3000 ms it is back to 1; the 50
				// ms timer gives 60 frames per pulse.
				double phase = (System.currentTimeMillis() - start) / PERIOD * 2 * Math.PI;
				// between 0.4 and 1
				alpha = (float) (0.7 + 0.3 * Math.cos(phase));
				repaint();
			}
		});
	}

	@Override
	public void addNotify() {
		super.addNotify();
		timer.start();
	}

	@Override
	public void removeNotify() {
		timer.stop();
		super.removeNotify();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image == null) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		g2.drawImage(image, (getWidth() - image.getWidth(null)) / 2, (getHeight() - image.getHeight(null)) / 2, this);
		g2.dispose();
	}
}
