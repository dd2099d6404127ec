package com.drarelix.task.gui.swing.worker;

import com.drarelix.service.messages.ApplicationMessageService;
import com.drarelix.task.gui.CPUFrame;
import com.drarelix.task.gui.component.monitoring.MonitorInputDialog;
import com.drarelix.task.gui.enums.SCPEnum;
import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.gui.models.interfaces.CustomTableDataModelInt;
import com.drarelix.task.gui.ui.SwingEDTManager;
import com.drarelix.task.ssh.pojo.ConnectionInfo;
import com.drarelix.task.ssh.pojo.MonitorConfigPojo;
import com.drarelix.task.ssh.util.JschConnectionManager;

import java.util.ArrayList;

import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;

/**
 * Tests the selected non-windows connections and opens monitoring frames
 * for the active ones.
 */
public class SystemMonitorWorker extends SwingWorker<ArrayList<ConnectionInfo>, Void> {

	private JXTable activeTbl;
	private int[] conRows;
	boolean extendView;
	private transient static Logger logger = Logger.getLogger(SystemMonitorWorker.class);

	public SystemMonitorWorker(final JXTable activeTbl, final int[] conRows,final boolean extendView) {
		this.activeTbl = activeTbl;
		this.conRows = conRows;
		this.extendView = extendView; 
	}

	@Override
	protected ArrayList<ConnectionInfo> doInBackground() throws Exception {
		// the result array
		final ArrayList<ConnectionInfo> activeConnections = new ArrayList<ConnectionInfo>();
		//get the table model
		final CustomTableDataModelInt model = (CustomTableDataModelInt) activeTbl
					.getModel();
		// An exception on any row ends the loop, but the connections collected up to that row are
		// still returned.
		try {
			// Each entry of conRows goes unchanged to the model and to the row update event, so
			// the entries must be model indices, not view indices.
			for (int rowIndex : conRows) {

				// check canceled
				if (isCancelled()) {
					logger.debug("job Cancelled");
					// The connections found so far are returned, but done() returns early when the
					// job is cancelled, so they are not used.
					return activeConnections;
				}

				//get the connection oobject
				final ConnectionInfo connection = (ConnectionInfo) model
						.getObjectValueAt(rowIndex);

				// inform the message service about the stat of job
				ApplicationMessageService
						.getInstance()
						.createSwingWorkerJobStartMessage(
								new StringBuilder().append(
										TEXTEnum.open_monitor.getKey()).append(
										connection.getServerIp()).toString());
				
				// Windows connections are skipped: they are not tested, not marked and not
				// returned. The type comparison ignores case.
				if (!connection.getType().equalsIgnoreCase(
						SCPEnum.windows.getKey())) {
					final boolean active = JschConnectionManager.getInstance()
							.testConnection(connection);
					SwingEDTManager.getInstance().invokeAndWaitInDispatchThreadifNeeded(new Runnable() {
						@Override
						public void run() {
							connection.setActive(active);//set the active value
							connection.setTested(true);
							// Fires an update for this row only, so the table repaints its new active and
							// tested state.
							model.fireEventForTableRowsUpdated(rowIndex, rowIndex);
						}
					});

					logger.debug(new StringBuilder().append(
							"connection :" + connection.getServerName()).append(
							" status " + connection.isActive()).toString());
					// add the active con to array if no error occur
					if (active) {
						activeConnections.add(connection);
					}

				}//NOT_WINDOWS
			}//FOR
		} catch (Exception exc) {
			logger.error(exc);
		}
		//return the result
		return activeConnections;
	}

	@Override
	protected void done() {
		try {
			
			//check canceled
			if(isCancelled()){
				logger.debug("job Cancelled");
				return;
			}
			// get() does not wait here, because done() runs only after doInBackground has
			// finished.
			final ArrayList<ConnectionInfo> activeConnections = get();
			if (activeConnections == null) {
				return;
			}
			
			//no available connection
			if(activeConnections.size() < 1){
				return;
			}
			
			// Without extendView, each active connection opens its own CPUFrame. With it, one
			// dialog collects the settings and a single CPUFrame covers all the connections.
			if (!extendView) {
				for (final ConnectionInfo connection : activeConnections) {
					// check canceled
					if (isCancelled()) {
						return;
					}
					new CPUFrame(connection);
				}
				return;
			}
			
			MonitorInputDialog mdialog = displayDialog();
			// if not canceled by the user create monitoring panel
			if (!mdialog.cancel) {
				// input pojo to set up the monitoring panel
				final MonitorConfigPojo pojo = mdialog
						.getMonitorConfigPojo();
				mdialog.dispose();
				mdialog = null;
				// create hte monitring frame
				new CPUFrame(activeConnections, pojo);
			}else {
				mdialog.dispose();
				mdialog = null;
			}
		} catch (Exception exc) {
			logger.error(exc);
		}
	}
	
	
	/**
	 * Display the mointoring input dialog
	 * 
	 * @return the dialog after it was closed
	 */
	private MonitorInputDialog displayDialog() {

		// The one-element array lets the anonymous Runnable hand the dialog back to this method,
		// since a captured local variable must be final.
		final MonitorInputDialog[] mdialog = new MonitorInputDialog[1];

		final Runnable task = new Runnable() {
			@Override
			public void run() {
				mdialog[0] = new MonitorInputDialog(true);
				mdialog[0].setLocationRelativeTo(null);
				mdialog[0].setVisible(true);
			}
		};

		// display in AWT-EDT
        SwingEDTManager.getInstance().invokeAndWaitInDispatchThreadifNeeded(task);

		return mdialog[0];
	}

	@Override
	public String toString() {
		return TEXTEnum.open_monitor.getKey();
	}

}
