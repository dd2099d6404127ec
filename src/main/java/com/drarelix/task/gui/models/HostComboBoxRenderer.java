package com.drarelix.task.gui.models;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders the files of the file combo boxes: the file's name, its path as tool tip.
 */
public class HostComboBoxRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = -3478325618423717210L;

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof File) {
			File file = (File) value;
			setText(file.getName());
			setToolTipText(file.getPath());
		} else {
			setToolTipText(null);
		}
		return this;
	}
}
