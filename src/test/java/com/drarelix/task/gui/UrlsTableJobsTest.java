/*
 * Drives the URLs view of the shared main window, which the class setup switches to once before
 * any test runs. Each test writes a links CSV into the program's URL folder and rescans and picks
 * it. It then works the table through pop-up items, key bindings and tool bar buttons, and checks
 * the table, the saved CSV or a generated HTML report. Rows are compared by name, and saved lines
 * are compared verbatim, so the empty fields that a row keeps are part of what is checked. The
 * @After step disposes of any dialog or window a test left open.
 */
package com.drarelix.task.gui;

import static com.drarelix.task.gui.GuiTestSupport.*;
import static com.drarelix.task.gui.TablesTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;

import org.jdesktop.swingx.JXTable;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.drarelix.service.fileutil.FileUtilService;
import com.drarelix.task.gui.enums.KeyStrokeEnum;
import com.drarelix.task.gui.models.UrlsTableModel;

/**
 * The URLs view's jobs, from the main window, on made-up link files.
 */
public class UrlsTableJobsTest {

	private static MainScreen screen;
	private static JXTable table;
	private static JComboBox combo;

	@BeforeClass
	public static void open() throws Exception {
		screen = screen();
		table = field(screen, "urlTable");
		combo = field(screen, "comboBoxLinks");
		// Switches the shared window to the links view before any test picks a file.
		showView("linksViewBtn", combo);
	}

	@After
	public void close() throws Exception {
		closeOthers();
	}

	private static File linksFile(String name, String... rows) throws Exception {
		File file = new File(FileUtilService.getInstance().getUrlAppPath(), name);
		// Joins the rows with newlines and adds a final newline, written as UTF-8, so each given
		// string becomes exactly one line of the file.
		Files.write(file.toPath(), (String.join("\n", rows) + "\n").getBytes(StandardCharsets.UTF_8));
		rescan(combo);
		return file;
	}

	private static UrlsTableModel model() {
		return (UrlsTableModel) table.getModel();
	}

	private static List<String> names() {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < model().getRowCount(); i++) {
			// Collects the names in model order by model index.
			l.add(model().getObjectValueAt(i).getURLNAME());
		}
		return l;
	}

	@Test
	public void insertCopyPasteDeleteAndSaveWriteTheCsv() throws Exception {
		// The first row leaves its last two fields empty; the second fills them, and its last
		// field is the value the table masks.
		final File file = linksFile("links.csv", "web,http://127.0.0.1/,TEST,,", "chat,http://127.0.0.1:5280/,DEV,alice,pw");
		pick(combo, file, table);
		assertEquals(Arrays.asList("web", "chat"), names());
		// the password column is masked
		String shown = onEdt(new Callable<String>() {
			public String call() {
				// Renders column 4 of row 1; the two-character value "pw" is shown as "**".
				return ((javax.swing.JLabel) table.prepareRenderer(table.getCellRenderer(1, 4), 1, 4)).getText();
			}
		});
		assertEquals("**", shown);

		select(table, 1);
		// The new row goes in above the selected row 1, giving web, the new row and chat.
		clickLater((JMenuItem) field(screen, "NewMenuItemPopUrl"));
		waitFor("3 rows", new Condition() {
			public boolean holds() {
				return model().getRowCount() == 3;
			}
		});
		editCell(table, 1, 0, "new");
		// copy "web" (no user or password) with the key, paste it above "chat" from the pop-up
		select(table, 0);
		// The copy uses the table's key binding and not a menu item.
		pressKey(table, KeyStrokeEnum.COPY.getKeyStroke());
		waitFor("paste enabled", new Condition() {
			public boolean holds() throws Exception {
				return ((JMenuItem) field(screen, "PasteMenuItemPopUrl")).isEnabled();
			}
		});
		// Pasting with row 2 (chat) selected puts the copy above it, giving web new web chat.
		select(table, 2);
		clickLater((JMenuItem) field(screen, "PasteMenuItemPopUrl"));
		waitFor("4 rows", new Condition() {
			public boolean holds() {
				return model().getRowCount() == 4;
			}
		});
		assertEquals(Arrays.asList("web", "new", "web", "chat"), names());
		// the pasted copy keeps the empty fields
		assertEquals(model().getObjectValueAt(0).getCopyFormat(), model().getObjectValueAt(2).getCopyFormat());
		select(table, 0);
		// Deleting row 0 after the "yes" leaves new, web and chat, the order the save must write.
		clickLater((JMenuItem) field(screen, "DeleteMenuItemPopUrl"));
		press("yes");
		waitFor("3 rows", new Condition() {
			public boolean holds() {
				return model().getRowCount() == 3;
			}
		});

		clickLater((JButton) field(screen, "saveBtn"));
		waitFor("csv written", new Condition() {
			public boolean holds() throws Exception {
				return Files.readAllLines(file.toPath()).size() == 3;
			}
		});
		List<String> saved = Files.readAllLines(file.toPath());
		assertTrue(saved.get(0), saved.get(0).startsWith("new,"));
		// The pasted row is saved with its two empty trailing fields intact.
		assertEquals("web,http://127.0.0.1/,TEST,,", saved.get(1));
		assertEquals("chat,http://127.0.0.1:5280/,DEV,alice,pw", saved.get(2));
		// Reload "This file" reads the empty user and password back as they were
		final Object before = model().getObjectValueAt(1);
		String copied = model().getObjectValueAt(1).getCopyFormat();
		clickLater((JButton) field(screen, "refreshBtn"));
		waitFor("file reloaded", new Condition() {
			public boolean holds() {
				// Succeeds only once row 1 is a new object, that is, once the rows were read back
				// from the file.
				return model().getRowCount() == 3 && model().getObjectValueAt(1) != before;
			}
		});
		assertEquals(copied, model().getObjectValueAt(1).getCopyFormat());
	}

	@Test
	public void browseNeedsASelectionThenRunsOnTheSelectedUrls() throws Exception {
		pick(combo, linksFile("browse.csv", "web,http://127.0.0.1/,TEST,,"), table);
		select(table);
		// The first click, with no row selected, opens a dialog that is closed with "Close".
		clickLater((JButton) field(screen, "browseJavaEditorBtn"));
		press("Close");
		select(table, 0);
		clickLater((JButton) field(screen, "browseJavaEditorBtn"));
		// With a row selected, the same button starts the job held in workWeb, and the test waits
		// up to WAIT_MS for it to finish.
		waitDone(screen, "workWeb", WAIT_MS);
	}

	@Test
	public void htmlReportListsTheFilesUrls() throws Exception {
		File file = linksFile("report.csv", "web,http://127.0.0.1/,TEST,,", "chat,http://127.0.0.1:5280/,DEV,alice,pw");
		pick(combo, file, table);
		final File report = tempFile("links.html");
		clickLater((JButton) field(screen, "htmlLocalCsvFileBtn"));
		// The report's target is chosen in the file dialog that the button opens.
		choose(report);
		waitFor("report written", new Condition() {
			public boolean holds() throws Exception {
				// Waits for the closing html tag, so the checks below do not read a partly written
				// report.
				return report.length() > 0 && new String(Files.readAllBytes(report.toPath())).contains("</html>");
			}
		});
		String html = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
		// The report must hold the URL, the name and the third field from the rows.
		assertTrue(html.contains("http://127.0.0.1:5280/"));
		assertTrue(html.contains("chat"));
		assertTrue(html.contains("TEST"));
		assertTrue(html.contains("DEV"));
	}
}
