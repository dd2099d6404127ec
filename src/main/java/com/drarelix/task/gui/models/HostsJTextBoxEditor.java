/*
 * Table cell editor backed by a plain JTextField; DefaultCellEditor starts editing on a double
 * click.
 */
package com.drarelix.task.gui.models;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class HostsJTextBoxEditor extends DefaultCellEditor {

	private static final long serialVersionUID = -5112393089558162873L;

	public HostsJTextBoxEditor() {
		super(new JTextField());
	}
}
