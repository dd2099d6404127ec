/*
 * Drives whole terminal windows against the test sshd and checks the results through what the
 * remote shell writes into a shared folder here and through which screen rows are lit. Each test
 * opens a window, either through OpenPuttyWork or directly with openFrame, types commands key by
 * key, and waits off the event thread for files, pixels or processes to change. The /proc checks
 * read this machine's process table, so the tests rely on the sshd running here. tearDown closes
 * every window the test kept or RuntimeManager still lists, then deletes the folder.
 */
package com.drarelix.task.gui.sshexe.shell;

import static com.drarelix.task.gui.GuiTestSupport.*;
import static com.drarelix.task.gui.sshexe.shell.ShellTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drarelix.task.gui.MainScreen;
import com.drarelix.task.gui.configuration.GuiConfigurationManager;
import com.drarelix.task.gui.models.HostsTableModel;
import com.drarelix.task.gui.resources.SwingWorkerExecutor;
import com.drarelix.task.gui.swing.worker.CloseCMDSessionWork;
import com.drarelix.task.gui.swing.worker.OpenPuttyWork;
import com.drarelix.task.service.RuntimeManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JFrame;

import org.apache.commons.io.FileUtils;
import org.jdesktop.swingx.JXTable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The terminal window's session jobs against the test sshd: shell, SFTP, closing. */
public class ShellSessionTest {

	/**
	 * Made fresh for each test by setUp so the remote user can write results here; tearDown
	 * deletes it.
	 */
	private File dir;
	/**
	 * Windows opened with openFrame and not registered with RuntimeManager; tearDown adds the
	 * listed ones before closing them all.
	 */
	private final List<ShellFrame> frames = new ArrayList<ShellFrame>();

	@Before
	public void setUp() throws Exception {
		dir = sharedDir();
	}

	@After
	public void tearDown() throws Exception {
		// The listed windows are collected first so they are still closed and disposed below,
		// after removeAllProcess.
		for (JFrame f : RuntimeManager.getInstance().getSwingProcessList()) {
			frames.add((ShellFrame) f);
		}
		RuntimeManager.getInstance().removeAllProcess();
		for (ShellFrame f : frames) {
			// Closing and disposing run on the event thread, as Swing requires for its components.
			onEdt(() -> {
				f.closeSession();
				f.dispose();
				return null;
			});
		}
		FileUtils.deleteQuietly(dir);
	}

	@Test(timeout = 120000)
	public void puttyOpensAShellThatRunsTypedCommandsAndFollowsTheWindowSize() throws Exception {
		onEdt(() -> MainScreen.getInstance());
		JXTable hosts = onEdt(() -> new JXTable(new HostsTableModel(hostsCsv("test sshd"))));
		// Opens row 0 of a one-host table with the openPutty property key; the new window shows up
		// in RuntimeManager's list, which the next line polls.
		SwingWorkerExecutor.getInstance().execute(new OpenPuttyWork(new int[] { 0 }, hosts, false,
				GuiConfigurationManager.propKey.openPutty.getKey()));
		waitOffEdt("the terminal window", 30000, () -> !RuntimeManager.getInstance().getSwingProcessList().isEmpty());
		ShellFrame frame = (ShellFrame) RuntimeManager.getInstance().getSwingProcessList().get(0);
		JCTermSwing term = panel(frame).term;
		waitForOutput(term);

		type(term, "clear; seq 1 5\r");
		// 1 to 5 on the first rows, the prompt on the sixth, nothing below
		boolean[] expected = new boolean[term.getRowCount()];
		// With, say, 24 rows this expects six true values then 18 false: the numbers 1 to 5, the
		// prompt, and blank rows left by clear.
		Arrays.fill(expected, 0, 6, true);
		waitOffEdt("the output of seq", 20000, () -> Arrays.equals(expected, litRows(term)));

		int rows = term.getRowCount();
		onEdt(() -> {
			// Grows the window so the terminal gains rows; the wait below holds until the row
			// count has changed.
			frame.setSize(frame.getWidth() + 160, frame.getHeight() + 120);
			return null;
		});
		waitOffEdt("the terminal to grow", 20000, () -> term.getRowCount() > rows);
		Thread.sleep(1000);
		File size = new File(dir, "size");
		// stty size prints rows then columns, for example "30 100", so this matches only if the
		// remote pty got the terminal's new size.
		type(term, "stty size > " + size + "\r");
		assertEquals(term.getRowCount() + " " + term.getColumnCount(), waitForLine(size));
	}

	@Test(timeout = 120000)
	public void sftpSessionInTheSameWindowRunsPwdLsCdGetAndPut() throws Exception {
		// This window is not in RuntimeManager's list, so it is kept here for tearDown.
		ShellFrame frame = openFrame(connection());
		frames.add(frame);
		ShellPanel panel = panel(frame);
		// Switches the window from its shell to an SFTP session before anything is typed.
		reopen(panel, "Open SFTP Session");
		JCTermSwing term = panel.term;
		File local = new File(dir, "local");
		File remote = new File(dir, "remote");
		local.mkdir();
		remote.mkdir();
		// The remote side writes put's target file into this folder, so it is opened to everyone.
		remote.setWritable(true, false);
		File upload = new File(local, "upload.txt");
		Files.write(upload.toPath(), "uploaded\n".getBytes());

		// Rows are counted rather than read as text: pwd must add at least its answer line and a
		// new prompt.
		int shown = count(litRows(term));
		type(term, "pwd\r");
		waitOffEdt("the working directory shown", 20000, () -> count(litRows(term)) >= shown + 2);
		type(term, "cd " + remote + "\r");
		// put and get are checked through the files themselves, since both folders are on this
		// machine.
		type(term, "put " + upload + " up.txt\r");
		assertEquals("uploaded", waitForLine(new File(remote, "up.txt")));
		type(term, "get up.txt " + new File(local, "down.txt") + "\r");
		assertEquals("uploaded", waitForLine(new File(local, "down.txt")));
		int before = count(litRows(term));
		type(term, "ls\r");
		// ".", ".." and up.txt, then the prompt
		waitOffEdt("the listing shown", 20000, () -> count(litRows(term)) >= before + 4);
		// closing the SFTP session ends it on the screen too, so a shell opens again
		reopen(panel, "Open SHELL Session");
	}

	@Test(timeout = 120000)
	public void closeSessionEndsTheShellAndCloseAllClosesTheWindows() throws Exception {
		// Registered so the close-all work later finds this window among the session windows.
		ShellFrame frame = openFrame(connection());
		RuntimeManager.getInstance().addProcess(frame);
		ShellPanel panel = panel(frame);
		File pid = new File(dir, "pid");
		type(panel.term, "echo $$ > " + pid + "\r");
		// $$ is the remote shell's process id; its /proc entry exists only while that shell runs.
		File shell = new File("/proc/" + waitForLine(pid));
		assertTrue(shell.exists());
		menu(panel, "Close Session");
		waitOffEdt("the remote shell to end", 20000, () -> !shell.exists());
		// Close Session must both end the shell process and blank the screen; each is waited for.
		waitOffEdt("the screen cleared", 20000, () -> count(litRows(panel.term)) == 0);

		reopen(panel, "Open SHELL Session");
		File pid2 = new File(dir, "pid2");
		type(panel.term, "echo $$ > " + pid2 + "\r");
		File shell2 = new File("/proc/" + waitForLine(pid2));
		// the main window's close button: it asks first, then closes every session window
		onEdt(() -> MainScreen.getInstance());
		// The work asks for confirmation first; the Yes button is found by its text in the
		// task-dialog bundle.
		SwingWorkerExecutor.getInstance().execute(new CloseCMDSessionWork(true));
		pressInDialog(null, ResourceBundle.getBundle("task-dialog").getString("Yes"));
		waitOffEdt("the window closed", 20000, () -> !frame.isDisplayable());
		waitOffEdt("the remote shell to end", 20000, () -> !shell2.exists());
		// Closing all windows also empties RuntimeManager's list.
		waitOffEdt("the windows forgotten", 20000, () -> RuntimeManager.getInstance().getSwingProcessList().isEmpty());
	}
}
