/*
 * Switches a card panel to the view named by a button and selects a file in a combo box. The
 * background step does no work, so both UI changes happen in done on the event dispatch thread.
 */
package com.drarelix.task.gui.swing.worker;

import java.awt.CardLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXPanel;

/**
 *  SwingWorker is responsible for showing new tab in the application
 *   and selecting the given file in the combo box
 *
 */
public class ShowNewTabMainViewWork extends SwingWorker<Void, Void>{

	private CardLayout cl;
	private JXPanel pnl;
	private JButton btn;
	
	private JComboBox cb;
	private File file;
	
	private static transient Logger logger = Logger.getLogger(ShowNewTabMainViewWork.class);

	public ShowNewTabMainViewWork(CardLayout cl, JXPanel pnl, JButton btn,
			JComboBox cb, File file) {
		this.cl = cl;
		this.pnl = pnl;
		this.btn = btn;
		this.cb = cb;
		this.file = file;
	}

	@Override
	protected Void doInBackground() throws Exception {
        // Nothing runs here; the worker exists so the view switch happens in done, after
        // background completion.
        try{
        	
        	if(isCancelled()){
        		logger.debug("job Cancelled");
        		return null;
        	}
        	return null;
        	
        }catch(Exception exc){
         logger.error(exc);
        }
		return null;
	}

	@Override
	protected void done() {
		try {
			// The button's action command must match the name the card was added under in pnl.
			cl.show(pnl, btn.getActionCommand());
			cb.setSelectedItem(file);
		} catch (Exception e) {
			// A failure here is only logged, so the view may switch without the file being
			// selected.
			logger.error("Failed to show view", e);
		}
		super.done();
	}

	@Override
	public String toString() {
		return " show view ";
	}

}
