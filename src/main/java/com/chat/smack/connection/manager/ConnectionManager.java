package com.chat.smack.connection.manager;

import com.chat.smack.account.pojo.MyGmailAccount;
import com.chat.smack.connection.GmailConnectionConfiguration;
import com.chat.smack.connection.XMPPConnectionService;
import com.drarelix.task.gui.configuration.ChatConfigurationManager;

import java.util.Collection;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Presence.Mode;
import org.jivesoftware.smack.packet.Presence.Type;

/**
 * Creates the connection for the configured account, logs in and offers
 * roster, presence and chat operations.
 */
public class ConnectionManager {

	 private GmailConnectionConfiguration config;

	private XMPPConnectionService xMPPConnectionService;

	private MyGmailAccount pojo;

	private ChatManager chatManager;

	// security
	private boolean isAuthenticated;

	// communication
	private boolean isConnected;

	private static transient Logger logger = Logger
			.getLogger(ConnectionManager.class);

	/**
	 * The order matters here. The account is loaded, with the typed name and password in place of the
	 * saved ones, before the configuration is built from it, and
	 * the service needs that configuration. The chat manager is read from the connection that
	 * connectGmailXMPPService creates. Construction blocks on the network connect and the login.
	 */
	public ConnectionManager(String account, String password) {

		pojo = ChatConfigurationManager.getInstance().createObjectFromFile();
		pojo.setAccount(account);
		pojo.setPassword(password);

		createGmailConnectionConfiguration();

		xMPPConnectionService = new XMPPConnectionService(config);

		// create gmail connection
		connectGmailXMPPService();

		// The connection object exists even when connecting failed, because connectXMPPService
		// creates it before calling connect().
		chatManager = getConnection().getChatManager();
	}

	/**
	 * @return ChatManager for all chats operations
	 */
	public ChatManager getChatManager() {
		return chatManager;
	}

	public GmailConnectionConfiguration getConfig() {
		return config;
	}

	public void setConfig(GmailConnectionConfiguration config) {
		this.config = config;
	}

	public XMPPConnectionService getxMPPConnectionService() {
		return xMPPConnectionService;
	}

	public void setxMPPConnectionService(
			XMPPConnectionService xMPPConnectionService) {
		this.xMPPConnectionService = xMPPConnectionService;
	}

	public MyGmailAccount getPojo() {
		return pojo;
	}

	public void setPojo(MyGmailAccount pojo) {
		this.pojo = pojo;
	}

	/**
	 * @return Connection API
	 */
	public Connection getConnection() {
		return this.getxMPPConnectionService().getConnection();
	}

	public boolean isAuthenticated() {
		return isAuthenticated;
	}

	public void setAuthenticated(boolean isAuthenticated) {
		this.isAuthenticated = isAuthenticated;
	}

	public void setConnected(boolean isConnected) {
		this.isConnected = isConnected;
	}

	/**
	 * 
	 * @return boolean true if the server connection was established
	 */
	public boolean isConnectionSuccess() {
		return isConnected;
	}

	/**
	 * Gmail configuration from the account settings
	 */
	private void createGmailConnectionConfiguration() {
		if (pojo.isUseProxy()) {
			logger.info("using proxy");
			config = new GmailConnectionConfiguration(pojo.getService(),
					pojo.getServicePort(), pojo.getProxy());
		} else {
			config = new GmailConnectionConfiguration(pojo.getService(),
					pojo.getServicePort());
		}

	}

	public void connectGmailXMPPService() {

		// create connection
		isConnected = xMPPConnectionService.connectXMPPService();

		// Login is tried only after a successful connect. Otherwise isAuthenticated keeps its
		// earlier value, which is false on first construction.
		if (isConnected) {
			// communication
			logger.info("connected " + getConnection().getHost());

			// Authenticate to the Connection.
			isAuthenticated = xMPPConnectionService.performLogin(pojo);

			if (isAuthenticated) {
				// security
				logger.info("logIn " + isAuthenticated);
			} else {
				logger.error("login issue");
			}

		}
		logger.info("-------------" + isConnected);
	}

	/**
	 * @return true if connected and authenticated
	 */
	public boolean isConnected() {
		// Reads the live connection state. isConnectionSuccess() returns the flag from the last
		// connect attempt instead.
		return getxMPPConnectionService().getConnection().isConnected() ? getxMPPConnectionService()
				.getConnection().isAuthenticated() : false;
	}

	/**
	 * stop connection
	 */
	public void destroy() {
		logger.info("disconnect");
		getxMPPConnectionService().disconnect();

	}

	/**
	 * 
	 * @return {@link Roster}
	 */
	public Roster getRoster() {

		Roster roster = getConnection().getRoster();

		return roster;

	}

	public Collection<RosterEntry> getRosterList() {
		Roster roster = getConnection().getRoster();
		Collection<RosterEntry> entries = roster.getEntries();

		for (RosterEntry entry : entries) {
			logger.info(String.format("Buddy:%1$s - Status:%2$s",
					entry.getName(), entry.getStatus()));
		}
		return entries;
	}

	/**
	 * Create entry for buddies
	 * 
	 * @param jid
	 */
	public void createEntry(String jid) throws Exception {
		Roster roster = getConnection().getRoster();

		RosterEntry userEntry = roster.getEntry(jid);

		// An entry is added only when the jid is absent, so an existing entry is left unchanged.
		// The new entry has no name and no groups.
		if (userEntry == null) {
			// user not in roster
			logger.info("adding new " + userEntry);
			roster.createEntry(jid, null, null);	
			
			userEntry = roster.getEntry(jid);
		} 
	}

	/**
	 * Delete user from RosterEntry list
	 * 
	 * @param userEntry
	 */
	public void deleteEntry(RosterEntry userEntry) throws Exception {
		Roster roster = getConnection().getRoster();

		// A null entry is ignored.
		if (userEntry != null) {
			roster.removeEntry(userEntry);
			logger.info("deleting " + userEntry);
		}

	}

	/**
	 * send {@link Presence} to the server.
	 * 
	 * @param presence
	 */
	public void sendPacket(Presence presence) {
		try {
			getConnection().sendPacket(presence);

		} catch (Exception ex) {
			logger.error(ex);
		}

	}

	/**
	 * Sets the new mode for the user
	 * 
	 * @param mode
	 */
	public void setMode(Mode mode) {

		Type type = null;

		// Every known mode maps to an available presence. An unrecognised mode sends nothing, and
		// a null mode throws NullPointerException.
		if (mode.equals(Mode.available)) {

			type = Type.available;

		} else if (mode.equals(Mode.chat)) {

			type = Type.available;

		} else if (mode.equals(Mode.away)) {

			type = Type.available;

		} else if (mode.equals(Mode.dnd)) {

			type = Type.available;

		} else if (mode.equals(Mode.xa)) {

			type = Type.available;

		} else {
			return;
		}
		// Create a new available presence with the mode name as status.
		Presence presence = new Presence(type);
		// The status text is the enum name, e.g. "dnd" for Mode.dnd.
		presence.setStatus(mode.name());
		presence.setMode(mode);
		// priority for this user on the server.
		presence.setPriority(24);

		sendPacket(presence);
	}

	/**
	 * Set the status message of the user
	 * 
	 * @param available
	 *            if <tt>true</tt> then it will be sent - available. If
	 *            <tt>false</tt> <b>away</b> message will be used
	 * @param status
	 *            status message
	 */
	public void setStatus(final boolean available, final String status) {

		// Passing false sends available with mode away, and the status text is still included.
		// Priority 24 matches setMode, so the server ranks this resource the same whichever method
		// ran last.
		Type type = Type.available;

		Presence presence = new Presence(type);
		presence.setStatus(status);

		// priority for this user on the server.
		presence.setPriority(24);

		presence.setMode(available ? Mode.available : Mode.away);

		this.sendPacket(presence);

	}

	/**
	 * Send message to specific user
	 * 
	 * @param message
	 * @param buddyJID
	 * @throws XMPPException
	 */
	public void sendMessage(final String message, final String buddyJID,
			final MessageListener messageListener) throws XMPPException {
		logger.debug(String.format("Sending message '%1$s' to user %2$s",
				message, buddyJID));

		// A new Chat is created for every message, and messageListener receives replies on that
		// chat.
		Chat chat = getConnection().getChatManager().createChat(buddyJID,
				messageListener);
		chat.sendMessage(message);

	}

}
