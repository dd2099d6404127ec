/*
 * Shows Smack connection lifecycle events on a status LED, a user label and a mode combo box by
 * passing all three to the MyStatusManager singleton on every callback. A clean close sends
 * unavailable presence through SessionManager. An error close or a failed reconnect hands the
 * exception to SessionManager.connectionClosedOnError. A successful reconnect sets presence back
 * to available before the widgets show the available state.
 */
package com.chat.smack.ui.listner;

import com.chat.smack.connection.manager.MyStatusManager;
import com.chat.smack.connection.manager.SessionManager;

import eu.hansolo.steelseries.extras.Led;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.packet.Presence;

public class ChatConnectionListener implements ConnectionListener {
	private static transient Logger logger = Logger.getLogger(ChatConnectionListener.class);

	/**
	 * The widgets are only stored here and passed on unchanged; this class never updates them
	 * directly.
	 */
	private Led statusLed;
	private JLabel userLbl;
	private JComboBox modeCMB;

	public ChatConnectionListener(Led statusLed, JLabel userLbl, JComboBox modeCMB) {
		super();
		this.statusLed = statusLed;
		this.userLbl = userLbl;
		this.modeCMB = modeCMB;
	}

	@Override
	public void connectionClosed() {
		logger.info("connectionClosed");
		// Unavailable presence is announced before the widgets switch to the same not-available
		// state used for errors.
		Presence presence = new Presence(Presence.Type.unavailable);
		SessionManager.getInstance().changePresence(presence);
		MyStatusManager.getInstance().imInErrorNotAvilableState(statusLed, userLbl, modeCMB);

	}

	@Override
	public void connectionClosedOnError(Exception e) {
		logger.error(e);
		// This matches reconnectionFailed: the exception goes to SessionManager first, then the
		// widgets show the not-available state.
		SessionManager.getInstance().connectionClosedOnError(e);
		MyStatusManager.getInstance().imInErrorNotAvilableState(statusLed, userLbl, modeCMB);

	}

	@Override
	public void reconnectingIn(int seconds) {
		logger.debug("reconnectingIn " + seconds);
		// seconds is the countdown Smack reports before its next attempt, passed unchanged to the
		// reconnecting display.
		MyStatusManager.getInstance().imInReconnectingState(statusLed, userLbl, modeCMB, seconds);

	}

	@Override
	public void reconnectionSuccessful() {
		logger.info("reconnectionSuccessful");
		// Presence is restored before the display changes, so the label never shows available
		// while presence is still unavailable.
		Presence presence = new Presence(Presence.Type.available);
		SessionManager.getInstance().changePresence(presence);
		MyStatusManager.getInstance().imAvilableState(statusLed, userLbl, modeCMB);
	}

	@Override
	public void reconnectionFailed(Exception e) {
		logger.error(e);
		SessionManager.getInstance().connectionClosedOnError(e);
		MyStatusManager.getInstance().imInErrorNotAvilableState(statusLed, userLbl, modeCMB);
	}

}
