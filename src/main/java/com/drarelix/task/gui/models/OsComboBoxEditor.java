/*
 * Edits a table cell with a combo box listing the configured OS names; the overridden methods only
 * call the DefaultCellEditor versions.
 */
package com.drarelix.task.gui.models;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

public class OsComboBoxEditor extends DefaultCellEditor {

	private static final long serialVersionUID = -8268605418857320284L;

	public OsComboBoxEditor() {
		// Each editor gets its own OSComboBoxModel, which reads the OS list when built; the edited
		// value is the combo box's selected item.
		super(new JComboBox(new OSComboBoxModel()));
	}

	/**
	 * @see javax.swing.DefaultCellEditor#cancelCellEditing()
	 */
	@Override
	public void cancelCellEditing() {
		super.cancelCellEditing();
	}

	/**
	 * @see javax.swing.DefaultCellEditor#getCellEditorValue()
	 */
	@Override
	public Object getCellEditorValue() {
		return super.getCellEditorValue();
	}

	/**
	 * @see javax.swing.DefaultCellEditor#getComponent()
	 */
	@Override
	public Component getComponent() {
		return super.getComponent();
	}

	/**
	 * @see javax.swing.DefaultCellEditor#setClickCountToStart(int)
	 */
	@Override
	public void setClickCountToStart(int count) {
		super.setClickCountToStart(count);
	}

	/**
	 * @see javax.swing.DefaultCellEditor#stopCellEditing()
	 */
	@Override
	public boolean stopCellEditing() {
		return super.stopCellEditing();
	}

}
