package com.chat.smack.ui.model;

import com.chat.smack.connection.manager.PresenceManager;
import com.chat.smack.ui.service.ChatUtilService;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.packet.Presence;

/**
 * Renders a roster entry of the contact list: its presence icon, name, status and address, under
 * a border titled with the presence mode.
 */
public class UsersListCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		RosterEntry entry = (RosterEntry) value;
		Presence presence = PresenceManager.getPresence(entry.getUser());
		setIcon(PresenceManager.getIconFromPresenceForChatView(presence));
		setText(ChatUtilService.getInstance().createUserListDisplay(presence, entry));
		setBorder(BorderFactory.createTitledBorder(ChatUtilService.getInstance().createUserBorderTitle(presence)));
		return this;
	}
}
