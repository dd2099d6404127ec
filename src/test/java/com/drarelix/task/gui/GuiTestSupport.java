package com.drarelix.task.gui;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXTable;

import com.drarelix.task.gui.models.interfaces.ComboBoxInt;

/**
 * Shared by the GUI tests: the test sshd of the environment (.ci/hosts.env) and hosts CSVs on it,
 * temp files, the main window, the event thread, waiting, windows, dialogs and their buttons, and
 * private fields.
 */
public final class GuiTestSupport {

	/** How long a step waits, unless it says otherwise. */
	public static final long WAIT_MS = 20000;
	/** For the start, the licence check and the dialogs that count down before they enable a button. */
	public static final long LONG_WAIT_MS = 60000;
	/** How long one task on the event thread may take. */
	private static final long EDT_MS = 30000;

	public static final String SSH_HOST = System.getenv().getOrDefault("TEST_SSH_HOST", "127.0.0.1");
	public static final String SSH_PORT = System.getenv().getOrDefault("TEST_SSH_PORT", "2222");
	public static final String SSH_USER = System.getenv("TEST_SSH_USER");
	public static final String SSH_PASSWORD = System.getenv("TEST_SSH_PASSWORD");

	private GuiTestSupport() {
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	/** A hosts CSV row of the test sshd, in the columns the hosts table reads. */
	public static String hostRow(String name) {
		return name + "," + SSH_HOST + "," + SSH_USER + "," + SSH_PASSWORD + ",ssh,localdomain,TEST," + SSH_PORT;
	}

	/** Writes the file with one hosts row of the test sshd per name. */
	public static File hostsCsv(File file, String... names) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (String name : names) {
			sb.append(hostRow(name)).append('\n');
		}
		Files.write(file.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/** A temp hosts CSV with one row of the test sshd per name. */
	public static File hostsCsv(String... names) throws Exception {
		return hostsCsv(tempFile("hosts.csv"), names);
	}

	/** A new temp folder, deleted at exit once empty. */
	public static File tempDir() throws Exception {
		File dir = Files.createTempDirectory("gui-test").toFile();
		dir.deleteOnExit();
		return dir;
	}

	/** A file of this name, not yet written, in a new temp folder; both deleted at exit. */
	public static File tempFile(String name) throws Exception {
		File file = new File(tempDir(), name);
		file.deleteOnExit();
		return file;
	}

	public static Properties properties(File file) throws Exception {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			p.load(in);
		}
		return p;
	}

	/** The main window as the program shows it, behind the licence check. */
	public static MainScreen screen() throws Exception {
		return onEdt(() -> {
			MainScreen screen = MainScreen.getInstance();
			if (!screen.isVisible()) {
				screen.setVisible(true);
			}
			return screen;
		});
	}

	/** Shows a view of the main window with its button and waits until the view's combo box is active. */
	public static void showView(String button, JComboBox<?> combo) throws Exception {
		MainScreen screen = screen();
		clickLater(field(screen, button));
		waitFor("the view of " + button, () -> screen.getActiveComboBox() == combo);
	}

	/** Rescans the combo box's folder, as the program does when a file is added. */
	public static void rescan(JComboBox<?> combo) throws Exception {
		onEdt(() -> {
			((ComboBoxInt) combo.getModel()).refrsh();
			return null;
		});
		flushEdt();
	}

	/** Types a value into a cell through the table's cell editor, as a user's edit does. */
	public static void editCell(JXTable table, int row, int col, String value) throws Exception {
		onEdt(() -> {
			assertTrue(table.editCellAt(row, col));
			return null;
		});
		onEdt(() -> {
			((JTextComponent) table.getEditorComponent()).setText(value);
			table.getCellEditor().stopCellEditing();
			return null;
		});
	}

	/** Runs the task on the event thread (at once when already there) and returns what it returns. */
	public static <T> T onEdt(Callable<T> task) throws Exception {
		return onEdt(task, EDT_MS);
	}

	private static <T> T onEdt(Callable<T> task, long millis) throws Exception {
		FutureTask<T> future = new FutureTask<T>(task);
		if (SwingUtilities.isEventDispatchThread()) {
			future.run();
		} else {
			SwingUtilities.invokeLater(future);
		}
		try {
			return future.get(millis, TimeUnit.MILLISECONDS);
		} catch (ExecutionException e) {
			if (e.getCause() instanceof Exception) {
				throw (Exception) e.getCause();
			}
			throw (Error) e.getCause();
		} catch (TimeoutException e) {
			future.cancel(false);
			throw e;
		}
	}

	/** Lets the queued event-thread tasks run. */
	public static void flushEdt() throws Exception {
		onEdt(() -> null);
	}

	/** Clicks later on the event thread, so a modal dialog the click opens does not block the test. */
	public static void clickLater(AbstractButton button) {
		SwingUtilities.invokeLater(() -> button.doClick());
	}

	/** Clicks on the event thread and returns once the button's action has run. */
	public static void clickNow(AbstractButton button) throws Exception {
		onEdt(() -> {
			button.doClick();
			return null;
		});
	}

	public static void waitFor(String what, Condition condition) throws Exception {
		waitFor(what, WAIT_MS, condition);
	}

	/** Checks the condition on the event thread, after what is queued there, until it holds, for at most millis. */
	public static void waitFor(String what, long millis, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + millis;
		poll(what, end, () -> onEdt(() -> condition.holds(), Math.max(EDT_MS, end - System.currentTimeMillis())));
	}

	/**
	 * Checks the condition on the test thread, leaving the event thread alone, until it holds, for at
	 * most millis: sees a state the event thread shows only for a moment while it is busy.
	 */
	public static void waitOffEdt(String what, long millis, Condition condition) throws Exception {
		poll(what, System.currentTimeMillis() + millis, condition);
	}

	private static void poll(String what, long end, Condition condition) throws Exception {
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what + "; showing:" + shownDialogs());
			}
			Thread.sleep(100);
		}
	}

	/** Waits until the owner's worker field holds a finished worker, and returns it. */
	public static SwingWorker<?, ?> waitDone(Object owner, String worker, long millis) throws Exception {
		waitFor(worker + " done", millis, () -> {
			SwingWorker<?, ?> work = field(owner, worker);
			return work != null && work.isDone();
		});
		return field(owner, worker);
	}

	/** The showing windows of a type. */
	public static <T extends Window> List<T> showing(Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Window window : Window.getWindows()) {
			if (type.isInstance(window) && window.isShowing()) {
				found.add(type.cast(window));
			}
		}
		return found;
	}

	public static <T extends Window> T waitShowing(Class<T> type) throws Exception {
		return waitShowing(type, WAIT_MS);
	}

	/** Waits for a showing window of the type and returns the first. */
	public static <T extends Window> T waitShowing(Class<T> type, long millis) throws Exception {
		waitFor("a showing " + type.getSimpleName(), millis, () -> !showing(type).isEmpty());
		return showing(type).get(0);
	}

	/** The component of the type with the text (null: any) in a showing dialog, or null. */
	public static <T extends Component> T inDialog(Class<T> type, String text) {
		for (Dialog d : showing(Dialog.class)) {
			T found = find(d, type, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static <T extends Component> T waitInDialog(Class<T> type, String text) throws Exception {
		return waitInDialog(type, text, WAIT_MS);
	}

	public static <T extends Component> T waitInDialog(Class<T> type, String text, long millis) throws Exception {
		waitFor("a dialog with " + type.getSimpleName() + " " + text, millis, () -> inDialog(type, text) != null);
		return inDialog(type, text);
	}

	/** Waits for a showing dialog holding a component of the type and returns the dialog. */
	public static Dialog waitDialogHolding(Class<? extends Component> type, long millis) throws Exception {
		return (Dialog) SwingUtilities.getWindowAncestor(waitInDialog(type, null, millis));
	}

	/** The showing dialog with a label, text or showing button whose text contains part, or null. */
	public static Dialog dialogWith(String part) {
		for (Dialog d : showing(Dialog.class)) {
			for (Component c : all(Component.class, d)) {
				String t = c instanceof JLabel ? ((JLabel) c).getText()
						: c instanceof JTextComponent ? ((JTextComponent) c).getText()
								: c instanceof AbstractButton && c.isShowing() ? ((AbstractButton) c).getText() : null;
				if (t != null && t.contains(part)) {
					return d;
				}
			}
		}
		return null;
	}

	public static Dialog waitDialogWith(String part) throws Exception {
		return waitDialogWith(part, WAIT_MS);
	}

	public static Dialog waitDialogWith(String part, long millis) throws Exception {
		waitFor("a dialog showing \"" + part + "\"", millis, () -> dialogWith(part) != null);
		return dialogWith(part);
	}

	/** Every component of the type under the root, the root included, in tree order. */
	public static <T extends Component> List<T> all(Class<T> type, Component root) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof Container) {
			for (Component child : ((Container) root).getComponents()) {
				found.addAll(all(type, child));
			}
		}
		return found;
	}

	/**
	 * The first component of the type under the root whose button or field text is the text (any
	 * case) or contains it; any of the type when text is null.
	 */
	public static <T extends Component> T find(Container root, Class<T> type, String text) {
		for (T c : all(type, root)) {
			if (hasText(c, text)) {
				return c;
			}
		}
		return null;
	}

	/** The showing button of the type under the root with the text, as find matches it, or null. */
	public static <T extends AbstractButton> T button(Component root, Class<T> type, String text) {
		for (T b : all(type, root)) {
			if (b.isShowing() && hasText(b, text)) {
				return b;
			}
		}
		return null;
	}

	private static boolean hasText(Component c, String text) {
		String t = c instanceof AbstractButton ? ((AbstractButton) c).getText()
				: c instanceof JTextComponent ? ((JTextComponent) c).getText() : null;
		return text == null || t != null && (text.equalsIgnoreCase(t) || !text.isEmpty() && t.contains(text));
	}

	/** Waits for the showing button of the window and clicks it later on the event thread. */
	public static void click(Container window, Class<? extends AbstractButton> type, String text) throws Exception {
		waitFor("button " + text, 10000, () -> button(window, type, text) != null);
		clickLater(button(window, type, text));
	}

	public static void press(String button) throws Exception {
		press(button, WAIT_MS);
	}

	/** Waits for a showing dialog with the button enabled (some count down first) and clicks it later. */
	public static void press(String button, long millis) throws Exception {
		waitFor("a dialog with the button " + button + " enabled", millis,
				() -> inDialog(AbstractButton.class, button) != null && inDialog(AbstractButton.class, button).isEnabled());
		clickLater(inDialog(AbstractButton.class, button));
	}

	/** The file chooser a dialog shows chooses the files. */
	public static void choose(File... files) throws Exception {
		JFileChooser chooser = waitInDialog(JFileChooser.class, null);
		onEdt(() -> {
			chooser.setSelectedFiles(files);
			chooser.approveSelection();
			return null;
		});
	}

	/** Closes the window as its close box does. */
	public static void close(Window window) throws Exception {
		onEdt(() -> {
			window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
			return null;
		});
	}

	public static void close(List<? extends Window> windows) throws Exception {
		for (Window w : windows) {
			close(w);
		}
	}

	/** The showing dialogs' titles and buttons, for a failure message. */
	private static String shownDialogs() {
		StringBuilder sb = new StringBuilder();
		for (Window w : showing(Window.class)) {
			sb.append(' ').append(w instanceof Dialog ? ((Dialog) w).getTitle() : w.getName());
			if (w instanceof Dialog) {
				for (AbstractButton b : all(AbstractButton.class, w)) {
					sb.append(" [").append(b.getText()).append(']');
				}
			}
		}
		return sb.toString();
	}

	/** A private field, declared in the owner's class or a super class. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		return (T) declared(owner, name).get(owner);
	}

	public static void setField(Object owner, String name, Object value) throws Exception {
		declared(owner, name).set(owner, value);
	}

	/** The object an inner (e.g. anonymous listener) instance belongs to. */
	public static Object outer(Object inner) throws Exception {
		return field(inner, "this$0");
	}

	private static Field declared(Object owner, String name) throws NoSuchFieldException {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the super class
			}
		}
		throw new NoSuchFieldException(name);
	}
}
