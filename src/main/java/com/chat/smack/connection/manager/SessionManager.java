package com.chat.smack.connection.manager;

import com.chat.smack.ui.Int.PresenceListener;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.packet.Presence;

public class SessionManager {

	private ConnectionManager connectionManager;

	private static SessionManager INSTANCE;

	// thread safe object creation
	private static final Object LOCK = new Object();

	private static transient Logger logger = Logger
			.getLogger(SessionManager.class);

	/**
	 * The list is not synchronized. changePresence iterates a copy, so listeners may add or remove
	 * themselves while being notified.
	 */
	private List<PresenceListener> presenceListeners = new ArrayList<PresenceListener>();

	private SessionManager() {

	}

	public static SessionManager getInstance() {

		synchronized (LOCK) {
			// Check if we've initialized the object
			if (INSTANCE == null) {
				// If the object has not been initlaized,
				// create the singleton
				SessionManager controller = new SessionManager();

				INSTANCE = controller;
			}
		}

		return INSTANCE;
	}

	/**
	 * handle connections
	 * 
	 * @return {@link ConnectionManager}
	 */
	public ConnectionManager getConnectionManager() {
		return connectionManager;
	}

	public void setConnectionManager(ConnectionManager connectionManager) {
		this.connectionManager = connectionManager;
	}

	/**
	 * connectionManager must be set. Listeners are told first, even while disconnected, and the
	 * packet goes out only when connected.
	 */
	public void changePresence(Presence presence) {

		// Send event to interested listeners
		for (PresenceListener listener : new ArrayList<PresenceListener>(
				presenceListeners)) {

			listener.presenceChanged(presence);

		}
		// Send presence to server
		if (connectionManager.getConnection().isConnected())
			connectionManager.sendPacket(presence);

	}

	public void connectionClosedOnError(final Exception ex) {

		// Posted to the event dispatch thread, so listeners run there and this method returns at
		// once.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {

				Presence presence = new Presence(
						Presence.Type.unavailable);
				changePresence(presence);

				logger.debug("Connection closed on error.: " + ex.getMessage());
			}
		});
	}

	/**
	 * Adds a PresenceListener
	 * 
	 * @param listener
	 *            an PresenceListener.
	 */
	public void addPresenceListener(PresenceListener listener) {
		presenceListeners.add(listener);
	}

	/**
	 * Removes a PresenceListener
	 * 
	 * @param listener
	 *            an PresenceListener.
	 */
	public void removePresenceListener(PresenceListener listener) {
		presenceListeners.remove(listener);
	}

	/**
	 * initialize new gmail connection for the typed account and password
	 */
	public void initGmailConnection(String account, String password) {
		// The ConnectionManager constructor connects and logs in, blocking this thread until both
		// finish.
		logger.info("start connection and logIn");
		// init connection manager
		connectionManager = new ConnectionManager(account, password);

	}

	/**
	 * validate connection
	 * 
	 * @return boolean true if connection is OK
	 */
	public boolean validateConnection() {

		boolean isActive = true;

		try {
			logger.info("validate Connection alive");
			// A connection that is up but not authenticated also counts as inactive.
			if (!connectionManager.isConnected()) {
				isActive=false;
				logger.error("Connection not Authenticated");
			}

		} catch (Exception ex) {
			logger.error(ex);
			isActive = false;
			// Only an exception, not a plain inactive result, broadcasts unavailable presence.
			connectionClosedOnError(ex);

		}

		return isActive;
	}

}
