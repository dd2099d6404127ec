/*
 * Keeps one Smack PacketCollector per roster contact, keyed by bare address, so that incoming
 * messages from each contact queue up until someone reads them. The constructor takes a copy of
 * the roster list and builds a collector for each entry. As a RosterListener it adds collectors
 * for new contacts and cancels those of deleted ones, while updates and presence changes are
 * ignored. Callers either look up a queued collector by bare address or build an extra chat-only
 * collector that the map does not hold. The connection is read once in the constructor and reused
 * by every later collector.
 */
package com.chat.smack.chat.api;

import com.chat.smack.connection.manager.SessionManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromContainsFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

public class MessageCollector implements RosterListener {

    /**
     * Copy of the roster taken at construction; the listener callbacks never change it, so it does
     * not follow later roster changes.
     */
    private ArrayList<RosterEntry> rosterEntryList;
    /**
     * Keyed by bare address. Putting the same address again replaces the mapped collector.
     */
    private HashMap<String, PacketCollector> packetCollectorMap;

    private XMPPConnection xmppConnection = null;

    public MessageCollector() {
        xmppConnection = (XMPPConnection) SessionManager.getInstance().getConnectionManager().getxMPPConnectionService().getConnection();
        packetCollectorMap = new HashMap<>();
        // Must run before createUsersMessageFilter, because that loop reads rosterEntryList.
        createNewDataSet();
        createUsersMessageFilter();
    }

    /**
     * Returns null for addresses that have no collector. The key must be a bare address, so
     * "bob@host/phone" gets null even when "bob@host" is mapped.
     */
    public PacketCollector getPacketCollectorByXMPPAddress(String xMPPAddress) {
        if (!packetCollectorMap.containsKey(xMPPAddress)) {
            return null;
        }
        return packetCollectorMap.get(xMPPAddress);
    }

    private void createNewDataSet() {
        rosterEntryList = new ArrayList<>(SessionManager.getInstance().getConnectionManager().getRosterList());
    }

    private void createUsersMessageFilter() {
        String xMPPAddress = null;
        PacketCollector packetCollector = null;
        PacketFilter packetFilter = null;
        for (RosterEntry rosterEntry : rosterEntryList) {
            // Strips the resource so the map key matches the one used by the lookup and delete
            // paths.
            xMPPAddress = StringUtils.parseBareAddress(rosterEntry.getUser());
            // Accepts every Message type. The sender is compared by bare address, so "bob@host"
            // also catches "bob@host/phone".
            packetFilter = new AndFilter(new PacketTypeFilter(org.jivesoftware.smack.packet.Message.class),
                    bareFromFilter(xMPPAddress));
            packetCollector = xmppConnection.createPacketCollector(packetFilter);
            packetCollectorMap.put(xMPPAddress, packetCollector);
        }

    }

    /**
     * Packets with no sender are rejected. The comparison ignores case, so "Bob@Host/pc" matches
     * "bob@host".
     */
    private static PacketFilter bareFromFilter(final String bareAddress) {
        return new PacketFilter() {
            @Override
            public boolean accept(Packet packet) {
                String from = packet.getFrom();
                return from != null && bareAddress.equalsIgnoreCase(StringUtils.parseBareAddress(from));
            }
        };
    }

    /**
     * Unlike the roster collectors, this one is not stored in the map, accepts only chat-type
     * messages and matches the sender by containment rather than by bare-address equality. The
     * caller owns the returned collector.
     */
    public PacketCollector createRemotheUsersMessageFilter(String xMPPAddress) {
        xMPPAddress = StringUtils.parseBareAddress(xMPPAddress);
        PacketFilter packetFilter = new AndFilter(new PacketTypeFilter(org.jivesoftware.smack.packet.Message.class),
                new MessageTypeFilter(Message.Type.chat),
                new FromContainsFilter(xMPPAddress));
        PacketCollector packetCollector = xmppConnection.createPacketCollector(packetFilter);
        return packetCollector;
    }

    @Override
    public void entriesAdded(Collection<String> addresses) {
        String xMPPAddress = null;
        PacketCollector packetCollector = null;
        PacketFilter packetFilter = null;
        for (String rosterEntry : addresses) {
            xMPPAddress = StringUtils.parseBareAddress(rosterEntry);
            // Same filter as the constructor builds, so contacts added later behave like contacts
            // present at start.
            packetFilter = new AndFilter(new PacketTypeFilter(org.jivesoftware.smack.packet.Message.class),
                    bareFromFilter(xMPPAddress));
            packetCollector = xmppConnection.createPacketCollector(packetFilter);
            packetCollectorMap.put(xMPPAddress, packetCollector);
        }
    }

    @Override
    public void entriesUpdated(Collection<String> addresses) {
        // Nothing
    }

    @Override
    public void entriesDeleted(Collection<String> addresses) {
        // Keys are bare addresses, which matches how createUsersMessageFilter and entriesAdded
        // stored them.
        for (String rosterEntry : addresses) {
            // The map entry is removed and its collector is cancelled.
            PacketCollector removed = packetCollectorMap.remove(StringUtils.parseBareAddress(rosterEntry));
            if (removed != null) {
                removed.cancel();
            }
        }

    }

    @Override
    public void presenceChanged(Presence prsnc) {
        // Nothing
    }

}
