package com.drarelix.task.gui.component.monitoring;

import com.drarelix.main.monkey.LicenceManager;
import com.drarelix.task.gui.ui.SwingEDTManager;

import eu.hansolo.steelseries.gauges.DisplaySingle;
import eu.hansolo.steelseries.tools.LcdColor;

import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Shows the state of the licence in the main tool bar: the part of the licence period left, in
 * percent, and the last day of use. Empty until initBean runs after the licence check.
 */
public class SystemLicTracker extends JPanel {

	private static final long serialVersionUID = 6061592958151946170L;
	private static final Logger logger = Logger.getLogger(SystemLicTracker.class);
	private final DisplaySingle licDisplay = new DisplaySingle();

	public SystemLicTracker() {
		setOpaque(false);
		licDisplay.setLcdColor(LcdColor.BLUELIGHTBLUE_LCD);
		licDisplay.setLcdDecimals(0);
		licDisplay.setLcdMinValue(0);
		licDisplay.setLcdMaxValue(100);
		licDisplay.setLcdUnitString("%");
		licDisplay.setLcdInfoString("licence");
		licDisplay.setPreferredSize(new Dimension(160, 35));
		add(licDisplay);
	}

	/**
	 * Reads the licence state from LicenceManager. Without a valid licence it shows 0% and
	 * "no licence".
	 */
	public void initBean() {
		final int left = LicenceManager.getInstance().getValidIssueDate();
		Date lastDue = null;
		try {
			lastDue = LicenceManager.getInstance().getLastDueDate();
		} catch (Exception e) {
			// no licence content
			logger.info("no licence: " + e);
		}
		final String info = lastDue == null ? "no licence"
				: "until " + new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(lastDue);
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(new Runnable() {
			@Override
			public void run() {
				licDisplay.setLcdValue(Math.max(0, left));
				licDisplay.setLcdInfoString(info);
				licDisplay.setLcdColor(left > 0 ? LcdColor.BLUELIGHTBLUE_LCD : LcdColor.RED_LCD);
				setToolTipText("licence " + info + ", " + Math.max(0, left) + "% of the period left");
			}
		});
	}
}
