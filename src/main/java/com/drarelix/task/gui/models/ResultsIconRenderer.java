package com.drarelix.task.gui.models;

import com.jgoodies.validation.view.ValidationResultViewFactory;
import com.drarelix.task.ssh.pojo.ResultsFireWallConnectionInfo;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The Class ResultsIconRenderer.
 */
public class ResultsIconRenderer extends DefaultTableCellRenderer {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -5527605713825216717L;

	/** The check icon. */
	private final ImageIcon CheckIcon = ValidationResultViewFactory
			.getCheckIcon();

	/** The error icon. */
	private final ImageIcon ErrorIcon = ValidationResultViewFactory
			.getErrorIcon();

	/**
	 * Gets the table cell renderer component.
	 *
	 * @param table the table
	 * @param value the value
	 * @param isSelected the is selected
	 * @param hasFocus the has focus
	 * @param row the row
	 * @param column the column
	 * @return the table cell renderer component
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		// Clears the icon left on this shared renderer component by the previous cell.
		setIcon(null);
		setView(table, row, column);

		// The icon reflects the row's record, while the text is the cell value, with null shown as
		// empty.
		setText((value == null) ? "" : value.toString());
		return this;
	}

	/**
	 * Sets the view.
	 *
	 * @param table the table
	 * @param row the row
	 * @param column the column
	 * @return the results fire wall connection info
	 */
	private ResultsFireWallConnectionInfo setView(JTable table, int row,
			int column) {

		// Maps the view row to the model row so a sorted table reads the right record.
		int index = table.convertRowIndexToModel(row);

		ResultsFireWallTableModel model = (ResultsFireWallTableModel) table
				.getModel();
		
		ResultsFireWallConnectionInfo connection = model.getObjectValueAt(index);
		

		// The isPass field is read directly. true shows the check icon; anything else shows the
		// error icon.
		if (connection.isPass) {
			setIcon(CheckIcon);
			setToolTipText("nc test success");
		} else {
			setIcon(ErrorIcon);
			setToolTipText("nc test fail");
		}

		return connection;
	}
}
