package com.drarelix.task.gui;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXTable;

import com.drarelix.task.gui.models.interfaces.ComboBoxInt;
import com.drarelix.task.gui.models.interfaces.CustomTableDataModelInt;

/**
 * Shared steps of the table tests: the main window behind the licence check, its private
 * components, the event thread and the modal dialogs the jobs open.
 */
final class TablesTestSupport {

	static final long WAIT_MS = 20000;

	private TablesTestSupport() {
	}

	/** The main window as the program shows it (MainScreen.getInstance, then visible). */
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

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}

	/** Rescans the combo box's folder, as the program does when a file is added. */
	static void rescan(final JComboBox combo) throws Exception {
		onEdt(new Callable<Void>() {
			public Void call() {
				((ComboBoxInt) combo.getModel()).refrsh();
				return null;
			}
		});
		flushEdt();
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

	/** Sends a key stroke's binding of the focused component, later on the event thread. */
	static void pressKey(final JComponent c, final KeyStroke ks) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Object key = c.getInputMap(JComponent.WHEN_FOCUSED).get(ks);
				KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), ks.getModifiers(),
						ks.getKeyCode(), KeyEvent.CHAR_UNDEFINED);
				SwingUtilities.notifyAction(c.getActionMap().get(key), ks, e, c, ks.getModifiers());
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
		StringBuilder windows = new StringBuilder();
		for (Window w : Window.getWindows()) {
			if (w.isShowing()) {
				windows.append(' ').append(w instanceof Dialog ? ((Dialog) w).getTitle() : w.getName());
				if (w instanceof Dialog) {
					windows.append(buttons((Container) w));
				}
			}
		}
		fail("timed out waiting for " + what + "; showing:" + windows);
	}

	/** Lets the queued event-thread tasks and the single-thread pool run. */
	static void flushEdt() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	/** Waits until the table's rows are loaded from the selected file and the workers are done. */
	static void settle() throws Exception {
		Thread.sleep(300);
		flushEdt();
		Thread.sleep(300);
		flushEdt();
	}

	/** Selects the file in the combo box as a user's pick does and waits for its rows. */
	static void pick(final JComboBox combo, final File file, final JXTable table) throws Exception {
		onEdt(new Callable<Void>() {
			public Void call() {
				combo.setSelectedItem(file);
				return null;
			}
		});
		waitFor("rows of " + file.getName(), new Condition() {
			public boolean holds() {
				return file.equals(((CustomTableDataModelInt) table.getModel()).getFile());
			}
		});
		settle();
	}

	/** The showing dialog holding a component of the type with the text (null: any), or null. */
	static <T extends Component> T inDialog(Class<T> type, String text) {
		for (Window w : Window.getWindows()) {
			if (w instanceof Dialog && w.isShowing()) {
				T found = find((Dialog) w, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static <T extends Component> T waitInDialog(final Class<T> type, final String text) throws Exception {
		waitFor("a dialog with " + type.getSimpleName() + " " + text, new Condition() {
			public boolean holds() {
				return inDialog(type, text) != null;
			}
		});
		return inDialog(type, text);
	}

	static <T extends Component> T find(Container root, Class<T> type, String text) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				String t = (c instanceof AbstractButton) ? ((AbstractButton) c).getText()
						: (c instanceof JTextComponent) ? ((JTextComponent) c).getText() : null;
				if (text == null || text.equalsIgnoreCase(t) || (text.length() > 3 && t != null && t.contains(text))) {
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

	/** Presses the button with the text in the showing dialog. */
	static void press(String button) throws Exception {
		clickLater(waitInDialog(AbstractButton.class, button));
	}

	/** True when a showing dialog holds a component whose tool tip contains the text. */
	static boolean tipShown(String part) {
		for (Window w : Window.getWindows()) {
			if (w instanceof Dialog && w.isShowing() && hasTip((Container) w, part)) {
				return true;
			}
		}
		return false;
	}

	private static boolean hasTip(Container root, String part) {
		for (Component c : root.getComponents()) {
			if (c instanceof JComponent && c.isShowing()) {
				String tip = ((JComponent) c).getToolTipText();
				if (tip != null && tip.contains(part)) {
					return true;
				}
			}
			if (c instanceof Container && hasTip((Container) c, part)) {
				return true;
			}
		}
		return false;
	}

	private static String buttons(Container root) {
		StringBuilder sb = new StringBuilder();
		for (Component c : root.getComponents()) {
			if (c instanceof AbstractButton) {
				sb.append(" [").append(((AbstractButton) c).getText()).append(']');
			} else if (c instanceof Container) {
				sb.append(buttons((Container) c));
			}
		}
		return sb.toString();
	}

	/** Closes what a failed step left open: dialogs and windows other than the main window. */
	static void closeOthers() throws Exception {
		onEdt(new Callable<Void>() {
			public Void call() {
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && !(w instanceof MainScreen)) {
						w.dispose();
					}
				}
				return null;
			}
		});
		settle();
	}
}
