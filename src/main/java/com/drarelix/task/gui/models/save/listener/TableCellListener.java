package com.drarelix.task.gui.models.save.listener;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Watches a table's cell editor. When an edit ends and the cell's value has changed, the action is
 * fired with this listener as the event source, so the action can read the table.
 */
public class TableCellListener implements PropertyChangeListener, Runnable {

	private final JTable table;
	private final Action action;

	private int row = -1;
	private int column = -1;
	private Object oldValue;

	public TableCellListener(JTable table, Action action) {
		this.table = table;
		this.action = action;
		this.table.addPropertyChangeListener("tableCellEditor", this);
	}

	public JTable getTable() {
		return table;
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		if (table.isEditing()) {
			// JTable sets the editing row and column after it installs the editor
			SwingUtilities.invokeLater(this);
		} else if (e.getOldValue() != null) {
			editingStopped();
		}
	}

	/**
	 * Remembers the cell and its value when editing starts.
	 */
	@Override
	public void run() {
		if (table.getEditingRow() < 0 || table.getEditingColumn() < 0) {
			return;
		}
		row = table.convertRowIndexToModel(table.getEditingRow());
		column = table.convertColumnIndexToModel(table.getEditingColumn());
		oldValue = table.getModel().getValueAt(row, column);
	}

	private void editingStopped() {
		if (row < 0 || row >= table.getModel().getRowCount() || column < 0) {
			return;
		}
		Object newValue = table.getModel().getValueAt(row, column);
		boolean changed = (newValue == null) ? oldValue != null : !newValue.equals(oldValue);
		if (changed) {
			action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
		}
	}
}
