package com.chat.smack.ui.Int;

import org.jivesoftware.smack.packet.Presence;

/**
 * Receiver for Presence packets; one call per packet passed in.
 */
public interface PresenceListener {

	/**
	 * The Presence Receiver
	 * @param packet
	 */
	public void presenceChanged(Presence packet);
}
