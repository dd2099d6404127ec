/*
 * Tests the SSH connections in selected table rows in the background and opens a DiskSpaceFrame
 * for the ones that answer. doInBackground reads each row's ConnectionInfo from the table model
 * and skips windows-type entries. It stores the test result on the connection, refreshes that row
 * and collects the successes. done runs on the event thread and opens the frame only when the job
 * was not cancelled and at least one connection succeeded.
 */
package com.drarelix.task.gui.swing.worker;

import com.drarelix.service.messages.ApplicationMessageService;
import com.drarelix.task.gui.diskspace.DiskSpaceFrame;
import com.drarelix.task.gui.enums.SCPEnum;
import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.gui.models.interfaces.CustomTableDataModelInt;
import com.drarelix.task.ssh.pojo.ConnectionInfo;
import com.drarelix.task.ssh.util.JschConnectionManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.util.WindowUtils;

public class DiskSpaceConnectionWork extends SwingWorker<ArrayList<ConnectionInfo>,Void>{
	private JXTable activeTbl;
	private int[] conRows;
	private static transient Logger logger = Logger.getLogger(DiskSpaceConnectionWork.class);

	public DiskSpaceConnectionWork(JXTable activeTbl, int[] conRows){
		this.activeTbl = activeTbl;
		this.conRows = conRows;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected ArrayList<ConnectionInfo> doInBackground() throws Exception {
		ArrayList<ConnectionInfo> list = new ArrayList<ConnectionInfo>();
		try{
			CustomTableDataModelInt model = (CustomTableDataModelInt) activeTbl.getModel();

			// Each index is passed unchanged to the model's getObjectValueAt.
			for(int rowIndex : conRows){
				// Checked before each test, so a cancel stops between hosts and returns the
				// successes found so far.
				if(isCancelled()){
					logger.debug("job Cancelled return");
					return list;
				}
				ConnectionInfo connection = (ConnectionInfo)model.getObjectValueAt(rowIndex);
				ApplicationMessageService.getInstance().createSwingWorkerJobStartMessage(TEXTEnum.create_disk_space.getKey()+
						connection.getServerIp());


				// Windows entries are skipped before testing, so their active and tested flags
				// stay unchanged and they never reach the frame.
				if (connection.getType().equalsIgnoreCase(SCPEnum.windows.getKey()))continue;
				boolean success = JschConnectionManager.getInstance().testConnection(connection);
				connection.setActive(success);
				connection.setTested(true);
				
				// Refreshing just this row lets the table show the new status while the loop
				// continues.
				model.fireEventForTableRowsUpdated(rowIndex , rowIndex);
				logger.debug("connection :"+connection.getServerName()+ " status "+connection.isActive());
				if(success){
					list.add(connection);
				}
			}

		}catch(Exception e){
			// Any exception ends the loop; the successes gathered before it are still returned.
			logger.error(e);
		}		
		return list;
	}

	@Override
	protected void done() {
		try{
			// get would throw CancellationException on a cancelled worker, so this returns early
			// instead.
			if(isCancelled()){
				logger.debug("job Cancelled return");
				return;
			}

			@SuppressWarnings("unchecked")
			List<ConnectionInfo> list = (List<ConnectionInfo>) get();
			if(list.size() < 1){
				return;
			}

			DiskSpaceFrame frame = new DiskSpaceFrame(list);
			frame.setLocation(WindowUtils.getPointForCentering(frame));
			frame.pack();
			frame.setVisible(true);

		}catch(Exception e){
			logger.error(e);
		}		
	}

	@Override
	public String toString() {
		return TEXTEnum.create_disk_space.getKey();
	}

}
