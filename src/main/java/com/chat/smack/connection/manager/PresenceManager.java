/*
 * Answers presence questions about contacts and picks status icons for presences. Every lookup
 * walks from the shared SessionManager to its ConnectionManager, then to the live Connection and
 * its Roster, so a connection must exist before any call. The two icon methods map presence modes
 * to the same images. The chat-view variant can also swap in an icon for a listed subscriber.
 */
package com.chat.smack.connection.manager;

import com.chat.smack.chat.api.MonkeySmackAPI;
import com.chat.smack.ui.resources.ChatRes;

import javax.swing.Icon;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Presence.Mode;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Presence lookups on the roster and icons for presence modes.
 */
public class PresenceManager {

	/**
	 * Static but assigned only by the constructor, so every static lookup here needs a
	 * PresenceManager built first; until then this is null.
	 */
	private static SessionManager sessionManager;

	public PresenceManager(SessionManager sessionManager) {
		PresenceManager.sessionManager = sessionManager;
	}

	public static boolean isOnline(String jid) {
		Roster roster = sessionManager.getConnectionManager().getConnection()
				.getRoster();
		Presence presence = roster.getPresence(jid);
		return presence.isAvailable();
	}

	public static boolean isAvailable(String jid) {
		Roster roster = sessionManager.getConnectionManager().getConnection()
				.getRoster();
		Presence presence = roster.getPresence(jid);
		// Stricter than isOnline: a contact who is connected but whose mode makes isAway true
		// counts as online yet not available.
		if (presence.isAvailable() && !presence.isAway()) {
			return true;
		}
		return false;
	}

	public static boolean isAvailable(Presence presence) {

		if (presence.isAvailable() && !presence.isAway()) {
			return true;
		}
		return false;
	}

	public static Presence getPresence(String jid) {
		Roster roster = sessionManager.getConnectionManager().getConnection()
				.getRoster();
		return roster.getPresence(jid);
	}

	public static RosterEntry getRosterEntry(Presence presence) {
		Roster roster = sessionManager.getConnectionManager().getConnection()
				.getRoster();
		String name = StringUtils.parseBareAddress(presence.getFrom());
		RosterEntry rosterEntry = roster.getEntry(name);
		return rosterEntry;
	}

	public static String getFullyQualifiedJID(String jid) {
		Roster roster = sessionManager.getConnectionManager().getConnection()
				.getRoster();
		Presence presence = roster.getPresence(jid);
		// Unlike the bare jid passed in, the sender of the roster's current presence can carry a
		// resource part.
		return presence.getFrom();
	}

	/**
	 * 
	 * @param presence
	 * @return icon for the presence mode, or the incoming icon for a listed
	 *         subscriber
	 */
	public static Icon getIconFromPresenceForChatView(Presence presence) {

		// The early return for an offline presence also skips the subscriber check below, so an
		// offline subscriber keeps the clear ball.
		if (!presence.isAvailable()) {
			return ChatRes.getImageIcon("CLEAR_BALL_ICON.png");
		}

		Mode presenceMode = presence.getMode();

		// A presence with no mode is treated as plain available, giving the green ball.
		if (presenceMode == null) {
			presenceMode = Mode.available;
		}

		Icon icon = null;

		if (presenceMode.equals(Mode.available)) {
			icon = ChatRes.getImageIcon("GREEN_BALL.png");
		} else if (presenceMode.equals(Mode.chat)) {
			icon = ChatRes.getImageIcon("FREE_TO_CHAT_IMAGE.png");
		} else if (presenceMode.equals(Mode.away)) {
			icon = ChatRes.getImageIcon("IM_AWAY.png");
		} else if (presenceMode.equals(Mode.dnd)) {
			// Do-not-disturb reuses the offline image, while away and extended away share one
			// image.
			icon = ChatRes.getImageIcon("CLEAR_BALL_ICON.png");
		} else if (presenceMode.equals(Mode.xa)) {
			icon = ChatRes.getImageIcon("IM_AWAY.png");
		}

		// a listed subscriber overrides the mode icon
		if (MonkeySmackAPI.getInstance().findSubscriberInList(
				presence.getFrom())) {
			// Runs after the mode mapping, so the subscriber icon replaces whichever mode icon was
			// chosen.
			icon = ChatRes.getImageIcon("incoming.png");
		}

		return icon;

	}

	public static Icon getIconFromPresence(Presence presence) {

		if (!presence.isAvailable()) {
			return ChatRes.getImageIcon("CLEAR_BALL_ICON.png");
		}

		Mode presenceMode = presence.getMode();

		if (presenceMode == null) {
			presenceMode = Mode.available;
		}

		Icon icon = null;

		if (presenceMode.equals(Mode.available)) {
			icon = ChatRes.getImageIcon("GREEN_BALL.png");
		} else if (presenceMode.equals(Mode.chat)) {
			icon = ChatRes.getImageIcon("FREE_TO_CHAT_IMAGE.png");
		} else if (presenceMode.equals(Mode.away)) {
			icon = ChatRes.getImageIcon("IM_AWAY.png");
		} else if (presenceMode.equals(Mode.dnd)) {
			icon = ChatRes.getImageIcon("CLEAR_BALL_ICON.png");
		} else if (presenceMode.equals(Mode.xa)) {
			icon = ChatRes.getImageIcon("IM_AWAY.png");
		}

		return icon;

	}

}
