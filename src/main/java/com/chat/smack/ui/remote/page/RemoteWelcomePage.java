/*
 * Loads a welcome text from a file in the chat temp directory, whose file name comes from the chat
 * configuration, and replaces each [user] marker with the local OS user name. The constructor does
 * all the work, so getWelcomePage returns the finished text, or the literal string "null" after
 * any failure.
 */
package com.chat.smack.ui.remote.page;

import com.chat.smack.ui.resources.RemoteChatUiEnum;
import com.drarelix.service.fileutil.FileUtilService;
import com.drarelix.task.gui.configuration.ChatConfigurationManager;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class RemoteWelcomePage {

	private final String userTmp = "[user]";
	private String welcomePage;
	/**
	 * Read once when the class loads, so every instance and getUser share the same value.
	 */
	private static final String user = System.getProperty("user.name");
	private static transient Logger logger = Logger.getLogger(RemoteWelcomePage.class);

	public RemoteWelcomePage() {
		super();
		initWelcomePageBuffer();
	}

	public String getWelcomePage() {
		return welcomePage;
	}

	private void initWelcomePageBuffer() {
		String fileName;
		try {
			fileName = ChatConfigurationManager.getInstance().getValueByKey(RemoteChatUiEnum.FILE_WELCOME_SSH.getKey());
			File chatFileDir = FileUtilService.getInstance().getTempChatDir();
			File chatFile = new File(chatFileDir, fileName);
			welcomePage = FileUtils.readFileToString(chatFile);
			// Substitution runs only after a successful read; if anything before it throws, this
			// call is skipped.
			initWelcomeTempl();
		}
		catch (Exception e) {
			// Any exception, from the config lookup, a missing file or a failed read, leaves the
			// four-character text "null" rather than a null reference, and the error is logged.
			welcomePage = "null";
			logger.error(e);
		}
	}

	//replace the [user] placeholder in the text with the current user name
	private void initWelcomeTempl() {
		// String.replace swaps every occurrence: with user bob, "Hi [user], bye [user]" becomes
		// "Hi bob, bye bob".
		welcomePage = welcomePage.replace(userTmp, user);
		logger.info(new StringBuilder("$user -->").append(user).toString());
	}

	public static String getUser() {
		return user;
	}

}
