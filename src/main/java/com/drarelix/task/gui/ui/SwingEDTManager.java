/*
 * Runs Runnables on the AWT event dispatch thread, running them directly when the caller is
 * already on that thread. The instance methods check the current thread first; the static one
 * always goes through invokeAndWait.
 */
package com.drarelix.task.gui.ui;

import javax.swing.SwingUtilities;

/**
 * Runs tasks in the AWT event dispatch thread.
 * 
 */
public class SwingEDTManager {
	
	
	  private static SwingEDTManager INSTANCE;
	  
	    private SwingEDTManager() {
		super();
	    }
	
	    public static SwingEDTManager getInstance(){
		// Created on first use; the second check inside the lock stops two threads from each
		// creating one.
		if(INSTANCE ==  null) {
		    synchronized (SwingEDTManager.class) {
			if(INSTANCE ==  null) {
			    INSTANCE = new SwingEDTManager();
			}
		    }
		}
		return INSTANCE;
	    }
	
	    /**
	     * This method check if is in the event dispatcher thread or not.
	     */
	    public boolean isInEDT() {
		return SwingUtilities.isEventDispatchThread();
	    }
	
	    public void invokeLaterInDispatchThreadIfNeeded(final Runnable runnable) {
		if(isInEDT()) {
		    // Runs inline on the dispatch thread instead of being queued after pending events.
		    runnable.run();
		} else {
		    SwingUtilities.invokeLater(runnable);
		}
	    }
	
	    public  void invokeAndWaitInDispatchThreadifNeeded(final Runnable runnable) {
		try{
		// invokeAndWait throws an Error when called on the dispatch thread, hence the check.
		if(isInEDT()){
		    runnable.run();
		}else{
		    SwingUtilities.invokeAndWait(runnable);
		}
		}catch(Exception exc){
		    // The interrupt flag is restored before the exception is wrapped and rethrown.
		    if(exc instanceof InterruptedException) {
			Thread.currentThread().interrupt();
		    }
		    throw new RuntimeException(exc);
		}
	    }
	    
	    /**
	     * No thread check: calling this on the dispatch thread makes invokeAndWait throw an Error,
	     * wrapped here.
	     */
	    public static void invokeAndWaitInDispatchThreads(final Runnable runnable) {
			try {
				SwingUtilities.invokeAndWait(runnable);
			} catch (Exception exc) {
				if (exc instanceof InterruptedException) {
					Thread.currentThread().interrupt();
				}
				throw new RuntimeException(exc);
			}
	    }

}
