/*
 * Drives the contact window through subscription, presence and removal, with a second connection
 * acting as the other user. The tests run in name order and each relies on the state the previous
 * one leaves: a makes both users subscribed, b changes presence on that entry, c removes it, and d
 * subscribes again from the other side. All presence packets the other connection receives queue
 * in one shared collector, which nextPresence reads in order.
 */
package com.chat.smack.ui;

import static com.chat.smack.ui.ChatTestSupport.*;
import static com.drarelix.task.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Dialog;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.border.TitledBorder;

import org.jdesktop.swingx.JXList;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.chat.smack.connection.manager.SessionManager;

/**
 * Job 2: the contact window. The program's user adds the other user, who approves and asks back;
 * the program approves in its dialog. Presence, the mode combo box, removing the contact; then the
 * other user adds the program's user.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatContactsTest {

	private static GmailChatFrame frame;
	private static XMPPConnection peer;
	private static PacketCollector peerPresences;

	@BeforeClass
	public static void open() throws Exception {
		setFriends(false);
		screen();
		frame = logInAsMe();
		peer = connect(USERS[1], "peer");
		// Manual mode keeps the other user's roster from answering subscription requests on its
		// own, so the tests send each subscribed reply themselves.
		peer.getRoster().setSubscriptionMode(Roster.SubscriptionMode.manual);
		// Created before any test, so no presence sent to the other user is missed.
		peerPresences = peer.createPacketCollector(new PacketTypeFilter(Presence.class));
	}

	@AfterClass
	public static void close() {
		disconnect(peer);
	}

	private static Roster myRoster() {
		return SessionManager.getInstance().getConnectionManager().getRoster();
	}

	private static Presence nextPresence(Presence.Type type) {
		return next(peerPresences, Presence.class, "presence " + type, p -> p.getType() == type);
	}

	/**
	 * Returns the renderer's component for the other user's row, or null when the model has no
	 * such row; it runs on the EDT.
	 */
	private static Component renderedPeer() throws Exception {
		final JXList list = field(frame, "usersList");
		return onEdt(new Callable<Component>() {
			public Component call() {
				// the model's own snapshot: the view's row count follows it only after the
				// model's event, which comes later on the EDT
				ListModel model = list.getModel();
				for (int i = 0; i < model.getSize(); i++) {
					Object value = model.getElementAt(i);
					if (((RosterEntry) value).getUser().equals(PEER)) {
						// Rendered as unselected and unfocused.
						return list.getCellRenderer().getListCellRendererComponent(list, value, i, false, false);
					}
				}
				return null;
			}
		});
	}

	@Test(timeout = 90000)
	public void a_addContactAndTheOtherApproves() throws Exception {
		clickLater((AbstractButton) field(frame, "addUserBtn"));
		Dialog ask = waitDialogWith("Send an invitaion");
		final JTextField address = find(ask, JTextField.class, null);
		onEdt(new Callable<Void>() {
			public Void call() throws Exception {
				address.setText(PEER);
				// Committing makes a formatted field's value match the typed text before OK is
				// pressed.
				if (address instanceof JFormattedTextField) {
					((JFormattedTextField) address).commitEdit();
				}
				return null;
			}
		});
		clickLater(find(ask, AbstractButton.class, "OK"));

		// the other user approves and asks back; the program asks its user, who approves
		Presence subscribe = nextPresence(Presence.Type.subscribe);
		// The first subscribe request the other user receives must come from the program's user.
		assertEquals(ME, subscribe.getFrom());
		Presence answer = new Presence(Presence.Type.subscribed);
		answer.setTo(ME);
		peer.sendPacket(answer);
		Presence back = new Presence(Presence.Type.subscribe);
		back.setTo(ME);
		peer.sendPacket(back);
		// The program asks its user in a dialog naming the other user's address.
		Dialog approve = waitDialogWith(PEER);
		clickLater(find(approve, AbstractButton.class, "Yes"));

		waitFor("both subscribed and listed", new Condition() {
			public boolean holds() throws Exception {
				RosterEntry e = myRoster().getEntry(PEER);
				// Type both means each side is subscribed to the other's presence.
				return e != null && e.getType() == RosterPacket.ItemType.both && renderedPeer() != null;
			}
		});
	}

	@Test(timeout = 60000)
	public void b_presenceIsShownAndTheModeIsSent() throws Exception {
		// Available, with status text, priority 1 and mode away.
		Presence away = new Presence(Presence.Type.available, "at lunch", 1, Presence.Mode.away);
		peer.sendPacket(away);
		waitFor("the contact shown away", new Condition() {
			public boolean holds() throws Exception {
				Component c = renderedPeer();
				// The row's label carries the status text and its titled border the mode name.
				return ((JLabel) c).getText().contains("at lunch")
						&& "away".equals(((TitledBorder) ((JComponent) c).getBorder()).getTitle());
			}
		});

		final JComboBox<?> mode = field(frame, "modeCMB");
		onEdt(new Callable<Void>() {
			public Void call() {
				mode.setSelectedItem(Presence.Mode.dnd);
				return null;
			}
		});
		waitFor("the other user sees do-not-disturb", new Condition() {
			public boolean holds() {
				// Passes once the other user's roster reports do-not-disturb for the program's
				// user.
				return peer.getRoster().getPresence(ME).getMode() == Presence.Mode.dnd;
			}
		});
	}

	@Test(timeout = 60000)
	public void c_removeContact() throws Exception {
		final JXList list = field(frame, "usersList");
		onEdt(new Callable<Void>() {
			public Void call() {
				// There is no break: if several rows matched, the last one would stay selected.
				for (int i = 0; i < list.getElementCount(); i++) {
					if (((RosterEntry) list.getElementAt(i)).getUser().equals(PEER)) {
						list.setSelectedIndex(i);
					}
				}
				return null;
			}
		});
		clickLater((AbstractButton) field(frame, "removeUserBtn"));
		waitFor("the contact removed", new Condition() {
			public boolean holds() throws Exception {
				return myRoster().getEntry(PEER) == null && renderedPeer() == null;
			}
		});
		// Removing the contact must also send the other user an unsubscribe request.
		nextPresence(Presence.Type.unsubscribe);
	}

	/** The other user adds the program's user, who approves; the program asks back, so both see each other. */
	@Test(timeout = 90000)
	public void d_theOtherAddsAndTheProgramApprovesAndAsksBack() throws Exception {
		// The roster has no entry for the other user after c, so this request starts a fresh
		// subscription.
		Presence subscribe = new Presence(Presence.Type.subscribe);
		subscribe.setTo(ME);
		peer.sendPacket(subscribe);
		clickLater(find(waitDialogWith(PEER), AbstractButton.class, "Yes"));
		nextPresence(Presence.Type.subscribed);
		// After the Yes, the program confirms with subscribed and asks back with its own
		// subscribe.
		assertEquals(ME, nextPresence(Presence.Type.subscribe).getFrom());
		Presence answer = new Presence(Presence.Type.subscribed);
		answer.setTo(ME);
		peer.sendPacket(answer);
		waitFor("both subscribed, the other user online", new Condition() {
			public boolean holds() throws Exception {
				RosterEntry e = myRoster().getEntry(PEER);
				// Also waits until the program sees the other user online.
				return e != null && e.getType() == RosterPacket.ItemType.both && myRoster().getPresence(PEER).isAvailable();
			}
		});
	}
}
