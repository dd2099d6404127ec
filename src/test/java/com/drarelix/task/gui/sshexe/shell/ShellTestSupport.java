package com.drarelix.task.gui.sshexe.shell;

import static com.drarelix.task.gui.GuiTestSupport.*;
import static org.junit.Assert.fail;

import com.drarelix.task.ssh.pojo.ConnectionInfo;

import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/** Drives the terminal window against the test sshd named by the environment (.ci/hosts.env). */
final class ShellTestSupport {

	private ShellTestSupport() {
	}

	static ConnectionInfo connection() {
		ConnectionInfo con = new ConnectionInfo();
		con.setServerName("test sshd");
		con.setServerIp(SSH_HOST);
		con.setServerUser(SSH_USER);
		con.setServerPassword(SSH_PASSWORD);
		con.setType("other");
		con.setPort(SSH_PORT);
		return con;
	}

	/** A folder of this machine the remote user may write to, so the test can read the results. */
	static File sharedDir() throws Exception {
		File dir = tempDir();
		dir.setWritable(true, false);
		dir.setExecutable(true, false);
		return dir;
	}

	/** Opens the terminal window as OpenPuttyWork.done does, and waits for the remote output. */
	static ShellFrame openFrame(ConnectionInfo con) throws Exception {
		ShellFrame frame = onEdt(() -> new ShellFrame(con));
		waitForOutput(panel(frame).term);
		return frame;
	}

	static ShellPanel panel(ShellFrame frame) {
		return (ShellPanel) frame.getContentPane().getComponent(0);
	}

	/** What the menu item with this action command does. */
	static void menu(ShellPanel panel, String command) throws Exception {
		SwingUtilities.invokeAndWait(
				() -> panel.actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, command)));
	}

	/** Chooses the menu item, types answer into the input dialog it opens and presses OK. */
	static void menu(ShellPanel panel, String command, String answer) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		SwingUtilities.invokeLater(() -> {
			try {
				panel.actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, command));
			} finally {
				done.countDown();
			}
		});
		pressInDialog(answer, UIManager.getString("OptionPane.okButtonText"));
		if (!done.await(20, TimeUnit.SECONDS)) {
			fail(command + " did not finish");
		}
	}

	/**
	 * Waits for a dialog with the button, types text into its text field (when given), clicks the
	 * button and waits for the dialog to close.
	 */
	static void pressInDialog(String text, String button) throws Exception {
		Window dialog = SwingUtilities.getWindowAncestor(waitInDialog(AbstractButton.class, button));
		if (text != null) {
			onEdt(() -> {
				for (JTextField f : all(JTextField.class, dialog)) {
					f.setText(text);
				}
				return null;
			});
		}
		press(button);
		waitOffEdt("the dialog to close", WAIT_MS, () -> !dialog.isShowing());
	}

	/** The terminal screen as pixels. */
	static int[] pixels(JCTermSwing term) throws Exception {
		return onEdt(() -> {
			BufferedImage img = new BufferedImage(term.getTermWidth(), term.getTermHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics g = img.getGraphics();
			term.paint(g);
			g.dispose();
			return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
		});
	}

	/**
	 * Which rows of the screen show anything, text or the cursor, judged by the middle of each row
	 * since glyphs reach a little into the rows above and below.
	 */
	static boolean[] litRows(JCTermSwing term) throws Exception {
		int[] px = pixels(term);
		int w = term.getTermWidth();
		int ch = term.getCharHeight();
		boolean[] lit = new boolean[term.getRowCount()];
		for (int i = 0; i < px.length; i++) {
			int line = i / w % ch;
			if ((px[i] & 0xffffff) != 0 && i / w / ch < lit.length && line >= 3 && line < ch - 3) {
				lit[i / w / ch] = true;
			}
		}
		return lit;
	}

	static int count(boolean[] rows) {
		int n = 0;
		for (boolean b : rows) {
			n += b ? 1 : 0;
		}
		return n;
	}

	/**
	 * Types the text key by key on the terminal ('\r' is Enter), each key once the screen has shown
	 * the one before, as a person types.
	 */
	static void type(JCTermSwing term, String text) throws Exception {
		for (char ch : text.toCharArray()) {
			int[] before = pixels(term);
			int code = ch == '\r' ? KeyEvent.VK_ENTER : KeyEvent.getExtendedKeyCodeForChar(ch);
			SwingUtilities.invokeAndWait(() -> term.dispatchEvent(
					new KeyEvent(term, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, ch)));
			long end = System.currentTimeMillis() + 3000;
			while (Arrays.equals(before, pixels(term)) && System.currentTimeMillis() < end) {
				Thread.sleep(10);
			}
		}
	}

	/** Waits until the screen shows output and then stays still. */
	static void waitForOutput(JCTermSwing term) throws Exception {
		waitOffEdt("output on the terminal", WAIT_MS, () -> count(litRows(term)) > 0);
		int[] last = pixels(term);
		for (int still = 0; still < 5;) {
			Thread.sleep(100);
			int[] now = pixels(term);
			still = Arrays.equals(last, now) ? still + 1 : 0;
			last = now;
		}
	}

	/**
	 * Closes the session, then chooses "Open SHELL Session" or "Open SFTP Session" until the new
	 * session shows output: the panel ignores it while the old one is still winding down.
	 */
	static void reopen(ShellPanel panel, String command) throws Exception {
		menu(panel, "Close Session");
		waitOffEdt("the screen cleared", WAIT_MS, () -> count(litRows(panel.term)) == 0);
		for (int i = 0; i < 10 && count(litRows(panel.term)) == 0; i++) {
			menu(panel, command);
			Thread.sleep(1000);
		}
		waitForOutput(panel.term);
	}

	/** The text of a file once it is there and ends in a newline. */
	static String waitForLine(File file) throws Exception {
		waitOffEdt(file + " written", WAIT_MS,
				() -> file.exists() && new String(Files.readAllBytes(file.toPath())).endsWith("\n"));
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
	}
}
