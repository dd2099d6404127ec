/*
 * Singleton helper that formats text for chat widgets. The three label setters split an account
 * address into name and server parts, build a three-line HTML string and hand the setText call to
 * SwingEDTManager. The remaining methods return strings built from presence, roster entries,
 * messages or the current time, with no state kept between calls.
 */
package com.chat.smack.ui.service;

import com.chat.smack.account.pojo.MyGmailAccount;
import com.drarelix.task.gui.ui.SwingEDTManager;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JLabel;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

/**
 * provide methods link for renderes and caller of core operation
 */
public class ChatUtilService {

	private static transient Logger logger = Logger.getLogger(ChatUtilService.class);
	
	/**
	 * Guards lazy creation so that concurrent first calls to getInstance get one shared instance.
	 */
	private static final Object LOCK = new Object();
	private static ChatUtilService INSTANCE;

	private ChatUtilService() {
		super();
	}

	public static ChatUtilService getInstance() {
		synchronized(LOCK) {
			if(INSTANCE == null ) {
				ChatUtilService controller = new ChatUtilService();
				INSTANCE = controller;
			}
		}
		return INSTANCE;
	}
	/**
	 * For a user name@server/res, the label shows name, server and the connection ID as three
	 * yellow lines, the first in bold.
	 */
	public void setUserLabelIconAndText(JLabel userLbl, Connection chatConnection) {
		logger.info( new StringBuilder("setting user ").append(chatConnection.getUser()).toString());
		String user = StringUtils.parseName(chatConnection.getUser());
		String service = StringUtils.parseServer(chatConnection.getUser());
		String ID = chatConnection.getConnectionID();
		final String text = String.format(	"<html><font color=\"yellow\"><b>%s</b><br>%s<br>%s</font></html>",
											user,
											service,
											ID);
		// The text is built on the calling thread; only setText goes through SwingEDTManager.
		Runnable runTask = new Runnable() {	
			@Override
			public void run() {
				userLbl.setText(text);			
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
	}
	
	public void setConnectionErrorUserLabelIconAndText(JLabel userLbl, MyGmailAccount account) {
		logger.info( new StringBuilder("setting user ").append(account.getAccount()).toString());
		String user = StringUtils.parseName(account.getAccount());
		String service = StringUtils.parseServer(account.getAccount());
		// A fixed red "Connection Error" line takes the place of the connection ID.
		String ID = "<font color=\"red\">Connection Error</font>";
		final String text = String.format(	"<html><b>%s</b><br>%s<br><b>%s</b></html>",
											user,
											service,
											ID);
		Runnable runTask = new Runnable() {	
			@Override
			public void run() {
				userLbl.setText(text);	
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
	}
	
	public void setConnectionReconnectingUserLabelIconAndText(JLabel userLbl, MyGmailAccount account, int seconds) {
		logger.info( new StringBuilder("setting user ").append(account.getAccount()).toString());
		String user = StringUtils.parseName(account.getAccount());
		String service = StringUtils.parseServer(account.getAccount());
		// With seconds = 5 the third line reads "reconnecting In:5" in white.
		String ID = new StringBuilder("<font color=\"white\"><b>reconnecting In:</b>")
					.append(seconds)
					.append("</font>")
					.toString();
		final String text = String.format(	"<html><b>%s</b><br>%s<br>%s</html>",
											user,
											service,
											ID);
		Runnable runTask = new Runnable() {	
			@Override
			public void run() {
				userLbl.setText(text);	
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);
	}

	public String createUserBorderTitle(Presence presence) {
		// The presence mode is preferred; when it is null, the presence type's string is shown
		// instead.
		return presence.getMode() == null ?
		presence.getType().toString() :
		presence.getMode().toString();
	}

	public String createUserListDisplay(Presence presence, RosterEntry rosterEntry) {
		// A null status shows "using talk"; any other status is HTML-escaped so it cannot inject
		// markup into the label.
		String status = new StringBuilder("<font color=\"gray\">")
		.append(presence.getStatus() == null ? "using talk" : StringEscapeUtils.escapeHtml(presence.getStatus().toString()))
		.append("</font>")
		.toString();
		// Uses the roster nickname when set, otherwise the name part parsed from the entry's
		// string form. Either one is escaped.
		String name = StringEscapeUtils.escapeHtml(rosterEntry.getName() == null ? StringUtils.parseName(rosterEntry.toString()) : rosterEntry.getName());
		String user = new StringBuilder("<font color=\"blue\">")
		.append(StringEscapeUtils.escapeHtml(rosterEntry.getUser()))
		.append("</font>")
		.toString();
		return String.format(	"<html><b>%s</b><br>%s<br>%s</html>",
				name,
				status,
				user);
	}
	
	public String formatIncomingMessagesHeader(Message message){
		String name = StringUtils.parseName(message.getFrom());
		// A message from alice@server/res gives "alice say".
		return String.format("%s say", name);
	}

	public String formatIncomingMessages(){
		Date date = new Date();
		// The time uses a 12-hour clock with an AM/PM marker in the default locale. The second
		// pattern gives abbreviated weekday, day, abbreviated month and two-digit year. Both read
		// the same Date, so time and day agree.
		Format formatter = new SimpleDateFormat("hh:mm:ss a", Locale.getDefault());
		String time =  formatter.format(date);
		formatter = new SimpleDateFormat("EEE d MMM yy");
		String day = formatter.format(date);
		return String.format("Message received at %s on %s", time, day);
	}

	public String formatOutgoingMessagesHeaderAndBody(Message message) {
		String name = StringUtils.parseName(message.getFrom());
		// Leading space as in formatOutgoingMessagesHeader. The body is inserted unescaped, and a
		// null body appears as "null".
		return String.format(" %s say %s", name, message.getBody());
	}
	
	public String formatOutgoingMessagesHeader(Message message) {
		String name = StringUtils.parseName(message.getFrom());
		return String.format(" %s say", name);
	}

	public String formatOutgoingMessages(){
		Date date = new Date();
		Format formatter = new SimpleDateFormat("hh:mm:ss a", Locale.getDefault());
		String time =  formatter.format(date);
		formatter = new SimpleDateFormat("EEE d MMM yy");
		String day = formatter.format(date);
		return String.format("Message sent at %s on %s", time, day);
	}

	public String formatErrorOutgoingMessages(Message message){
		Date date = new Date();
		Format formatter = new SimpleDateFormat("hh:mm:ss a", Locale.getDefault());
		String time =  formatter.format(date);
		formatter = new SimpleDateFormat("EEE d MMM yy");
		String day = formatter.format(date);
		// The text carries only the time stamp; no detail from the message appears in it.
		return String.format("Error sending Message at %s on %s", time, day);
	}
}
