package com.chat.smack.ui.model;

import com.chat.smack.ui.service.IconUtilService;

import java.awt.Component;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

/**
 * Renders the presence modes of the mode combo box, each with its icon from IconUtilService.
 */
public class ModeComboBoxIconsRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	private Map<Object, Icon> icons = IconUtilService.getInstance().getIconsMCB();

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		setIcon(icons.get(value));
		return this;
	}
}
