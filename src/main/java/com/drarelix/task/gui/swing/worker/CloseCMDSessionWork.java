/*
 * Closes every external process and session window that RuntimeManager tracks, off the Swing
 * thread and optionally after asking the user. doInBackground first destroys the processes and
 * then closes and disposes the frames. When withDialog is set, each of the two batches has its own
 * confirmation. The returned flag reaches done(), which runs on the event thread and clears
 * RuntimeManager's lists only when that flag is true. The worker works on the vectors
 * RuntimeManager hands out at construction.
 */
package com.drarelix.task.gui.swing.worker;

import com.drarelix.service.messages.ApplicationMessageService;
import com.drarelix.task.gui.dialogs.DialogManager;
import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.gui.sshexe.shell.ShellFrame;
import com.drarelix.task.service.RuntimeManager;

import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

public class CloseCMDSessionWork extends SwingWorker<Boolean, Void> {

	private Vector<Process> processList;
	private Vector<JFrame> processSwingList;
	private boolean withDialog;
	private static transient Logger logger = Logger.getLogger(CloseCMDSessionWork.class);

	public CloseCMDSessionWork(boolean withDialog) {
		this.withDialog = withDialog;
		this.processList = RuntimeManager.getInstance().getProcessList();
		this.processSwingList = RuntimeManager.getInstance().getSwingProcessList();
	}

	@Override
	protected Boolean doInBackground() throws Exception {
		boolean destroy = true;
		try {
			ApplicationMessageService.getInstance().createSwingWorkerJobStartMessage(TEXTEnum.close_sessions.getKey());
			// With no processes the flag starts false, so without frames nothing is cleared in
			// done(). Frames still reset it in the block below.
			if (this.processList.size() < 1) {
				destroy = false;
			} else {
				if (withDialog) {
					destroy = DialogManager.getInstance().createCloseAllCMDSessions();
				}
				if (destroy) {
					for (Process p : processList) {
						p.destroy();
					}
				}
			}
			// With no frames the flag keeps the answer given for the processes.
			if (this.processSwingList.size() > 0) {
				// A second confirmation is shown for the windows. Its answer replaces the one
				// given for the processes.
				if (withDialog) {
					destroy = DialogManager.getInstance().createCloseAllCMDSessions();
				} else {
					destroy = true;
				}
				if (destroy) {
					for (JFrame p : processSwingList) {
						// Shell frames close their session before the window is disposed. Other
						// frames are only disposed.
						if(p instanceof ShellFrame){
							((ShellFrame)p).closeSession();
						}
						p.dispose();
					}
				}
			}
		} catch (Exception e) {
			logger.error(e);
		}
		// An exception is logged and the flag is returned as it stood when the failure happened.
		return destroy;
	}

	@Override
	protected void done() {
		try {
			boolean destroy = this.get();
			// Only the last answer counts. For example, if the user accepts the processes but
			// declines the frames, the processes are destroyed but the lists are kept.
			if (destroy) {
				RuntimeManager.getInstance().removeAllProcess();
			}
		} catch (Exception e) {
			logger.error(e);
		}
	}

	@Override
	public String toString() {
		return TEXTEnum.close_sessions.getKey();
	}
}
