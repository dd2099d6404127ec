package com.drarelix.task.gui.swing.worker;

import com.drarelix.service.messages.ApplicationMessageService;
import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.ssh.excel.AbstratExcelWriter;
import com.drarelix.task.ssh.excel.ExcelPOIManager;

import java.io.File;
import java.util.Vector;

import javax.swing.SwingWorker;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * used to export {@link JTable} to a excel file and save it to the disk
*    this work will go through the background thread
 *
 */
public class SaveExcelTableWork extends SwingWorker<Void, Void> {

	/** save file object */
	private File savef;

	/** data vector */
	private Vector<? extends  AbstratExcelWriter> dataVector;

	/** table model */
	private AbstractTableModel type;

	private transient static Logger logger = Logger.getLogger(SaveExcelTableWork.class);

	public SaveExcelTableWork(final File savef, final Vector<? extends  AbstratExcelWriter> dataVector , final AbstractTableModel type) {
		this.savef =  savef;
		this.dataVector = dataVector ;
		this.type = type;
	}

	@Override
	protected Void doInBackground() throws Exception {
		//inform the message service about the stat of job 
		ApplicationMessageService
				.getInstance()
				.createSwingWorkerJobStartMessage(
						new  StringBuilder().append(TEXTEnum.save_xls.getKey()).append(
								savef.getPath()).toString());

		// Cancellation is checked only once, after the start message. A cancel that arrives after
		// this point does not stop the save.
		if (isCancelled()) {
			logger.debug("job Cancelled");
			return null;
		}

		// A null table model means every cached sheet is saved to the file, and dataVector is not
		// used. Otherwise only dataVector is written, using the given model.
		if(type == null) {
			logger.debug("save all");
			ExcelPOIManager.getInstance().saveAllSheetsFromCache(savef);
		}else{
			logger.debug("save file");
			ExcelPOIManager.getInstance().save(savef,dataVector , type);
		}
		return null;
	}

	@Override
	public String toString() {
		return new StringBuilder().append(TEXTEnum.save_xls.getKey()).append(
				savef.getPath()).toString();
	}
}
