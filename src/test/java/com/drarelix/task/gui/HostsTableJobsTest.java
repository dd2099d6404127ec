package com.drarelix.task.gui;

import static com.drarelix.task.gui.TablesTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;
import org.junit.BeforeClass;
import org.junit.Test;

import com.drarelix.service.fileutil.FileUtilService;
import com.drarelix.task.gui.enums.KeyStrokeEnum;
import com.drarelix.task.gui.models.HostsTableModel;
import com.drarelix.task.gui.models.save.listener.SaveManager;
import com.drarelix.task.ssh.pojo.ConnectionInfo;

/**
 * The hosts view's table jobs, from the main window, on made-up hosts files.
 */
public class HostsTableJobsTest {

	private static MainScreen screen;
	private static JXTable table;
	private static JComboBox combo;
	private static String user = System.getenv("TEST_SSH_USER");
	private static String pass = System.getenv("TEST_SSH_PASSWORD");
	private static String host = System.getenv().getOrDefault("TEST_SSH_HOST", "127.0.0.1");
	private static String port = System.getenv().getOrDefault("TEST_SSH_PORT", "2222");

	@BeforeClass
	public static void open() throws Exception {
		screen = screen();
		table = field(screen, "hostTable");
		combo = field(screen, "comboBoxCon");
	}

	private static File hostsFile(String name, String... names) throws Exception {
		File file = new File(FileUtilService.getInstance().getTempHostsFile(), name);
		StringBuilder sb = new StringBuilder();
		for (String n : names) {
			sb.append(n).append(',').append(host).append(',').append(user).append(',').append(pass)
					.append(",ssh,localdomain,TEST,").append(port).append('\n');
		}
		Files.write(file.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
		rescan(combo);
		return file;
	}

	private static HostsTableModel model() {
		return (HostsTableModel) table.getModel();
	}

	private static List<String> names() {
		java.util.ArrayList<String> l = new java.util.ArrayList<String>();
		for (int i = 0; i < model().getRowCount(); i++) {
			l.add(model().getObjectValueAt(i).getServerName());
		}
		return l;
	}

	private static List<String> lines(File f) throws Exception {
		return Files.readAllLines(f.toPath());
	}

	private static void select(final int... rows) throws Exception {
		onEdt(new Callable<Void>() {
			public Void call() {
				table.clearSelection();
				for (int r : rows) {
					table.addRowSelectionInterval(r, r);
				}
				return null;
			}
		});
	}

	/** Types a value into a cell through the table's cell editor, as a user's edit does. */
	private static void edit(final int row, final int col, final String value) throws Exception {
		onEdt(new Callable<Void>() {
			public Void call() {
				assertTrue(table.editCellAt(row, col));
				return null;
			}
		});
		onEdt(new Callable<Void>() {
			public Void call() {
				((JTextField) table.getEditorComponent()).setText(value);
				table.getCellEditor().stopCellEditing();
				return null;
			}
		});
		settle();
	}

	private static void waitRows(final int n) throws Exception {
		waitFor(n + " rows", new Condition() {
			public boolean holds() {
				return model().getRowCount() == n;
			}
		});
	}

	private static void waitLines(final File f, final int n) throws Exception {
		waitFor(n + " lines in " + f.getName(), new Condition() {
			public boolean holds() throws Exception {
				return lines(f).size() == n;
			}
		});
	}

	@Test
	public void insertEditDeleteAndSaveWriteTheCsv() throws Exception {
		File file = hostsFile("s4-edit.csv", "alpha", "beta", "gamma", "delta");
		pick(combo, file, table);
		assertEquals(java.util.Arrays.asList("alpha", "beta", "gamma", "delta"), names());

		// insert a row above the selected one (tool bar), then name it: the edit marks the file
		select(1);
		clickLater((JButton) field(screen, "newCsvFileEntryBtn"));
		waitRows(5);
		edit(1, 0, "inserted");
		assertTrue(SaveManager.getInstance().isSaveRequired());
		assertEquals(java.util.Arrays.asList("alpha", "inserted", "beta", "gamma", "delta"), names());

		// delete: the Edit menu's item, after the confirmation
		select(0);
		clickLater((JMenuItem) field(screen, "deleteMenuItem"));
		press("question", "yes");
		waitRows(4);
		// delete: the table's key
		select(3);
		pressKey(table, KeyStrokeEnum.DELETE.getKeyStroke());
		press("question", "yes");
		waitRows(3);
		// delete: the pop-up
		select(2);
		clickLater((JMenuItem) field(screen, "DeleteMenuItemPop"));
		press("question", "yes");
		waitRows(2);

		clickLater((JButton) field(screen, "saveBtn"));
		waitLines(file, 2);
		List<String> saved = lines(file);
		assertTrue(saved.get(0), saved.get(0).startsWith("inserted,"));
		assertTrue(saved.get(1).startsWith("beta," + host + "," + user + "," + pass + ",ssh,"));
	}

	@Test
	public void cutCopyPasteThenSaveAllWritesTheNewRows() throws Exception {
		File file = hostsFile("s4-ccp.csv", "a", "b", "c", "d");
		pick(combo, file, table);
		edit(0, 0, "a2");

		select(1);
		clickLater((JMenuItem) field(screen, "CutMenuItem"));
		waitRows(3);
		select(0);
		clickLater((JMenuItem) field(screen, "CopyMenuItemPop"));
		waitFor("paste enabled", new Condition() {
			public boolean holds() throws Exception {
				return ((JMenuItem) field(screen, "PasteMenuItem")).isEnabled();
			}
		});
		select(2);
		clickLater((JMenuItem) field(screen, "PasteMenuItem"));
		waitRows(4);
		assertEquals(java.util.Arrays.asList("a2", "c", "a2", "d"), names());

		clickLater((JMenuItem) field(screen, "saveAllMenuItem"));
		waitFor("Save All", new Condition() {
			public boolean holds() throws Exception {
				return !SaveManager.getInstance().isSaveRequired() && lines(file).size() == 4;
			}
		});
		List<String> saved = lines(file);
		String[] expected = { "a2", "c", "a2", "d" };
		for (int i = 0; i < 4; i++) {
			assertEquals(expected[i], saved.get(i).split(",")[0]);
		}
	}

	private static String activeTip(final int row) throws Exception {
		return onEdt(new Callable<String>() {
			public String call() {
				return ((JComponent) table.prepareRenderer(table.getCellRenderer(row, 0), row, 0)).getToolTipText();
			}
		});
	}

	@Test
	public void testConnectionMarksTheSshdRowActive() throws Exception {
		File file = hostsFile("s4-test.csv", "good", "wrong-password");
		pick(combo, file, table);
		onEdt(new Callable<Void>() {
			public Void call() {
				model().getObjectValueAt(1).setServerPassword(pass + "-wrong");
				table.clearSelection();
				return null;
			}
		});
		assertEquals("ssh connection not tested", activeTip(0));

		clickLater((JButton) field(screen, "testConnectionsBtn"));
		waitFor("both rows tested", new Condition() {
			public boolean holds() {
				return model().getObjectValueAt(0).isTested() && model().getObjectValueAt(1).isTested();
			}
		});
		assertEquals("ssh connection active", activeTip(0));
		assertEquals("ssh connection not active", activeTip(1));
	}
}
