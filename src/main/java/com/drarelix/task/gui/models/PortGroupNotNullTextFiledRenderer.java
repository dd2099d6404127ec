/*
 * Renders the port-group column of a firewall-ports table as the group text plus a validity icon,
 * reading the group from the row object rather than from the cell value. Colours are set by hand
 * because the superclass renderer is never called, so its focus border and default value handling
 * do not apply.
 */
package com.drarelix.task.gui.models;

import com.jgoodies.validation.view.ValidationResultViewFactory;
import com.drarelix.task.ssh.pojo.PortFireWallConnectionInfo;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows each row's port group of a PortsFireWallTableModel table, with an error icon when the
 * group is null or blank and a check icon otherwise.
 */
public class PortGroupNotNullTextFiledRenderer extends DefaultTableCellRenderer {

	private static final long	serialVersionUID	= -2950467245563342331L;

	/**
	 * Both icons are fetched once per renderer instance and reused for every cell.
	 */
	private final ImageIcon		ErrorIcon			= ValidationResultViewFactory.getSmallErrorIcon();

	private final ImageIcon		checkIcon			= ValidationResultViewFactory.getCheckIcon();

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// Without the super call these lines alone pick the selection or normal colours; otherwise
		// a row drawn selected would keep that look.
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		setIcon(null);
		// The table's model must be a PortsFireWallTableModel; any other model throws
		// ClassCastException here.
		PortsFireWallTableModel model = (PortsFireWallTableModel) table.getModel();
		// The view row is mapped to the model row, so the right object is read when the table is
		// sorted or filtered.
		PortFireWallConnectionInfo connection = model.getObjectValueAt(table.convertRowIndexToModel(row));
		String group = connection.getSrcPortGroup();
		// The blank test is shared with the group renderer, so both columns judge emptiness alike.
		if (GroupNotNullTextFiledRenderer.empty(group)) {
			setIcon(ErrorIcon);
			setToolTipText("port group must be a value");
		} else {
			setIcon(checkIcon);
			setToolTipText("port group is valid");
		}
		// Shown trimmed; a null group is shown as empty text.
		setText((group == null) ? "" : group.trim());
		return this;
	}
}
