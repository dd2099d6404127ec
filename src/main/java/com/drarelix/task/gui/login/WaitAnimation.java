package com.drarelix.task.gui.login;

import java.awt.Dimension;

import org.jdesktop.swingx.JXBusyLabel;

/**
 * The turning wait sign shown while the log-in runs.
 */
public class WaitAnimation extends JXBusyLabel {

	private static final long serialVersionUID = 1L;

	public WaitAnimation() {
		super(new Dimension(80, 80));
		setHorizontalAlignment(CENTER);
		setBusy(true);
	}
}
