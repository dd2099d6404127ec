/*
 * Opens one URL string in the system browser on a background thread, announcing the job first and
 * doing nothing further when the desktop cannot browse.
 */
package com.drarelix.task.gui.swing.worker;

import com.drarelix.service.messages.ApplicationMessageService;
import com.drarelix.task.gui.enums.TEXTEnum;

import java.awt.Desktop;
import java.net.URI;

import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

public class OpenStringUrlViewWork extends SwingWorker<Void, Void> {
	private String url;

	private static transient Logger logger = Logger
			.getLogger(OpenStringUrlViewWork.class);

	public OpenStringUrlViewWork(String url) {
		this.url = url;
	}

	@Override
	protected Void doInBackground() throws Exception {
		ApplicationMessageService.getInstance()
				.createSwingWorkerJobStartMessage(
						TEXTEnum.open_browser.getKey() + url);
		if (Desktop.isDesktopSupported()) {
			Desktop desktop = Desktop.getDesktop();
			if (desktop.isSupported(Desktop.Action.BROWSE)) {

				if (isCancelled()) {
					logger.debug("job Cancelled");
					return null;
				}
				try {
					// URI.create throws IllegalArgumentException for malformed text, and that is
					// logged like a browse failure. The two-second sleep keeps the worker busy for
					// that long after the browser is asked to open the page.
					desktop.browse(URI.create(url));
					Thread.sleep(2000L);

				} catch (Exception e) {
					logger.error(e);

				}

			}
		}

		return null;
	}

	@Override
	public String toString() {
		String toStringTxt = " open url ";
		return toStringTxt;
	}

}
