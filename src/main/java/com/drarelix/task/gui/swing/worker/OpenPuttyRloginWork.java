/*
 * An OpenPuttyWork subtype that only changes the description text to Rlogin; both constructors
 * pass their arguments unchanged to the parent.
 */
package com.drarelix.task.gui.swing.worker;

import org.jdesktop.swingx.JXTable;

public class OpenPuttyRloginWork extends OpenPuttyWork {

	public OpenPuttyRloginWork(int[] rows, JXTable activeTbl, boolean emptySession,String propKey) {
		super(rows, activeTbl, emptySession,propKey);
	}
	public OpenPuttyRloginWork(boolean emptySession) {
		super(emptySession);
	}

	@Override
	public String toString() {
		return " open putty Rlogin ";
	}

}
