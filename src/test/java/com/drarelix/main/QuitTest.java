package com.drarelix.main;

import static com.drarelix.task.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.drarelix.service.fileutil.FileUtilService;

/**
 * Quitting from the main window (File › Exit › quit): the program ends, writes the shown files as
 * bookmarks at shutdown, and "Exit and save" saves the changed table first. The program runs in
 * its own JVM (QuitDriver) in this working directory. Closing the licence check's renew choice
 * at the start ends it too.
 */
public class QuitTest {

	private File bookmarks;
	private byte[] bookmarksShipped;
	private File hostsFile;

	@Before
	public void files() throws Exception {
		bookmarks = new File(FileUtilService.getInstance().getGuiFile(), "bookmark.properties");
		bookmarksShipped = Files.readAllBytes(bookmarks.toPath());
		hostsFile = new File(FileUtilService.getInstance().getTempHostsFile(), "quit.csv");
		hostsCsv(hostsFile, "one", "two");
	}

	@After
	public void restore() throws Exception {
		Files.write(bookmarks.toPath(), bookmarksShipped);
		Files.deleteIfExists(hostsFile.toPath());
	}

	private int runProgram(String... args) throws Exception {
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		String[] command = new String[4 + args.length];
		command[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
		command[1] = "-cp";
		command[2] = cp;
		command[3] = QuitDriver.class.getName();
		System.arraycopy(args, 0, command, 4, args.length);
		File log = new File(System.getProperty("user.dir"), "quit-driver.log");
		Process p = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
		if (!p.waitFor(150, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			fail("the program did not end; see " + log);
		}
		return p.exitValue();
	}

	private String hostBookmark() throws Exception {
		return properties(bookmarks).getProperty("hostview");
	}

	@Test(timeout = 200000)
	public void quitEndsTheProgramAndBookmarksTheShownFile() throws Exception {
		assertEquals(0, runProgram(hostsFile.getName()));
		assertEquals(hostsFile.getName(), hostBookmark());
	}

	@Test(timeout = 200000)
	public void closingTheLicenceRenewChoiceEndsTheProgram() throws Exception {
		assertEquals(0, runProgram("licence"));
	}

	@Test(timeout = 200000)
	public void exitAndSaveSavesTheChangedTable() throws Exception {
		assertEquals(0, runProgram(hostsFile.getName(), "save", "saved"));
		String saved = new String(Files.readAllBytes(hostsFile.toPath()), StandardCharsets.UTF_8);
		assertTrue(saved, saved.startsWith("saved,"));
		assertTrue(saved, saved.contains("two,"));
	}
}
