/*
 * Serves the Smack roster as a Swing list model. getSize and getElementAt read a snapshot list of
 * RosterEntry objects rather than DefaultListModel's own storage. Each add, update or delete
 * callback copies the roster from SessionManager's connection manager, then schedules the snapshot
 * swap and a list event through SwingEDTManager, in that order. Presence changes skip the rebuild
 * and look up one entry's index to signal a change for that row only.
 */
package com.chat.smack.ui.listner;

import com.chat.smack.connection.manager.PresenceManager;
import com.chat.smack.connection.manager.SessionManager;
import com.drarelix.task.gui.ui.SwingEDTManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.DefaultListModel;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.packet.Presence;

public class ListModelGuiRosterListner extends DefaultListModel implements RosterListener {

	/**
	 * Volatile because presenceChanged reads it on the calling thread while replacements happen
	 * inside Runnables given to SwingEDTManager; the list is replaced whole and never changed in
	 * place in this class.
	 */
	private volatile List<RosterEntry> rosterEntryList = new ArrayList<RosterEntry>();
	private static final long serialVersionUID = 8805145712098940297L;

	private static transient Logger logger = Logger.getLogger(ListModelGuiRosterListner.class);

	public ListModelGuiRosterListner() {
		super();
		createNewDataSet();
	}

	private void createNewDataSet() {
		// The copy separates the snapshot from the connection manager's list, so later roster
		// changes appear only after the next rebuild.
		final List<RosterEntry> newList = new ArrayList<RosterEntry>(SessionManager.getInstance().getConnectionManager().getRosterList());
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				rosterEntryList = newList;
			}
		};
		// The swap is scheduled before each callback's event Runnable, so list listeners reacting
		// to the event read the new snapshot.
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runnable);
	}

	@Override
	public void entriesAdded(Collection<String> addresses) {
		logger.info("entriesAdded");
		createNewDataSet();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// The event names only row 0, however many addresses were added; listeners that
				// requery getSize and getElementAt see the full new snapshot.
				fireIntervalAdded(ListModelGuiRosterListner.this, 0, 0);
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runnable);
	}

	@Override
	public void entriesUpdated(Collection<String> addresses) {
		logger.info("entriesUpdated " + addresses.toString());
		createNewDataSet();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				fireContentsChanged(ListModelGuiRosterListner.this, 0, 0);
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runnable);
	}

	/**
	 * This single-address overload is not part of RosterListener; it rebuilds and signals row 0
	 * exactly like the collection variant.
	 */
	public void entriesUpdated(String address) {
		logger.info("entriesUpdated " + address);
		createNewDataSet();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				fireContentsChanged(ListModelGuiRosterListner.this, 0, 0);
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runnable);
	}

	@Override
	public void entriesDeleted(Collection<String> addresses) {
		logger.info("entriesDeleted");
		createNewDataSet();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				fireIntervalRemoved(ListModelGuiRosterListner.this, 0, 0);
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runnable);
	}

	@Override
	public void presenceChanged(Presence presence) {
		logger.info("presenceChanged " + presence.getFrom());
		// indexOf uses RosterEntry equality; when PresenceManager returns no matching entry, the
		// index is -1 and that value is still passed to fireContentsChanged.
		final int index = rosterEntryList.indexOf(PresenceManager.getRosterEntry(presence));
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				fireContentsChanged(ListModelGuiRosterListner.this, index, index);
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runnable);
	}

	@Override
	public int getSize() {
		return rosterEntryList.size();
	}

	@Override
	public Object getElementAt(int i) {
		return rosterEntryList.get(i);
	}
}
