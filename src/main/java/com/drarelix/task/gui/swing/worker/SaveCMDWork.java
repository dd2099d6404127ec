/*
 * Saves the current command text under a name the user chooses, optionally renaming or overwriting
 * an existing entry in the command configuration. doInBackground proposes the selected button's
 * name, or "new button", shows a name dialog and updates CMDConfigurationManager in memory. The
 * saved flag carries the outcome to done(). done() runs on the event dispatch thread afterward and
 * writes the configuration to file and shows a balloon only when saved is still true.
 */
package com.drarelix.task.gui.swing.worker;

import org.oxbow.swingbits.dialog.task.TaskDialog;
import com.drarelix.task.gui.configuration.CMDConfigurationManager;
import com.drarelix.task.gui.dialogs.BalloonLooksManager;
import com.drarelix.task.gui.dialogs.DialogManager;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class SaveCMDWork extends SwingWorker<Void, Void> {

	private String key;
	private String value;
	private JButton saveBtn;
	private ButtonGroup cmdGroup;
	/**
	 * Starts true; every abort path after the dialog sets it false, so done() skips the file
	 * write.
	 */
	private boolean saved;
	private JFrame frame;

	private static transient Logger logger = Logger
			.getLogger(SaveCMDWork.class);

	public SaveCMDWork(String value, JButton saveBtn, ButtonGroup cmdGroup,
			JFrame frame) {
		this.value = value;
		this.saveBtn = saveBtn;
		this.cmdGroup = cmdGroup;
		this.saved = true;
		this.frame = frame;

	}

	public JFrame getFrame() {
		return frame;
	}

	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public JButton getSaveBtn() {
		return saveBtn;
	}

	public void setSaveBtn(JButton saveBtn) {
		this.saveBtn = saveBtn;
	}

	public ButtonGroup getCmdGroup() {
		return cmdGroup;
	}

	public void setCmdGroup(ButtonGroup cmdGroup) {
		this.cmdGroup = cmdGroup;
	}

	@Override
	protected Void doInBackground() throws Exception {
		try {
			if (isCancelled()) {
				logger.debug("job Cancelled");
				return null;
			}
			ButtonModel selectedButton = this.cmdGroup.getSelection();
			// oldKey remembers the selected entry's name, so a ticked box can turn the save into a
			// rename.
			String oldKey = "";
			if (selectedButton != null) {
				key = selectedButton.getActionCommand();
				oldKey = key;
			}

			else {
				key = "new button";
			}
			TaskDialog taskDialog = DialogManager.getInstance()
					.askForNewCMDName(key, selectedButton != null, frame);
			taskDialog.show();
			TaskDialog.Command results = taskDialog.getResult();
			if (results.equals(TaskDialog.StandardCommand.CANCEL)) {
				// saved is true on entry, so flipping it here and in the checks below leaves it
				// false.
				this.saved = !saved;
				return null;
			}

			key = ((JTextField) taskDialog.getFixedComponent()).getText();
			if (key == null) {
				this.saved = !saved;
				return null;
			}

			if (StringUtils.isEmpty(key) || StringUtils.isBlank(key)) {
				this.saved = !saved;
				return null;
			}

			// When the name is already stored and the box is ticked, the value is replaced in
			// place and saved stays true, so done() writes the file and reports "Saved".
			if (CMDConfigurationManager.getInstance().containsKey(key)
					&& taskDialog.getFooter().isCheckBoxSelected()) {
				BalloonLooksManager.getInstance().createEmptyTableBallonInfo(
						saveBtn, "Updating " + key);
				CMDConfigurationManager.getInstance().setCMDProperty(value, key);
				return null;
			}

			// A ticked box with a new name removes the old entry, and the new one is added below,
			// making a rename. An unticked box with a taken name asks the user, and only a yes
			// deletes the existing entry before it is added again.
			if (CMDConfigurationManager.getInstance().containsKey(oldKey)
					&& taskDialog.getFooter().isCheckBoxSelected()) {
				CMDConfigurationManager.getInstance().deleteProperty(oldKey);

			} else if (CMDConfigurationManager.getInstance().containsKey(key)
					&& !taskDialog.getFooter().isCheckBoxSelected()) {
				boolean delete = DialogManager.getInstance()
						.createDeleteKeyExistCMDDialog(key, frame);
				if (!delete) {
					saved = false;
					return null;
				} else {
					CMDConfigurationManager.getInstance().deleteProperty(key);

				}

			}

			CMDConfigurationManager.getInstance().newProperty(key, value);

		} catch (Exception e) {
			// saved is set false here, so done() skips the write after a logged error.
			saved = false;
			logger.error(e);
		}
		return null;
	}

	@Override
	protected void done() {
		if (isCancelled()) {
			logger.debug("job Cancelled");
			return;
		}
		if (saved) {
			CMDConfigurationManager.getInstance().writeConfigToFile();

			BalloonLooksManager.getInstance().createEmptyTableBallonInfo(
					saveBtn, "Saved " + key);
		}
	}

	@Override
	public String toString() {
		String toStringTxt = " save cmd " + key;
		return toStringTxt;
	}
}
