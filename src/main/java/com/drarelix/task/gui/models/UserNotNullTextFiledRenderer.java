/*
 * Renders the user column of a source-IP firewall table as the user name plus an icon telling
 * whether it is filled in, taking the name from the row's connection object. The value passed in
 * by the table is not used, and the superclass renderer is never called, so colours are chosen
 * here.
 */
package com.drarelix.task.gui.models;

import com.jgoodies.validation.view.ValidationResultViewFactory;
import com.drarelix.task.ssh.pojo.IPFireWallConnectionInfo;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows each row's user of a SrcIPFireWallTableModel table, with an error icon when the user is
 * null or blank and a check icon otherwise.
 */
public class UserNotNullTextFiledRenderer extends DefaultTableCellRenderer {

	private static final long	serialVersionUID	= 3184415621712512217L;

	private final ImageIcon		ErrorIcon			= ValidationResultViewFactory.getSmallErrorIcon();

	private final ImageIcon		checkIcon			= ValidationResultViewFactory.getCheckIcon();

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// Selection and normal colours are set on every call because this renderer component is
		// reused for all rows.
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		setIcon(null);
		// Works only with a SrcIPFireWallTableModel behind the table; another model type fails
		// with ClassCastException.
		SrcIPFireWallTableModel model = (SrcIPFireWallTableModel) table.getModel();
		// convertRowIndexToModel keeps the row right when the view is sorted or filtered.
		IPFireWallConnectionInfo connection = model.getObjectValueAt(table.convertRowIndexToModel(row));
		String user = connection.getServerUser();
		// Uses the same emptiness check as the group renderer.
		if (GroupNotNullTextFiledRenderer.empty(user)) {
			setIcon(ErrorIcon);
			setToolTipText("user must be a value");
		} else {
			setIcon(checkIcon);
			setToolTipText("user is valid");
		}
		// A null user shows as empty text; otherwise the name is shown trimmed.
		setText((user == null) ? "" : user.trim());
		return this;
	}
}
