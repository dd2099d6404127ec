/*
 * Tests the connection in each given table row in turn and records the result on the row's
 * connection object. For every row it posts a start message with IP and port, asks the connection
 * manager whether the connection works, stores active and tested on the object, and fires a
 * one-row update so the table redraws it.
 */
package com.drarelix.task.gui.swing.worker;

import com.drarelix.service.messages.ApplicationMessageService;
import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.gui.models.interfaces.CustomTableDataModelInt;
import com.drarelix.task.ssh.pojo.ConnectionInfo;
import com.drarelix.task.ssh.util.JschConnectionManager;

import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;

/**
 * {@link SwingWorker} used to check or test the {@link Connection} 
 * are they established correctly or not 
 *
 */
public  class TestConnectionWork extends SwingWorker<Void , Void>{

	private JXTable activeTbl;
	private int[] conRows;

	private transient static Logger logger = Logger.getLogger(TestConnectionWork.class);

	public TestConnectionWork(final JXTable activeTbl,final int[] conRows) {
		this.activeTbl = activeTbl;
		this.conRows = conRows;

	}

	@Override
	protected Void doInBackground() throws Exception {
		try {
			// The model must implement CustomTableDataModelInt; otherwise the cast fails and the
			// catch below ends the job.
			final CustomTableDataModelInt model = (CustomTableDataModelInt) activeTbl
					.getModel();
			// Each index is passed straight to the model, so it is treated as a model row index,
			// not a view index.
			for (int rowIndex : conRows) {

				// job cancelled
				if (isCancelled()) {
					logger.debug("job Cancelled");
					// Rows after the cancelled one keep their previous state.
					break;
				}

				final ConnectionInfo connection = (ConnectionInfo) model
						.getObjectValueAt(rowIndex);

				// inform the message service about the stat of job
				ApplicationMessageService
						.getInstance()
						.createSwingWorkerJobStartMessage(
								new StringBuilder().append(
										TEXTEnum.test_connection.getKey()).append(
										connection.getServerIp()).append(" port ").append(connection.getPort())
										.toString());
				// test connections
				final boolean active = JschConnectionManager.getInstance()
						.testConnection(connection);
				connection.setActive(active);
				connection.setTested(true);
				// Firing only rowIndex to rowIndex redraws just the tested row.
				model.fireEventForTableRowsUpdated(rowIndex, rowIndex);
				logger.debug(new StringBuilder().append(
						"connection :" + connection.getServerName()).append(
						" status " + connection.isActive()).toString());
			}
		} catch (Exception exc) {
			// An exception from any row stops the loop, so the remaining rows stay untested.
			logger.error(exc);
		}

		return null;
	}
		
	@Override
	public String toString() {
		return TEXTEnum.test_connection.getKey();
	}
}
