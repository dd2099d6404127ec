/*
 * Tests the SSH connections in selected table rows and opens an SSHCommandsFrame for those that
 * succeed, passing the isSnoop flag through. doInBackground runs the test loop and, when at least
 * one test succeeds, builds the frame into the frame field. done, on the event thread, maximises
 * and shows that frame and then sets its GUI mode. A cancel stops the loop, and done then shows
 * nothing.
 */
package com.drarelix.task.gui.swing.worker;

import org.oxbow.swingbits.dialog.task.TaskDialogs;
import com.drarelix.service.messages.ApplicationMessageService;
import com.drarelix.task.gui.enums.SCPEnum;
import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.gui.models.interfaces.CustomTableDataModelInt;
import com.drarelix.task.gui.sshexe.SSHCommandsFrame;
import com.drarelix.task.ssh.pojo.ConnectionInfo;
import com.drarelix.task.ssh.util.JschConnectionManager;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;

public class EXEsshConnectionWork  extends SwingWorker<ArrayList<ConnectionInfo>,Void>{
	private JXTable activeTbl;
	private int[] conRows;
	/**
	 * Passed both to the SSHCommandsFrame constructor and to setGUIMode after the frame is shown.
	 */
	private boolean isSnoop;
	/**
	 * Set in doInBackground and read in done; it stays null when no connection succeeded.
	 */
	private JFrame frame;
	private static transient Logger logger = Logger.getLogger(EXEsshConnectionWork.class);

	public EXEsshConnectionWork(JXTable activeTbl, int[] conRows, boolean isSnoop){
		this.activeTbl = activeTbl;
		this.conRows = conRows;
		this.isSnoop = isSnoop;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected ArrayList<ConnectionInfo> doInBackground() throws Exception {
		ArrayList<ConnectionInfo> list = new ArrayList<ConnectionInfo>();
		try{
			CustomTableDataModelInt model = (CustomTableDataModelInt) activeTbl.getModel();

			for(int rowIndex : conRows){
				if(isCancelled()){
					logger.debug("job Cancelled return");
					// break rather than return, so a frame can still be built from hosts tested
					// before the cancel; done does not show it.
					break;
				}
				ConnectionInfo connection = (ConnectionInfo)model.getObjectValueAt(rowIndex);
				ApplicationMessageService.getInstance().createSwingWorkerJobStartMessage(TEXTEnum.test_connection_ssh.getKey()+
						connection.getServerIp());

				if (connection.getType().equalsIgnoreCase(SCPEnum.windows.getKey()))continue;
				boolean success = JschConnectionManager.getInstance().testConnection(connection);
				connection.setActive(success);
				connection.setTested(true);
				model.fireEventForTableRowsUpdated(rowIndex , rowIndex);
				logger.debug("connection :"+connection.getServerName()+ " status "+connection.isActive());
				if(success){
					list.add(connection);
				}
			}
			// With no successful connection no frame is built, and done does nothing.
			if((list).size() > 0)
				frame = new SSHCommandsFrame(list,isSnoop);
		}catch(Exception e){
			logger.error(e);
			// Besides logging, the exception is shown to the user in a dialog.
			TaskDialogs.showException(e);
		}		
		return list;
	}

	@Override
	protected void done() {
		try{
			if(isCancelled()){
				logger.debug("job Cancelled return");
				return;
			}
			if (frame != null){
				// OR-ing keeps the frame's existing state bits while adding maximised in both
				// directions.
				frame.setExtendedState(frame.getExtendedState()|JFrame.MAXIMIZED_BOTH);
				frame.setVisible(true);
				((SSHCommandsFrame)frame).setGUIMode(isSnoop);
			}
		}catch(Exception e){
			logger.error(e);
		}		
	}

	@Override
	public String toString() {
		return TEXTEnum.test_connection_ssh.getKey();
	}
}
