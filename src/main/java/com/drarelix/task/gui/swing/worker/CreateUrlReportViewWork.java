/*
 * Turns a CSV file into an HTML URL report and opens it. The background step is empty, so all work
 * runs in done() on the event thread. It proposes "<csv name>.html" in a save dialog and writes
 * the report to the chosen file with HtmlReportWriter. The file is then opened with the desktop's
 * default application when the platform supports that.
 */
package com.drarelix.task.gui.swing.worker;

import org.oxbow.swingbits.dialog.task.TaskDialogs;
import com.drarelix.service.messages.ApplicationMessageService;
import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.report.html.HtmlReportWriter;

import java.awt.Desktop;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

public class CreateUrlReportViewWork extends SwingWorker<Void, Void> {
	
	private File csv;
	
	private static transient Logger logger = Logger.getLogger(CreateUrlReportViewWork.class);

	public CreateUrlReportViewWork(File csv) {
		this.csv = csv;
	}

	@Override
	protected Void doInBackground() throws Exception {
		// No background work, so done() runs right after execution, and the save dialog and report
		// writing block the event thread.
		return null;
	}

	@Override
	protected void done() {
		try {
			JFileChooser fc = new JFileChooser();
			fc.setName("HTML Report");
			// Only the CSV's file name is kept, not its folder. For example, data.csv is offered
			// as data.csv.html.
			File newfile = new File(csv.getName() + ".html");
			ApplicationMessageService.getInstance().createSwingWorkerJobStartMessage(TEXTEnum.create_html_report.getKey()+newfile.getName());
			fc.setSelectedFile(newfile);
			// Needs at least one open frame; with none, indexing throws and the error is logged
			// and shown.
			int returnVal = fc.showSaveDialog(Frame.getFrames()[0]);
			// Cancelling the dialog or a dialog error writes nothing.
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = fc.getSelectedFile();
				ApplicationMessageService.getInstance().createSwingWorkerJobStartMessage(TEXTEnum.create_html_report.getKey()+file.getPath());
				HtmlReportWriter.getInstance().createHTMLUrlReport(file, csv);
				// If the desktop or its open action isn't supported, the report is written but not
				// opened, and no message is shown.
				if (Desktop.isDesktopSupported()) {
					Desktop desktop = Desktop.getDesktop();
					if (desktop.isSupported(Desktop.Action.OPEN)) {
						try {
							desktop.open(file);
						} catch (IOException e) {
							// The report is already written at this point. Only the opening
							// failed.
							TaskDialogs.inform(Frame.getFrames()[0], "Open HTML Report", "error opening html file");
						}
					}
				}
			}
		} catch (Exception e) {
			// Failures in the dialog or the report writer are logged and also shown to the user.
			logger.error(e);
			TaskDialogs.showException(e);
		}
		
	}
	
	@Override
	public String toString() {
		String toStringTxt = TEXTEnum.create_html_report.getKey()+csv.getName();
		return toStringTxt;
	}
}
