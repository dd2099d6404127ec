/*
 * Deletes the saved command chosen in the button group. It reuses SaveCMDWork's constructor
 * arguments and takes the selected button's action command as the configuration key. If the
 * command configuration holds that key and the user confirms, the property is removed and the
 * configuration written back to file. A balloon on the button then reports the deletion on the
 * event thread.
 */
package com.drarelix.task.gui.swing.worker;

import com.drarelix.task.gui.configuration.CMDConfigurationManager;
import com.drarelix.task.gui.dialogs.BalloonLooksManager;
import com.drarelix.task.gui.dialogs.DialogManager;
import com.drarelix.task.gui.ui.SwingEDTManager;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JFrame;

public class DeleteCMDWork extends SaveCMDWork {

	public DeleteCMDWork(String value, JButton deleteBtn, ButtonGroup cmdGroup, JFrame frame) {
		super(value, deleteBtn, cmdGroup, frame);
	}

	@Override
	protected Void doInBackground() throws Exception {
		// With no button selected, getSelection returns null and the next line throws. The
		// exception ends the worker without a message.
		ButtonModel selectedButton = getCmdGroup().getSelection();
		final String key = selectedButton.getActionCommand();
		// An unknown key does nothing and shows no message.
		if (CMDConfigurationManager.getInstance().containsKey(key)) {
			boolean success = DialogManager.getInstance().createDeleteCMDDialog(key, getFrame());
			if (success) {
				// The property is removed first and the file written second, so the file reflects
				// the deletion. If writing throws, no balloon is shown.
				CMDConfigurationManager.getInstance().deleteProperty(key);
				CMDConfigurationManager.getInstance().writeConfigToFile();
				Runnable task = new Runnable() {
					@Override
					public void run() {
						BalloonLooksManager.getInstance().createEmptyTableBallonInfo(getSaveBtn(),
								"selected key " + key + " deleted from the panel");
					}
				};
				SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return " delete cmd " + getKey();
	}
}
