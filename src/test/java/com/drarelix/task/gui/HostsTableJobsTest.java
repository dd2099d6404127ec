/*
 * Drives the hosts table of one shared main window from start to finish. Each test writes a hosts
 * CSV into the program's temp hosts folder, rescans the file combo box and picks that file. It
 * then uses tool bar buttons, menu items, key bindings or real mouse drags, and polls the model or
 * the file until the expected state appears. The window, its table and its combo box are looked up
 * once for the whole class, so each test begins by picking its own file, and the @After step
 * disposes of any other window a test left behind. The class setup points user.home at a temporary
 * folder before the window is built, so the connection test reads and writes the known_hosts file
 * placed there.
 */
package com.drarelix.task.gui;

import static com.drarelix.task.gui.GuiTestSupport.*;
import static com.drarelix.task.gui.TablesTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.drarelix.service.fileutil.FileUtilService;
import com.drarelix.task.gui.enums.KeyStrokeEnum;
import com.drarelix.task.gui.models.HostsTableModel;
import com.drarelix.task.gui.models.save.listener.SaveManager;
import com.drarelix.task.ssh.pojo.ConnectionInfo;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.KeyPair;

/**
 * The hosts view's table jobs, from the main window, on made-up hosts files.
 */
public class HostsTableJobsTest {

	private static MainScreen screen;
	private static JXTable table;
	private static JComboBox combo;
	/**
	 * Kept so that the connection test can reread the file afterwards and look for the entry the
	 * program added.
	 */
	private static File knownHosts;

	@BeforeClass
	public static void open() throws Exception {
		// the program's known_hosts, read once at its first SSH session: localhost is listed with
		// a key that the test sshd does not have
		System.setProperty("user.home", tempDir().getPath());
		// Built from the user.home value set just above, so the file lies under the temporary
		// folder and not under the real home.
		knownHosts = new File(System.getProperty("user.home"), ".ssh/known_hosts");
		knownHosts.getParentFile().mkdirs();
		// The key pair is generated fresh on each run and only its public blob is written, so the
		// seeded entry is a key that the program has never met.
		KeyPair other = KeyPair.genKeyPair(new JSch(), KeyPair.RSA, 2048);
		// The entry uses the known_hosts form for a host with an explicit port, "[host]:port",
		// followed by the key type and the Base64 public key. The trailing newline ends the line.
		Files.write(knownHosts.toPath(), ("[localhost]:" + SSH_PORT + " ssh-rsa "
				+ Base64.getEncoder().encodeToString(other.getPublicKeyBlob()) + "\n").getBytes());
		screen = screen();
		// Every test drives these same table and combo box instances, so state such as the
		// selection or the picked file carries over unless a test sets it again.
		table = field(screen, "hostTable");
		combo = field(screen, "comboBoxCon");
	}

	@After
	public void close() throws Exception {
		// Uses TablesTestSupport.closeOthers, which disposes every showing window that is not a
		// MainScreen and then settles. A confirmation left open by a failed assertion therefore
		// cannot swallow the next test's clicks.
		closeOthers();
	}

	private static File hostsFile(String name, String... names) throws Exception {
		File file = hostsCsv(new File(FileUtilService.getInstance().getTempHostsFile(), name), names);
		rescan(combo);
		return file;
	}

	private static HostsTableModel model() {
		// Read afresh on each call rather than cached, so it always reflects the model the table
		// holds at that moment.
		return (HostsTableModel) table.getModel();
	}

	private static List<String> names() {
		// Collects the names in model order by model index, one per row.
		java.util.ArrayList<String> l = new java.util.ArrayList<String>();
		for (int i = 0; i < model().getRowCount(); i++) {
			l.add(model().getObjectValueAt(i).getServerName());
		}
		return l;
	}

	private static List<String> lines(File f) throws Exception {
		return Files.readAllLines(f.toPath());
	}

	/** Types a value into a cell through the table's cell editor, as a user's edit does. */
	private static void edit(final int row, final int col, final String value) throws Exception {
		editCell(table, row, col, value);
		// Settling lets the edit reach the model and the save flag before the caller asserts on
		// either.
		settle();
	}

	private static void waitRows(final int n) throws Exception {
		// clickLater and pressKey act later on the event thread, so row counts change after the
		// call returns; this polls until the count is exactly n.
		waitFor(n + " rows", new Condition() {
			public boolean holds() {
				return model().getRowCount() == n;
			}
		});
	}

	private static void waitLines(final File f, final int n) throws Exception {
		// Saves finish after the click returns, so the whole file is reread on each poll until it
		// has exactly n lines.
		waitFor(n + " lines in " + f.getName(), new Condition() {
			public boolean holds() throws Exception {
				return lines(f).size() == n;
			}
		});
	}

	@Test
	public void insertEditDeleteAndSaveWriteTheCsv() throws Exception {
		// Trace of the steps below: alpha beta gamma delta, then insert at 1 gives alpha, blank,
		// beta, gamma, delta. The blank row is named inserted, then deleting rows 0, 3 and 2 in
		// turn leaves inserted and beta, which are the two lines that the save writes.
		File file = hostsFile("edit.csv", "alpha", "beta", "gamma", "delta");
		pick(combo, file, table);
		assertEquals(java.util.Arrays.asList("alpha", "beta", "gamma", "delta"), names());

		// insert a row above the selected one (tool bar), then name it: the edit marks the file
		select(table, 1);
		// The new entry goes in above the selected row 1, which is why the edit that follows
		// targets row 1.
		clickLater((JButton) field(screen, "newCsvFileEntryBtn"));
		waitRows(5);
		edit(1, 0, "inserted");
		assertTrue(SaveManager.getInstance().isSaveRequired());
		assertEquals(java.util.Arrays.asList("alpha", "inserted", "beta", "gamma", "delta"), names());

		// delete: the Edit menu's item, after the confirmation
		select(table, 0);
		clickLater((JMenuItem) field(screen, "deleteMenuItem"));
		// Each delete asks for confirmation first, and the row count drops only after "yes" is
		// pressed.
		press("yes");
		waitRows(4);
		// delete: the table's key
		select(table, 3);
		// The key path goes through the table's WHEN_FOCUSED binding for the DELETE key stroke and
		// not through the menu.
		pressKey(table, KeyStrokeEnum.DELETE.getKeyStroke());
		press("yes");
		waitRows(3);
		// delete: the pop-up
		select(table, 2);
		clickLater((JMenuItem) field(screen, "DeleteMenuItemPop"));
		press("yes");
		waitRows(2);

		clickLater((JButton) field(screen, "saveBtn"));
		waitLines(file, 2);
		List<String> saved = lines(file);
		// Only the name was set on the inserted row, so only its prefix is checked; the assertion
		// message shows the full line if it fails.
		assertTrue(saved.get(0), saved.get(0).startsWith("inserted,"));
		// Beta was untouched, so its saved line still starts with the fields hostsFile wrote:
		// name, host, user, password and type.
		assertTrue(saved.get(1).startsWith("beta," + SSH_HOST + "," + SSH_USER + "," + SSH_PASSWORD + ",ssh,"));

		// refresh reads the file again: an unsaved edit is dropped
		edit(1, 0, "unsaved");
		clickLater((JButton) field(screen, "refreshBtn"));
		waitFor("rows read again", new Condition() {
			public boolean holds() {
				return names().equals(java.util.Arrays.asList("inserted", "beta"));
			}
		});
		assertFalse(SaveManager.getInstance().isSaveRequired());
	}

	@Test
	public void cutCopyPasteThenSaveAllWritesTheNewRows() throws Exception {
		// Trace: the edit gives a2 b c d. Cutting row 1 gives a2 c d. Copying row 0 and pasting
		// with row 2 (d) selected puts the copy above d, giving a2 c a2 d.
		final File file = hostsFile("ccp.csv", "a", "b", "c", "d");
		pick(combo, file, table);
		edit(0, 0, "a2");

		select(table, 1);
		clickLater((JMenuItem) field(screen, "CutMenuItem"));
		waitRows(3);
		select(table, 0);
		clickLater((JMenuItem) field(screen, "CopyMenuItemPop"));
		// The test waits for the paste item to become enabled because the copy reaches the program
		// only after the click is handled on the event thread.
		waitFor("paste enabled", new Condition() {
			public boolean holds() throws Exception {
				return ((JMenuItem) field(screen, "PasteMenuItem")).isEnabled();
			}
		});
		select(table, 2);
		clickLater((JMenuItem) field(screen, "PasteMenuItem"));
		waitRows(4);
		assertEquals(java.util.Arrays.asList("a2", "c", "a2", "d"), names());

		clickLater((JMenuItem) field(screen, "saveAllMenuItem"));
		waitFor("Save All", new Condition() {
			public boolean holds() throws Exception {
				// The file already had 4 lines before the save, so the line count alone cannot
				// show that the save happened; the cleared save flag is checked as well.
				return !SaveManager.getInstance().isSaveRequired() && lines(file).size() == 4;
			}
		});
		List<String> saved = lines(file);
		String[] expected = { "a2", "c", "a2", "d" };
		for (int i = 0; i < 4; i++) {
			// Only the first field, the server name, is compared on each line.
			assertEquals(expected[i], saved.get(i).split(",")[0]);
		}
	}

	private static String activeTip(final int row) throws Exception {
		// Renders column 0 of the row the same way the table does and reads the tooltip of the
		// resulting component; this runs on the event thread because it touches the table.
		return onEdt(new Callable<String>() {
			public String call() {
				return ((JComponent) table.prepareRenderer(table.getCellRenderer(row, 0), row, 0)).getToolTipText();
			}
		});
	}

	@Test
	public void testConnectionMarksTheSshdRowActive() throws Exception {
		File file = hostsFile("test.csv", "good", "wrong-password", "no-port", "other-key");
		pick(combo, file, table);
		onEdt(new Callable<Void>() {
			public Void call() {
				// Row 1 keeps the correct host but gets a wrong password, so its login is refused.
				model().getObjectValueAt(1).setServerPassword(SSH_PASSWORD + "-wrong");
				// a blank port is the settings' ssh_port
				model().getObjectValueAt(2).setPort("");
				// Row 3 now points at localhost, whose seeded known_hosts entry holds a key
				// different from the server's.
				model().getObjectValueAt(3).setServerIp("localhost");
				// Clears the selection before the connections are tested.
				table.clearSelection();
				return null;
			}
		});
		// Before any test runs, a row reports the not-tested state.
		assertEquals("ssh connection not tested", activeTip(0));

		clickLater((JButton) field(screen, "testConnectionsBtn"));
		// Polls until all four rows are marked as tested, whatever the outcome of each.
		waitFor("both rows tested", new Condition() {
			public boolean holds() {
				return model().getObjectValueAt(0).isTested() && model().getObjectValueAt(1).isTested()
						&& model().getObjectValueAt(2).isTested() && model().getObjectValueAt(3).isTested();
			}
		});
		assertEquals("ssh connection active", activeTip(0));
		assertEquals("ssh connection not active", activeTip(1));
		// The row with a blank port connects, so the port was filled in from the settings.
		assertEquals("ssh connection active", activeTip(2));
		// a host that shows another key than known_hosts holds is refused; a new host's key is kept
		assertEquals("ssh connection not active", activeTip(3));
		// After the run, known_hosts must hold a line for SSH_HOST in the same bracketed host and
		// port form as the seeded entry.
		assertTrue(lines(knownHosts).stream().anyMatch(l -> l.startsWith("[" + SSH_HOST + "]:" + SSH_PORT + " ")));
	}

	@Test
	public void newCsvFileThenDeleteIt() throws Exception {
		// The program adds ".csv" to the typed name "new" and creates the file in the temp hosts
		// folder.
		final File made = new File(FileUtilService.getInstance().getTempHostsFile(), "new.csv");
		clickLater((JButton) field(screen, "newLocalCsvFileBtn"));
		// Waits for the dialog's text field that is still empty, and keeps a handle to it so its
		// text can be set later.
		final JTextField name = waitInDialog(JTextField.class, "");
		// a blank name is refused: the field gets the error icon with the message
		press("OK");
		waitFor("blank name error", new Condition() {
			public boolean holds() {
				// The refusal shows only as the field's tooltip, so this scans the showing dialogs
				// for that text.
				return tipShown("can not be blank");
			}
		});
		onEdt(new Callable<Void>() {
			public Void call() {
				name.setText("new");
				return null;
			}
		});
		press("OK");
		waitFor("new file selected", new Condition() {
			public boolean holds() {
				// Both the combo box and the table's model must point at the new file, which shows
				// that it was created and picked.
				return made.equals(combo.getSelectedItem()) && made.equals(model().getFile());
			}
		});
		assertTrue(made.exists());

		clickLater((JButton) field(screen, "deleteCsvBtn"));
		// Deleting takes two dialogs, a "yes" confirmation and then a dialog closed with "Close".
		press("yes");
		press("Close");
		waitFor("file deleted", new Condition() {
			public boolean holds() {
				return !made.exists() && !made.equals(combo.getSelectedItem());
			}
		});
	}

	/** Drags with the mouse from one point of the table to another, as a user does. */
	private static void drag(final int fromRow, final int toRow) throws Exception {
		// Points are computed on the event thread from column 1 of each row. The start is the
		// middle of the source cell; the end is 2 px below the top of the target cell, so the drop
		// lands at the upper edge of that row.
		java.awt.Point[] p = onEdt(new Callable<java.awt.Point[]>() {
			public java.awt.Point[] call() {
				java.awt.Rectangle a = table.getCellRect(fromRow, 1, true);
				java.awt.Rectangle b = table.getCellRect(toRow, 1, true);
				java.awt.Point pa = new java.awt.Point(a.x + a.width / 2, a.y + a.height / 2);
				java.awt.Point pb = new java.awt.Point(b.x + b.width / 2, b.y + 2);
				SwingUtilities.convertPointToScreen(pa, table);
				SwingUtilities.convertPointToScreen(pb, table);
				return new java.awt.Point[] { pa, pb };
			}
		});
		dragScreen(p[0], p[1]);
	}

	private static void dragScreen(java.awt.Point from, java.awt.Point to) throws Exception {
		java.awt.Point[] p = { from, to };
		// A real Robot is used so that Swing sees native mouse events. autoDelay adds 30 ms after
		// each event.
		java.awt.Robot robot = new java.awt.Robot();
		robot.setAutoDelay(30);
		robot.mouseMove(p[0].x, p[0].y);
		robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		// Moves in 20 steps so that the drag gesture is recognised and not treated as a jump. For
		// example, from (100, 100) to (100, 200), step 5 reaches (100, 100 + 100*5/20) = (100,
		// 125). The division is on integers.
		for (int i = 1; i <= 20; i++) {
			robot.mouseMove(p[0].x + (p[1].x - p[0].x) * i / 20, p[0].y + (p[1].y - p[0].y) * i / 20);
		}
		robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		// waitForIdle flushes the Robot's events; settle then lets the drop's work on the event
		// thread finish.
		robot.waitForIdle();
		settle();
	}

	@Test
	public void dragRowsThenSaveAll() throws Exception {
		final File file = hostsFile("drag.csv", "a", "b", "c", "d");
		pick(combo, file, table);
		onEdt(new Callable<Void>() {
			public Void call() {
				// The Robot acts on whatever is on screen at those coordinates, so the main window
				// is brought to the front first.
				screen.toFront();
				return null;
			}
		});
		// Renames row 3 to d2 without saving, so Save All must write the edit together with the
		// reordering.
		edit(3, 0, "d2");
		select(table, 0);
		drag(0, 3);
		// Trace: a b c d2, with a dropped at the top of row 3, becomes b c a d2.
		assertEquals(java.util.Arrays.asList("b", "c", "a", "d2"), names());
		clickLater((JMenuItem) field(screen, "saveAllMenuItem"));
		waitFor("Save All", new Condition() {
			public boolean holds() throws Exception {
				return !SaveManager.getInstance().isSaveRequired() && lines(file).get(3).startsWith("d2,");
			}
		});
		assertTrue(lines(file).get(0).startsWith("b,"));
		assertTrue(lines(file).get(2).startsWith("a,"));
	}

	@Test
	public void dropAFileCopiesItInAndShowsIt() throws Exception {
		// The source lies outside the hosts folder; the expected copy has the same file name but
		// sits inside that folder.
		final File source = hostsCsv(tempFile("dropped.csv"), "dropped");
		final File copy = new File(FileUtilService.getInstance().getTempHostsFile(), source.getName());
		// A different file is picked first, so the switch to the copy can be detected.
		pick(combo, hostsFile("target.csv", "x"), table);

		// a small window that offers the file for dragging, as a file manager does
		final javax.swing.JLabel offer = onEdt(new Callable<javax.swing.JLabel>() {
			public javax.swing.JLabel call() {
				final javax.swing.JLabel label = new javax.swing.JLabel("drag me");
				// The handler offers only COPY and hands over the source file as a file list.
				label.setTransferHandler(new javax.swing.TransferHandler() {
					private static final long serialVersionUID = 1L;

					public int getSourceActions(JComponent c) {
						return COPY;
					}

					protected java.awt.datatransfer.Transferable createTransferable(JComponent c) {
						return new FileListTransferable(source);
					}
				});
				label.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
					public void mouseDragged(java.awt.event.MouseEvent e) {
						// Starting the export from mouseDragged lets the Robot's press and move
						// begin a real drag-and-drop.
						label.getTransferHandler().exportAsDrag(label, e, javax.swing.TransferHandler.COPY);
					}
				});
				javax.swing.JWindow w = new javax.swing.JWindow();
				w.getContentPane().add(label);
				w.setSize(120, 60);
				java.awt.Point at = table.getLocationOnScreen();
				// The window covers the top-right corner of the table, and always-on-top keeps it
				// above the main window; the drop point used below is near the table's left edge,
				// away from it.
				w.setLocation(at.x + table.getWidth() - 140, at.y + 5);
				w.setAlwaysOnTop(true);
				w.setVisible(true);
				return label;
			}
		});
		settle();
		java.awt.Point from = offer.getLocationOnScreen();
		java.awt.Point to = table.getLocationOnScreen();
		dragScreen(new java.awt.Point(from.x + 30, from.y + 20), new java.awt.Point(to.x + 40, to.y + 10));
		waitFor("dropped file shown", new Condition() {
			public boolean holds() {
				// Succeeds once the table shows the copied file with its single row.
				return copy.equals(model().getFile()) && model().getRowCount() == 1;
			}
		});
		assertTrue(copy.exists());
		assertEquals("dropped", model().getObjectValueAt(0).getServerName());
	}

	static final class FileListTransferable implements java.awt.datatransfer.Transferable {
		private final File file;

		FileListTransferable(File file) {
			this.file = file;
		}

		public java.awt.datatransfer.DataFlavor[] getTransferDataFlavors() {
			// Only the file-list flavor is offered.
			return new java.awt.datatransfer.DataFlavor[] { java.awt.datatransfer.DataFlavor.javaFileListFlavor };
		}

		public boolean isDataFlavorSupported(java.awt.datatransfer.DataFlavor f) {
			return java.awt.datatransfer.DataFlavor.javaFileListFlavor.equals(f);
		}

		public Object getTransferData(java.awt.datatransfer.DataFlavor f) {
			// Returns a one-element list holding the source file.
			return java.util.Collections.singletonList(file);
		}
	}

	@Test
	public void printTheTableOpensThePrintDialog() throws Exception {
		pick(combo, hostsFile("print.csv", "p"), table);
		clickLater((JMenuItem) field(screen, "printTableMenuItem"));
		// this machine has no printer: the table's print job reports that
		javax.swing.JOptionPane pane = waitInDialog(javax.swing.JOptionPane.class, null);
		// The message comes from the table's print job and is shown in a dialog.
		assertEquals("No print service found.", pane.getMessage());
	}

	@Test
	public void hostKeysRunTheirOwnJobs() throws Exception {
		pick(combo, hostsFile("keys.csv", "k"), table);
		// With no rows given, select only clears the selection.
		select(table);
		// with no host selected, each host job asks for a selection
		for (KeyStrokeEnum key : new KeyStrokeEnum[] { KeyStrokeEnum.MONITORE, KeyStrokeEnum.MONITORB,
				KeyStrokeEnum.SNOOP, KeyStrokeEnum.EXE }) {
			pressKey(table, key.getKeyStroke());
			// Each key press must open a dialog with a Close button.
			waitFor(key + " asks for hosts", new Condition() {
				public boolean holds() {
					return inDialog(AbstractButton.class, "Close") != null;
				}
			});
			press("Close");
			// Waits for the dialog to close, so the next key's check cannot find the old dialog.
			waitFor("dialog closed", new Condition() {
				public boolean holds() {
					return inDialog(AbstractButton.class, "Close") == null;
				}
			});
		}
		// the Rlogin key starts the rlogin job, not the putty one
		pressKey(table, KeyStrokeEnum.RLOGIN.getKeyStroke());
		waitFor("rlogin job", new Condition() {
			public boolean holds() throws Exception {
				// The job is detected by the workRlogin field of the main window becoming
				// non-null.
				return field(screen, "workRlogin") != null;
			}
		});
		assertNull(field(screen, "workPutty"));
		// Clears the runtime manager's processes, so nothing the rlogin job registered there
		// carries into later tests.
		com.drarelix.task.service.RuntimeManager.getInstance().removeAllProcess();
	}
}
