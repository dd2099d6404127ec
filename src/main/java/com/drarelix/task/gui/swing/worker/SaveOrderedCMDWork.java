/*
 * Copies the command value of each radio button in the panel back into the command configuration,
 * in the panel's component order, and on success writes that configuration to its file.
 * doInBackground first reads every value by action command, then clears the store and re-adds each
 * entry. done runs on the event dispatch thread and persists only when neither cancellation nor
 * the failed flag stopped the job.
 */
package com.drarelix.task.gui.swing.worker;

import com.drarelix.task.gui.configuration.CMDConfigurationManager;
import com.drarelix.task.gui.dialogs.BalloonLooksManager;

import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * 
 * Save the ordered CMDs 
 * 
 *
 */
public class SaveOrderedCMDWork extends SwingWorker<Void, Void> {

	private JPanel panel;
	/**
	 * Set on the worker thread and read in done on the event dispatch thread.
	 */
	private volatile boolean failed;
	private transient static Logger logger = Logger
			.getLogger(SaveOrderedCMDWork.class);

	public SaveOrderedCMDWork(final JPanel panel) {
		this.panel = panel;
	}

	@Override
	protected Void doInBackground() throws Exception {

		try {
			// command values keyed by their button, in panel order
			final HashMap<JRadioButton, String> mapValues = new HashMap<JRadioButton, String>();

			int index = 0;

			// An empty panel leaves the store untouched, but done still writes the file and shows
			// the balloon.
			if ((index = panel.getComponentCount()) == 0) {
				return null;
			}

			for (int i = 0; i < index; i++) {

				// job cancelled
				if (isCancelled()) {
					logger.debug("job Cancelled");
					break;
				}

				// Every child must be a JRadioButton; any other component throws
				// ClassCastException, which sets failed.
				final JRadioButton button = ((JRadioButton) panel
						.getComponent(i));
				mapValues.put(button, CMDConfigurationManager.getInstance()
						.getButtonCMDValue(button.getActionCommand()));

			}

			// job cancelled
			if (isCancelled()) {
				logger.debug("job Cancelled return");
				return null;
			}

			// All values are captured before this call because the lookups above read from the
			// store this clears.
			CMDConfigurationManager.getInstance().deleteAllProperty();

			for (int i = 0; i < index; i++) {

				// job cancelled
				if (isCancelled()) {
					logger.debug("job Cancelled return");
					break;
				}

				final JRadioButton button = ((JRadioButton) panel
						.getComponent(i));
				// Re-adding in component order makes the saved entries follow the panel's current
				// button order.
				CMDConfigurationManager.getInstance().newProperty(
						button.getActionCommand(), mapValues.get(button));

			}

			// job cancelled
			if (isCancelled()) {
				logger.debug("job Cancelled return");
				return null;
			}

		} catch (Exception exc) {
			failed = true;
			logger.error(exc);
		}
		return null;

	}

	@Override
	protected void done() {

		// The configuration file is written only when the job was neither cancelled nor failed. This
		// runs on the event dispatch thread.
		if (isCancelled()) {
			logger.debug("job Cancelled return");
			return;
		}
		if (failed) {
			logger.debug("job failed, configuration not saved");
			return;
		}

		// save to file
		CMDConfigurationManager.getInstance().writeConfigToFile();
		BalloonLooksManager.getInstance().createEmptyTableBallonInfo(panel,
				"Saved");
	}

	@Override
	public String toString() {
		return " save cmd ";
	}

}
