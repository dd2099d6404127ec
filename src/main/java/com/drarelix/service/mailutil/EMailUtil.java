/*
 * Sends email over SMTP with SSL through Apache Commons Email, taking host, port, login and
 * password from the account pojo held by SessionManager's connection manager. A lazily created
 * singleton offers three senders: several attachments to a given recipient, one attachment to the
 * account's own address, and plain text to the account's own address. Each call builds a fresh
 * message and returns false instead of throwing, logging the exception. If the pojo is null, the
 * resulting NullPointerException is caught as well, so the send reports false.
 */
package com.drarelix.service.mailutil;

import com.chat.smack.account.pojo.MyGmailAccount;
import com.chat.smack.connection.manager.SessionManager;

import java.io.File;

import org.apache.commons.mail.DefaultAuthenticator;
import org.apache.commons.mail.Email;
import org.apache.commons.mail.EmailAttachment;
import org.apache.commons.mail.MultiPartEmail;
import org.apache.commons.mail.SimpleEmail;
import org.apache.log4j.Logger;

public class EMailUtil {

	private static final Object LOCK = new Object();

	private static EMailUtil INSTANCE;

	private static transient Logger logger = Logger.getLogger(EMailUtil.class);

	private EMailUtil() {
		logger.debug("EMailUtil new");

	}

	/**
	 * The null check and the creation run under LOCK, so threads making the first call at the same
	 * time all get one shared instance.
	 */
	public static EMailUtil getInstance() {

		synchronized (LOCK) {

			if (INSTANCE == null) {

				EMailUtil controller = new EMailUtil();

				INSTANCE = controller;

			}
		}
		logger.debug("EMailUtil getInstance");

		return INSTANCE;

	}

	public boolean sendMailAttachments(String body, String subject,
			File[] files, String to) {
		// isSent is cleared only in the catch block, so the result is true exactly when send()
		// returned without throwing.
		boolean isSent = true;
		try {
			logger.debug("Start sending mail");

			MyGmailAccount account = SessionManager.getInstance()
					.getConnectionManager().getPojo();

			MultiPartEmail email = new MultiPartEmail();

			// An empty array sends a message without attachments; a null array throws here and the
			// method returns false.
			for (File file : files) {
				EmailAttachment attachment = new EmailAttachment();
				attachment.setPath(file.getPath());
				attachment.setDisposition(EmailAttachment.ATTACHMENT);
				attachment.setDescription(file.getName());
				attachment.setName(file.getName());
				email.attach(attachment);
			}
			email.setHostName(account.getMailhost());
			// The port is kept as text, so a value such as "abc" makes Integer.valueOf throw
			// NumberFormatException, which the catch turns into false.
			email.setSmtpPort(Integer.valueOf(account.getMailport()));
			email.setAuthenticator(new DefaultAuthenticator(account
					.getAccount(), account.getPassword()));
			email.setSSL(true);
			email.setFrom(account.getAccount());
			email.setSubject(subject);
			email.setMsg(body);
			email.addTo(to);
			email.send();
			logger.debug("Done sending mail");
		} catch (Exception e) {
			logger.error(e);
			isSent = false;
		}
		return isSent;
	}

	public boolean sendMailAttachment(String body, String subject, File file) {
		boolean isSent = true;
		try {
			logger.debug("Start sending mail");
			EmailAttachment attachment = new EmailAttachment();
			attachment.setPath(file.getPath());
			attachment.setDisposition(EmailAttachment.ATTACHMENT);
			attachment.setDescription(file.getName());
			attachment.setName(file.getName());

			MyGmailAccount account = SessionManager.getInstance()
					.getConnectionManager().getPojo();

			MultiPartEmail email = new MultiPartEmail();

			email.setHostName(account.getMailhost());
			email.setSmtpPort(Integer.valueOf(account.getMailport()));
			email.setAuthenticator(new DefaultAuthenticator(account
					.getAccount(), account.getPassword()));
			email.setSSL(true);
			email.setFrom(account.getAccount());
			email.setSubject(subject);
			email.setMsg(body);
			// The sender is also the only recipient, so the file lands in the user's own mailbox.
			email.addTo(account.getAccount());
			email.attach(attachment);
			email.send();
			logger.debug("Done sending mail");
		} catch (Exception e) {
			logger.error(e);
			isSent = false;
		}
		return isSent;
	}

	/**
	 * Sends a plain-text mail with no attachment from the account to itself.
	 */
	public boolean sendLogInChatTextMail(String body, String subject) {
		boolean isSent = true;
		try {
			logger.debug("Start sending mail");

			MyGmailAccount account = SessionManager.getInstance()
					.getConnectionManager().getPojo();

			Email email = new SimpleEmail();
			email.setHostName(account.getMailhost());
			email.setSmtpPort(Integer.valueOf(account.getMailport()));
			email.setAuthenticator(new DefaultAuthenticator(account
					.getAccount(), account.getPassword()));
			email.setSSL(true);
			email.setFrom(account.getAccount());
			email.setSubject(subject);
			email.setMsg(body);
			email.addTo(account.getAccount());
			logger.debug("sending mail " + account.getAccount());
			email.send();
			logger.debug("Done sending mail");
		} catch (Exception e) {
			logger.error(e);
			isSent = false;
		}
		return isSent;
	}

}
