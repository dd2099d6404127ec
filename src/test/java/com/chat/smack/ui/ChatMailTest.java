/*
 * Sends two files from the chat window's send-file button and checks both what the other user's
 * connection receives and the mail written to the mail directory. One Talk and two small UTF-8
 * files are made before the tests, and the other user's connection is closed after them. Name
 * order runs test a before test b on the same conversation.
 */
package com.chat.smack.ui;

import static com.chat.smack.ui.ChatTestSupport.*;
import static com.drarelix.task.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.chat.smack.ui.resources.ChatUiEnum;
import com.chat.smack.ui.resources.RemoteChatUiEnum;

/**
 * Job 5: files chosen in the chat window go to the other user by mail (the SMTPS sink keeps each
 * mail in TEST_MAIL_DIR); the chat tells the other user.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatMailTest {

	/**
	 * Taken from the TEST_MAIL_DIR environment variable, or /tmp/mailsink when it is unset; test a
	 * looks here for .eml files.
	 */
	private static final File MAIL_DIR = new File(System.getenv().getOrDefault("TEST_MAIL_DIR", "/tmp/mailsink"));
	private static Talk talk;
	private static File[] files;

	@BeforeClass
	public static void open() throws Exception {
		talk = new Talk();
		// Test a picks the mail by the .txt name and expects the .csv name as an attachment
		// filename, so both names must stay as they are.
		files = new File[] { tempFile("first-report.txt"), tempFile("second-report.csv") };
		for (File f : files) {
			Files.write(f.toPath(), ("content of " + f.getName()).getBytes(StandardCharsets.UTF_8));
		}
	}

	@AfterClass
	public static void close() {
		// talk stays null when the Talk constructor threw, and disconnect skips a null connection,
		// so the teardown does not add a second failure.
		disconnect(talk == null ? null : talk.peer);
	}

	/** Presses the chat's send-file button and chooses the files in its file chooser. */
	private static void sendFiles(final File... chosen) throws Exception {
		clickLater((AbstractButton) field(talk.chat, "sendFileBtn"));
		choose(chosen);
	}

	@Test(timeout = 90000)
	public void a_filesGoByMailAndTheChatSaysSo() throws Exception {
		// Moved back one second so that a mail written in the same second as the send still passes
		// the lastModified filter below, since file times can be coarser than milliseconds.
		final long start = System.currentTimeMillis() - 1000;
		sendFiles(files);
		// nextMessage fails the test if no message containing the key reaches the other user
		// within WAIT_MS.
		assertNotNull(nextMessage(talk.received, ChatUiEnum.YOU_HAVE_MAIL_MESSAGE.getKey()));
		waitShown(talk.chat, ChatUiEnum.YOU_HAVE_MAIL_MESSAGE.getKey());

		// Only .eml files changed since start are counted, so mails left by earlier runs are
		// skipped; listFiles gives null when the directory is missing, which the next assertion
		// reports.
		File[] mails = MAIL_DIR.listFiles((d, n) -> n.endsWith(".eml") && new File(d, n).lastModified() >= start);
		assertNotNull(mails);
		String mail = null;
		// When several new mails name the first file, the last one read is the one checked.
		for (File f : mails) {
			String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
			if (text.contains("first-report.txt")) {
				mail = text;
			}
		}
		assertNotNull("a mail with the files in " + MAIL_DIR, mail);
		assertTrue(mail.contains("To: " + PEER));
		assertTrue(mail.contains("From: " + ME));
		assertTrue(mail.contains("Subject: " + RemoteChatUiEnum.SELECT_SEND_FILES_SUBJ.getKey()));
		assertTrue(mail.contains("filename=second-report.csv"));
	}

	@Test(timeout = 90000)
	public void b_aFileThatCannotBeSentIsToldInTheChat() throws Exception {
		// a name typed into the save dialog that names no file
		sendFiles(files[0], new File(files[0].getParentFile(), "no-such-file.txt"));
		// The second file does not exist, so the send fails on it; the error key must reach the
		// other user and also appear in the program's own chat display.
		assertNotNull(nextMessage(talk.received, RemoteChatUiEnum.MAIL_FILE_SENT_ERROR.getKey()));
		waitShown(talk.chat, RemoteChatUiEnum.MAIL_FILE_SENT_ERROR.getKey());
	}
}
