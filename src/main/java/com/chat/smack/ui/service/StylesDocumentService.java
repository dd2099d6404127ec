/*
 * Registers named font and icon styles on a JTextPane's styled document, so chat text can later be
 * inserted by style name using the public constants. createChatDisplayStyleForJTextPane adds the
 * font styles first and the icon styles second, because each icon style takes the regular font
 * style as its parent and looks it up by name. getSERVICE creates one shared instance lazily under
 * a lock and returns it on every later call.
 */
package com.chat.smack.ui.service;

import com.chat.smack.ui.resources.ChatRes;

import java.awt.Color;

import javax.swing.JTextPane;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

import org.apache.log4j.Logger;

/**
 * Creates document styles for usage: Regular, Italic, Bold Default, Small,
 * Large and oranges.<br>
 * Font icons: Incoming, Outgoing and Note.
 */
public class StylesDocumentService {

	public static final String _F_REG = "font_regular";
	public static final String _F_REG_I = "font_italic";
	public static final String _F_REG_B = "font_bold";
	public static final String _F_REG_S = "font_small";
	public static final String _F_REG_L = "font_large";
	public static final String _F_REG_ORANGE = "font_regular_orange";
	public static final String _F_AUTO_REPLAY = "font_auto_replay";
	public static final String _F_ERROR = "font_error";
	public static final String _F_USER_OUT = "font_userNameOut";
	public static final String _F_USER_IN = "font_userNameIn";
	/**
	 * Holds the same string as _F_REG_ORANGE, so a date-time lookup resolves to the orange style.
	 */
	public static final String _F_DATETIME = "font_regular_orange";
	public static final String _F_PER_STATE = "font_perticipaet";

	public static final String _I_IN_MESS = "icon_in_mess";
	public static final String _I_NOTE = "icon_note";
	public static final String _I_OUT_MESS = "icon_out_mess";
	public static final String _I_PER_STATE = "icon_per_state";

	/**
	 * Read from the platform once at class load, for example a line feed on Unix.
	 */
	public static String NEW_LINE = System.getProperty("line.separator");

	private static transient Logger logger = Logger
			.getLogger(StylesDocumentService.class);
	private static final Object LOCK = new Object();

	private static StylesDocumentService SERVICE;

	/**
	 * The whole check-and-create runs inside the lock, so two threads calling at once still get
	 * one instance.
	 */
	public static StylesDocumentService getSERVICE() {
		synchronized (LOCK) {
			if (SERVICE == null) {
				StylesDocumentService controller = new StylesDocumentService();
				SERVICE = controller;
			}
		}
		return SERVICE;
	}

	/**
	 * Creates document styles for usage: Regular, Italic, Bold Default, Small,
	 * Large and oranges.<br>
	 * Font icons: Incoming, Outgoing and Note.
	 */
	public StyledDocument createChatDisplayStyleForJTextPane(JTextPane displayPane) {
		logger.info("creating style document");
		// The styles go on the pane's existing document, which is also returned, so the pane and
		// the caller share it.
		StyledDocument doc = displayPane.getStyledDocument();
		buildFontStyle(doc);
		buildIconStyle(doc);
		return doc;
	}

	private void buildFontStyle(StyledDocument style) {
		Style def = StyleContext.getDefaultStyleContext().getStyle(
				StyleContext.DEFAULT_STYLE);
		// Every later font style has regular as its parent, so an attribute it does not set
		// itself, such as size 12 for italic and bold, comes from regular.
		Style regular = style.addStyle(_F_REG, def);
		StyleConstants.setFontSize(regular, 12);
		// The family is set on the default style that regular inherits from, so regular and every
		// style derived from it pick up SansSerif through the parent chain.
		StyleConstants.setFontFamily(def, "SansSerif");

		Style s = style.addStyle(_F_REG_I, regular);
		StyleConstants.setItalic(s, true);

		s = style.addStyle(_F_REG_B, regular);
		StyleConstants.setBold(s, true);

		// Overrides the inherited size 12 with 10 while keeping all other regular attributes.
		s = style.addStyle(_F_REG_S, regular);
		StyleConstants.setFontSize(s, 10);

		s = style.addStyle(_F_REG_ORANGE, regular);
		StyleConstants.setFontSize(s, 11);
		StyleConstants.setForeground(s, Color.ORANGE);

		s = style.addStyle(_F_REG_L, regular);
		StyleConstants.setFontSize(s, 14);

		s = style.addStyle(_F_AUTO_REPLAY, regular);
		StyleConstants.setFontSize(s, 10);
		StyleConstants.setForeground(s, Color.LIGHT_GRAY);

		s = style.addStyle(_F_ERROR, regular);
		StyleConstants.setFontSize(s, 10);
		StyleConstants.setForeground(s, Color.RED);

		s = style.addStyle(_F_USER_OUT, regular);
		StyleConstants.setFontSize(s, 10);
		StyleConstants.setForeground(s, Color.YELLOW);

		s = style.addStyle(_F_USER_IN, regular);
		StyleConstants.setFontSize(s, 10);
		StyleConstants.setForeground(s, Color.WHITE);

		s = style.addStyle(_F_PER_STATE, regular);
		StyleConstants.setFontSize(s, 11);
		StyleConstants.setBold(s, true);
		StyleConstants.setForeground(s, Color.lightGray);

	}

	private void buildIconStyle(StyledDocument style) {
		// Depends on buildFontStyle having already run on the same document; before that the
		// lookup finds no regular style to use as the parent.
		Style regular = style.getStyle(_F_REG);
		Style s = style.addStyle(_I_IN_MESS, regular);
		StyleConstants.setIcon(s, ChatRes.getImageIcon("incoming.png"));

		s = style.addStyle(_I_NOTE, regular);
		StyleConstants.setIcon(s, ChatRes.getImageIcon("incomingNot.png"));

		s = style.addStyle(_I_OUT_MESS, regular);
		StyleConstants
				.setIcon(s, ChatRes.getImageIcon("HELPER-MONKEY-LOGO-LINK.png"));

	}

}
