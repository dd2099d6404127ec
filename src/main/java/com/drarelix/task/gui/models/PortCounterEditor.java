/*
 * Edits a port cell with a spinner limited to whole numbers from 0 to 65535 in steps of 1.
 */
package com.drarelix.task.gui.models;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

public class PortCounterEditor extends DefaultCellEditor {

	private JSpinner spinner = new JSpinner(new SpinnerNumberModel(0, 0, 65535, 1));

	private static final long serialVersionUID = -8268605418857320284L;

	public PortCounterEditor() {
		super(new JTextField());
		spinner.setEditor(new JSpinner.NumberEditor(spinner, ""));
		spinner.setBorder(null);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

		// The cell text must parse as an integer, e.g. "22" gives 22; the editor then hands back
		// an Integer, not the String it was given.
		spinner.setValue(Integer.valueOf(value.toString()));
		return spinner;
	}

	public Object getCellEditorValue() {
		return spinner.getValue();
	}

}
