/*
 * Maps the application's working folders, each a fixed subfolder of the directory the JVM started
 * in, and returns each as a new File on every call. validateFileExists seeds the host, link and
 * fire folders with a starter file when a folder is empty. The host and link folders get a CSV of
 * the hosts table's column names, and the fire folder gets a spreadsheet file passed to
 * ExcelPOIManager. Callers reach the shared instance through getInstance, and getAppCommand
 * prefixes a command's first word with the app folder path.
 */
package com.drarelix.service.fileutil;

import com.drarelix.task.gui.models.HostsTableModel;
import com.drarelix.task.ssh.excel.ExcelPOIManager;

import java.io.File;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;

public class FileUtilService  {

	/**
	 * Read once when the class loads, so every path below stays fixed even if user.dir changes
	 * later.
	 */
	private static final String USER_DIR = System.getProperty("user.dir");
	private static final String PROP_ROOT_PATH = FileUtilService.USER_DIR
			+ File.separator + "properties";
	private static final String TEMP_ROOT_PATH = FileUtilService.USER_DIR
			+ File.separator + "templates";
	private static final String SCP_ROOT_PATH = FileUtilService.USER_DIR
			+ File.separator + "scp";
	private static final String TCP_DUMP_DIR = FileUtilService.USER_DIR
			+ File.separator + "dump";
	private static final String TEMP_HOSTS_PATH = FileUtilService.USER_DIR
			+ File.separator + "host";
	private static final String TEMP_APP_PATH = FileUtilService.USER_DIR
			+ File.separator + "app";
	private static final String TEMP_FIRE_PATH = FileUtilService.USER_DIR
			+ File.separator + "fire";
	private static final String GUI_APP_PATH = FileUtilService.USER_DIR
			+ File.separator + "gui";
	private static final String URL_APP_PATH = FileUtilService.USER_DIR
			+ File.separator + "link";
	private static final String OUTPUT_DIR = FileUtilService.USER_DIR
			+ File.separator + "output";
	private static final String TEMP_CHAT_PATH = FileUtilService.USER_DIR
			+ File.separator + "chat";
	/**
	 * A classpath location rather than a disk folder, returned as text by getImagesDir.
	 */
	private static final String IMAGE_PATH = "/com/drarelix/images/";
	private static final FileUtilService INSTANCE = new FileUtilService();

	/**
	 * INSTANCE is assigned when the class loads, so callers receive the one shared object.
	 */
	public static FileUtilService getInstance() {
		return INSTANCE == null ? new FileUtilService() : INSTANCE;
	}

	/**
	 * Each folder must already exist: File.list returns null for a missing folder, so reading its
	 * length throws NullPointerException. The checks run in the order host, link, fire, and an
	 * exception while creating or writing a file is rethrown, which skips the remaining folders.
	 */
	public void validateFileExists() throws Exception {

		File hostDir = getTempHostsFile();
		File urlDir = getUrlAppPath();
		File fireDir = getFireDirPath();

		// A folder counts as empty only when it has no entries at all, subfolders included. Its
		// TEMP.csv then holds the column names in List.toString form; for example, columns A and B
		// give [A, B].
		if (hostDir.list().length < 1) {
			File newFile = new File(hostDir, "TEMP.csv");
			if (newFile.exists()) {
				newFile = null;
				return;
			} else {
				try {
					newFile.createNewFile();
					newFile.setWritable(true);
					FileUtils.writeStringToFile(newFile, Arrays
							.asList(HostsTableModel.columnNames).toString());
				} catch (Exception e) {
					throw e;
				}
			}
		}

		// The link folder gets the same hosts-table header as the host folder.
		if (urlDir.list().length < 1) {
			File newFile = new File(urlDir, "TEMP.csv");
			if (newFile.exists()) {
				newFile = null;
				return;
			} else {
				try {
					newFile.createNewFile();
					newFile.setWritable(true);
					FileUtils.writeStringToFile(newFile, Arrays
							.asList(HostsTableModel.columnNames).toString());
				} catch (Exception e) {
					throw e;
				}
			}
		}

		// Here the starter is a newly created empty file, which is then handed to
		// ExcelPOIManager.saveAsNewFile.
		if (fireDir.list().length < 1) {
			File newFile = new File(fireDir, "TEMP.xlsx");
			if (newFile.exists()) {
				newFile = null;
				return;
			} else {
				try {
					newFile.createNewFile();
					newFile.setWritable(true);
					ExcelPOIManager.getInstance().saveAsNewFile(newFile);
				} catch (Exception e) {
					throw e;
				}
			}
		}

	}

	public File getTempChatDir() {
		return new File(TEMP_CHAT_PATH);
	}

	public File getTempRootDir() {
		return new File(TEMP_ROOT_PATH);
	}

	public File getPropRootDir() {
		return new File(PROP_ROOT_PATH);
	}

	public String getImagesDir() {
		return FileUtilService.IMAGE_PATH;
	}

	public File getTempHostsFile() {
		return new File(TEMP_HOSTS_PATH);
	}

	public File getAppFile() {
		return new File(TEMP_APP_PATH);
	}

	/**
	 * A command template started from the application directory, word by word, so that a space in
	 * the program folder stays inside its path.
	 */
	public String[] getAppCommand(String command) {
		// Splitting on runs of whitespace after trimming keeps the arguments as separate elements,
		// and only the first word gets the prefix. Example: "tool -v  x" becomes [app-folder/tool,
		// -v, x] where the separator is a slash. A blank command gives one empty word, which
		// becomes the app folder path followed by a separator.
		String[] words = command.trim().split("\\s+");
		words[0] = getAppFile().getPath() + File.separator + words[0];
		return words;
	}

	public File getGuiFile() {
		return new File(GUI_APP_PATH);
	}

	public File getOutputDir() {
		return new File(OUTPUT_DIR);
	}

	public File getDumpDir() {
		return new File(TCP_DUMP_DIR);
	}

	public File getUrlAppPath() {
		return new File(URL_APP_PATH);
	}

	public File getSCPDirPath() {
		return new File(SCP_ROOT_PATH);
	}

	public File getFireDirPath() {
		return new File(TEMP_FIRE_PATH);
	}

}
