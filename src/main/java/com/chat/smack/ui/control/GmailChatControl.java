/*
 * Provides the login service for a chat connection: construction schedules a login dialog on the
 * Swing event thread, handing it this service and the SessionManager singleton, and authenticate
 * opens the connection through SessionManager and then validates it. When validation fails,
 * serviceErrorEvent diagnoses the cause in a fixed order (host resolution, then connection
 * success, then authentication) and shows one error dialog for the first check that fails. Every
 * failure path of authenticate returns false.
 */
package com.chat.smack.ui.control;

import com.chat.smack.connection.manager.SessionManager;
import com.chat.smack.ui.GamilLoginDialog;
import org.oxbow.swingbits.dialog.task.TaskDialogs;
import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.gui.ui.SwingEDTManager;

import java.awt.Frame;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.auth.LoginService;
import org.jivesoftware.smack.Connection;

public class GmailChatControl extends LoginService {


	private static transient Logger logger = Logger
			.getLogger(GmailChatControl.class);

	public GmailChatControl() {
		super();
		logger.info("init Chat Control");
		// Runs during construction, so the dialog is scheduled before the caller gets the object
		// back; the dialog itself is built inside the scheduled task.
		initGmailConnectionEvent();
	}

	public void initGmailConnectionEvent() {
		logger.info("connect to service");
		try {
			Runnable runTask = new Runnable() {
				@Override
				public void run() {
					new GamilLoginDialog(GmailChatControl.this, SessionManager
							.getInstance()).setVisible(true);
				}
			};
			SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(
					runTask);
		} catch (Exception e) {
			// Exceptions thrown while scheduling the task are shown in an exception dialog rather
			// than propagated to the caller.
			TaskDialogs.showException(e);
		}
	}

	private boolean isConnctedToService(String username, char[] password) {
		logger.info("login to service");
		// The char array is turned into a String for SessionManager; whether the login worked is
		// read back afterwards through validateConnection, not from this call.
		SessionManager.getInstance().initGmailConnection(username, new String(password));
		logger.info("validate login to service");
		return SessionManager.getInstance().validateConnection();

	}

	private boolean serviceErrorEvent() {
		// valid 2 connenctions
		// 1 valid host
		// 2 valid user name & password
		logger.error("finding coonection issue");
		Connection connection = SessionManager.getInstance()
				.getConnectionManager().getConnection();
		// 1
		logger.error("connection is not active");
		// Only the first failing check is reported. An unresolved host shows the not-active text
		// and disconnects. Connection success and then authentication are tested only if the host
		// resolves. If every check passes, nothing is shown.
		if (!isInternetReachable(connection)) {
			logger.error("connection to host is not active");
			// Frame.getFrames()[0] needs at least one frame to exist, otherwise the index access
			// throws.
			TaskDialogs.error(Frame.getFrames()[0], connection.getHost(),
					TEXTEnum.internat_not_active.getKey());
			connection.disconnect();
		} else {
			logger.error("Internet connection is active");
			// 2
			if (!SessionManager.getInstance().getConnectionManager()
					.isConnectionSuccess()) {
				TaskDialogs.error(Frame.getFrames()[0], connection
						.getServiceName(),
						TEXTEnum.internat_active_service_not.getKey());
			} else if (!SessionManager.getInstance().getConnectionManager()
					.isAuthenticated()) {
				logger.error("**** connection to host is not Authenticated ****");
				TaskDialogs.error(Frame.getFrames()[0], connection
						.getServiceName(),
						TEXTEnum.not_authenticated_error.getKey());
			}

		}
		// Always false, so authenticate reports failure whatever was diagnosed.
		return false;
	}

	/**
	 * Check if the host of the connection can be resolved; a host that
	 * does not answer the reachability probe still counts as reachable
	 * 
	 * @param connection
	 *            {@link Connection}
	 * @return false if the host cannot be resolved or probed
	 */
	public static boolean isInternetReachable(Connection connection) {
		try {
			// A resolution failure raises UnknownHostException and a probe error raises
			// IOException, and both give false; for example, a host that resolves but does not
			// answer within 3000 ms still gives true.
			InetAddress address = InetAddress.getByName(connection.getHost());
			if (address.isReachable(3000)) {
				return true;
			} else {
				return true;
			}
		} catch (UnknownHostException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
	}

	public boolean authenticate(String username, char[] password, String domain)
			throws Exception {
		logger.info(username + "  " + password.toString());
		try {
			if (this.isConnctedToService(username, password)) {
				logger
						.info("login success "
								+ SessionManager.getInstance()
										.getConnectionManager().getConnection()
										.getHost());
				logger
						.info("login ID "
								+ SessionManager.getInstance()
										.getConnectionManager().getConnection()
										.getConnectionID());
				// Sets the connection manager's status to true with the text Connecting, only
				// after validation succeeded.
				SessionManager.getInstance().getConnectionManager()
						.setStatus(true, "Connecting");

			} else {
				logger.error("error not connected");
				return this.serviceErrorEvent();
			}
		} catch (Exception e) {
			// Exceptions from login or validation are logged and turned into false instead of
			// being rethrown, although the signature declares throws Exception.
			logger.error(e);
			return false;
		}
		return true;
	}
}
