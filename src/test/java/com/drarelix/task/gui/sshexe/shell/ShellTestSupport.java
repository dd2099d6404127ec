package com.drarelix.task.gui.sshexe.shell;

import static org.junit.Assert.fail;

import com.drarelix.task.ssh.pojo.ConnectionInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/** Drives the terminal window against the test sshd named by the environment (.ci/hosts.env). */
final class ShellTestSupport {

	static final String HOST = System.getenv("TEST_SSH_HOST");
	static final String PORT = System.getenv("TEST_SSH_PORT");
	static final String USER = System.getenv("TEST_SSH_USER");
	static final String PASSWORD = System.getenv("TEST_SSH_PASSWORD");

	private ShellTestSupport() {
	}

	/** A hosts CSV row for the test sshd, in the columns the hosts table reads. */
	static File hostsCsv(File dir) throws Exception {
		File csv = new File(dir, "hosts.csv");
		Files.write(csv.toPath(), ("test sshd," + HOST + "," + USER + "," + PASSWORD + ",other,,," + PORT + "\n")
				.getBytes(StandardCharsets.UTF_8));
		return csv;
	}

	static ConnectionInfo connection() {
		ConnectionInfo con = new ConnectionInfo();
		con.setServerName("test sshd");
		con.setServerIp(HOST);
		con.setServerUser(USER);
		con.setServerPassword(PASSWORD);
		con.setType("other");
		con.setPort(PORT);
		return con;
	}

	/** A folder of this machine the remote user may write to, so the test can read the results. */
	static File sharedDir() throws Exception {
		File dir = Files.createTempDirectory("shell-test").toFile();
		dir.setWritable(true, false);
		dir.setExecutable(true, false);
		return dir;
	}

	static <T> T onEdt(Callable<T> task) throws Exception {
		FutureTask<T> f = new FutureTask<T>(task);
		SwingUtilities.invokeAndWait(f);
		return f.get();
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
	 * Waits for a dialog, types text into its text field (when given) and clicks the button with
	 * this label.
	 */
	static void pressInDialog(String text, String button) throws Exception {
		JDialog[] dialog = new JDialog[1];
		waitFor("a dialog", 20000, () -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					dialog[0] = (JDialog) w;
				}
			}
			return dialog[0] != null;
		});
		onEdt(() -> {
			for (Component c : all(dialog[0])) {
				if (text != null && c instanceof JTextField) {
					((JTextField) c).setText(text);
				}
			}
			for (Component c : all(dialog[0])) {
				if (c instanceof AbstractButton && button.equals(((AbstractButton) c).getText())) {
					((AbstractButton) c).doClick();
					return null;
				}
			}
			throw new AssertionError("no button " + button + " in " + dialog[0].getTitle());
		});
		waitFor("the dialog to close", 20000, () -> !dialog[0].isShowing());
	}

	static List<Component> all(Container c) {
		List<Component> list = new ArrayList<Component>();
		for (Component child : c.getComponents()) {
			list.add(child);
			if (child instanceof Container) {
				list.addAll(all((Container) child));
			}
		}
		return list;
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
		waitFor("output on the terminal", 20000, () -> count(litRows(term)) > 0);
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
		waitFor("the screen cleared", 20000, () -> count(litRows(panel.term)) == 0);
		for (int i = 0; i < 10 && count(litRows(panel.term)) == 0; i++) {
			menu(panel, command);
			Thread.sleep(1000);
		}
		waitForOutput(panel.term);
	}

	/** The text of a file once it is there and ends in a newline. */
	static String waitForLine(File file) throws Exception {
		waitFor(file + " written", 20000,
				() -> file.exists() && new String(Files.readAllBytes(file.toPath())).endsWith("\n"));
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
	}

	static void waitFor(String what, long millis, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}
}
