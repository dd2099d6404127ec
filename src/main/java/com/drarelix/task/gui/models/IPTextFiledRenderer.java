/*
 * Draws the address cell of a firewall source table, showing the record's server IP with an icon
 * and tooltip for its state. The value Swing passes in is ignored; the record is looked up in the
 * SrcIPFireWallTableModel, so the renderer only works on a table with that model.
 */
package com.drarelix.task.gui.models;

import com.jgoodies.validation.view.ValidationResultViewFactory;
import com.drarelix.task.ssh.pojo.IPFireWallConnectionInfo;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.commons.lang.StringUtils;

public class IPTextFiledRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = -5527605713825216717L;

	private final ImageIcon ErrorIcon = ValidationResultViewFactory.getSmallErrorIcon();
	private final ImageIcon checkIcon = ValidationResultViewFactory.getCheckIcon();
	private final ImageIcon infoIcon = ValidationResultViewFactory.getSmallInfoIcon();
	/**
	 * Same icon as infoIcon, so untested rows and plain valid rows differ only in their tooltip.
	 */
	private final ImageIcon notTestedIcon = ValidationResultViewFactory.getSmallInfoIcon();

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		// Clears the icon left from the previous cell before setView picks a new one.
		setIcon(null);
		IPFireWallConnectionInfo connection = setView(table, row, column);
		setText(connection.getServerIp());
		
		return this;
	}

	/**
	 * @param table
	 */
	private IPFireWallConnectionInfo setView(JTable table, int row, int column) {
		// Converts the view row to the model row, so a sorted or filtered table shows the right
		// record.
		int index = table.convertRowIndexToModel(row);
		SrcIPFireWallTableModel model = (SrcIPFireWallTableModel) table.getModel();
		IPFireWallConnectionInfo connection = model.getObjectValueAt(index);
		
		setIcon(infoIcon);
		// test if ip is valid
		if (validate(connection.getServerIp())) {
			setIcon(infoIcon);
			setToolTipText(connection.getServerIp());
			if (connection.isActive()) {
				if (!connection.isTested()) {
					setIcon(notTestedIcon);
					setToolTipText(connection.getType() + " connection not tested");
				} else if (connection.isTested()) {
					setIcon(checkIcon);
					setToolTipText("ssh connection active");
				}
			} else {
				setIcon(ErrorIcon);
				setToolTipText("ssh connection not active");
			}
			
			return connection;
		} else {
			setIcon(ErrorIcon);
			setToolTipText("address is not valid");
			
			return connection;
		}
	}
	
	/**
	 * Only checks for a non-empty string, so any text counts as a valid address.
	 */
	public boolean validate(String ip) {
		return !StringUtils.isEmpty(ip);
	}

}
