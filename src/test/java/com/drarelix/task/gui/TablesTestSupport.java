package com.drarelix.task.gui;

import static com.drarelix.task.gui.GuiTestSupport.*;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;

import com.drarelix.task.gui.models.interfaces.CustomTableDataModelInt;

/**
 * Steps of the table tests beside GuiTestSupport's: picking a file, keys, selections, tool tips
 * and what a failed step left open.
 */
final class TablesTestSupport {

	private TablesTestSupport() {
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

	/** Waits until the table's rows are loaded from the selected file and the workers are done. */
	static void settle() throws Exception {
		Thread.sleep(300);
		flushEdt();
		Thread.sleep(300);
		flushEdt();
	}

	/** Selects the file in the combo box as a user's pick does and waits for its rows. */
	static void pick(final JComboBox combo, final File file, final JXTable table) throws Exception {
		onEdt(() -> {
			combo.setSelectedItem(file);
			return null;
		});
		waitFor("rows of " + file.getName(), () -> file.equals(((CustomTableDataModelInt) table.getModel()).getFile()));
		settle();
	}

	/** Selects the table's rows (none: clears the selection). */
	static void select(final JXTable table, final int... rows) throws Exception {
		onEdt(() -> {
			table.clearSelection();
			for (int r : rows) {
				table.addRowSelectionInterval(r, r);
			}
			return null;
		});
	}

	/** True when a showing dialog holds a showing component whose tool tip contains the text. */
	static boolean tipShown(String part) {
		for (Dialog d : showing(Dialog.class)) {
			for (JComponent c : all(JComponent.class, d)) {
				if (c.isShowing() && c.getToolTipText() != null && c.getToolTipText().contains(part)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Closes what a failed step left open: dialogs and windows other than the main window. */
	static void closeOthers() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && !(w instanceof MainScreen)) {
					w.dispose();
				}
			}
			return null;
		});
		settle();
	}
}
