package com.drarelix.task.gui.login;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Glass pane that fades the window out: made visible, it covers the content step by step, then
 * calls fadeOutFinished. switchDirection uncovers it again, then fadeInFinished is called. While
 * visible it takes the mouse clicks. Its methods may be called off the Swing thread.
 */
public class FadingPanel extends JComponent implements ActionListener {

	private static final long serialVersionUID = 1L;

	private final FadeListener listener;
	private final Timer ticker = new Timer(30, this);
	private volatile float alpha;
	private volatile float step;

	public FadingPanel(FadeListener listener) {
		this.listener = listener;
		setOpaque(false);
		addMouseListener(new MouseAdapter() {
		});
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			alpha = 0f;
			step = 0.1f;
			ticker.restart();
		} else {
			ticker.stop();
		}
	}

	/**
	 * Turns the running fade the other way.
	 */
	public void switchDirection() {
		step = -step;
		ticker.restart();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		alpha = Math.max(0f, Math.min(1f, alpha + step));
		repaint();
		if ((step > 0 && alpha == 1f) || (step < 0 && alpha == 0f)) {
			ticker.stop();
			if (step > 0) {
				listener.fadeOutFinished();
			} else {
				listener.fadeInFinished();
			}
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		g2.setColor(Color.BLACK);
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.dispose();
	}
}
