/*
 * Draws the source port cell of a firewall ports table, taking the port from the
 * PortsFireWallTableModel record rather than the value Swing passes in. A blank or non-numeric
 * port gets the error icon, anything else the check icon, with a tooltip saying which. Values with
 * ranges or lists are matched against the compiled PORT_PATTERN; single values go to
 * PortFireWallConnectionInfo.containsOnlyNumbers.
 */
package com.drarelix.task.gui.models;

import com.jgoodies.validation.view.ValidationResultViewFactory;
import com.drarelix.task.gui.enums.REGXEnum;
import com.drarelix.task.ssh.pojo.PortFireWallConnectionInfo;

import java.awt.Component;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class PortTextFiledRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = -5527605713825216717L;

	private final ImageIcon ErrorIcon = ValidationResultViewFactory.getSmallErrorIcon();
	private final ImageIcon checkIcon = ValidationResultViewFactory.getCheckIcon();

	private static final String expression = REGXEnum.PORT_PATTERN.getPattern();
	private Pattern pattern;
	private Matcher matcher;

	public PortTextFiledRenderer() {
		super();
		// Compiled once per renderer and reused for every cell; the matcher field holds the last
		// match made.
		pattern = Pattern.compile(expression);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}

		setIcon(null);
		PortFireWallConnectionInfo connection = setView(table, row, column);
		setText(connection.getSrcPort());
		return this;
	}

	/**
	 * @param table
	 */
	private PortFireWallConnectionInfo setView(JTable table, int row, int column) {
		// Maps the view row to the model row, so a sorted table checks the right record.
		int index = table.convertRowIndexToModel(row);
		PortsFireWallTableModel model = (PortsFireWallTableModel) table.getModel();
		PortFireWallConnectionInfo connection = model.getObjectValueAt(index);

		// Blank is tested first, so null or whitespace never reaches isnumeric, which calls
		// indexOf on the string.
		if (empty(connection.getSrcPort())) {
			setIcon(ErrorIcon);
			setToolTipText(connection.getSrcPort() + " port must be a value");
		} else if (!isnumeric(connection.getSrcPort())) {
			setIcon(ErrorIcon);
			setToolTipText(connection.getSrcPort() + " port must be a number");
		} else {
			setIcon(checkIcon);
			setToolTipText("valid port/s");
		}

		return connection;
	}

	public boolean empty(String value) {
		if (value == null) {
			return true;
		} else {
			return "".equals(value.trim());
		}
	}

	public boolean isnumeric(String str) {
		boolean results = false;
		// go to regex if it contains a comma or hyphen
		if (str.indexOf("-") > -1 || str.indexOf(",") > -1) {
			results = validate(str);

		} else {
			results = PortFireWallConnectionInfo.containsOnlyNumbers(str);
		}

		return results;
	}

	/**
	 * Validate value with regular expression
	 * 
	 * @param port
	 *            address
	 * @return true valid port address, false invalid port address
	 */
	public boolean validate(String port) {
		// matches requires the whole string to fit the pattern, not just a part of it.
		matcher = pattern.matcher(port);
		return matcher.matches();

	}

}
