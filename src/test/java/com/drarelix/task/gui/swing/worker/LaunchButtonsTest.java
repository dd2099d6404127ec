package com.drarelix.task.gui.swing.worker;

import static com.drarelix.task.gui.GuiTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drarelix.task.gui.MainScreen;
import com.drarelix.task.gui.models.HostsTableModel;
import com.drarelix.task.service.RuntimeManager;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jdesktop.swingx.JXTable;
import org.junit.After;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * The main window's launch buttons with two made-up selected rows (or none): each starts the program
 * its gui.properties setting names with the row's values, registers the process, skips the row the
 * job skips, and Close Sessions ends what was started.
 */
public class LaunchButtonsTest {

	/** A row that logs in at the test sshd and one whose password is wrong. */
	private static final String[] LOGIN_AND_WRONG_PASSWORD = { hostRow("ok"),
			"badpass," + SSH_HOST + "," + SSH_USER + ",wrong-" + SSH_PASSWORD + ",ssh,d,TEST," + SSH_PORT };

	private static MainScreen screen;

	@Rule
	public Timeout timeout = new Timeout(120, TimeUnit.SECONDS);

	@BeforeClass
	public static void buildMainScreen() throws Exception {
		screen = onEdt(() -> MainScreen.getInstance());
	}

	@After
	public void endLeftovers() {
		for (Process p : RuntimeManager.getInstance().getProcessList()) {
			p.destroyForcibly();
		}
		RuntimeManager.getInstance().removeAllProcess();
	}

	@Test
	public void rdpStartsTheClientForRdpRowsOnly() throws Exception {
		// xfreerdp waits on a listening port that never answers; without one it ends at once.
		ServerSocket rdp;
		try {
			rdp = new ServerSocket(3389, 5, InetAddress.getByName(SSH_HOST));
		} catch (Exception e) {
			Assume.assumeNoException("rdp port in use", e);
			return;
		}
		try {
			selectRows("win," + SSH_HOST + ",administrator,x,rdp,d,TEST,3389", hostRow("unix"));
			Process p = clickAndGetOnlyProcess("rdpBtn", "workRDP");
			assertEquals("xfreerdp", new File(p.info().command().get()).getName());
			assertArrayEquals(new String[] { "/v:" + SSH_HOST, "/cert:tofu" }, p.info().arguments().get());
			closeSessions(p);
		} finally {
			rdp.close();
		}
	}

	@Test
	public void scpOpensSftpForReachableRowsOnly() throws Exception {
		// The ftp row's port (ftp_port 21) is closed here, so its TCP probe fails.
		selectRows("files," + SSH_HOST + "," + SSH_USER + "," + SSH_PASSWORD + ",sftp,d,TEST," + SSH_PORT,
				"ftp," + SSH_HOST + "," + SSH_USER + "," + SSH_PASSWORD + ",ftp,d,TEST,21");
		Process p = clickAndGetOnlyProcess("vfsBtn", "workSCP");
		assertSessionOpens(p, "xterm -T sftp " + SSH_USER + "@" + SSH_HOST + ":" + SSH_PORT + " -e sftp -P " + SSH_PORT + " "
				+ SSH_USER + "@" + SSH_HOST);
		closeSessions(p);
	}

	@Test
	public void scpWithoutRowOpensAnEmptySession() throws Exception {
		emptySessionOpens("vfsBtn", "workSCP");
	}

	@Test
	public void puttyWithoutRowOpensAnEmptySession() throws Exception {
		emptySessionOpens("puttyBtn", "workPutty");
	}

	/** With no row selected the button opens an empty session, which Close Sessions ends. */
	private void emptySessionOpens(String button, String worker) throws Exception {
		selectRows();
		Process p = clickAndGetOnlyProcess(button, worker);
		assertSessionOpens(p, "xterm -T session");
		closeSessions(p);
	}

	@Test
	public void pingRunsForRowsThatLogInOnly() throws Exception {
		selectRows(LOGIN_AND_WRONG_PASSWORD);
		Process p = clickAndGetOnlyProcess("pingBtn", "workPingNormal");
		assertArrayEquals(new String[] { "-hold", "-e", "ping", "-c", "4", SSH_HOST }, p.info().arguments().get());
		closeSessions(p);
	}

	@Test
	public void pingTRunsUntilClosed() throws Exception {
		selectRows(LOGIN_AND_WRONG_PASSWORD);
		Process p = clickAndGetOnlyProcess("pingtBtn", "workPing");
		assertArrayEquals(new String[] { "-e", "ping", SSH_HOST }, p.info().arguments().get());
		closeSessions(p);
	}

	@Test
	public void cmdOpensALocalTerminal() throws Exception {
		Process p = openCmd();
		assertEquals("xterm", new File(p.info().command().get()).getName());
		closeSessions(p);
	}

	@Test
	public void declinedCloseKeepsTheSessions() throws Exception {
		Process p = openCmd();
		CloseCMDSessionWork close = new CloseCMDSessionWork(true);
		close.execute();
		press("No");
		assertFalse(close.get(20, TimeUnit.SECONDS));
		assertTrue(p.isAlive());
		assertEquals(1, RuntimeManager.getInstance().getProcessList().size());
	}

	/** The CMD Session button, and the one process it registers. */
	private static Process openCmd() throws Exception {
		clickNow(field(screen, "newCMDSessionBtn"));
		waitOffEdt("one process", 20000, () -> RuntimeManager.getInstance().getProcessList().size() == 1);
		return RuntimeManager.getInstance().getProcessList().get(0);
	}

	/** Loads a hosts CSV made of the given lines into the hosts table and selects every row. */
	private void selectRows(String... csvLines) throws Exception {
		File csv = tempFile("hosts.csv");
		Files.write(csv.toPath(), Arrays.asList(csvLines));
		JXTable table = field(screen, "hostTable");
		onEdt(() -> {
			table.setModel(new HostsTableModel(csv));
			if (csvLines.length > 0) {
				table.setRowSelectionInterval(0, table.getRowCount() - 1);
			} else {
				table.clearSelection();
			}
			return null;
		});
	}

	/** Clicks the button, waits for the worker it starts and returns the one process registered. */
	private Process clickAndGetOnlyProcess(String button, String worker) throws Exception {
		clickNow(field(screen, button));
		waitDone(screen, worker, 60000).get();
		List<Process> started = new ArrayList<Process>(RuntimeManager.getInstance().getProcessList());
		assertEquals(1, started.size());
		Process p = started.get(0);
		assertTrue(p.isAlive());
		return p;
	}

	/** Close Sessions, answered Yes: the process ends and the registry is emptied. */
	private void closeSessions(Process p) throws Exception {
		clickNow(field(screen, "closeCMDSessionBtn"));
		press("Yes");
		assertTrue(p.waitFor(20, TimeUnit.SECONDS));
		waitOffEdt("no process", 20000, () -> RuntimeManager.getInstance().getProcessList().isEmpty());
	}

	/** The app/ stand-in replaces itself with the terminal whose command line ends so. */
	private static void assertSessionOpens(Process p, String commandLineEnd) throws Exception {
		waitOffEdt("the session's command line", 20000, () -> p.info().commandLine().orElse("").endsWith(commandLineEnd));
	}
}
