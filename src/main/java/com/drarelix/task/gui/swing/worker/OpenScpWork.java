/*
 * Starts an SCP or FTP client for each host row picked from a table, after checking through a
 * socket connection that the host answers. Each row's connection type chooses the protocol, and
 * unknown types default to scp. The check result is stored on the connection and the row is
 * refreshed. Reachable hosts get the configured command template filled in and launched, with a
 * three-second pause before the next row, and each process is registered with RuntimeManager. An
 * empty-session run just starts the configured client with no arguments.
 */
package com.drarelix.task.gui.swing.worker;

import com.drarelix.service.fileutil.FileUtilService;
import com.drarelix.service.messages.ApplicationMessageService;
import com.drarelix.task.gui.configuration.GuiConfigurationManager;
import com.drarelix.task.gui.enums.SCPEnum;
import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.gui.models.interfaces.CustomTableDataModelInt;
import com.drarelix.task.service.RuntimeManager;
import com.drarelix.task.ssh.pojo.ConnectionInfo;
import com.drarelix.task.ssh.util.JschConnectionManager;


import javax.swing.SwingWorker;

import org.apache.commons.configuration.Configuration;
import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;

public class OpenScpWork extends SwingWorker<Void, Void> {
	private String propKey;
	private Configuration conf = GuiConfigurationManager.getINSTANCE()
			.getGuiConfig();
	private boolean emptySession;
	private JXTable activeTbl;
	private int[] rows;

	private static transient Logger logger = Logger
			.getLogger(OpenScpWork.class);

	public OpenScpWork(int[] rows, JXTable activeTbl, boolean emptySession,
			String propKey) {
		this.emptySession = emptySession;
		this.activeTbl = activeTbl;
		this.rows = rows;
		this.propKey = propKey;
	}

	public OpenScpWork(boolean emptySession) {
		this.emptySession = emptySession;
	}

	@Override
	protected Void doInBackground() throws Exception {
		try {
			if (isCancelled()) {
				logger.debug("job Cancelled");
				return null;
			}

			String val = null;
			if (!emptySession) {
				val = conf.getString(propKey);

				CustomTableDataModelInt model = (CustomTableDataModelInt) activeTbl
						.getModel();

				for (int rowIndex : rows) {
					if (isCancelled()) {
						logger.debug("job Cancelled");
						return null;
					}
					ConnectionInfo connection = (ConnectionInfo) model
							.getObjectValueAt(rowIndex);

					String ip = connection.getServerIp();
					String user = connection.getServerUser();
					String password = connection.getServerPassword();
					String port = connection.getPort();
					String os = connection.getType();
					boolean isFtp = os.equalsIgnoreCase(SCPEnum.ftp.getKey());
					boolean isScp = os.equalsIgnoreCase(SCPEnum.scp.getKey());
					boolean isSftp = os.equalsIgnoreCase(SCPEnum.sftp.getKey());
					// Any type other than ftp, scp or sftp is sent as scp, so a windows-typed host
					// yields scp.
					if (!isFtp & !isScp & !isSftp) {
						os = SCPEnum.scp.getKey();
					}
					ApplicationMessageService
							.getInstance()
							.createSwingWorkerJobStartMessage(
									TEXTEnum.open_scp.getKey() + ip + " " + os);

					boolean active = connection.isActive();

					// The earlier isActive value is replaced by this fresh check, and the row is
					// redrawn whether the check passed or not.
					active = JschConnectionManager.getInstance()
							.connectUsingSocketConnection(connection);

					connection.setActive(active);

					connection.setTested(true);

					model.fireEventForTableRowsUpdated(rowIndex, rowIndex);

					if (active) {
						try {
							// The placeholders here are $0 protocol, $1 user, $2 password, $3 ip
							// and $4 port, an order different from the putty worker's template. A
							// launch failure is logged and the loop goes on.
							String newVal = val.replace("$0", os)
									.replace("$1", user).replace("$2", password)
									.replace("$3", ip).replace("$4", port);
							Process process = Runtime.getRuntime().exec(FileUtilService.getInstance().getAppCommand(newVal));
							RuntimeManager.getInstance().addProcess(process);
						} catch (Exception e) {
							logger.error(e);
						}

						// Spaces out launches by three seconds. If cancel(true) interrupts this
						// sleep, the InterruptedException reaches the outer catch and the loop
						// ends.
						Thread.sleep(3000l);

					}

				}
			} else {
				val = conf
						.getString(GuiConfigurationManager.propKey.win_scpexe
								.getKey());
				Process process = Runtime.getRuntime().exec(FileUtilService.getInstance().getAppCommand(val));
				RuntimeManager.getInstance().addProcess(process);
			}

		} catch (Exception e) {
			// A failure outside the program start ends the whole loop; later rows are not processed.
			logger.error(e);
		}

		return null;
	}

	@Override
	public String toString() {
		String toStringTxt = TEXTEnum.open_scp.getKey();
		return toStringTxt;
	}
}
