package com.drarelix.task.service;

import java.util.Vector;

import javax.swing.JFrame;

/**
 * class manages running background batch processes.
 */
public class RuntimeManager {

	private final static RuntimeManager INSTANCE = new RuntimeManager(); 
	/**
	 * Operating system processes and Swing frames are tracked in separate synchronized vectors.
	 */
	private Vector<Process> processList = new Vector<Process>();
	private Vector<JFrame> processSwingList = new Vector<JFrame>();

	
	private RuntimeManager() {
		// internal, singletone class, should not be allowed to create instances		
	}
	
	
	/**
	 * singleton method, returns the one and only instance of this class.
	 * @return
	 */
	public static RuntimeManager getInstance() {
		return (INSTANCE == null) ? new RuntimeManager() : INSTANCE;
	}
		
	/**
	 * method to load process objects to management list.
	 * @param process
	 */
	public void addProcess(Process process) {
		this.processList.add(process);		
	}

	/**
	 * method to load process objects to management list.
	 * @param process
	 */
	public void addProcess(JFrame process) {
		this.processSwingList.add(process);		
	}

	/**
	 * clears both management lists.
	 */
	public void removeAllProcess() {
		// This only forgets the entries. It neither stops processes nor disposes frames.
		this.processList.removeAllElements();
		this.processSwingList.removeAllElements();
	}
	
	
	/**
	 * get list of managed swing frames.
	 */
	public Vector<JFrame> getSwingProcessList() {
		// This returns the live vector, so caller changes alter the managed list.
		return this.processSwingList;
	}


	/**
	 * get list of management processes.
	 */
	public Vector<Process> getProcessList() {
		return this.processList;
	}

}
