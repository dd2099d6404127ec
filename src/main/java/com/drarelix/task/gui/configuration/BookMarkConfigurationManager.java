/*
 * Finds the start-page files for the host, URI and test views from file names stored in the shared
 * bookmark configuration, and records and saves such names. Each getter reads its key from
 * GuiConfigurationManager.propKey, resolves the name against a base directory from
 * FileUtilService, and returns the file or null. setBookMarkFileProperty stores only a file name,
 * which matches how the getters resolve names. The change reaches disk through writeConfigToFile.
 */
package com.drarelix.task.gui.configuration;

import com.drarelix.service.fileutil.FileUtilService;

import java.io.File;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.log4j.Logger;

public class BookMarkConfigurationManager {

	private GuiConfigurationManager config = GuiConfigurationManager.getINSTANCE();

	/**
	 * Declared before INSTANCE because static fields initialize in source order and the
	 * constructor logs through this field.
	 */
	private static transient Logger logger = Logger.getLogger(BookMarkConfigurationManager.class);
	private static final BookMarkConfigurationManager INSTANCE = new BookMarkConfigurationManager();

	private BookMarkConfigurationManager() {
		logger.debug("new instance");
	}

	public static BookMarkConfigurationManager getInstance() {
		return INSTANCE == null ? new BookMarkConfigurationManager() : INSTANCE;
	}

	public File getHostViewStartUpFile() {
		String startFile = config.getBookMarkConfig().getString(GuiConfigurationManager.propKey.startPageHost.getKey());
		// A missing key becomes an empty child name rather than null, which the File constructor
		// would reject.
		File bookFile = new File(FileUtilService.getInstance().getTempHostsFile(), startFile == null ? "" : startFile);
		// Only a regular file counts here; the URI and test getters below accept anything that
		// exists.
		if (bookFile.exists() && bookFile.isFile()) {
			logger.debug(new StringBuilder().append("found bookMark file ").append(bookFile.getName()).toString());
			return bookFile;
		}
		logger.error(new StringBuilder().append("not found bookMark file ").append(bookFile.getName()).toString());
		return null;
	}

	public File getUriViewStartUpFile() {
		String startFile = config.getBookMarkConfig().getString(GuiConfigurationManager.propKey.startPageUri.getKey());
		File bookFile = new File(FileUtilService.getInstance().getUrlAppPath(), startFile == null ? "" : startFile);
		if (bookFile.exists()) {
			logger.debug(new StringBuilder().append("found bookMark file ").append(bookFile.getName()).toString());
			return bookFile;
		}
		logger.error(new StringBuilder().append("not found bookMark file ").append(bookFile.getName()).toString());
		return null;
	}

	public File getTestViewStartUpFile() {
		String startFile = config.getBookMarkConfig().getString(GuiConfigurationManager.propKey.startPageTest.getKey());
		// Unlike the URI getter, the stored name is trimmed, so "start.html " still matches
		// start.html.
		File bookFile = new File(FileUtilService.getInstance().getUrlAppPath(), startFile == null ? "" : startFile.trim());
		if (bookFile.exists()) {
			logger.debug(new StringBuilder().append("found bookMark file ").append(bookFile.getName()).toString());
			return bookFile;
		}
		logger.error(new StringBuilder().append("not found bookMark file ").append(bookFile.getName()).toString());
		return null;
	}


	public void setBookMarkFileProperty(Object item, String key) {
		// item must be a File, or this cast fails. Only the name is kept, so a file outside the
		// getters' base directory would not be found later. A file that does not exist leaves the
		// property unchanged.
		File book= (File) item;
		if (book.exists())
			config.getBookMarkConfig().setProperty(key,book.getName());
	}

	public void writeConfigToFile() {
		try {
			((PropertiesConfiguration) config.getBookMarkConfig()).save();
		} catch (ConfigurationException e) {
			logger.error("gui configuration file error", e);
		}
	}

}
