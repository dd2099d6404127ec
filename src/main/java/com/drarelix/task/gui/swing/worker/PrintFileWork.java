package com.drarelix.task.gui.swing.worker;

import com.drarelix.service.messages.ApplicationMessageService;
import com.drarelix.task.editor.Editor;
import com.drarelix.task.gui.enums.TEXTEnum;

import java.awt.Desktop;
import java.io.File;

import javax.swing.SwingWorker;

/**
 * Prints a file through the system print action, or through Editor where the desktop cannot print.
 */
public class PrintFileWork extends SwingWorker<Void, Void> {
	private File file;

	public PrintFileWork(File file) {
		this.file = file;
	}

	@Override
	protected Void doInBackground() throws Exception {

		ApplicationMessageService.getInstance()
				.createSwingWorkerJobStartMessage(
						TEXTEnum.print_file.getKey() + file.getName());

		// Where the desktop cannot print, the Editor prints the file.
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.PRINT)) {
			// Not caught here; a print error surfaces through the worker's result.
			Desktop.getDesktop().print(file);
		} else {
			Editor.getEditorPrint(file);
		}

		return null;
	}

	@Override
	public String toString() {
		String toStringTxt = TEXTEnum.print_file.getKey() + file.getPath();
		return toStringTxt;
	}

}
