/*
 * Renders a table cell's value hidden behind stars, keeping only its length visible.
 */
package com.drarelix.task.gui.models;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a password cell masked: one '*' for each character of the value.
 */
public class PasswordCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 6350734525163591622L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		String text = (value == null) ? "" : value.toString();
		// The regex "." matches any character except line terminators, so "abc" becomes "***"
		// while a newline in the value stays as it is.
		setText(text.replaceAll(".", "*"));
		// No tool tip at all, so the unmasked text never shows in one.
		setToolTipText(null);
		return this;
	}
}
