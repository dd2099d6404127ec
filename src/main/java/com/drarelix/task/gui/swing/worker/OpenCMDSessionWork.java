/*
 * Starts an external process whose command line is read from the GUI configuration under
 * commandKey, and registers the process with RuntimeManager. Errors are logged and the worker
 * returns no result.
 */
package com.drarelix.task.gui.swing.worker;

import com.drarelix.service.messages.ApplicationMessageService;
import com.drarelix.task.gui.configuration.GuiConfigurationManager;
import com.drarelix.task.service.RuntimeManager;

import javax.swing.SwingWorker;

import org.apache.commons.configuration.Configuration;
import org.apache.log4j.Logger;

public class OpenCMDSessionWork  extends SwingWorker<Void,Void>{
	private String commandKey;
	private Configuration conf;

	private static transient Logger logger = Logger.getLogger(OpenCMDSessionWork.class);

	public OpenCMDSessionWork(String commandKey) {
		this.commandKey = commandKey;
		// The configuration is fetched once here; doInBackground reads the command from it later.
		conf = GuiConfigurationManager.getINSTANCE().getGuiConfig();
	}

	@Override
	protected Void doInBackground() throws Exception {
		try{
			ApplicationMessageService.getInstance().createSwingWorkerJobStartMessage(commandKey);

			String command = conf.getString(commandKey);
			// Runtime.exec with a single string splits it on whitespace and runs no shell; a
			// missing key gives null, which exec rejects with an exception that is logged.
			Process process = Runtime.getRuntime().exec(command);
			RuntimeManager.getInstance().addProcess(process);
		}catch (Exception e) {
			logger.error(e);
		}
		return null;
	}

	@Override
	public String toString() {
		return " open windows cmd session ";
	}
}
