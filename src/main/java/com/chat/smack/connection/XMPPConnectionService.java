package com.chat.smack.connection;

import com.chat.smack.account.pojo.MyGmailAccount;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.StringUtils;

public class XMPPConnectionService {

	private ConnectionConfiguration config;
	private Connection connection;

	public XMPPConnectionService(ConnectionConfiguration configuration) {
		logger.debug("init configuration " + configuration.getClass().getName());
		config = configuration;
	}

	/**
	 * 
	 * @return the current connection
	 */
	public Connection getConnection() {
		return connection;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	private static transient Logger logger = Logger
			.getLogger(XMPPConnectionService.class);

	/**
	 * Connect to XMPP service
	 * 
	 * @return boolean connection status
	 */
	public boolean connectXMPPService() {
		// Starts true and stays true only if connect() returns and isConnected() then reports
		// true.
		boolean isConnect = true;

		try {

			// create connection
			connection = new XMPPConnection(config);
			// open connection
			connection.connect();

			// check if we`re really connected
			isConnect = connection.isConnected();

		} catch (XMPPException ex) {

			logger.error(ex);

			isConnect = false;
		}

		return isConnect;
	}

	/**
	 * Authenticate with the server.
	 * 
	 * @return boolean user is authenticated
	 * @param account
	 *            the account to log in with
	 */
	public boolean performLogin(MyGmailAccount account) {
		boolean isLogIn = true;
		try {

			// connectXMPPService() must have run first, because connection is null until then.
			// The account is a mail address: the server takes its local part as the user name.
			connection.login(StringUtils.parseName(account.getAccount()), account.getPassword());

			isLogIn = connection.isAuthenticated();

		} catch (Exception ex) {

			// isLogIn is still true at this point, so negating it reports a failed login.
			logger.error(ex);
			// wrong user name / password
			isLogIn = !isLogIn;
		}
		return isLogIn;
	}

	/**
	 * Close connection
	 */
	public void disconnect() {
		try {
			Runnable DisconnectRunnable = new Runnable() {
				public void run() {
					connection.disconnect();
					logger.info("disconnect");
				}
			};
			// A daemon thread keeps the caller from blocking and does not hold the JVM open. This
			// method returns before the connection is actually closed.
			Thread t = new Thread(DisconnectRunnable, "xmpp-disconnector");
			t.setDaemon(true);
			t.start();
		} catch (Exception ex) {
			logger.error(ex);
		}
	}

	/**
	 * Shut down the connections before quite
	 */
	@Override
	protected void finalize() throws Throwable {
		// Finalization starts the same background disconnect.
		disconnect();
		super.finalize();

	}

}
