/*
 * Writes a vector of CSV-writable rows to the chosen file on a background thread through
 * CsvWriter, after announcing the target path.
 */
package com.drarelix.task.gui.swing.worker;

import com.drarelix.service.messages.ApplicationMessageService;
import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.ssh.excel.AbstratCSVWriter;
import com.drarelix.task.ssh.excel.CsvWriter;

import java.io.File;
import java.util.Vector;

import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

public class SaveCsvTableWork extends SwingWorker<Void, Void> {

	private File savef;

	private static transient Logger logger = Logger
			.getLogger(SaveCsvTableWork.class);

	private Vector<? extends AbstratCSVWriter> dataVector;

	public SaveCsvTableWork(File savef,
			Vector<? extends AbstratCSVWriter> dataVector) {
		this.savef = savef;
		this.dataVector = dataVector;
	}

	@Override
	protected Void doInBackground() throws Exception {

		if (isCancelled()) {
			logger.debug("job Cancelled");
			return null;
		}
		ApplicationMessageService
				.getInstance()
				.createSwingWorkerJobStartMessage(
						TEXTEnum.save_csv.getKey() + savef.getPath());

		CsvWriter csvWriter = new CsvWriter(dataVector, savef);
		// There is no catch here: a write failure escapes doInBackground, and SwingWorker keeps it
		// for get(), which rethrows it wrapped in ExecutionException. This class has no done()
		// override, so it does not report the failure itself.
		csvWriter.writeFiles();

		return null;
	}

	@Override
	public String toString() {
		String toStringTxt = TEXTEnum.save_csv.getKey() + savef.getName();
		return toStringTxt;
	}
}
