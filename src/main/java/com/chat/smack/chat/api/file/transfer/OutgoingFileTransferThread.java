package com.chat.smack.chat.api.file.transfer;

import com.chat.smack.ui.resources.RemoteChatUiEnum;

import java.io.File;

import javax.swing.SwingWorker;

import org.oxbow.swingbits.dialog.task.TaskDialogs;

import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;

/**
 * Sends a file to the given address in a background worker thread.
 */

public class OutgoingFileTransferThread extends SwingWorker<Void, String> {

	private FileTransferManager manager;
	private File file;
	private String address;

	public OutgoingFileTransferThread(FileTransferManager manager, File file,
			String address) {
		this.manager = manager;
		this.file = file;
		this.address = address;

	}

	/**
	 * Each worker sends exactly one file. SwingWorker runs this once, off the event dispatch
	 * thread.
	 */
	@Override
	protected Void doInBackground() throws Exception {
		OutgoingFileTransfer transfer = manager
				.createOutgoingFileTransfer(address);

		// The key of SELECT_SEND_FILE is sent as the description of the file offer; a failure
		// reaches done().
		transfer.sendFile(file, RemoteChatUiEnum.SELECT_SEND_FILE.getKey());

		return null;
	}

	/**
	 * Runs on the event dispatch thread; a failed offer is shown to the user.
	 */
	@Override
	protected void done() {
		try {
			get();
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
	}

}
