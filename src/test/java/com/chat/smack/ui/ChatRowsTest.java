/*
 * Tests exchanging table rows through the chat. Selected rows of the main window's host table go
 * to the other user as a list property on a message. A list the other user sends opens the
 * receiving dialog, and its save button adds the rows to the host table or the links table. Rows
 * are put in place by writing CSV files into the program's host and URL folders and choosing them
 * in each view's combo box. These files are deleted after the class. The tests run in name order
 * on one Talk and one main window, and test c switches to the links view first.
 */
package com.chat.smack.ui;

import static com.chat.smack.ui.ChatTestSupport.*;
import static com.drarelix.task.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.jdesktop.swingx.JXTable;
import org.jivesoftware.smack.packet.Message;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.chat.smack.ui.resources.ChatUiEnum;
import com.chat.smack.ui.service.AddNewRemoteInformationService;
import com.drarelix.service.fileutil.FileUtilService;
import com.drarelix.task.gui.MainScreen;
import com.drarelix.task.gui.models.interfaces.CustomTableDataModelInt;
import com.drarelix.task.ssh.pojo.ConnectionInfo;
import com.drarelix.task.url.pojo.UrlPojo;

/**
 * Job 4: selected host rows go to the other user; rows the other user sends are shown in the
 * receiving dialog and saved into the main window's table.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatRowsTest {

	/**
	 * The host file's name is what the combo box lists and what pick selects.
	 */
	private static final File HOSTS = new File(FileUtilService.getInstance().getTempHostsFile(), "chat-rows.csv");
	private static final File LINKS = new File(FileUtilService.getInstance().getUrlAppPath(), "chat-links.csv");
	private static MainScreen screen;
	private static Talk talk;

	@BeforeClass
	public static void open() throws Exception {
		talk = new Talk();
		screen = screen();
	}

	@AfterClass
	public static void close() {
		disconnect(talk == null ? null : talk.peer);
		// Deleted after the connection is closed; a failed delete is ignored.
		HOSTS.delete();
		LINKS.delete();
	}

	/** Writes a made-up file of rows, selects it in the view's combo box and waits for its row. */
	private static JXTable pick(String tableName, String comboName, final File file, String rows,
			final String shownRow) throws Exception {
		// Both components are read from the main window by their field names.
		final JXTable table = field(screen, tableName);
		final JComboBox<?> combo = field(screen, comboName);
		// The file is written before the combo box is rescanned, so the new file is there to be
		// selected.
		Files.write(file.toPath(), rows.getBytes(StandardCharsets.UTF_8));
		rescan(combo);
		onEdt(new Callable<Void>() {
			public Void call() {
				combo.setSelectedItem(file);
				return null;
			}
		});
		// Waits until the given name appears among the table's rows, which shows that the file's
		// rows were loaded.
		waitFor("the rows of " + file.getName(), new Condition() {
			public boolean holds() {
				return names(table).contains(shownRow);
			}
		});
		return table;
	}

	/**
	 * Builds the row names in model order. Host rows give their server name and any other row its
	 * toString, which is how the URL rows are matched.
	 */
	private static List<String> names(JXTable table) {
		CustomTableDataModelInt model = (CustomTableDataModelInt) table.getModel();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < table.getModel().getRowCount(); i++) {
			// A null row would throw here.
			Object row = model.getObjectValueAt(i);
			names.add(row instanceof ConnectionInfo ? ((ConnectionInfo) row).getServerName() : row.toString());
		}
		return names;
	}

	/**
	 * Saves the row the other user sends with the receiving dialog's save button, waits for it in
	 * the table, then closes the dialog with its cancel button.
	 */
	private static void receiveAndSave(Object row, String tableName, final String shownRow) throws Exception {
		ArrayList<Object> rows = new ArrayList<Object>();
		rows.add(row);
		Message m = fromPeer(talk.thread, "rows for you");
		m.setProperty(ChatUiEnum.OBJ_LIST.getKey(), rows);
		talk.peer.sendPacket(m);
		final AddNewRemoteInformationService dialog = waitShowing(AddNewRemoteInformationService.class);
		// The dialog is titled with the sender's bare address.
		assertEquals(PEER, dialog.getTitle());
		clickLater((AbstractButton) field(dialog, "saveBtn"));
		final JXTable table = field(screen, tableName);
		waitFor("the received row " + shownRow + " in " + tableName, new Condition() {
			public boolean holds() {
				return names(table).contains(shownRow);
			}
		});
		// Cancel is pressed only after the row is in the table, and the test waits until the
		// dialog has closed, so the next receive does not meet this dialog still open.
		clickLater((AbstractButton) field(dialog, "cancelBtn"));
		waitFor("the dialog closed", new Condition() {
			public boolean holds() {
				return !dialog.isShowing();
			}
		});
	}

	@Test(timeout = 90000)
	public void a_sendSelectedHostRows() throws Exception {
		// Two host rows on the test server, each on port 22. The test waits for row-two, the last
		// row, so both rows are loaded.
		final JXTable table = pick("hostTable", "comboBoxCon", HOSTS, "row-one," + HOST + ",u1,p1,ssh,localdomain,TEST,22\n"
				+ "row-two," + HOST + ",u2,p2,ssh,localdomain,TEST,22\n", "row-two");
		onEdt(new Callable<Void>() {
			public Void call() {
				// Selects both rows, 0 through 1, which the send button should then send.
				table.setRowSelectionInterval(0, 1);
				return null;
			}
		});

		clickLater((AbstractButton) field(talk.chat, "sendRowsBtm"));
		// The message carries SENDING_HOST_DETAILS in its body and the selected ConnectionInfo
		// rows, in table order, under OBJ_LIST.
		Message m = nextMessage(talk.received, ChatUiEnum.SENDING_HOST_DETAILS.getKey());
		List<?> rows = (List<?>) m.getProperty(ChatUiEnum.OBJ_LIST.getKey());
		assertEquals(2, rows.size());
		assertEquals("row-one", ((ConnectionInfo) rows.get(0)).getServerName());
		assertEquals("row-two", ((ConnectionInfo) rows.get(1)).getServerName());
		assertTrue(m.getBody().contains("row-two"));
		waitShown(talk.chat, "row-two");
	}

	@Test(timeout = 90000)
	public void b_receivedHostRowsAreSavedIntoTheTable() throws Exception {
		ConnectionInfo row = new ConnectionInfo();
		row.setServerName("from-peer");
		row.setServerIp(HOST);
		// Only the name and the IP are set; the dialog's save must still add the row under its
		// name.
		receiveAndSave(row, "hostTable", "from-peer");
	}

	@Test(timeout = 90000)
	public void c_receivedUrlRowsAreSavedIntoTheLinksTable() throws Exception {
		// The links table and its combo box belong to another view, which has to be shown before a
		// file can be picked there.
		showView("linksViewBtn", field(screen, "comboBoxLinks"));
		// A file of the links table's own is loaded first, so the received row is saved into a
		// table that already shows a file.
		pick("urlTable", "comboBoxLinks", LINKS, "own-link,http://" + HOST + "/own,TEST,,\n", "own-link");
		UrlPojo url = new UrlPojo();
		url.setURLNAME("peer-link");
		url.setURL("http://" + HOST + "/peer");
		receiveAndSave(url, "urlTable", "peer-link");
	}
}
