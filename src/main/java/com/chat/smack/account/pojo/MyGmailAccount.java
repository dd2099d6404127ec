/*
 * Carries one account's connection, proxy and mail settings as plain mutable properties that
 * another class fills in and reads back. No setter checks, trims or converts its input, so null,
 * empty text and a zero port are kept exactly as given.
 */
package com.chat.smack.account.pojo;

/**
 * The chat account, as ChatConfigurationManager reads it from smack.properties: the XMPP
 * address and password (also the mail sender), the server, and the mail host.
 */
public class MyGmailAccount {

	private String account;
	private String password;
	private String service;
	/**
	 * An int that reads 0 until set. Unlike mailport, it is held as a number.
	 */
	private int servicePort;
	/**
	 * Reads false until set. The proxy text below is stored whatever this flag holds.
	 */
	private boolean useProxy;
	private String proxy;
	private boolean logMeIn;
	private String newAccountUrl;
	private String mailhost;
	/**
	 * Kept as text and never parsed here, so any string, numeric or not, is accepted unchanged.
	 */
	private String mailport;
	private String ID;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public int getServicePort() {
		return servicePort;
	}

	public void setServicePort(int servicePort) {
		this.servicePort = servicePort;
	}

	public boolean isUseProxy() {
		return useProxy;
	}

	public void setUseProxy(boolean useProxy) {
		this.useProxy = useProxy;
	}

	public String getProxy() {
		return proxy;
	}

	public void setProxy(String proxy) {
		this.proxy = proxy;
	}

	public boolean isLogMeIn() {
		return logMeIn;
	}

	public void setLogMeIn(boolean logMeIn) {
		this.logMeIn = logMeIn;
	}

	public String getNewAccountUrl() {
		return newAccountUrl;
	}

	public void setNewAccountUrl(String newAccountUrl) {
		this.newAccountUrl = newAccountUrl;
	}

	public String getMailhost() {
		return mailhost;
	}

	public void setMailhost(String mailhost) {
		this.mailhost = mailhost;
	}

	public String getMailport() {
		return mailport;
	}

	public void setMailport(String mailport) {
		this.mailport = mailport;
	}

	/**
	 * @param ID the connection ID of the current session
	 */
	public void setID(String ID) {
		this.ID = ID;
	}
}
