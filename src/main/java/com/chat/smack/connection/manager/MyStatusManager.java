package com.chat.smack.connection.manager;

import com.chat.smack.ui.service.ChatUtilService;
import com.drarelix.task.gui.ui.SwingEDTManager;

import eu.hansolo.steelseries.extras.Led;
import eu.hansolo.steelseries.tools.LedColor;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Presence.Mode;

/**
 * Keeps the status LED, user label and mode combo in line with the connection state. Widget
 * changes go through SwingEDTManager, while the label and presence work run on the calling thread.
 */
public class MyStatusManager {

	private static MyStatusManager INSTANCE;
	private static final Object LOCK = new Object();

	private MyStatusManager() {

	}

	/**
	 * Lazy singleton. Creation and the null check both happen under LOCK, so concurrent first
	 * calls get one instance.
	 */
	public static MyStatusManager getInstance() {

		synchronized (LOCK) {
			// Check if we've initialized the object
			if (INSTANCE == null) {
				// If the object has not been initlaized,
				// create the singleton

				MyStatusManager controller = new MyStatusManager();
				INSTANCE = controller;

			}
		}

		return INSTANCE;
	}

	/**
	 * render `I Am Available` message
	 * 
	 * @param statusLed
	 * @param userLbl
	 * @param modeCMB
	 */
	public void imAvilableState(final Led statusLed, final JLabel userLbl,
			final JComboBox modeCMB) {
		// set user ID
		SessionManager
				.getInstance()
				.getConnectionManager()
				.getPojo()
				.setID(
						SessionManager.getInstance().getConnectionManager()
								.getConnection().getConnectionID());

		// The account ID has just been taken from the connection ID, so the session must already
		// hold a live connection.
		Runnable runTask = new Runnable() {
			// status - available
			@Override
			public void run() {
				// Status - connect

				// led
				statusLed.setLedBlinking(false);
				statusLed.setLedColor(LedColor.GREEN_LED);

				// combo
				modeCMB.setSelectedItem(Mode.available);

			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(
				runTask);
		// icon
		ChatUtilService
				.getInstance()
				.setUserLabelIconAndText(
						userLbl,
						SessionManager.getInstance().getConnectionManager()
								.getConnection());

		// Sends available presence with status text "available" to the server, after the UI update
		// is queued.
		SessionManager
				.getInstance()
				.getConnectionManager()
				.setStatus(true, Mode.available.name());

	}

	/**
	 * change status when connection lost
	 * 
	 * @param statusLed
	 * @param userLbl
	 * @param modeCMB
	 */
	public void imInErrorNotAvilableState(final Led statusLed,
			final JLabel userLbl, final JComboBox modeCMB) {
		Runnable runTask = new Runnable() {
			// status - error
			@Override
			public void run() {
				// led
				statusLed.setLedBlinking(true);
				statusLed.setLedColor(LedColor.RED_LED);
				// combo
				modeCMB.setSelectedItem(Mode.away);

			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(
				runTask);
		// icon
		ChatUtilService
				.getInstance()
				.setConnectionErrorUserLabelIconAndText(
						userLbl,
						SessionManager.getInstance().getConnectionManager()
								.getPojo());

	}

	/**
	 * change status icon
	 * 
	 * @param statusLed
	 * @param userLbl
	 * @param modeCMB
	 * @param seconds
	 */
	public void imInReconnectingState(final Led statusLed,
			final JLabel userLbl, final JComboBox modeCMB, final int seconds) {
		Runnable runTask = new Runnable() {
			// status - reconnecting
			@Override
			public void run() {
				// Only the first reconnect call switches the LED and the combo. Later calls made
				// while the LED is already blue only refresh the label with the new seconds.
				if (!statusLed.getLedColor().equals(LedColor.BLUE_LED)) {
					// led
					statusLed.setLedBlinking(true);
					statusLed.setLedColor(LedColor.BLUE_LED);
					// combo
					modeCMB.setSelectedItem(Mode.away);

				}

			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(
				runTask);
		// icon
		ChatUtilService
				.getInstance()
				.setConnectionReconnectingUserLabelIconAndText(
						userLbl,
						SessionManager.getInstance().getConnectionManager()
								.getPojo(), seconds);

	}

}
