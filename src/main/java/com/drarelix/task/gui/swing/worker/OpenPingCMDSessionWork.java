/*
 * Pings selected hosts by testing each row's connection and launching a configured command for
 * every host that answers. For each row the test result is stored on the ConnectionInfo and the
 * table row is refreshed on the event thread. For each success the host's IP is put in place of
 * "$1" in the command read from the GUI configuration under commandKey. The resulting process is
 * started and registered with RuntimeManager. Cancelling stops the loop before the next host.
 */
package com.drarelix.task.gui.swing.worker;

import com.drarelix.service.messages.ApplicationMessageService;
import com.drarelix.task.gui.configuration.GuiConfigurationManager;
import com.drarelix.task.gui.models.HostsTableModel;
import com.drarelix.task.gui.ui.SwingEDTManager;
import com.drarelix.task.service.RuntimeManager;
import com.drarelix.task.ssh.pojo.ConnectionInfo;
import com.drarelix.task.ssh.util.JschConnectionManager;

import javax.swing.SwingWorker;

import org.apache.commons.configuration.Configuration;
import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;

public class OpenPingCMDSessionWork  extends SwingWorker<Void,Void>{
	private String commandKey;
	private Configuration conf;
	private JXTable activeTbl;
	private int[] conRows;

	private static transient Logger logger = Logger.getLogger(OpenPingCMDSessionWork.class);

	public OpenPingCMDSessionWork(String commandKey,JXTable activeTbl, int[] conRows) {
		this.commandKey = commandKey;
		this.activeTbl = activeTbl;
		this.conRows = conRows;
		conf = GuiConfigurationManager.getINSTANCE().getGuiConfig();
	}

	@Override
	protected Void doInBackground() throws Exception {
		try{
			ApplicationMessageService.getInstance().createSwingWorkerJobStartMessage(commandKey);
			
			// The table model must be a HostsTableModel; any other model makes this cast throw,
			// which is logged, and nothing runs.
			final HostsTableModel model = (HostsTableModel) activeTbl.getModel();

			String command = conf.getString(commandKey);
			// rowIndex is final because the Runnable below captures it.
			for(final int rowIndex : conRows){
				if(isCancelled()){
					logger.debug("job Cancelled");
					// Processes started for earlier rows stay registered and running.
					return null;
				}				
				ConnectionInfo connection = model.getObjectValueAt(rowIndex);
				boolean success = JschConnectionManager.getInstance().testConnection(connection);
				connection.setActive(success);
				connection.setTested(true);
				Runnable runTask = new Runnable() {
					
					@Override
					public void run() {
						model.fireTableRowsUpdated(rowIndex , rowIndex);
					}
				};
				// The row refresh is handed to SwingEDTManager because this loop runs on the
				// worker thread.
				SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);

				if(success){
					String ip = connection.getServerIp();
					// Every "$1" is replaced, so a configured "X $1" becomes "X " followed by the
					// server IP; a missing key leaves command null, and this call then throws,
					// ending the loop.
					String commandR = command.replace("$1", ip);
					Process process = Runtime.getRuntime().exec(commandR);
					RuntimeManager.getInstance().addProcess(process);
				}
			}
		}catch (Exception e) {
			logger.error(e);
		}
		return null;
	}

	@Override
	public String toString() {
		return " ping* open windows cmd session ";
	}
}
