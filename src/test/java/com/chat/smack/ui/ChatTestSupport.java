package com.chat.smack.ui;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXList;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

import com.chat.smack.connection.manager.SessionManager;
import com.chat.smack.ui.resources.ChatUiEnum;
import com.drarelix.task.gui.MainScreen;
import com.drarelix.task.gui.configuration.ChatConfigurationManager;

/**
 * Shared steps of the chat tests: the XMPP server and users from the environment, the program's
 * log-in through the main window's Chat button, a second user as a plain Smack connection, the
 * event thread and the dialogs.
 */
final class ChatTestSupport {

	static final long WAIT_MS = 20000;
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

	/** The main window as the program shows it. */
	static MainScreen screen() throws Exception {
		return onEdt(new Callable<MainScreen>() {
			public MainScreen call() {
				MainScreen screen = MainScreen.getInstance();
				if (!screen.isVisible()) {
					screen.setVisible(true);
				}
				return screen;
			}
		});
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
		long end = System.currentTimeMillis() + WAIT_MS;
		while (System.currentTimeMillis() < end) {
			Packet p = collector.nextResult(200);
			if (p instanceof Message) {
				Message m = (Message) p;
				if (bodyPart == null || (m.getBody() != null && m.getBody().contains(bodyPart))) {
					return m;
				}
			}
		}
		fail("no message with " + bodyPart);
		return null;
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}

	static <T> T onEdt(final Callable<T> task) throws Exception {
		final AtomicReference<T> result = new AtomicReference<T>();
		final AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					result.set(task.call());
				} catch (Exception e) {
					error.set(e);
				}
			}
		});
		if (error.get() != null) {
			throw error.get();
		}
		return result.get();
	}

	/** Clicks later on the event thread, so a modal dialog the click opens does not block the test. */
	static void clickLater(final AbstractButton button) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	static void waitFor(String what, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + WAIT_MS;
		while (System.currentTimeMillis() < end) {
			flushEdt();
			if (condition.holds()) {
				return;
			}
			Thread.sleep(100);
		}
		fail("timed out waiting for " + what);
	}

	static void flushEdt() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	/** The showing window of the type, or null. */
	static <T extends Window> T showing(Class<T> type) {
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isShowing()) {
				return type.cast(w);
			}
		}
		return null;
	}

	static <T extends Window> T waitShowing(final Class<T> type) throws Exception {
		waitFor("a showing " + type.getSimpleName(), new Condition() {
			public boolean holds() {
				return showing(type) != null;
			}
		});
		return showing(type);
	}

	/** The showing dialog with a label or text holding the text part, or null. */
	static Dialog dialogWith(String part) {
		for (Window w : Window.getWindows()) {
			if (w instanceof Dialog && w.isShowing() && holds((Container) w, part)) {
				return (Dialog) w;
			}
		}
		return null;
	}

	static Dialog waitDialogWith(final String part) throws Exception {
		waitFor("a dialog with " + part, new Condition() {
			public boolean holds() {
				return dialogWith(part) != null;
			}
		});
		return dialogWith(part);
	}

	private static boolean holds(Container root, String part) {
		for (Component c : root.getComponents()) {
			String t = c instanceof JLabel ? ((JLabel) c).getText()
					: c instanceof JTextComponent ? ((JTextComponent) c).getText() : null;
			if ((t != null && t.contains(part)) || (c instanceof Container && holds((Container) c, part))) {
				return true;
			}
		}
		return false;
	}

	/** The component of the type under the root whose button or text is the text given (null: any). */
	static <T extends Component> T find(Container root, Class<T> type, String text) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				String t = (c instanceof AbstractButton) ? ((AbstractButton) c).getText()
						: (c instanceof JTextComponent) ? ((JTextComponent) c).getText() : null;
				if (text == null || text.equalsIgnoreCase(t)) {
					return type.cast(c);
				}
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
