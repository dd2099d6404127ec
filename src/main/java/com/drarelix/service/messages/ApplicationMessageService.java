package com.drarelix.service.messages;

import com.chat.smack.ui.service.ChatUtilService;
import com.drarelix.task.gui.MainScreen;
import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.gui.ui.SwingEDTManager;

import eu.hansolo.steelseries.gauges.DisplaySingle;
import eu.hansolo.steelseries.tools.LcdColor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.packet.Message;

public class ApplicationMessageService {

	private static transient Logger logger = Logger
			.getLogger(ApplicationMessageService.class);

	/**
	 * This is read once at construction, and the instance is built during class initialization, so
	 * MainScreen must exist before this class is first used.
	 */
	private DisplaySingle MessageLabel = MainScreen.getInstance()
			.getHostDisplaySingle();

	// Shows the copyright text again once no new message arrived for 40 seconds
	private Timer timer = new Timer(40000, new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			createCopywriteMessage();
		}
	});

	private static final ApplicationMessageService INSTANCE = new ApplicationMessageService();

	public static synchronized ApplicationMessageService getInstance() {

		// INSTANCE is assigned at class initialization, so callers receive the shared object.
		return INSTANCE == null ? new ApplicationMessageService() : INSTANCE;

	}

	public void createChatMessage(Message message) {
		timer.restart();
		final String note = ChatUtilService.getInstance()
				.formatOutgoingMessagesHeaderAndBody(message);
		// If it is already scrolling, only a non-white LCD is recolored and a white one just gets
		// new text. If it is static, it turns white and scrolling resumes.
		if (MessageLabel.isLcdTextScrolling()) {
			if (!MessageLabel.getLcdColor().equals(LcdColor.WHITE_LCD)) {

				updateMessageLabel(note, LcdColor.WHITE_LCD);
			} else {
				updateMessageLabel(note);
			}

		} else {
			updateMessageLabel(note, LcdColor.WHITE_LCD);
			MessageLabel.setLcdTextScrolling(true);
		}
	}

	public void createSwingWorkerJobStartMessage(final String message) {
		logger.debug(message);
		timer.restart();

		if (MessageLabel.isLcdTextScrolling()) {
			MessageLabel.setLcdTextScrolling(false);
			updateMessageLabel(message, LcdColor.DARKBLUE_LCD);
		} else {
			updateMessageLabel(message);
		}
	}

	public void createCopywriteMessage() {
		final Runnable runTask = new Runnable() {
			@Override
			public void run() {
				MessageLabel.setLcdTextScrolling(true);
				MessageLabel.setLcdColor(LcdColor.BLACK_LCD);
				updateMessageLabel(TEXTEnum.copyright.getKey(),
						LcdColor.BLACK_LCD);

			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(
				runTask);
	}

	private void updateMessageLabel(final String queryNo) {
		final Runnable runTask = new Runnable() {
			@Override
			public void run() {
				// Each text is shown with a trailing "..." appended.
				MessageLabel.setLcdText(queryNo + "...");
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(
				runTask);
	}

	private void updateMessageLabel(final String queryNo,
			final LcdColor lcdColor) {
		final Runnable runTask = new Runnable() {
			@Override
			public void run() {
				MessageLabel.setLcdColor(lcdColor);
				MessageLabel.setLcdText(queryNo + "...");
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(
				runTask);
	}

}
