/*
 * Cell editor that offers a combo box of group names taken from TestDesGroupComboBoxModel.
 */
package com.drarelix.task.gui.models;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

public class TestDesGroupComboBoxEditor extends DefaultCellEditor {

	private static final long serialVersionUID = -8268605418857320284L;

	public TestDesGroupComboBoxEditor() {
		super(new JComboBox(new TestDesGroupComboBoxModel()));
	}
}
