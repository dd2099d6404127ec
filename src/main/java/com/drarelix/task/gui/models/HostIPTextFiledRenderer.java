/*
 * Renders the server IP of each HostsTableModel row, ignoring the passed value, and flags a
 * missing IP with the error icon and a warning tooltip; a present IP gets no icon and a tooltip
 * echoing it.
 */
package com.drarelix.task.gui.models;

import com.jgoodies.validation.view.ValidationResultViewFactory;
import com.drarelix.task.ssh.pojo.ConnectionInfo;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class HostIPTextFiledRenderer extends DefaultTableCellRenderer {

	private static final long				serialVersionUID	= -5527605713825216717L;

	private final ImageIcon					ErrorIcon			= ValidationResultViewFactory.getErrorIcon();

	/** Create Logger  */
	private static transient Logger	logger				= Logger.getLogger(HostIPTextFiledRenderer.class);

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
		ConnectionInfo connection = setView(table, row, column);
		setText(connection.getServerIp());
		
		return this;
	}

	private ConnectionInfo setView(JTable table, int row, int column) {
		// The view row is converted to the model row so sorted or filtered tables show the right
		// connection.
		int index = table.convertRowIndexToModel(row);
		HostsTableModel model = (HostsTableModel) table.getModel();
		ConnectionInfo connection = model.getObjectValueAt(index);
		if (validate(connection.getServerIp())) {
			setIcon(null);
			setToolTipText(connection.getServerIp() + " ip is valid");
			// Logs at debug level on every render of a valid cell, so repaints can log often.
			logger.debug("connection is valid");
		} else {
			setIcon(ErrorIcon);
			setToolTipText("connection is not valid 255.255.255.255");
		}
		return connection;
	}

	/**
	 * Checks presence only: StringUtils.isEmpty is true for null and "", so "abc" or " " passes
	 * while null fails; no address format is checked.
	 */
	public boolean validate(final String ip) {
		return !StringUtils.isEmpty(ip);
	}
}
