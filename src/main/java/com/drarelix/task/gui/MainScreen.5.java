package com.drarelix.task.gui;
import com.chat.smack.ui.resources.SaveRemoteObjectsPojo;
import com.ezware.dialog.task.TaskDialogs;
import com.drarelix.service.fileutil.FileUtilService;
import com.drarelix.ssh.subscriber.pattern.Subscribable;
import com.drarelix.ssh.subscriber.pattern.Subscriber;
import com.drarelix.task.gui.configuration.GuiConfigurationManager;
import com.drarelix.task.gui.dialogs.BalloonLooksManager;
import com.drarelix.task.gui.dialogs.DialogManager;
import com.drarelix.task.gui.dialogs.NewCSVFileDialog;
import com.drarelix.task.gui.dialogs.NewExcelFileDialog;
import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.gui.models.HostsTableModel;
import com.drarelix.task.gui.models.interfaces.ComboBoxInt;
import com.drarelix.task.gui.models.interfaces.CsvCustomTableDataModelInt;
import com.drarelix.task.gui.models.interfaces.CustomTableDataModelInt;
import com.drarelix.task.gui.models.interfaces.ExcelCustomTableDataModelInt;
import com.drarelix.task.gui.models.save.listener.SaveManager;
import com.drarelix.task.gui.resources.SwingWorkerExecutor;
import com.drarelix.task.gui.swing.worker.EXEsshConnectionWork;
import com.drarelix.task.gui.swing.worker.OpenCMDSessionWork;
import com.drarelix.task.gui.swing.worker.OpenDesktopFileViewWork;
import com.drarelix.task.gui.swing.worker.OpenPingCMDSessionWork;
import com.drarelix.task.gui.swing.worker.OpenPuttyWork;
import com.drarelix.task.gui.swing.worker.OpenScpWork;
import com.drarelix.task.gui.swing.worker.RDPConnectionWork;
import com.drarelix.task.gui.swing.worker.SystemMonitorWorker;
import com.drarelix.task.gui.swing.worker.TestConnectionWork;
import com.drarelix.task.gui.ui.SwingEDTManager;
import com.drarelix.task.ssh.pojo.ConnectionInfo;
import com.drarelix.task.url.pojo.UrlPojo;
import java.awt.CardLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.File;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingWorker;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;

/**
 * Main window. It listens to property changes from every worker it starts and uses the card panel
 * to switch between the host view and the URL view.
 */
public class MainScreen extends JFrame implements  PropertyChangeListener,
					Subscriber,Subscribable,ActionListener
	{

	// work submit 
	private TestConnectionWork workTest=null;
	/**
	 * Both monitor buttons share this field, so starting either one while the other is running
	 * cancels the running one.
	 */
	private SystemMonitorWorker workMonitor=null;
	private OpenPuttyWork workPutty;
	private OpenScpWork workSCP;
	/**
	 * Snoop and plain SSH keep separate fields, so each can run alongside the other.
	 */
	private EXEsshConnectionWork workSnoop;
	private EXEsshConnectionWork workSSH;
	private OpenDesktopFileViewWork workEditor;
	private OpenPingCMDSessionWork workPing;
	private OpenPingCMDSessionWork workPingNormal;
	private RDPConnectionWork workRDP;
	

    private static transient Logger logger=Logger.getLogger(MainScreen.class);
  
 
    private JXPanel cardPnl;
    private javax.swing.JButton deleteCsvBtn;
   
    private javax.swing.JButton envViewBtn;
    
    private JXTable hostTable;
    private javax.swing.JButton linksViewBtn;
    
	
    private javax.swing.JButton newCsvFileEntryBtn;
    
    private javax.swing.JButton newLocalCsvFileBtn;
    
    private javax.swing.JButton saveBtn;
    
    private javax.swing.JButton testConnectionsBtn;
    private JXTable urlTable;
   

    private void rdpBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	try {

    		if (!isNewSwingWorkJobState(workRDP)) {
    			return;
    		}
    		JXTable activeTbl=hostTable;
			int[]  rows=activeTbl.getSelectedRows();
			// RDP needs at least one host, so an empty selection stops here with a notice.
			if(rows.length==0){
				TaskDialogs.inform(this, "Row Selection", "please select hosts from the list");
				return;
			}
			int[]  conRows= convertSelectedIndextoModelValue(activeTbl, rows);	
			workRDP=new RDPConnectionWork(activeTbl,conRows);
			workRDP.addPropertyChangeListener(this);	
			SwingWorkerExecutor.getInstance().execute(workRDP);
			
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
     
    }
    
    private void vfsBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	try {

    		if (!isNewSwingWorkJobState(workSCP)) {
    			return;
    		}
    		JXTable activeTbl=hostTable;
			// Unlike RDP or SSH, an empty selection is allowed here. It opens the tool once
			// without any host instead of showing the selection notice.
			int[]  rows=convertSelectedIndextoModelValue(activeTbl,activeTbl.getSelectedRows());
			if(rows.length==0){
				workSCP=new OpenScpWork(true);
				workSCP.addPropertyChangeListener(this);	
				SwingWorkerExecutor.getInstance().execute(workSCP);
				return;
			}			
			
			workSCP=new OpenScpWork(rows,activeTbl,false,GuiConfigurationManager.propKey.win_scp.getKey());
			workSCP.addPropertyChangeListener(this);	
			SwingWorkerExecutor.getInstance().execute(workSCP);
			
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
     
    }

    private void sshSnoopBtnActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			if (!isNewSwingWorkJobState(workSnoop)) {
				return;
			}
			JXTable activeTbl = hostTable;
			int[] rows = activeTbl.getSelectedRows();
			if (rows.length == 0) {
				TaskDialogs.inform(this, "Row Selection", "please select hosts from the list");
				return;
			}
			int[] conRows = convertSelectedIndextoModelValue(activeTbl, rows);
			workSnoop = new EXEsshConnectionWork(activeTbl, conRows, true);
			workSnoop.addPropertyChangeListener(this);
			SwingWorkerExecutor.getInstance().execute(workSnoop);

		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}

	}

    private void sshCommandBtnActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			if (!isNewSwingWorkJobState(workSSH)) {
				return;
			}
			JXTable activeTbl = hostTable;
			int[] rows = activeTbl.getSelectedRows();
			if (rows.length == 0) {
				TaskDialogs.inform(this, "Row Selection", "please select hosts from the list");
				return;
			}
			int[] conRows = convertSelectedIndextoModelValue(activeTbl, rows);
			workSSH = new EXEsshConnectionWork(activeTbl, conRows, false);
			workSSH.addPropertyChangeListener(this);
			SwingWorkerExecutor.getInstance().execute(workSSH);

		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}

	}
    
    private void monitorBasicBtnActionPerformed(java.awt.event.ActionEvent evt) { 
		try {
			if (!isNewSwingWorkJobState(workMonitor)) {
				return;
			}
			JXTable activeTbl = hostTable;
			int[] rows = activeTbl.getSelectedRows();
			if (rows.length == 0) {
				TaskDialogs.inform(this, "Row Selection", "please select hosts to monitor");
				return;
			}
			int[] conRows = convertSelectedIndextoModelValue(activeTbl, rows);
			workMonitor = new SystemMonitorWorker(activeTbl, conRows, false);
			workMonitor.addPropertyChangeListener(this);
			SwingWorkerExecutor.getInstance().execute(workMonitor);

		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}

	}
 
    private void puttyBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	try {

    		if (!isNewSwingWorkJobState(workPutty)) {
    			return;
    		}
    		JXTable activeTbl=hostTable;
			// As with SCP, an empty selection starts the tool with no host attached.
			int[]  rows=convertSelectedIndextoModelValue(activeTbl,activeTbl.getSelectedRows());
			if(rows.length==0){
				workPutty=new OpenPuttyWork(true);
				workPutty.addPropertyChangeListener(this);	
				SwingWorkerExecutor.getInstance().execute(workPutty);
				return;
			}			
			
			workPutty=new OpenPuttyWork(rows,activeTbl,false,GuiConfigurationManager.propKey.openPutty.getKey());
			workPutty.addPropertyChangeListener(this);	
			SwingWorkerExecutor.getInstance().execute(workPutty);
			
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
     
    }

    private void monitorBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	try {

    		if (!isNewSwingWorkJobState(workMonitor)) {
    			return;
    		}
    		JXTable activeTbl=hostTable;
			int[]  rows=activeTbl.getSelectedRows();
			if(rows.length==0){
				TaskDialogs.inform(this, "Row Selection", "please select hosts to monitor");
				return;
			}
			int[]  conRows= convertSelectedIndextoModelValue(activeTbl, rows);	
			workMonitor=new SystemMonitorWorker(activeTbl,conRows,true);
			workMonitor.addPropertyChangeListener(this);	
			SwingWorkerExecutor.getInstance().execute(workMonitor);
			
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
     
    }

     
    private void testConnectionsBtnActionPerformed(java.awt.event.ActionEvent evt)  {

    	try {

			// A click during a running test cancels it, then shows the stop notice on the button.
			if (! isNewSwingWorkJobState(workTest)) {
				Runnable runTask=new Runnable(){
					public void run()
					{

						BalloonLooksManager.getInstance().createEmptyTableBallonInfo(testConnectionsBtn, TEXTEnum.stop_con_test.getKey());

					}
				};
				SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
				return;
			}
			JXTable activeTbl=getActiveTable();
			// With nothing selected, every row is selected first, so the test covers the whole
			// table and the selection stays visible to the user afterwards.
			if(activeTbl.getSelectedRowCount()==0){
				activeTbl.addRowSelectionInterval(0, activeTbl.getRowCount()-1);
			}
			int[]  rows=activeTbl.getSelectedRows();
			 			
			// Selections are view indexes; workers receive model indexes so sorting or filtering
			// the table does not point them at the wrong rows.
			int[]  conRows= convertSelectedIndextoModelValue(activeTbl, rows);	
			workTest=new TestConnectionWork(activeTbl,conRows);
			workTest.addPropertyChangeListener(this);	
			SwingWorkerExecutor.getInstance().execute(workTest);
			
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
}
       
    
    private void pingtBtnActionPerformed(java.awt.event.ActionEvent evt) {  
		try {

			if (!isNewSwingWorkJobState(workPing)) {
				return;
			}
			JXTable activeTbl = hostTable;
			// There is no empty-selection check here, so the ping worker may receive an empty row
			// array.
			int[] rows = activeTbl.getSelectedRows();

			int[] conRows = convertSelectedIndextoModelValue(activeTbl, rows);
			workPing = new OpenPingCMDSessionWork(GuiConfigurationManager.propKey.pingt.getKey(), activeTbl, conRows);
			workPing.addPropertyChangeListener(this);
			SwingWorkerExecutor.getInstance().execute(workPing);
			

		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
        
    }                                         

    private void pingBtnActionPerformed(java.awt.event.ActionEvent evt) { 
		try {
			if (!isNewSwingWorkJobState(workPingNormal)) {
				return;
			}
			JXTable activeTbl = hostTable;
			// As with the other ping button, an empty selection is passed straight to the worker.
			int[] rows = activeTbl.getSelectedRows();

			int[] conRows = convertSelectedIndextoModelValue(activeTbl, rows);

			workPingNormal = new OpenPingCMDSessionWork(GuiConfigurationManager.propKey.ping.getKey(), activeTbl, conRows);
			workPingNormal.addPropertyChangeListener(this);
			SwingWorkerExecutor.getInstance().execute(workPingNormal);
			

		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
       

    }


   
    /**
     * Switches to the card that matches the object's type on the dispatch thread. Objects of any
     * other type leave the view unchanged.
     */
    public void changeCardViewForRemoteEvent(final Object pojoConObj) {
	  	Runnable runTask=new Runnable()
	 	{
	 		public void run()
	 		{
	 			if(pojoConObj instanceof ConnectionInfo)
	 			{
	 				CardLayout cl = (CardLayout)(cardPnl.getLayout());
					cl.show(cardPnl,envViewBtn.getActionCommand());	
	 			}
	 			else if(pojoConObj instanceof UrlPojo)
	 			{
	 				CardLayout cl = (CardLayout)(cardPnl.getLayout());
					cl.show(cardPnl,linksViewBtn.getActionCommand());	
	 			}

	 		}
	 	};
	 	SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
	}
    
    public void newCsvFileEntryObject(final SaveRemoteObjectsPojo pojo) {

		if (getActiveComboBox().isEnabled() == false && !isNewSwingWorkJobState(workTest)) {
			Runnable runTask = new Runnable() {
				public void run() {

					BalloonLooksManager.getInstance().createEmptyTableBallonInfo(pojo.getBtn(),
							"you cannot insert a step in an active workflow");

				}
			};
			SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
		}
		JXTable table = null;
		CustomTableDataModelInt model = null;
		int selectedRow = 0;

		// The first element alone decides the target table and card. All objects in the list are
		// added to that same table.
		if (pojo.getObjList().get(0) instanceof ConnectionInfo) {
			table = hostTable;

			CardLayout cl = (CardLayout) (cardPnl.getLayout());
			cl.show(cardPnl, envViewBtn.getActionCommand());

		} else if (pojo.getObjList().get(0) instanceof UrlPojo) {
			table = urlTable;
			CardLayout cl = (CardLayout) (cardPnl.getLayout());
			cl.show(cardPnl, linksViewBtn.getActionCommand());
		}
		model = (CustomTableDataModelInt) table.getModel();

		for (Object object : pojo.getObjList()) {

			// The insertion point is read again on every pass, because the previous pass moved the
			// selection onto the row it just added.
			if (table.getSelectedRow() != -1) {

				selectedRow = table.convertRowIndexToModel(table.getSelectedRow());

			} else {
				// With no selection, the object is appended after the last row.
				selectedRow = table.getRowCount();
			}
			((CustomTableDataModelInt) table.getModel()).addRow(object, selectedRow);
			table.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
			table.scrollRectToVisible(new Rectangle(table.getCellRect(selectedRow, 0, true)));
		}

		// The model is synced once, after all objects are inserted, rather than once per row.
		model.sycAll();
		Runnable runTask = new Runnable() {
			public void run() {

				BalloonLooksManager.getInstance().createEmptyTableBallonInfo(saveBtn, "Save updates to file");

			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);

	}
     
    

    
	private void newCsvFileEntryBtnActionPerformed(java.awt.event.ActionEvent evt)
	{
		if (getActiveComboBox().isEnabled() == false && !isNewSwingWorkJobState(workTest))
		{
			Runnable runTask = new Runnable()
			{
				public void run()
				{
					BalloonLooksManager.getInstance().createEmptyTableBallonInfo(newCsvFileEntryBtn, "you cannot insert a step in an active workflow");
				}
			};
			SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
		}
		
		final JXTable table=getActiveTable();
		final CustomTableDataModelInt model=(CustomTableDataModelInt) table.getModel();
		
		Object pojo=model.createNewPojo();

		// Defaults to appending at the end when no row is selected.
		int selectedRow = table.getRowCount();

		if (table.getSelectedRow() != -1)
		{
			// The selected view row is converted to a model index, because the model inserts by
			// model position.
			selectedRow=table.convertRowIndexToModel(table.getSelectedRow());
			

		}

		((CustomTableDataModelInt)table.getModel()).addRow(pojo,selectedRow);
		
		table.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
		table.scrollRectToVisible(new Rectangle(table.getCellRect(selectedRow, 0, true)));

		// The sync and the save-button update run on the dispatch thread, after the row has been
		// inserted and selected.
		Runnable runTask = new Runnable()
		{
			public void run()
			{
				
				((CustomTableDataModelInt) table.getModel()).sycAll();
				changeSaveButtonInformationToUser(true);

			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
		
		
	}  

    /**
     * Returns true when no worker exists or the previous one has finished or been cancelled.
     * Otherwise it cancels the running worker and returns false, so a second click on a button
     * stops its job instead of starting another.
     */
    private boolean isNewSwingWorkJobState(SwingWorker<?,?> work)
	{
		boolean isNew = true;

		if (work == null || (work.isDone() || work.isCancelled()))
		{
			isNew = true;
		}
		else
		{
			
			isNew = false;
			// Passing true interrupts the worker thread. The caller still returns without starting
			// new work, so the user has to click again to begin a fresh run.
			work.cancel(true);  

			logger.debug("work.cancel");



		}

		return isNew;
	}
    
	/**
	 * The combo model is refreshed before selecting, so the newly created file is already an item.
	 * The event source must be the created File.
	 */
	private void newCSVFileEvent(ActionEvent evt)
	{
		Runnable runTask = new Runnable()
		{

			@SuppressWarnings("unchecked")
			@Override
			public void run()
			{

				((ComboBoxInt) getActiveComboBox().getModel()).refrsh();
				
				File file=(File) evt.getSource();
				Object newItem = (Object) file;
				// update combo box on gui
				getActiveComboBox().setSelectedItem(newItem);

			}

		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
	}  
    
    private void newLocalCsvFileBtnActionPerformed(java.awt.event.ActionEvent evt)   {                                                         
         // A disabled combo box marks a job in progress, and no new file may be created then.
         if(getActiveComboBox().isEnabled()==false)
         {
	      	 Runnable runTask=new Runnable()
	    	 	{
	    	 		public void run()
	    	 		{
	    	 			 BalloonLooksManager.getInstance().createEmptyTableBallonInfo(newLocalCsvFileBtn,"you cannot create a new file while a job is in progress");

	    	 			
	    	 		}
	    	 	};
	    	 	SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
	    	 	return;
         }
         
         final JXTable activeTbl=getActiveTable();
         if(activeTbl==null)
         {
        	 logger.error("active table null");
        	 return;
         }
         // Editing stops first so a pending cell edit is committed before the dialog opens.
         stopTableEditing();
         if(activeTbl.getModel() instanceof CsvCustomTableDataModelInt)
         {
		         File dir=null;
		         // Host tables and URL tables start the dialog in different folders.
		         if(activeTbl.getModel() instanceof HostsTableModel)	
		         {
		        	 dir=FileUtilService.getInstance().getTempHostsFile();
		        	
		         }else{
		        	
		        	 dir=FileUtilService.getInstance().getUrlAppPath();
		         }
		         final NewCSVFileDialog newCSVFileDialog =new NewCSVFileDialog(this,true,dir);
		         // Attaching this frame lets it receive the dialog's event once the new file
		         // exists.
		         newCSVFileDialog.attach(this);
		         // center dialog
		         newCSVFileDialog.setLocationRelativeTo(this);
		         
		    	 Runnable runTask=new Runnable()
		    	 	{
		    	 		public void run()
		    	 		{
		    	 			newCSVFileDialog.setVisible(true);
		    	 		}
		    	 	};
		    	 	SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
         }
         else if(activeTbl.getModel() instanceof ExcelCustomTableDataModelInt){
        	 
        	 File dirFire=FileUtilService.getInstance().getFireDirPath();
	         final NewExcelFileDialog newExcelFileDialog =new NewExcelFileDialog(this,true,dirFire); 
	         newExcelFileDialog.attach(this);
	         // center dialog
	         newExcelFileDialog.setLocationRelativeTo(this);

		    	 Runnable runTask=new Runnable()
		    	 	{
		    	 		public void run()
		    	 		{
		    	 			newExcelFileDialog.setVisible(true);
		    	 		}
		    	 	};
		    	 	SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
         }
         
    }
 
                                             
    private void newCMDSessionBtnActionPerformed(java.awt.event.ActionEvent evt)   {
    	try {
             
			// This worker is held only in a local variable, so any number of sessions can be
			// opened and none is cancelled by a later click.
			OpenCMDSessionWork work=new OpenCMDSessionWork(GuiConfigurationManager.propKey.cmd.getKey());
			work.addPropertyChangeListener(this);
			SwingWorkerExecutor.getInstance().execute(work);
        } catch (Exception ex) {
           TaskDialogs.showException(ex);
        }                                                 
    }                                            

    private void newJavaEditorBtnActionPerformed(java.awt.event.ActionEvent evt)  {                            
    	try {

    		// The field is replaced without checking whether an earlier editor worker is still
    		// running.
    		workEditor=new OpenDesktopFileViewWork(null);
			workEditor.addPropertyChangeListener(this);
			SwingWorkerExecutor.getInstance().execute(workEditor);
			
		} catch (Exception ex) {
			TaskDialogs.showException(ex);
		}
         
    } 
    
	
    /**
     * Deletes the file selected in the active combo box after the user confirms. This is refused
     * while a job is running.
     */
    private void deleteCsvBtnActionPerformed(java.awt.event.ActionEvent evt)   {
         
         File file=null;
         if(getActiveComboBox().isEnabled()==false)
         {
	      	 Runnable runTask=new Runnable()
	    	 	{
	    	 		public void run()
	    	 		{
	    	 			 BalloonLooksManager.getInstance().createEmptyTableBallonInfo(deleteCsvBtn,"you cannot delete the source file from an active workflow");

	    	 			
	    	 		}
	    	 	};
	    	 	SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
	    	 	return;
         }	 
         
         try {
        	 
        	 // The button stays disabled and the busy indicator stays on until the finally block,
        	 // and that includes the early return when no file is selected.
        	 deleteCsvBtn.setEnabled(false);
        	 updateBusyProgress(true);
			 file=getSelectedFile();
			 CustomTableDataModelInt model=(CustomTableDataModelInt
						) getActiveTable().getModel();
			 if(file==null)
			 {
				 return;
			 }
	        if( DialogManager.getInstance().createDeleteFileDialog(file))
	        {
	
	        	// If the plain delete fails, the file is force-deleted. In that path the combo is
	        	// refreshed, but the model is not told to drop the file.
	        	if(file.delete())
	         	 {
		        	  DialogManager.getInstance().createDeletedFileDialog(file);
		        	  refreshComboBox();
		        	  model.deleteFromMemory(file);
	         	 }
	         	 else
	         	 {
	         		 logger.error("forceDelete");
	         		 FileUtils.forceDelete(file);
	         		 refreshComboBox();
	         	 }
	        
	        }
	         
		} catch (final Exception ex) {
			logger.error(ex);
			// When deletion throws, removal is scheduled for JVM exit and the user is told about
			// it.
			file.deleteOnExit();
			TaskDialogs.error(this,"File Error","cannot delete file\nfile will be delted on exit"+file.getPath());
			return;
			
		}finally{
			// Always re-enables the button and clears the busy state, whether the delete
			// succeeded, was declined or failed.
			Runnable runTask=new Runnable()
	    	 	{
	    	 		public void run()
	    	 		{
	    	 			deleteCsvBtn.setEnabled(true);
	    	 		}
	    	 	};
	    	 	SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
	    	 	updateBusyProgress(false);
	    	 	
	    	 	// The selected file is read again here, after any combo refresh above.
	    	 	SaveManager.getInstance().removeFileFromSaveList(getSelectedFile());

		}
       
    }
   

}
