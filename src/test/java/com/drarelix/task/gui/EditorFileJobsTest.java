/*
 * Opens, prints and creates files through the main window's buttons and checks that an Editor
 * window takes each job with the expected file and text. Setup writes one hosts row to editor.csv
 * in the temp hosts folder, rescans the connection combo and picks the file into the hosts table
 * once for all tests. Each test then clicks a button later on the event thread and waits for a
 * showing Editor; closeOthers runs after each.
 */
package com.drarelix.task.gui;

import static com.drarelix.task.gui.GuiTestSupport.*;
import static com.drarelix.task.gui.TablesTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;

import org.jdesktop.swingx.JXTable;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.drarelix.service.fileutil.FileUtilService;
import com.drarelix.task.editor.Editor;

/**
 * Opening and printing files from the main window on this machine, whose desktop can neither open
 * nor print them: the Editor takes over.
 */
public class EditorFileJobsTest {

	private static MainScreen screen;
	private static JComboBox combo;
	private static JXTable table;
	private static File hosts;
	/**
	 * One hosts row of eight comma-separated columns; it is compared verbatim with the editor
	 * text, so the trailing newline must survive the round trip.
	 */
	private static final String TEXT = "ed-host,127.0.0.1,u,p,ssh,d,TEST,2222\n";

	@BeforeClass
	public static void open() throws Exception {
		screen = screen();
		combo = field(screen, "comboBoxCon");
		table = field(screen, "hostTable");
		hosts = new File(FileUtilService.getInstance().getTempHostsFile(), "editor.csv");
		Files.write(hosts.toPath(), TEXT.getBytes(StandardCharsets.UTF_8));
		// The combo lists only what its last scan found, so without the rescan the new file could
		// not be picked.
		rescan(combo);
		pick(combo, hosts, table);
	}

	@After
	public void close() throws Exception {
		closeOthers();
	}

	@Test
	public void openTheSelectedFileShowsItInTheEditor() throws Exception {
		clickLater((JButton) field(screen, "updateCsvFileBtn"));
		Editor editor = waitShowing(Editor.class);
		// Canonical forms are compared, since the same file can be named by different paths.
		assertEquals(hosts.getCanonicalFile(), editor.getFile().getCanonicalFile());
		assertEquals(TEXT, editor.getText());
	}

	@Test
	public void openTheHostsFolderGivesANewDocument() throws Exception {
		clickLater((JButton) field(screen, "conBtn"));
		Editor editor = waitShowing(Editor.class);
		// With no file selected to open, the editor holds no file and empty text.
		assertNull(editor.getFile());
		assertEquals("", editor.getText());
	}

	@Test
	public void printTheSelectedFileGoesThroughTheEditor() throws Exception {
		clickLater((JMenuItem) field(screen, "printFileMenuItem"));
		// this machine has no printer: the print dialog says so, then the editor shows the file
		javax.swing.JOptionPane pane = waitInDialog(javax.swing.JOptionPane.class, null);
		assertEquals("No print service found.", pane.getMessage());
		press("OK");
		Editor editor = waitShowing(Editor.class);
		assertEquals(TEXT, editor.getText());
	}

	@Test
	public void textEditorButtonWritesANewFile() throws Exception {
		clickLater((JButton) field(screen, "newJavaEditorBtn"));
		final Editor editor = waitShowing(Editor.class);
		// The path is in a new temp folder and not yet written, so the save creates it.
		final File saved = tempFile("notes.txt");
		onEdt(new Callable<Void>() {
			public Void call() {
				find(editor, javax.swing.JTextArea.class, null).setText("first line\nsecond line\n");
				return null;
			}
		});
		final JMenuItem saveAs = onEdt(new Callable<JMenuItem>() {
			public JMenuItem call() {
				// The menu is read on the event thread; "Save As..." is looked up in the popup of
				// the editor's first menu.
				return find(editor.getJMenuBar().getMenu(0).getPopupMenu(), JMenuItem.class, "Save As...");
			}
		});
		clickLater(saveAs);
		choose(saved);
		// The save runs after the chooser approves, so the test polls until the editor reports the
		// new file.
		waitFor("file saved", new Condition() {
			public boolean holds() throws Exception {
				return saved.equals(editor.getFile());
			}
		});
		assertEquals("first line\nsecond line\n", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
		// After a save the title shows the saved path.
		assertEquals(saved.getPath(), editor.getTitle());
	}
}
