/*
 * Builds the JXHyperlink for the home web site, wired to a LinkHomeAction, through one shared
 * factory instance.
 */
package com.drarelix.task.gui.links.util;

import com.drarelix.task.gui.resources.MainRes;

import java.awt.Color;

import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXHyperlink;

public class HyperLinksFactory {

	private static final HyperLinksFactory FACTORY = new HyperLinksFactory();

	public synchronized static HyperLinksFactory getFactory() {
		return (FACTORY == null) ? new HyperLinksFactory() : FACTORY;
	}

	/**
	 * Text sits right of the icon, centred vertically; unclicked text is white and no border is
	 * painted.
	 */
	public JXHyperlink createHomeWebHyperLink() {
		LinkHomeAction homeHyperlink = new LinkHomeAction();
		JXHyperlink home = new JXHyperlink(homeHyperlink);
		home.setHorizontalTextPosition(SwingConstants.RIGHT);
		home.setVerticalTextPosition(SwingConstants.CENTER);
		home.setUnclickedColor(Color.WHITE);
		home.setBorderPainted(false);
		home.setIcon(MainRes.getImageIcon("WEB_LINK.png"));
		return home;
	}

}
