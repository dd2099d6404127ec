/*
 * Starts a remote desktop client for each selected Windows host in a hosts table. The command
 * template is read from configuration once. For each row, $1 is replaced with the host's IP and
 * the result is executed and registered with RuntimeManager. Rows of any other type are announced
 * but not launched.
 */
package com.drarelix.task.gui.swing.worker;

import com.drarelix.service.messages.ApplicationMessageService;
import com.drarelix.task.gui.configuration.GuiConfigurationManager;
import com.drarelix.task.gui.enums.SCPEnum;
import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.gui.models.HostsTableModel;
import com.drarelix.task.service.RuntimeManager;
import com.drarelix.task.ssh.pojo.ConnectionInfo;

import javax.swing.SwingWorker;

import org.apache.commons.configuration.Configuration;
import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;

public class RDPConnectionWork extends SwingWorker<Void, Void> {
	private JXTable activeTbl;
	private int[] conRows;

	private static transient Logger logger = Logger
			.getLogger(RDPConnectionWork.class);

	public RDPConnectionWork(JXTable activeTbl, int[] conRows) {
		this.activeTbl = activeTbl;
		this.conRows = conRows;
	}

	@Override
	protected Void doInBackground() throws Exception {

		try {
			if (isCancelled()) {
				logger.debug("job Cancelled");
				return null;
			}
			Configuration conf = GuiConfigurationManager.getINSTANCE()
					.getGuiConfig();
			String val;
			val = conf
					.getString(GuiConfigurationManager.propKey.PDPExe.getKey());

			HostsTableModel model = (HostsTableModel) activeTbl.getModel();

			for (int rowIndex : conRows) {
				if (isCancelled()) {
					logger.debug("job Cancelled");
					return null;
				}
				ConnectionInfo connection = model.getObjectValueAt(rowIndex);
				ApplicationMessageService
						.getInstance()
						.createSwingWorkerJobStartMessage(
								TEXTEnum.open_rdp.getKey()
										+ connection.getServerIp());
				// The type comparison ignores case, so any casing of the windows key matches.
				if (connection.getType().equalsIgnoreCase(
						SCPEnum.windows.getKey())) {
					String ip = connection.getServerIp();

					String rdp_exe = val.replace("$1", ip);

					// The filled template goes straight to Runtime.exec, which splits it on
					// whitespace. Any exception here ends the loop through the outer catch, so
					// later rows are skipped.
					Process process = java.lang.Runtime.getRuntime().exec(
							rdp_exe);
					RuntimeManager.getInstance().addProcess(process);

				}

			}
		} catch (Exception e) {
			logger.error(e);

		}

		return null;
	}

	@Override
	public String toString() {
		String toStringTxt = TEXTEnum.open_rdp.getKey();
		return toStringTxt;
	}
}
