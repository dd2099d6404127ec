/*
 * An OpenPuttyWork subtype that only changes the description text to telnet; both constructors
 * pass their arguments unchanged to the parent.
 */
package com.drarelix.task.gui.swing.worker;

import org.jdesktop.swingx.JXTable;

public class OpenPuttyTelnetWork extends OpenPuttyWork{

	public OpenPuttyTelnetWork(int[] rows, JXTable activeTbl, boolean emptySession,String propKey) {
		super(rows, activeTbl, emptySession,propKey);
	}
	public OpenPuttyTelnetWork(boolean emptySession) {
		super(emptySession);
	}

	@Override
	public String toString() {
		return " open putty telnet ";
	}
}
