/*
 * Drives the firewall view with four-sheet .xlsx workbooks built in the firewall folder: group
 * login tests, port tests against the test sshd, editing groups and tests through cell combo
 * editors and the pop-up menu, saving, and making a new workbook. Setup fetches the view's tables
 * and combo by private field name and shows the view once. Each test builds its own workbook with
 * workbook(), which rescans the combo, then picks it. Saves are checked by reading the file back
 * with POI, polling lastRow until the expected rows are written.
 */
package com.drarelix.task.gui;

import static com.drarelix.task.gui.GuiTestSupport.*;
import static com.drarelix.task.gui.TablesTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JComboBox;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jdesktop.swingx.JXTable;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.drarelix.service.fileutil.FileUtilService;
import com.drarelix.task.gui.models.ResultsFireWallTableModel;
import com.drarelix.task.gui.models.SrcIPFireWallTableModel;
import com.drarelix.task.ssh.pojo.ResultsFireWallConnectionInfo;

/**
 * The firewall view's jobs, from the main window, on made-up workbooks against the local sshd.
 */
public class FireWallTableJobsTest {

	/**
	 * Shared by all tests and set once; every test works on the same main window and view.
	 */
	private static MainScreen screen;
	private static JXTable groups;
	private static JXTable results;
	private static JComboBox combo;

	@BeforeClass
	public static void open() throws Exception {
		screen = screen();
		groups = field(screen, "groupsTable");
		results = field(screen, "resultsTable");
		combo = field(screen, "comboBoxFireWall");
		// Waits until this view's combo is the active one, so later picks land in the firewall
		// view.
		showView("fireViewBtn", combo);
	}

	@After
	public void close() throws Exception {
		closeOthers();
	}

	/**
	 * Creates row r afresh and fills cells from column 0 in the order given.
	 */
	private static void row(Sheet sheet, int r, String... cells) {
		Row row = sheet.createRow(r);
		for (int i = 0; i < cells.length; i++) {
			row.createCell(i).setCellValue(cells[i]);
		}
	}

	/** A workbook whose source group logs in at the sshd but names another IP as its own. */
	private static File workbook(String name, String srcPassword) throws Exception {
		File file = new File(FileUtilService.getInstance().getFireDirPath(), name);
		Workbook wb = new XSSFWorkbook();
		Sheet g = wb.createSheet("IP GROUPS");
		// Sheets are made in the order IP GROUPS, PORTS, TESTS, RESULTS, which are the indexes 0
		// to 3 that sheet and lastRow read.
		row(g, 0, "*Server Group", "*Login IP", "IP", "*User", "*Password");
		row(g, 1, "SRC", SSH_HOST, "127.0.0.3", SSH_USER, srcPassword);
		row(g, 2, "DES", SSH_HOST, SSH_HOST, SSH_USER, SSH_PASSWORD);
		Sheet p = wb.createSheet("PORTS");
		row(p, 0, "Port Group", "Ports range[-] group[,]");
		// Ports add up to four results: SSHD gives 1, APP's range 50011-50012 gives 2, CLOSED
		// gives 1.
		row(p, 1, "SSHD", SSH_PORT);
		row(p, 2, "APP", "50011-50012");
		row(p, 3, "CLOSED", "50013");
		Sheet t = wb.createSheet("TESTS");
		row(t, 0, "Src Server Group", "Port Group", "Des Server Group", "Listen mode nc");
		row(t, 1, "SRC", "SSHD", "DES", "FALSE");
		// Only the APP test turns on listen mode, which the port test checks as isUsingNC on rows
		// 1 and 2.
		row(t, 2, "SRC", "APP", "DES", "TRUE");
		row(t, 3, "SRC", "CLOSED", "DES", "FALSE");
		Sheet r = wb.createSheet("RESULTS");
		row(r, 0, "Src Server Group", "Src Server IP", "Iface", "Port Group", "Port", "Des Server Group",
				"Des Server IP", "NC Output", "Using NC", "Connection Established");
		FileOutputStream out = new FileOutputStream(file);
		wb.write(out);
		out.close();
		// Rescanned after writing so the combo lists the new workbook before the test picks it.
		rescan(combo);
		return file;
	}

	/** The sheet's last row, or -1 while the file is being written. */
	private static int lastRow(File file, int index) {
		try {
			return sheet(file, index).getLastRowNum();
		} catch (Exception e) {
			return -1;
		}
	}

	private static Sheet sheet(File file, int index) throws Exception {
		// A new stream and workbook each call, so the file is read as it is on disk now.
		FileInputStream in = new FileInputStream(file);
		try {
			return WorkbookFactory.create(in).getSheetAt(index);
		} finally {
			in.close();
		}
	}

	/** Runs the port test of the picked workbook and returns its four result rows. */
	private static ResultsFireWallTableModel runPortTest() throws Exception {
		clickLater((JButton) field(screen, "reportBtn"));
		press("Start Test Now");
		// The port test runs in the screen's private testPort worker; its being done marks the end
		// of the run.
		waitDone(screen, "testPort", WAIT_MS);
		settle();
		ResultsFireWallTableModel model = (ResultsFireWallTableModel) results.getModel();
		// Four rows, one per port as the workbook expands them (1 + 2 + 1).
		assertEquals(4, model.getRowCount());
		return model;
	}

	@Test
	public void portTestFillsResultsThenSavesThem() throws Exception {
		final File file = workbook("ports.xlsx", SSH_PASSWORD);
		pick(combo, file, groups);
		ResultsFireWallTableModel model = runPortTest();
		// Result order follows the tests sheet: the SSHD port, APP's range ascending, then CLOSED.
		String[] ports = { SSH_PORT, "50011", "50012", "50013" };
		for (int i = 0; i < 4; i++) {
			ResultsFireWallConnectionInfo r = model.getObjectValueAt(i);
			assertEquals(ports[i], r.getPort().getSrcPort());
			assertEquals(i == 1 || i == 2, r.isUsingNC());
			// nothing listens on the last port
			assertEquals(r.getNCOutput(), i < 3, r.isPass());
			assertTrue(r.getNCOutput(), r.getNCOutput().contains(i < 3 ? "succeeded" : "refused"));
		}
		// saved from the groups tab, the workbook's results come from the in-memory store
		tab(0, groups);
		clickLater((JButton) field(screen, "saveBtn"));
		waitFor("RESULTS sheet written", new Condition() {
			public boolean holds() throws Exception {
				// Header at row 0 plus four result rows puts the last row at index 4.
				return lastRow(file, 3) == 4;
			}
		});
		Sheet sheet = sheet(file, 3);
		for (int i = 1; i <= 4; i++) {
			Row row = sheet.getRow(i);
			assertEquals("SRC", row.getCell(0).getStringCellValue());
			// the source group's own IP, not its login IP
			assertEquals("127.0.0.3", row.getCell(1).getStringCellValue());
			assertEquals(SSH_HOST, row.getCell(6).getStringCellValue());
			// Row i of the sheet holds the result for ports[i - 1], since row 0 is the header.
			assertEquals(ports[i - 1], row.getCell(4).getStringCellValue());
		}

		// read back from the file, the copied result row still names the source IP
		clickLater((JButton) field(screen, "refreshBtn"));
		waitFor("results read again", new Condition() {
			public boolean holds() {
				ResultsFireWallTableModel m = (ResultsFireWallTableModel) results.getModel();
				// Rows reloaded from the file carry an empty server IP, which tells them apart
				// from the in-memory rows.
				return m.getRowCount() == 4 && "".equals(m.getObjectValueAt(0).getSrcIp().getServerIp());
			}
		});
		onEdt(new Callable<Void>() {
			public Void call() throws Exception {
				// Tab 3 is RESULTS; selecting its first row makes the pop-up copy act on that
				// result.
				fireTabs().setSelectedIndex(3);
				results.setRowSelectionInterval(0, 0);
				return null;
			}
		});
		copySelected();
		String copied = (String) java.awt.Toolkit.getDefaultToolkit().getSystemClipboard()
				.getData(java.awt.datatransfer.DataFlavor.stringFlavor);
		// 14 characters cover "SRC", a tab, the nine-character IP and a tab (3 + 1 + 9 + 1).
		assertEquals("SRC\t127.0.0.3\t", copied.substring(0, 14));
	}

	/** The pop-up's copy, done once paste is enabled. */
	private static void copySelected() throws Exception {
		clickLater((javax.swing.JMenuItem) field(screen, "CopyMenuItemPopFire"));
		waitFor("copied", new Condition() {
			public boolean holds() throws Exception {
				// Paste becoming enabled is the sign that the copy has run.
				return ((javax.swing.JMenuItem) field(screen, "PasteMenuItemPopFire")).isEnabled();
			}
		});
	}

	private static javax.swing.JTabbedPane fireTabs() throws Exception {
		return field(screen, "fireTabbedPane");
	}

	/**
	 * Switches the view's tab on the event thread, then selects the given rows; with none given,
	 * select receives an empty array.
	 */
	private static void tab(final int index, final JXTable table, final int... rows) throws Exception {
		onEdt(new Callable<Void>() {
			public Void call() throws Exception {
				fireTabs().setSelectedIndex(index);
				return null;
			}
		});
		select(table, rows);
	}

	private static void waitRows(final JXTable table, final int n) throws Exception {
		waitFor(n + " rows", new Condition() {
			public boolean holds() {
				return table.getModel().getRowCount() == n;
			}
		});
	}

	/** Picks a value in a cell's combo editor, as a user does. */
	private static java.util.List<Object> choose(final JXTable table, final int row, final int col, final String value)
			throws Exception {
		onEdt(new Callable<Void>() {
			public Void call() {
				assertTrue(table.editCellAt(row, col));
				return null;
			}
		});
		// The offered items are collected before the pick so the caller can check the choices.
		return onEdt(new Callable<java.util.List<Object>>() {
			public java.util.List<Object> call() {
				JComboBox box = (JComboBox) table.getEditorComponent();
				java.util.List<Object> offered = new java.util.ArrayList<Object>();
				for (int i = 0; i < box.getItemCount(); i++) {
					offered.add(box.getItemAt(i));
				}
				// picking an item ends the edit
				box.setSelectedItem(value);
				assertFalse(table.isEditing());
				return offered;
			}
		});
	}

	@Test
	public void editGroupsAndTestsThenSaveTheWorkbook() throws Exception {
		final File file = workbook("edit.xlsx", SSH_PASSWORD);
		pick(combo, file, groups);
		JXTable ports = field(screen, "portsTable");
		JXTable tests = field(screen, "testsTable");

		// a new group between SRC and DES, named in its cell
		tab(0, groups, 1);
		clickLater((javax.swing.JMenuItem) field(screen, "NewMenuItemPopFire"));
		// Two groups plus the new one; the selected row 1 puts the new group before DES.
		waitRows(groups, 3);
		editCell(groups, 1, 0, "NEW");
		// the tests' combo editors offer the groups and the port groups
		tab(2, tests);
		// The combo editors list the groups as the table now holds them, including the renamed
		// one.
		assertEquals(java.util.Arrays.asList("SRC", "NEW", "DES"), choose(tests, 0, 0, "NEW"));
		assertEquals(java.util.Arrays.asList("SSHD", "APP", "CLOSED"), choose(tests, 0, 1, "APP"));
		// copy the first test, paste it at the end; delete the second
		tab(2, tests, 0);
		copySelected();
		tab(2, tests);
		// No test row is selected, so the copied test is pasted at the end, giving four rows.
		clickLater((javax.swing.JMenuItem) field(screen, "PasteMenuItemPopFire"));
		waitRows(tests, 4);
		tab(2, tests, 1);
		// Deletes the original SRC/APP test after confirming with "yes"; the tests left are
		// NEW/APP, SRC/CLOSED and the pasted NEW/APP.
		clickLater((javax.swing.JMenuItem) field(screen, "DeleteMenuItemPopFire"));
		press("yes");
		waitRows(tests, 3);
		// Editing groups and tests leaves the three port groups unchanged.
		assertEquals(3, ports.getRowCount());

		clickLater((JButton) field(screen, "saveBtn"));
		waitFor("workbook written", new Condition() {
			public boolean holds() throws Exception {
				// Header plus three groups ends the groups sheet at row 3.
				return lastRow(file, 0) == 3;
			}
		});
		Sheet g = sheet(file, 0);
		// Sheet row 1 is SRC, so the new group is written at row 2 and DES moves to row 3.
		assertEquals("NEW", g.getRow(2).getCell(0).getStringCellValue());
		assertEquals("DES", g.getRow(3).getCell(0).getStringCellValue());
		Sheet t = sheet(file, 2);
		assertEquals(3, t.getLastRowNum());
		// Rows 1 and 3 are the edited first test and its pasted copy; row 2 is the SRC/CLOSED test
		// left after the delete.
		for (int r : new int[] { 1, 3 }) {
			assertEquals("NEW", t.getRow(r).getCell(0).getStringCellValue());
			assertEquals("APP", t.getRow(r).getCell(1).getStringCellValue());
		}
		assertEquals("CLOSED", t.getRow(2).getCell(1).getStringCellValue());
		assertEquals(3, sheet(file, 1).getLastRowNum());
	}

	@Test
	public void groupLoginTestMarksEachGroup() throws Exception {
		// Only SRC gets a wrong password; DES keeps the working one.
		pick(combo, workbook("login.xlsx", SSH_PASSWORD + "-wrong"), groups);
		tab(0, groups);
		clickLater((JButton) field(screen, "testConBtn"));
		final SrcIPFireWallTableModel model = (SrcIPFireWallTableModel) groups.getModel();
		waitFor("groups tested", new Condition() {
			public boolean holds() {
				// Waits until both groups are marked tested, whether their login passed or failed.
				return model.getObjectValueAt(0).isTested() && model.getObjectValueAt(1).isTested();
			}
		});
		// The cell tooltip in column 1 reports the login result: SRC at row 0 fails, DES at row 1
		// succeeds.
		assertEquals("ssh connection not active", tip(groups, 0, 1));
		assertEquals("ssh connection active", tip(groups, 1, 1));
	}

	private static String tip(final JXTable table, final int row, final int col) throws Exception {
		return onEdt(new Callable<String>() {
			public String call() {
				// The tooltip is set by the renderer, so the cell is prepared on the event thread
				// and its component's tip is read.
				return ((javax.swing.JComponent) table.prepareRenderer(table.getCellRenderer(row, col), row, col))
						.getToolTipText();
			}
		});
	}

	@Test
	public void newExcelFileHasTheFourSheets() throws Exception {
		final File made = new File(FileUtilService.getInstance().getFireDirPath(), "new.xlsx");
		clickLater((JButton) field(screen, "newLocalCsvFileBtn"));
		// An empty text matches only a field whose text is empty, here the name field of the
		// dialog.
		final javax.swing.JTextField name = waitInDialog(javax.swing.JTextField.class, "");
		onEdt(new Callable<Void>() {
			public Void call() {
				name.setText("new");
				return null;
			}
		});
		press("OK");
		waitFor("new workbook selected", new Condition() {
			public boolean holds() {
				// Waits until the combo and the groups model both hold the new file, the name
				// "new" plus .xlsx in the firewall folder.
				return made.equals(combo.getSelectedItem()) && made.equals(((SrcIPFireWallTableModel) groups.getModel()).getFile());
			}
		});
		FileInputStream in = new FileInputStream(made);
		Workbook wb = WorkbookFactory.create(in);
		in.close();
		assertEquals(4, wb.getNumberOfSheets());
		assertEquals("*Server Group", wb.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
		// Checks the first header cell of the groups sheet and the tenth of the results sheet.
		assertEquals("Connection Established", wb.getSheetAt(3).getRow(0).getCell(9).getStringCellValue());
	}

	@Test
	public void portTestFromAGroupThatCannotLogInFails() throws Exception {
		pick(combo, workbook("nologin.xlsx", SSH_PASSWORD + "-wrong"), groups);
		ResultsFireWallTableModel model = runPortTest();
		for (int i = 0; i < 4; i++) {
			// With SRC unable to log in, each of the four results fails with the source-side nc
			// error, the open SSHD port included.
			ResultsFireWallConnectionInfo r = model.getObjectValueAt(i);
			assertFalse(r.isPass());
			assertEquals("nc on source server return error", r.getNCOutput());
		}
	}
}
