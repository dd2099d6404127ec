/*
 * Table cell renderer for the source server group: it fetches the row's IPFireWallConnectionInfo
 * from a SrcIPFireWallTableModel, ignores the passed value, shows the trimmed group text, and
 * marks a blank group with an error icon or a filled one with a check. One component paints every
 * cell, so each call resets colors, icon and tooltip.
 */
package com.drarelix.task.gui.models;

import com.jgoodies.validation.view.ValidationResultViewFactory;
import com.drarelix.task.ssh.pojo.IPFireWallConnectionInfo;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

public class GroupNotNullTextFiledRenderer extends DefaultTableCellRenderer {

	private static final long				serialVersionUID	= -5527605713825216717L;

	private final ImageIcon					ErrorIcon			= ValidationResultViewFactory.getSmallErrorIcon();

	private final ImageIcon					checkIcon			= ValidationResultViewFactory.getCheckIcon();

	/** Create Logger  */
	private static transient Logger			logger				= Logger.getLogger(GroupNotNullTextFiledRenderer.class);

	/* (non-Javadoc)
	 * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object,
	 * boolean, boolean, int, int) */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {

		if (isSelected) {
			setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}

		setIcon(null);
		IPFireWallConnectionInfo connection = setView(table, row, column);
		setText((connection.getSrcServerGroup() == null) ? "" : connection.getSrcServerGroup().trim());

		return this;
	}

	private IPFireWallConnectionInfo setView(JTable table, int row, int column) {
		// Maps the view row to the model row so sorting or filtering picks the right record; any
		// other model type fails the cast with ClassCastException.
		int index = table.convertRowIndexToModel(row);
		SrcIPFireWallTableModel model = (SrcIPFireWallTableModel) table.getModel();
		IPFireWallConnectionInfo connection = model.getObjectValueAt(index);
		if (empty(connection.getSrcServerGroup())) {
			setIcon(ErrorIcon);
			// A null group yields the tooltip "null group must be a value".
			setToolTipText(connection.getSrcServerGroup() + " group must be a value");
			logger.debug("group must be a value");
		} else {
			setIcon(checkIcon);
			setToolTipText("group is valid");
		}
		return connection;
	}

	/**
	 * Whitespace-only text such as "  " counts as empty.
	 */
	public static boolean empty(String value) {
        if (value == null) {
            return true;
        }
        return "".equals(value.trim());
	}
}
