package com.drarelix.task.gui.ui.effects;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * A panel with an image as its background, stretched to the panel's size.
 */
public class ImagePanel extends JPanel {

	private static final long serialVersionUID = 4415092373950381624L;
	private final Image image;

	public ImagePanel(Image image) {
		this.image = image;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
	}
}
