/*
 * Tests a live conversation between the program's chat window and the other user's plain Smack
 * connection. It covers typed text reaching the other user along with a composing state, and
 * messages and states from the other user showing in the window. It also covers the welcome page
 * sent in answer to ENTER_REMOTE, the check that tells another copy of the program from other
 * clients, and the automatic reply. One Talk is built before all tests, and its collector holds
 * every message the other user receives. Each test therefore reads on from where the previous one
 * stopped, in name order a to d.
 */
package com.chat.smack.ui;

import static com.chat.smack.ui.ChatTestSupport.*;
import static com.drarelix.task.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.ChatState;
import org.jivesoftware.smackx.packet.ChatStateExtension;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.chat.smack.chat.api.MonkeySmackAPI;
import com.chat.smack.ui.resources.ChatUiEnum;
import com.chat.smack.ui.resources.RemoteChatUiEnum;
import com.drarelix.service.fileutil.FileUtilService;
import com.drarelix.task.gui.configuration.ChatConfigurationManager;

/**
 * Job 3: a conversation with the other user: messages both ways, chat states, the welcome page of
 * the remote help, the automatic reply.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatMessagesTest {

	private static Talk talk;

	@BeforeClass
	public static void open() throws Exception {
		talk = new Talk();
	}

	@AfterClass
	public static void close() {
		disconnect(talk == null ? null : talk.peer);
	}

	/**
	 * Matches the extension's element name against the enum constant's name, so
	 * ChatState.composing looks for "composing". It is true if any extension matches.
	 */
	private static boolean hasState(Message m, ChatState state) {
		for (PacketExtension e : m.getExtensions()) {
			if (e.getElementName().equals(state.name())) {
				return true;
			}
		}
		return false;
	}

	private static void type(final String text) throws Exception {
		final JTextArea input = field(talk.chat, "inputTextField");
		onEdt(new Callable<Void>() {
			public Void call() {
				// the keys as the input area's listeners get them (no window has the focus under Xvfb)
				input.setText(text);
				// One KEY_TYPED event carrying the first character stands for typing, which should
				// make the window send a composing state. The Enter press then sends the text. An
				// empty text would throw at charAt(0).
				KeyEvent typed = new KeyEvent(input, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
						KeyEvent.VK_UNDEFINED, text.charAt(0));
				KeyEvent enter = new KeyEvent(input, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
						KeyEvent.VK_ENTER, '\n');
				// Each listener gets the typed event before the Enter press, as a real keyboard
				// would deliver them.
				for (KeyListener l : input.getKeyListeners()) {
					l.keyTyped(typed);
					l.keyPressed(enter);
				}
				return null;
			}
		});
	}

	@Test(timeout = 60000)
	public void a_messagesBothWaysWithChatStates() throws Exception {
		type("hello there");
		// Messages are read until the typed body arrives or WAIT_MS runs out. composing is ORed
		// over every message read, so a state sent in its own bodiless message before the text
		// still counts.
		long end = System.currentTimeMillis() + WAIT_MS;
		boolean composing = false;
		Message m;
		do {
			m = nextMessage(talk.received, null);
			composing |= hasState(m, ChatState.composing);
		} while (!"hello there".equals(m.getBody()) && System.currentTimeMillis() < end);
		// Reports the case where the loop stopped on time rather than on the body.
		assertEquals("hello there", m.getBody());
		assertTrue("composing sent while typing", composing);
		waitShown(talk.chat, "hello there");

		// fromPeer addresses the message to the program's full address on this thread and carries
		// the program's subject and marker, as another copy would send it.
		talk.peer.sendPacket(fromPeer(talk.thread, "hi back"));
		waitShown(talk.chat, "hi back");

		// A message with no body and only a composing extension, so the window can show the other
		// user's state only through the userStateCenter label.
		Message state = new Message(myFullJid(), Message.Type.chat);
		state.setThread(talk.thread);
		state.addExtension(new ChatStateExtension(ChatState.composing));
		talk.peer.sendPacket(state);
		final JLabel label = field(talk.chat, "userStateCenter");
		waitFor("the other user's state shown", new Condition() {
			public boolean holds() {
				return ChatState.composing.name().equals(label.getText());
			}
		});
	}

	@Test(timeout = 60000)
	public void b_theOtherCopyEnteringGetsTheWelcomePage() throws Exception {
		// The page holds the [user] placeholder; the expected reply below has it replaced by the
		// user.name system property. The chat property stores only the file name, not its path.
		File page = new File(FileUtilService.getInstance().getTempChatDir(), "test-welcome.txt");
		Files.write(page.toPath(), "Welcome, [user] here".getBytes(StandardCharsets.UTF_8));
		ChatConfigurationManager.getInstance().setChatProperty(RemoteChatUiEnum.FILE_WELCOME_SSH.getKey(), page.getName());

		// Sending ENTER_REMOTE plays another copy opening the conversation, the same message
		// Talk's constructor read from the program.
		talk.peer.sendPacket(fromPeer(talk.thread, ChatUiEnum.ENTER_REMOTE.getKey()));
		assertNotNull(nextMessage(talk.received, "Welcome, " + System.getProperty("user.name") + " here"));
		final JLabel label = field(talk.chat, "userStateCenter");
		waitFor("the other copy recognised", new Condition() {
			public boolean holds() {
				return ChatUiEnum.WHOAREYOUPROPVAL.getKey().equals(label.getText());
			}
		});
		// the answer is never ENTER_REMOTE itself, or the two windows would answer each other
		Message more;
		// The remaining messages are drained with 1.5 second waits, ending at the first gap with
		// nothing new; none of them may be ENTER_REMOTE.
		while ((more = (Message) talk.received.nextResult(1500)) != null) {
			assertNotEquals(ChatUiEnum.ENTER_REMOTE.getKey(), more.getBody());
		}
	}

	@Test(timeout = 60000)
	public void c_anotherCopyIsKnownBySubjectAndMarker() {
		MonkeySmackAPI api = MonkeySmackAPI.getInstance();
		// A message with both the subject and the marker counts as another copy. Dropping the
		// subject, even with a property named after it, fails the check, and so does a marker with
		// a different value.
		assertTrue(api.isMonkeyTooltoMonkeyToolChat(fromPeer(talk.thread, "x")));
		Message noSubject = fromPeer(talk.thread, "x");
		noSubject.setSubject(null);
		noSubject.setProperty(ChatUiEnum.SUBJECT.getKey(), ChatUiEnum.SUBJECT.getKey());
		assertFalse(api.isMonkeyTooltoMonkeyToolChat(noSubject));
		Message otherMarker = fromPeer(talk.thread, "x");
		otherMarker.setProperty(ChatUiEnum.WHOAREYOU.getKey(), "someone else");
		assertFalse(api.isMonkeyTooltoMonkeyToolChat(otherMarker));
	}

	@Test(timeout = 60000)
	public void d_autoReply() throws Exception {
		clickNow(field(talk.chat, "autoReplayCB"));
		talk.peer.sendPacket(fromPeer(talk.thread, "are you there?"));
		Message reply = nextMessage(talk.received, ChatUiEnum.AUTOREPLAY.getKey());
		// The reply body is the first user's name directly followed by the AUTOREPLAY text, with
		// nothing between them.
		assertEquals(USERS[0] + ChatUiEnum.AUTOREPLAY.getKey(), reply.getBody());
		waitShown(talk.chat, USERS[0] + ChatUiEnum.AUTOREPLAY.getKey());
	}
}
