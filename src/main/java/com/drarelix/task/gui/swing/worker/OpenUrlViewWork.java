/*
 * Opens the URL of each selected row of a URL table in the system browser, one at a time with a
 * two-second pause between them. Nothing happens when the desktop lacks browse support, and a
 * cancel stops the work before the next row.
 */
package com.drarelix.task.gui.swing.worker;

import com.drarelix.service.messages.ApplicationMessageService;
import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.gui.models.UrlsTableModel;
import com.drarelix.task.url.pojo.UrlPojo;

import java.awt.Desktop;
import java.net.URI;

import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;

public class OpenUrlViewWork extends SwingWorker<Void, Void> {
	private JXTable activeTbl;
	private int[] rows;

	private static transient Logger logger = Logger
			.getLogger(OpenUrlViewWork.class);

	public OpenUrlViewWork(String url) {
	}

	public OpenUrlViewWork(int[] rows, JXTable activeTbl) {
		this.rows = rows;
		this.activeTbl = activeTbl;
	}

	@Override
	protected Void doInBackground() throws Exception {
		if (Desktop.isDesktopSupported()) {
			Desktop desktop = Desktop.getDesktop();
			if (desktop.isSupported(Desktop.Action.BROWSE)) {
				UrlsTableModel model = (UrlsTableModel) activeTbl.getModel();

				for (int rowIndex : rows) {
					if (isCancelled()) {
						logger.debug("job Cancelled");
						return null;
					}
					// Each row has its own try: a bad or unopenable URL is logged, its error
					// message is posted to the user, and the remaining rows are still opened.
					try {
						UrlPojo urlPojo = model.getObjectValueAt(rowIndex);
						ApplicationMessageService
								.getInstance()
								.createSwingWorkerJobStartMessage(
										TEXTEnum.open_browser.getKey()
												+ urlPojo.getURL());
						desktop.browse(URI.create(urlPojo.getURL()));
						// Waits two seconds after each row, so three rows take at least six
						// seconds.
						Thread.sleep(2000L);

					} catch (Exception e) {
						logger.error(e);
						ApplicationMessageService.getInstance()
								.createSwingWorkerJobStartMessage(
										e.getMessage());
					}
				}

			}
		}

		return null;
	}

	@Override
	public String toString() {
		String toStringTxt = TEXTEnum.open_browser.getKey();
		return toStringTxt;
	}

}
