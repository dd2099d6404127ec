/*
 * Puts a chat button into the main screen's help bar and keeps it in step with the chat frame. The
 * button shows an icon for the current presence mode, taken from the icon map that IconUtilService
 * provides. Presence combo box actions swap that icon, and any other action, such as a click on
 * the button, brings the chat frame to the front. As a window listener it only logs events, except
 * that opening the frame disables the main screen's chat button.
 */
package com.chat.smack.ui.control;

import com.chat.smack.ui.GmailChatFrame;
import com.chat.smack.ui.service.IconUtilService;
import com.drarelix.task.gui.MainScreen;
import com.drarelix.task.gui.enums.ButtonTextEnum;
import com.drarelix.task.gui.ui.SwingEDTManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.packet.Presence;

public class UiDisplayBarMControl implements WindowListener, ActionListener {

	private static transient Logger logger = Logger
			.getLogger(UiDisplayBarMControl.class);

	private JFrame chatFrame;
	private JButton chatBtn;
	/**
	 * Icons are looked up with Presence.Mode values, so both the initial icon and the combo box
	 * lookup depend on the map holding those keys.
	 */
	private Map<Object, Icon> icons = null;

	public UiDisplayBarMControl(JFrame chatFrame) {
		super();
		this.chatFrame = chatFrame;
		this.icons = IconUtilService.getInstance().getIconsMCB();
		this.initChatButton();
	}

	private void initChatButton() {
		Runnable run = new Runnable() {

			@Override
			public void run() {
				// The button is created inside the scheduled task, so chatBtn stays null until
				// that task has run; it starts with the available icon.
				chatBtn = new JButton(ButtonTextEnum.chat.description());
				chatBtn.addActionListener(UiDisplayBarMControl.this);
				chatBtn.setOpaque(false);
				chatBtn.setSize(130, 33);
				chatBtn.setMaximumSize(new Dimension(130, 33));
				chatBtn.setForeground(Color.WHITE);
				chatBtn.setIcon(icons.get(Presence.Mode.available));
				MainScreen.getInstance().addComponentToHelpBar(chatBtn);
			}
		};
		SwingEDTManager.getInstance()
				.invokeLaterInDispatchThreadIfNeeded(run);
	}
	
	@Override
	public void windowOpened(WindowEvent e) {
		logger.info("windowOpened");
		// Disables the chatBtn field of MainScreen, not the button built in this class.
		MainScreen.getInstance().chatBtn.setEnabled(false);
	}

	@Override
	public void windowClosing(WindowEvent e) {
		logger.info("windowClosing");
	}

	@Override
	public void windowClosed(WindowEvent e) {
		logger.info("windowClosed");
	}

	@Override
	public void windowIconified(WindowEvent e) {
		logger.info("windowIconified");
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
		logger.info("windowDeiconified");
	}

	@Override
	public void windowActivated(WindowEvent e) {
		logger.info("windowActivated");
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
		logger.info("windowDeactivated");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		logger.info("action performed");
		if (e.getSource() instanceof JComboBox) {
			// The selected item is cast to Presence.Mode, so the combo box must hold Presence.Mode
			// values.
			final JComboBox modeCMB = (JComboBox) e.getSource();
			Runnable run = new Runnable() {
				@Override
				public void run() {
					chatBtn.setIcon(icons.get((Presence.Mode) modeCMB
							.getSelectedItem()));
				}
			};
			SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(run);
		} else {
			Runnable run = new Runnable() {
				@Override
				public void run() {
					// Turning always-on-top on and then off raises the frame above other windows
					// once without keeping it pinned; the cast below requires chatFrame to be a
					// GmailChatFrame.
					chatFrame.setAlwaysOnTop(true);
					chatFrame.setVisible(true);
					((GmailChatFrame)chatFrame).BringToFront();
					chatFrame.setAlwaysOnTop(false);
				}
			};
			SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(run);
		}
	}
	
	/**
	 * Removes the chat button from the help bar
	 */
	@Override
	public void finalize() {
		// Runs when the garbage collector finalizes this object, so the button leaves the help bar
		// only at that point.
		Runnable run = new Runnable() {

			@Override
			public void run() {
				MainScreen.getInstance().removeComponentToHelpBar(
						chatBtn);
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(
				run);
	}
}
