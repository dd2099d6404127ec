package com.drarelix.task.gui.ui.effects;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import org.jdesktop.swingx.JXPanel;

/**
 * A BorderLayout panel whose children are drawn a second time below them, upside down and fading
 * out, like a reflection on a glossy floor. The reflection takes the lower part of the panel.
 */
public class ReflectionPanel extends JXPanel {

	private static final long serialVersionUID = 2339206787546414187L;
	/** height of the reflection against the height of the children */
	private static final float RATIO = 0.3f;
	/** while true the insets leave out the reflection's room */
	private boolean measuring;

	public ReflectionPanel() {
		super(new BorderLayout());
	}

	private int reflectionHeight() {
		if (measuring) {
			return 0;
		}
		Insets in = super.getInsets();
		return Math.round((getHeight() - in.top - in.bottom) * RATIO / (1 + RATIO));
	}

	@Override
	public Insets getInsets() {
		Insets in = super.getInsets();
		return new Insets(in.top, in.left, in.bottom + reflectionHeight(), in.right);
	}

	@Override
	public Dimension getPreferredSize() {
		if (isPreferredSizeSet()) {
			return super.getPreferredSize();
		}
		measuring = true;
		try {
			Dimension size = super.getPreferredSize();
			size.height += Math.round(size.height * RATIO);
			return size;
		} finally {
			measuring = false;
		}
	}

	@Override
	protected void paintChildren(Graphics g) {
		super.paintChildren(g);
		int height = reflectionHeight();
		if (height < 1 || getWidth() < 1) {
			return;
		}
		Insets in = super.getInsets();
		int bottom = getHeight() - in.bottom - height;
		BufferedImage content = new BufferedImage(getWidth(), bottom, BufferedImage.TYPE_INT_ARGB);
		Graphics2D cg = content.createGraphics();
		super.paintChildren(cg);
		cg.dispose();

		// the lowest rows of the children, flipped, then faded out with a gradient mask
		BufferedImage reflection = new BufferedImage(getWidth(), height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D rg = reflection.createGraphics();
		rg.drawImage(content, 0, height, getWidth(), 0, 0, bottom - height, getWidth(), bottom, null);
		rg.setComposite(AlphaComposite.DstIn);
		rg.setPaint(new GradientPaint(0, 0, new Color(0, 0, 0, 100), 0, height, new Color(0, 0, 0, 0)));
		rg.fillRect(0, 0, getWidth(), height);
		rg.dispose();
		g.drawImage(reflection, 0, bottom, null);
	}
}
