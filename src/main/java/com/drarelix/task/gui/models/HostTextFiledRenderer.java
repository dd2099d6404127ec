/*
 * Renders the server name of each HostsTableModel row and chooses its icon and tooltip from the
 * connection state, ignoring the passed value.
 */
package com.drarelix.task.gui.models;

import com.jgoodies.validation.view.ValidationResultViewFactory;
import com.drarelix.task.ssh.pojo.ConnectionInfo;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class HostTextFiledRenderer extends DefaultTableCellRenderer {

	private static final long		serialVersionUID	= -5527605713825216717L;

	private final ImageIcon			CheckIcon			= ValidationResultViewFactory.getCheckIcon();

	private final ImageIcon			ErrorIcon			= ValidationResultViewFactory.getErrorIcon();

	private final ImageIcon			InfoIcon			= ValidationResultViewFactory.getInfoIcon();

	/* (non-Javadoc)
	 * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object,
	 * boolean, boolean, int, int) */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {

		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}

		// Cleared first because one component paints every cell; setView then sets a new icon on
		// every path.
		setIcon(null);
		ConnectionInfo connection = setView(table, row, column);
		setText(connection.getServerName());

		return this;
	}

	private ConnectionInfo setView(JTable table, int row, int column) {
		// Maps the view row to the model row; the cast requires the table's model to be a
		// HostsTableModel.
		int index = table.convertRowIndexToModel(row);
		HostsTableModel model = (HostsTableModel) table.getModel();
		ConnectionInfo connection = model.getObjectValueAt(index);
		// Active and untested gives the info icon with a tooltip starting with the connection
		// type; active and tested gives the check icon; inactive gives the error icon whatever the
		// tested flag.
		if (connection.isActive()) {
			if (!connection.isTested()) {
				setIcon(InfoIcon);
				setToolTipText(connection.getType() + " connection not tested");
			} else if (connection.isTested()) {
				setIcon(CheckIcon);
				setToolTipText("ssh connection active");
			}
		} else {
			setIcon(ErrorIcon);
			setToolTipText("ssh connection not active");
		}
		return connection;
	}
}
