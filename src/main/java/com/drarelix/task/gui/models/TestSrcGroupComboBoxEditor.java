/*
 * Cell editor that offers a combo box of group names taken from TestSrcGroupComboBoxModel.
 */
package com.drarelix.task.gui.models;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

public class TestSrcGroupComboBoxEditor extends DefaultCellEditor {
	private static final long serialVersionUID = -8268605418857320284L;

	public TestSrcGroupComboBoxEditor() {
		super(new JComboBox(new TestSrcGroupComboBoxModel()));
	}
}
