package com.drarelix.task.gui.models;

import com.jgoodies.validation.view.ValidationResultViewFactory;
import com.drarelix.task.gui.enums.REGXEnum;
import com.drarelix.task.ssh.pojo.ResultsFireWallConnectionInfo;

import java.awt.Component;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The Class ResultsIPTextFiledRenderer.
 */
public class ResultsIPTextFiledRenderer extends DefaultTableCellRenderer {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -5527605713825216717L;

	/** The error icon. */
	private final ImageIcon ErrorIcon = ValidationResultViewFactory
			.getSmallErrorIcon();

	/** The check icon. */
	private final ImageIcon checkIcon = ValidationResultViewFactory
			.getCheckIcon();

	/** The info icon. */
	private final ImageIcon infoIcon = ValidationResultViewFactory
			.getSmallInfoIcon();

	/** The not tested icon. */
	private final ImageIcon notTestedIcon = ValidationResultViewFactory
			.getSmallInfoIcon();

	/** The Constant IPADDRESS_PATTERN. */
	private static final String IPADDRESS_PATTERN = REGXEnum.IPADDRESS_PATTERN
			.getPattern();

	/** The pattern. */
	private Pattern pattern = Pattern.compile(IPADDRESS_PATTERN);

	/** The matcher. */
	private Matcher matcher;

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
		// The renderer component is reused for every cell, so the icon from the previous cell is
		// cleared first.
		setIcon(null);
		ResultsFireWallConnectionInfo connection = setView(table, row, column);

		// The text is always the row's source IP, whatever value and column the table passes.
		setText(connection.getSrcIp().getSourceServerIp()); 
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

		// The view row is converted to the model row so that sorting or filtering still picks the
		// right record.
		int index = table.convertRowIndexToModel(row);
		ResultsFireWallTableModel model = (ResultsFireWallTableModel) table
				.getModel();

		ResultsFireWallConnectionInfo connection = model
				.getObjectValueAt(index);

		// Icon rules: an IP that fails the pattern, or an inactive source, shows the error icon.
		// An active source that is untested shows notTestedIcon, and a tested one shows the check
		// icon.
		if (validate(connection.getSrcIp().getSourceServerIp())) {
			setIcon(infoIcon);
			setToolTipText(connection.getSrcIp().getSourceServerIp());
			if (connection.getSrcIp().isActive()) {
				if (!connection.getSrcIp().isTested()) {
					// notTestedIcon is the same small info icon as infoIcon, so an untested source
					// looks like the default state.
					setIcon(notTestedIcon);
					setToolTipText(connection.getSrcIp().getType()
							+ " connection not tested");
				} else if (connection.getSrcIp().isTested()) {
					setIcon(checkIcon);
					setToolTipText("ssh connection active");
				}

			} else {
				setIcon(ErrorIcon);
				setToolTipText("ssh connection not active");

			}
				
		} else {
			setIcon(ErrorIcon);
			setToolTipText("connection is not valid 255.255.255.255");
		}

		return connection;
	}

	/**
	 * Validate.
	 *
	 * @param ip the ip
	 * @return true, if successful
	 */
	public boolean validate(final String ip) {
		// matches() needs the whole string to fit the pattern, not just a part of it.
		matcher = pattern.matcher(ip);
		return matcher.matches();

	}

}
