package com.drarelix.main;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import com.drarelix.task.gui.MainScreen;

/**
 * Helpers of the start and main-window tests: the main window, its private parts, dialogs.
 */
final class S3Support {

	static final long WAIT_MS = 60000;

	private S3Support() {
	}

	/** The main window as the program shows it, behind the licence check. */
	static MainScreen screen() throws Exception {
		return onEdt(new Callable<MainScreen>() {
			public MainScreen call() {
				MainScreen screen = MainScreen.getInstance();
				screen.setVisible(true);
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

	/** Runs later on the event thread, so a modal dialog it opens does not block the test. */
	static void later(Runnable task) {
		SwingUtilities.invokeLater(task);
	}

	static void clickLater(final AbstractButton button) {
		later(new Runnable() {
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
			if (condition.holds()) {
				return;
			}
			Thread.sleep(100);
		}
		fail("timed out waiting for " + what);
	}

	/** The showing dialog (other than skip) that passes the test, or null. */
	static Dialog dialog(Dialog skip, Class<? extends Component> holding) {
		for (Window w : Window.getWindows()) {
			if (w instanceof Dialog && w.isShowing() && w != skip
					&& (holding == null || find(w, holding, null) != null)) {
				return (Dialog) w;
			}
		}
		return null;
	}

	static Dialog waitForDialog(final Dialog skip, final Class<? extends Component> holding) throws Exception {
		waitFor("a dialog holding " + holding, new Condition() {
			public boolean holds() {
				return dialog(skip, holding) != null;
			}
		});
		return dialog(skip, holding);
	}

	/** The component of the type whose text contains text (null: any), or null. */
	static <T extends Component> T find(Container root, Class<T> type, String text) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && (text == null
					|| c instanceof AbstractButton && String.valueOf(((AbstractButton) c).getText()).contains(text))) {
				return type.cast(c);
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

	/**
	 * Waits for a showing dialog with the button enabled (some dialogs enable theirs after a
	 * count-down), and clicks it later on the event thread.
	 */
	static void press(final String button) throws Exception {
		waitFor("a dialog with the button " + button, new Condition() {
			public boolean holds() {
				return button(button) != null && button(button).isEnabled();
			}
		});
		clickLater(button(button));
	}

	private static AbstractButton button(String text) {
		for (Window w : Window.getWindows()) {
			if (w instanceof Dialog && w.isShowing()) {
				AbstractButton b = find(w, AbstractButton.class, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
