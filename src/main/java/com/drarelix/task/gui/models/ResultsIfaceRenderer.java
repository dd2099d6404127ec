package com.drarelix.task.gui.models;

import com.drarelix.task.ssh.pojo.ResultsFireWallConnectionInfo;
import com.drarelix.task.ssh.pojo.RoutePojo;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The Class ResultsIfaceRenderer.
 */
public class ResultsIfaceRenderer extends DefaultTableCellRenderer {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -5527605713825216717L;

	/**
	 * Gets the table cell renderer component.
	 *
	 * @param table
	 *            the table
	 * @param value
	 *            the value
	 * @param isSelected
	 *            the is selected
	 * @param hasFocus
	 *            the has focus
	 * @param row
	 *            the row
	 * @param column
	 *            the column
	 * @return the table cell renderer component
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		if (isSelected) {
			setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}

		// Only the tooltip depends on the record; the text is the plain cell value, with null
		// shown as empty.
		setView(table, row, column);
		setText((value == null) ? "" : value.toString());
		return this;
	}

	/**
	 * Sets the view.
	 *
	 * @param table the table
	 * @param row the row
	 * @param column the column
	 * @return the route pojo
	 */
	private RoutePojo setView(JTable table, int row, int column) {

		// Converts the view row to the model row before fetching the record.
		int index = table.convertRowIndexToModel(row);

		ResultsFireWallTableModel model = (ResultsFireWallTableModel) table
				.getModel();

		ResultsFireWallConnectionInfo connection = model
				.getObjectValueAt(index);

		RoutePojo pojo = connection.getRoutePojo();

		StringBuilder strBuild = new StringBuilder();
		// Swing renders tooltip text that starts with <html> as HTML, so <br> gives one route
		// field per line. Test IP is the connection's destination IP. A null field appears as the
		// text "null".
		strBuild.append("<html>").append("<u>Test IP</u> : ")
				.append(connection.getDesIp().getSourceServerIp())
				.append("<br>").append("<u>Destination</u> : ")
				.append(pojo.getDestination()).append("<br>")
				.append("<u>Gateway</u> : ").append(pojo.getGateway())
				.append("<br>").append("<u>Genmask</u> : ")
				.append(pojo.getGenmask()).append("<br>")
				.append("<u>Flags</u> : ").append(pojo.getFlags())
				.append("<br>").append("<u>MSS</u> : ").append(pojo.getMSS())
				.append("<br>").append("<u>Window</u> : ")
				.append(pojo.getWindow()).append("<br>")
				.append("<u>irtt</u> : ").append(pojo.getIrtt()).append("<br>")
				.append("<u>Iface</u> : ").append(pojo.getIface())
				.append("<br>").append("</html>");

		setToolTipText(strBuild.toString());

		return pojo;

	}
}
