package com.chat.smack.connection;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.proxy.ProxyInfo;

public class GmailConnectionConfiguration extends ConnectionConfiguration {

	/**
	 * <h3>GmailConnectionConfiguration constructor</h3> <strong>Create
	 * configuration</strong>
	 * 
	 * @param host
	 *            not used by this constructor.
	 * @param port
	 *            not used by this constructor.
	 * @param serviceName
	 *            the name of the service provided by an XMPP server.
	 * @param proxyInfo
	 *            the ProxyInfo describing all proxy information for this
	 *            connection
	 */
	public GmailConnectionConfiguration(String host, int port,
			String serviceName, ProxyInfo proxyInfo) {
		// Only serviceName and proxyInfo reach the superclass, so host and port have no effect
		// with this constructor.
		super(serviceName, proxyInfo);

		// set compression
		super.setCompressionEnabled(true);

		// Enable SASL authentication.
		super.setSASLAuthenticationEnabled(true);

		// re-connection
		super.setReconnectionAllowed(true);

		logger.info("creating gmail configurations");

	}

	private static transient Logger logger = Logger
			.getLogger(GmailConnectionConfiguration.class);

	public GmailConnectionConfiguration(String host, int port,
			String serviceName) {
		// All three constructors apply the same compression, SASL and reconnection settings.
		// Change them together.
		super(host, port, serviceName);

		// set compression
		super.setCompressionEnabled(true);

		// Enable SASL authentication.
		super.setSASLAuthenticationEnabled(true);

		// re-connection
		super.setReconnectionAllowed(true);

		logger.info("creating gmail configurations");

	}

	public GmailConnectionConfiguration(String host, int port) {
		super(host, port);

		// set compression
		super.setCompressionEnabled(true);

		// Enable SASL authentication.
		super.setSASLAuthenticationEnabled(true);

		// re-connection
		super.setReconnectionAllowed(true);

		logger.info("creating gmail configurations");

	}

}
