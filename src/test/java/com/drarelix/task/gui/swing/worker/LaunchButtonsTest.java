package com.drarelix.task.gui.swing.worker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drarelix.task.gui.MainScreen;
import com.drarelix.task.gui.models.HostsTableModel;
import com.drarelix.task.service.RuntimeManager;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.jdesktop.swingx.JXTable;
import org.junit.After;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * The main window's launch buttons with two made-up selected rows (or none): each starts the program
 * its gui.properties setting names with the row's values, registers the process, skips the row the
 * job skips, and Close Sessions ends what was started.
 */
public class LaunchButtonsTest {

	private static final String HOST = System.getenv("TEST_SSH_HOST");
	private static final String USER = System.getenv("TEST_SSH_USER");
	private static final String PASSWORD = System.getenv("TEST_SSH_PASSWORD");
	private static final String PORT = System.getenv("TEST_SSH_PORT");

	private static MainScreen screen;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	@Rule
	public Timeout timeout = new Timeout(120, TimeUnit.SECONDS);

	@BeforeClass
	public static void buildMainScreen() throws Exception {
		SwingUtilities.invokeAndWait(() -> screen = MainScreen.getInstance());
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
			rdp = new ServerSocket(3389, 5, InetAddress.getByName(HOST));
		} catch (Exception e) {
			Assume.assumeNoException("rdp port in use", e);
			return;
		}
		try {
			selectRows("win," + HOST + ",administrator,x,rdp,d,TEST,3389",
					"unix," + HOST + "," + USER + "," + PASSWORD + ",ssh,d,TEST," + PORT);
			Process p = clickAndGetOnlyProcess("rdpBtn", "workRDP");
			assertEquals("xfreerdp", new File(p.info().command().get()).getName());
			assertArrayEquals(new String[] { "/v:" + HOST, "/cert:tofu" }, p.info().arguments().get());
			closeSessions(p);
		} finally {
			rdp.close();
		}
	}

	@Test
	public void scpOpensSftpForReachableRowsOnly() throws Exception {
		// The ftp row's port (ftp_port 21) is closed here, so its TCP probe fails.
		selectRows("files," + HOST + "," + USER + "," + PASSWORD + ",sftp,d,TEST," + PORT,
				"ftp," + HOST + "," + USER + "," + PASSWORD + ",ftp,d,TEST,21");
		Process p = clickAndGetOnlyProcess("vfsBtn", "workSCP");
		assertSessionOpens(p, "xterm -T sftp " + USER + "@" + HOST + ":" + PORT + " -e sftp -P " + PORT + " " + USER + "@" + HOST);
		closeSessions(p);
	}

	@Test
	public void scpWithoutRowOpensAnEmptySession() throws Exception {
		selectRows();
		Process p = clickAndGetOnlyProcess("vfsBtn", "workSCP");
		assertSessionOpens(p, "xterm -T session");
		closeSessions(p);
	}

	@Test
	public void puttyWithoutRowOpensAnEmptySession() throws Exception {
		selectRows();
		Process p = clickAndGetOnlyProcess("puttyBtn", "workPutty");
		assertSessionOpens(p, "xterm -T session");
		closeSessions(p);
	}

	@Test
	public void pingRunsForRowsThatLogInOnly() throws Exception {
		selectRows("ok," + HOST + "," + USER + "," + PASSWORD + ",ssh,d,TEST," + PORT,
				"badpass," + HOST + "," + USER + ",wrong-" + PASSWORD + ",ssh,d,TEST," + PORT);
		Process p = clickAndGetOnlyProcess("pingBtn", "workPingNormal");
		assertArrayEquals(new String[] { "-hold", "-e", "ping", "-c", "4", HOST }, p.info().arguments().get());
		closeSessions(p);
	}

	@Test
	public void pingTRunsUntilClosed() throws Exception {
		selectRows("ok," + HOST + "," + USER + "," + PASSWORD + ",ssh,d,TEST," + PORT,
				"badpass," + HOST + "," + USER + ",wrong-" + PASSWORD + ",ssh,d,TEST," + PORT);
		Process p = clickAndGetOnlyProcess("pingtBtn", "workPing");
		assertArrayEquals(new String[] { "-e", "ping", HOST }, p.info().arguments().get());
		closeSessions(p);
	}

	@Test
	public void cmdOpensALocalTerminal() throws Exception {
		click("newCMDSessionBtn");
		waitFor(() -> RuntimeManager.getInstance().getProcessList().size() == 1, 20);
		Process p = RuntimeManager.getInstance().getProcessList().get(0);
		assertEquals("xterm", new File(p.info().command().get()).getName());
		closeSessions(p);
	}

	@Test
	public void declinedCloseKeepsTheSessions() throws Exception {
		click("newCMDSessionBtn");
		waitFor(() -> RuntimeManager.getInstance().getProcessList().size() == 1, 20);
		Process p = RuntimeManager.getInstance().getProcessList().get(0);
		CloseCMDSessionWork close = new CloseCMDSessionWork(true);
		close.execute();
		answerCloseDialog("No");
		assertFalse(close.get(20, TimeUnit.SECONDS));
		assertTrue(p.isAlive());
		assertEquals(1, RuntimeManager.getInstance().getProcessList().size());
	}

	/** Loads a hosts CSV made of the given lines into the hosts table and selects every row. */
	private void selectRows(String... csvLines) throws Exception {
		File csv = tmp.newFile("hosts.csv");
		Files.write(csv.toPath(), Arrays.asList(csvLines));
		JXTable table = field("hostTable");
		SwingUtilities.invokeAndWait(() -> {
			table.setModel(new HostsTableModel(csv));
			if (csvLines.length > 0) {
				table.setRowSelectionInterval(0, table.getRowCount() - 1);
			} else {
				table.clearSelection();
			}
		});
	}

	/** Clicks the button, waits for the worker it starts and returns the one process registered. */
	private Process clickAndGetOnlyProcess(String button, String worker) throws Exception {
		click(button);
		SwingWorker<?, ?> work = field(worker);
		work.get(60, TimeUnit.SECONDS);
		List<Process> started = new ArrayList<Process>(RuntimeManager.getInstance().getProcessList());
		assertEquals(1, started.size());
		Process p = started.get(0);
		assertTrue(p.isAlive());
		return p;
	}

	/** Close Sessions, answered Yes: the process ends and the registry is emptied. */
	private void closeSessions(Process p) throws Exception {
		click("closeCMDSessionBtn");
		answerCloseDialog("Yes");
		assertTrue(p.waitFor(20, TimeUnit.SECONDS));
		waitFor(() -> RuntimeManager.getInstance().getProcessList().isEmpty(), 20);
	}

	private static void answerCloseDialog(String answer) throws Exception {
		JButton[] button = new JButton[1];
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					button[0] = findButton(w, answer);
				}
			}
			return button[0] != null;
		}, 20);
		SwingUtilities.invokeAndWait(() -> button[0].doClick());
	}

	private static JButton findButton(java.awt.Container c, String text) {
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof JButton && text.equals(((JButton) child).getText())) {
				return (JButton) child;
			}
			if (child instanceof java.awt.Container) {
				JButton b = findButton((java.awt.Container) child, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	private static void click(String button) throws Exception {
		AbstractButton b = field(button);
		SwingUtilities.invokeAndWait(() -> b.doClick());
	}

	/** The app/ stand-in replaces itself with the terminal whose command line ends so. */
	private static void assertSessionOpens(Process p, String commandLineEnd) throws InterruptedException {
		waitFor(() -> p.info().commandLine().orElse("").endsWith(commandLineEnd), 20);
	}

	private static void waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(String name) throws Exception {
		Field f = MainScreen.class.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(screen);
	}
}
