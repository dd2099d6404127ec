/*
 * Tests SSH connections picked from a hosts table, or one given connection, and opens a terminal
 * to each one that answers. doInBackground probes each connection through JschConnectionManager
 * and collects them in conList. SwingWorker runs done() on the event dispatch thread only after
 * doInBackground has returned, and done() then walks conList. For each active connection it fills
 * the configured command template and starts it as a process on Windows, or opens a ShellFrame
 * elsewhere, registering either with RuntimeManager. An empty-session run skips testing and starts
 * the configured executable with no connection details.
 */
package com.drarelix.task.gui.swing.worker;

import com.drarelix.service.fileutil.FileUtilService;
import com.drarelix.service.messages.ApplicationMessageService;
import com.drarelix.task.gui.configuration.GuiConfigurationManager;
import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.gui.models.HostsTableModel;
import com.drarelix.task.gui.sshexe.shell.ShellFrame;
import com.drarelix.task.gui.ui.SwingEDTManager;
import com.drarelix.task.service.RuntimeManager;
import com.drarelix.task.ssh.pojo.ConnectionInfo;
import com.drarelix.task.ssh.util.JschConnectionManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingWorker;

import org.apache.commons.configuration.Configuration;
import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;

public class OpenPuttyWork extends SwingWorker<Void, Void> {
	private Configuration conf = GuiConfigurationManager.getINSTANCE().getGuiConfig();
	private boolean emptySession;
	private int[] rows;
	private String os;
	private boolean isWin;
	private ConnectionInfo connection;
	/**
	 * Command template read from configuration when the worker is built; done() fills its
	 * placeholders once per active connection.
	 */
	private String val;
	private HostsTableModel model;
	/**
	 * Written by testConnection on the background thread and read by done(). Every tested
	 * connection is added, active or not, and done() skips the inactive ones.
	 */
	private List<ConnectionInfo> conList = new ArrayList<ConnectionInfo>();

	private static transient Logger logger = Logger
			.getLogger(OpenPuttyWork.class);

	public OpenPuttyWork(int[] rows, JXTable activeTbl, boolean emptySession,
			String propKey) {
		this.emptySession = emptySession;
		this.rows = rows;
		this.os = System.getProperty("os.name").toLowerCase();
		// Any os.name containing "win" counts as Windows, e.g. "windows 10" gives true and "linux"
		// gives false.
		this.isWin = (os.indexOf("win") >= 0);
		this.val = conf.getString(propKey);
		this.model = (HostsTableModel) activeTbl.getModel();
	}

	public OpenPuttyWork(ConnectionInfo connection) {
		this.connection = connection;
		this.os = System.getProperty("os.name").toLowerCase();
		this.isWin = os.indexOf("win") >= 0;
		this.val = conf
				.getString(GuiConfigurationManager.propKey.openPutty.getKey());
	}

	public OpenPuttyWork(boolean emptySession) {
		this.emptySession = emptySession;

	}

	@Override
	protected Void doInBackground() throws Exception {
		try {
			this.conList = new ArrayList<ConnectionInfo>();
			if (isCancelled()) {
				logger.debug("job Cancelled");
				return null;
			}

			String val = null;
			// An empty session launches the bare executable and returns before any table or
			// connection is touched, so conList stays empty and done() has nothing to open.
			if (emptySession) {
				val = conf.getString(GuiConfigurationManager.propKey.puttyExe
						.getKey());
				Process process = Runtime.getRuntime().exec(FileUtilService.getInstance().getAppCommand(val));
				RuntimeManager.getInstance().addProcess(process);
				return null;
			}

			if (connection == null) {
				for (int rowIndex : rows) {
					if (isCancelled()) {
						logger.debug("job Cancelled");
						return null;
					}
					// Declared final so the anonymous Runnable below can capture it; it shadows
					// the connection field.
					final ConnectionInfo connection = model
							.getObjectValueAt(rowIndex);
					this.testConnection(connection);

					connection.index = rowIndex;
					// The row refresh is posted to the event dispatch thread rather than fired
					// from this background thread.
					if (-1 != connection.index && model != null) {
						Runnable runTask = new Runnable() {
							public void run() {
								model.fireTableRowsUpdated(connection.index,
										connection.index);
							}
						};
						SwingEDTManager.getInstance()
						.invokeLaterInDispatchThreadIfNeeded(runTask);
					}
				}
			} else {
				if (isCancelled()) {
					logger.debug("job Cancelled");
					return null;
				}
				this.testConnection(connection);
			}

		} catch (Exception e) {
			logger.error(e);

		}

		return null;
	}

	protected boolean testConnection(ConnectionInfo connection) {
		ApplicationMessageService.getInstance()
				.createSwingWorkerJobStartMessage(
						TEXTEnum.open_putty.getKey()
								+ connection.getServerIp() + " port "
								+ connection.getPort());

		// The result is stored on the connection itself, so the refreshed row shows it, and done()
		// reads con.active to decide whether to open anything.
		boolean active = JschConnectionManager.getInstance().testConnection(
				connection);
		connection.setActive(active);
		connection.setTested(true);
		conList.add(connection);
		return active;
	}

	@Override
	protected void done() {
		for (ConnectionInfo con : conList) {
			try {
				if (isCancelled()) {
					logger.debug("job Cancelled");
					return;
				}

				String ip = con.getServerIp();
				String user = con.getServerUser();
				String password = con.getServerPassword();
				String port = con.getPort();

				if (con.active) {
					if (isWin) {
						String newVal = val.replace("$1", user)
								.replace("$2", ip).replace("$3", password)
								.replace("$4", port);

						Process process = Runtime.getRuntime().exec(FileUtilService.getInstance().getAppCommand(newVal));
						RuntimeManager.getInstance().addProcess(process);

					} else {
						ShellFrame frame = new ShellFrame(con);
						RuntimeManager.getInstance().addProcess(frame);

					}

				}

			} catch (Exception e) {
				logger.error(e);
			} finally {
				// Runs for each connection reached, whether it opened, failed, was inactive or hit
				// the cancel return.
				ApplicationMessageService.getInstance()
						.createCopywriteMessage();
			}
		}

	}

	@Override
	public String toString() {
		String toStringTxt = " open putty ";
		return toStringTxt;
	}
}
