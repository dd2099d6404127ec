/*
 * Cell renderer for a source-IP column: it shows the row's source IP, colored for the table's
 * selection state, with a check or warning icon and a matching tooltip. The text and icon come
 * from the model record of the row, not from the value that is passed in, so the table model must
 * be a SrcIPFireWallTableModel.
 */
package com.drarelix.task.gui.models;

import com.jgoodies.validation.view.ValidationResultViewFactory;
import com.drarelix.task.ssh.pojo.IPFireWallConnectionInfo;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.commons.lang.StringUtils;

public class SrcIPTextFiledRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = -5527605713825216717L;
	private final ImageIcon ErrorIcon = ValidationResultViewFactory
			.getSmallWarningIcon();
	private final ImageIcon checkIcon = ValidationResultViewFactory
			.getCheckIcon();

	@Override
	public Component getTableCellRendererComponent(final JTable table,
			final Object value, final boolean isSelected, final boolean hasFocus,
			final int row, final int column) {
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		}

		else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}

		// The icon is cleared before setView sets a new one, because Swing reuses this single
		// renderer for every cell.
		setIcon(null);
		final IPFireWallConnectionInfo connection = setView(table, row, column);
		setText(connection.getSourceServerIp());
		return this;
	}

	private IPFireWallConnectionInfo setView(final JTable table, final int row,
			final int column) {
		// Converts the view row to the model row, so the correct record is shown when the table is
		// sorted or filtered.
		final int index = table.convertRowIndexToModel(row);
		final SrcIPFireWallTableModel model = (SrcIPFireWallTableModel) table
				.getModel();
		final IPFireWallConnectionInfo connection = model.getObjectValueAt(index);

		if (validate(connection.getSourceServerIp())) {
			setIcon(this.checkIcon);
			setToolTipText(connection.getSourceServerIp() + " ip is valid");
		}

		else {
			setIcon(this.ErrorIcon);
			setToolTipText("address is not valid");
		}

		return connection;
	}

	/**
	 * Returns true for any string that is neither null nor of length zero; a single space counts
	 * as valid.
	 */
	public boolean validate(final String ip) {
		// TODO check if it's valid ip
		return !StringUtils.isEmpty(ip);
	}
}
