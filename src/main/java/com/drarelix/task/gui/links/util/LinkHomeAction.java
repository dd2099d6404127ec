/*
 * A Swing action that opens the home site URL read from the GUI configuration each time it fires,
 * by running an OpenStringUrlViewWork on a separate thread with MainScreen registered for the
 * worker's property changes.
 */
package com.drarelix.task.gui.links.util;

import com.drarelix.task.gui.MainScreen;
import com.drarelix.task.gui.configuration.GuiConfigurationManager;
import com.drarelix.task.gui.swing.worker.OpenStringUrlViewWork;

import java.awt.event.ActionEvent;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * The Class LinkHomeAction.
 */
public class LinkHomeAction extends AbstractAction {

	/**
	 * Read from configuration once per instance; it is the URL handed to the worker, not the
	 * Action.NAME value.
	 */
	private final String	NAME			= GuiConfigurationManager.getINSTANCE().getGuiConfig()
													.getString(GuiConfigurationManager.propKey.monkeySiteUrl.getKey());
	private final String	SHORT_DESCRIPTION	= GuiConfigurationManager.getINSTANCE().getGuiConfig()
													.getString(GuiConfigurationManager.propKey.monkeySiteDes.getKey());

	private static final long serialVersionUID = 3549353483858148571L;

	/**
	 * Instantiates a new link home action.
	 */
	public LinkHomeAction() {
		super.putValue(Action.SHORT_DESCRIPTION, SHORT_DESCRIPTION);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
	@Override
	public void actionPerformed(ActionEvent e) {
		
		OpenStringUrlViewWork workWeb = new OpenStringUrlViewWork(NAME);
		workWeb.addPropertyChangeListener(MainScreen.getInstance());
		// A fresh single-thread pool per click; shutdown lets the queued task finish and then
		// releases the thread, so repeated clicks leave no idle threads.
		ExecutorService pool = Executors.newSingleThreadExecutor();
		pool.execute(workWeb);
		pool.shutdown();
	}
}
