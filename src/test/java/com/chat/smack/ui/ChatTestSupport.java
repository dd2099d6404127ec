package com.chat.smack.ui;

import static com.drarelix.task.gui.GuiTestSupport.*;
import static org.junit.Assert.fail;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JTextPane;

import org.jdesktop.swingx.JXList;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

import com.chat.smack.connection.manager.SessionManager;
import com.chat.smack.ui.resources.ChatUiEnum;
import com.drarelix.task.gui.configuration.ChatConfigurationManager;

/**
 * Shared steps of the chat tests beside GuiTestSupport's: the XMPP server and users from the
 * environment, the program's log-in through the main window's Chat button, a second user as a plain
 * Smack connection and a conversation with it.
 */
final class ChatTestSupport {

	static final String HOST = System.getenv().getOrDefault("TEST_XMPP_HOST", "127.0.0.1");
	static final int PORT = Integer.parseInt(System.getenv().getOrDefault("TEST_XMPP_PORT", "5222"));
	static final String PASSWORD = System.getenv("TEST_XMPP_PASSWORD");
	static final String[] USERS = System.getenv().getOrDefault("TEST_XMPP_USERS", "alice,bob").split(",");
	/** The XMPP domain, as smack.properties names it. */
	static final String DOMAIN = ChatConfigurationManager.getInstance().getValueByKey("proxy");
	/** The program's user and the other user. */
	static final String ME = USERS[0] + "@" + DOMAIN;
	static final String PEER = USERS[1] + "@" + DOMAIN;

	private ChatTestSupport() {
	}

	/** Points smack.properties (in memory) at the test server. */
	static void pointAtServer() {
		ChatConfigurationManager.getInstance().setChatProperty("service", HOST);
		ChatConfigurationManager.getInstance().setChatProperty("servicePort", String.valueOf(PORT));
	}

	/** A user's own Smack connection, logged in under the resource given. */
	static XMPPConnection connect(String user, String resource) throws Exception {
		XMPPConnection c = new XMPPConnection(new ConnectionConfiguration(HOST, PORT, DOMAIN));
		c.connect();
		c.login(user, PASSWORD, resource);
		return c;
	}

	/** Makes the two users contacts of each other (subscription both), or strangers. */
	static void setFriends(boolean friends) throws Exception {
		final XMPPConnection a = connect(USERS[0], "setup");
		final XMPPConnection b = connect(USERS[1], "setup");
		try {
			for (XMPPConnection c : new XMPPConnection[] { a, b }) {
				c.getRoster().setSubscriptionMode(Roster.SubscriptionMode.accept_all);
				String other = c == a ? PEER : ME;
				RosterEntry e = c.getRoster().getEntry(other);
				if (friends && type(c, other) != RosterPacket.ItemType.both) {
					c.getRoster().createEntry(other, null, null);
				} else if (!friends && e != null) {
					c.getRoster().removeEntry(e);
				}
			}
			final RosterPacket.ItemType wanted = friends ? RosterPacket.ItemType.both : null;
			waitFor("subscriptions " + wanted, new Condition() {
				public boolean holds() {
					return type(a, PEER) == wanted && type(b, ME) == wanted;
				}
			});
		} finally {
			a.disconnect();
			b.disconnect();
		}
	}

	private static RosterPacket.ItemType type(XMPPConnection c, String jid) {
		RosterEntry e = c.getRoster().getEntry(jid);
		return e == null ? null : e.getType();
	}

	/** Opens the log-in dialog with the main window's Chat button. */
	static GamilLoginDialog openLoginDialog() throws Exception {
		clickLater(screen().chatBtn);
		return waitShowing(GamilLoginDialog.class);
	}

	/** Fills the log-in dialog as a user does and presses its log-in button. */
	static void logIn(final GamilLoginDialog dialog, final String account, final String password,
			final boolean remember) throws Exception {
		onEdt(new Callable<Void>() {
			public Void call() throws Exception {
				((com.drarelix.task.gui.login.LoginTextField) field(dialog, "loginField")).setText(account);
				((com.drarelix.task.gui.login.PasswordTextField) field(dialog, "passwordField")).setText(password);
				AbstractButton rememberMe = field(dialog, "rememberMe");
				if (rememberMe.isSelected() != remember) {
					rememberMe.doClick();
				}
				((AbstractButton) field(dialog, "loginBtn")).doClick();
				return null;
			}
		});
	}

	/** Logs the program in as the first user (remember me ticked) and returns the contact window. */
	static GmailChatFrame logInAsMe() throws Exception {
		pointAtServer();
		logIn(openLoginDialog(), ME, PASSWORD, true);
		return waitShowing(GmailChatFrame.class);
	}

	/** The program's own full address on the server. */
	static String myFullJid() {
		return SessionManager.getInstance().getConnectionManager().getConnection().getUser();
	}

	/** Opens the conversation with the other user by a double click in the contact list. */
	static ChatFrameUi openChatWithPeer(GmailChatFrame frame) throws Exception {
		final JXList list = field(frame, "usersList");
		waitFor("the other user listed and online", new Condition() {
			public boolean holds() {
				return list.getElementCount() > 0 && SessionManager.getInstance().getConnectionManager()
						.getRoster().getPresence(PEER).isAvailable();
			}
		});
		onEdt(new Callable<Void>() {
			public Void call() {
				int row = 0;
				while (!((RosterEntry) list.getElementAt(row)).getUser().equals(PEER)) {
					row++;
				}
				Rectangle cell = list.getCellBounds(row, row);
				list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
						cell.x + 5, cell.y + 5, 2, false));
				return null;
			}
		});
		return waitShowing(ChatFrameUi.class);
	}

	/** A message the other user sends on the conversation's thread, marked as sent by this program. */
	static Message fromPeer(String thread, String body) {
		Message m = new Message(myFullJid(), Message.Type.chat);
		m.setThread(thread);
		m.setBody(body);
		m.setSubject(ChatUiEnum.SUBJECT.getKey());
		m.setProperty(ChatUiEnum.WHOAREYOU.getKey(), ChatUiEnum.WHOAREYOUPROPVAL.getKey());
		return m;
	}

	/** The text of a chat window's display. */
	static String shown(final ChatFrameUi chat) throws Exception {
		return onEdt(new Callable<String>() {
			public String call() throws Exception {
				JTextPane pane = field(chat, "displayPane");
				return pane.getDocument().getText(0, pane.getDocument().getLength());
			}
		});
	}

	static void waitShown(final ChatFrameUi chat, final String part) throws Exception {
		waitFor("the chat showing " + part, new Condition() {
			public boolean holds() throws Exception {
				return shown(chat).contains(part);
			}
		});
	}

	/** The next message the collector holds that has the body part given (null: any body). */
	static Message nextMessage(PacketCollector collector, String bodyPart) {
		return next(collector, Message.class, "message with " + bodyPart,
				m -> bodyPart == null || (m.getBody() != null && m.getBody().contains(bodyPart)));
	}

	/** The next packet of the type the collector holds that passes the test. */
	static <P extends Packet> P next(PacketCollector collector, Class<P> type, String what, Predicate<P> test) {
		long end = System.currentTimeMillis() + WAIT_MS;
		while (System.currentTimeMillis() < end) {
			Packet p = collector.nextResult(200);
			if (type.isInstance(p) && test.test(type.cast(p))) {
				return type.cast(p);
			}
		}
		fail("no " + what);
		return null;
	}

	/** The other user's own connection with what it receives, and the program's conversation with it. */
	static final class Talk {
		final XMPPConnection peer;
		final PacketCollector received;
		final GmailChatFrame frame;
		final ChatFrameUi chat;
		/** The thread of the conversation, from the message that opened it. */
		final String thread;

		/** The two users as contacts, the program logged in and its conversation with the other user open. */
		Talk() throws Exception {
			setFriends(true);
			screen();
			peer = connect(USERS[1], "peer");
			received = peer.createPacketCollector(new PacketTypeFilter(Message.class));
			frame = logInAsMe();
			chat = openChatWithPeer(frame);
			thread = nextMessage(received, ChatUiEnum.ENTER_REMOTE.getKey()).getThread();
		}
	}

	static void disconnect(XMPPConnection c) {
		if (c != null) {
			c.disconnect();
		}
	}
}
