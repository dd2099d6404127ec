/*
 * Keeps one shared RecordingManager, created lazily by getInstance; createRecordingInstance only
 * logs the server name of the given connection.
 */
package com.drarelix.task.gui.component.monitoring.recording;

import com.drarelix.task.ssh.pojo.ConnectionInfo;

import org.apache.log4j.Logger;

public class RecordingManager {

	private static RecordingManager INSTANCE;
	private static final Object LOCK = new Object();
	private static transient Logger logger = Logger.getLogger(RecordingManager.class);

	private RecordingManager() {
		
	}

	public static RecordingManager getInstance() {
		// Creation runs under LOCK so that concurrent first calls build a single instance; later
		// calls still take the lock before returning it.
		synchronized (LOCK) {
			if (INSTANCE == null) {
				RecordingManager controller = new RecordingManager();
				INSTANCE = controller;
			}
		}
		return INSTANCE;
	}

	public void createRecordingInstance(ConnectionInfo connection) {
		logger.info(new StringBuilder().append("init recording ").append(connection.getServerName()).toString());
	}
}
