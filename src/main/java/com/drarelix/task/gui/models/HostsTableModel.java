/*
 * Backs a Swing table of connection records, one ConnectionInfo per row, with eight fixed columns
 * addressed by the index constants. Rows are loaded from a file through ExcelPOIManager and
 * appended to dataVector. The loaded list is also put into the shared InMemoryStore under that
 * file, and sycAll, updateList and the memory methods move rows between the vector and that store.
 * Each table event this class raises is wrapped in a Runnable and handed to SwingEDTManager, so
 * listeners hear it on the dispatch thread. Edits go straight into the ConnectionInfo objects held
 * in the vector.
 */
package com.drarelix.task.gui.models;

import org.oxbow.swingbits.dialog.task.TaskDialogs;
import com.drarelix.task.gui.configuration.GuiConfigurationManager;
import com.drarelix.task.gui.models.handler.Reorderable;
import com.drarelix.task.gui.models.interfaces.CsvCustomTableDataModelInt;
import com.drarelix.task.gui.models.interfaces.CustomTableDataModelInt;
import com.drarelix.task.gui.models.interfaces.InMemoryListCachInt;
import com.drarelix.task.gui.models.memory.InMemoryStore;
import com.drarelix.task.gui.ui.SwingEDTManager;
import com.drarelix.task.ssh.excel.AbstratCSVWriter;
import com.drarelix.task.ssh.excel.CopyPasteInt;
import com.drarelix.task.ssh.excel.ExcelPOIManager;
import com.drarelix.task.ssh.pojo.ConnectionInfo;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class HostsTableModel extends AbstractTableModel implements CsvCustomTableDataModelInt, CustomTableDataModelInt,
		Reorderable {
	private static final long serialVersionUID = 1319189897159853064L;

	/**
	 * Column positions shared by getValueAt and setValueAt; they must stay in the same order as
	 * columnNames.
	 */
	public static final int SERVER_INDEX = 0;
	public static final int IP_INDEX = 1;
	public static final int USER_INDEX = 2;
	public static final int PASS_INDEX = 3;
	public static final int TYPE_INDEX = 4;
	public static final int DOMAIN_INDEX = 5;
	public static final int ENV_INDEX = 6;
	public static final int PORT_INDEX = 7;

	/**
	 * OS names read from the GUI configuration list under the os_list key; both constructors set
	 * it.
	 */
	public List<?> osList;
	private static transient Logger logger = Logger.getLogger(HostsTableModel.class);
	public static final String[] columnNames = { "Server Name", "Address", "User", "Password", "Protocol", "Domain",
			"Environment", "Port" };
	/**
	 * Backing list for the rows; the table's row index is the index into this vector. updateList
	 * replaces it with a new Vector, so holders of the old reference stop seeing changes.
	 */
	public Vector<ConnectionInfo> dataVector;

	public File file;

	/**
	 * Shared in-memory cache of per-file row lists; only the file constructor assigns it.
	 */
	private InMemoryListCachInt store;

	public HostsTableModel(File file) {
		this.file = file;
		// The store must be set before createArrayModel runs, because loading writes the rows into
		// it.
		this.store = InMemoryStore.getInstance();
		this.dataVector = new Vector<ConnectionInfo>();
		createArrayModel(this.file);
		this.osList = GuiConfigurationManager.getINSTANCE().getGuiConfig()
				.getList(GuiConfigurationManager.propKey.os_list.getKey());
	}

	/**
	 * @param dataVector
	 */
	public HostsTableModel(Vector<ConnectionInfo> dataVector) {
		// The passed vector becomes the backing list as is, so later edits through this model
		// change it; no file is read and the store is not assigned.
		this.dataVector = dataVector;
		this.osList = GuiConfigurationManager.getINSTANCE().getGuiConfig()
				.getList(GuiConfigurationManager.propKey.os_list.getKey());
	}

	@Override
	public File getFile() {
		return this.file;
	}

	/**
	 * @see javax.swing.table.AbstractTableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}

	/**
	 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Class<? extends Object> getColumnClass(int column) {
		// Takes the class from row 0; on an empty table getValueAt returns a plain Object, so
		// every column then reports Object.
		return (Class<Object>) getValueAt(0, column).getClass();
	}

	/**
	 * @see javax.swing.table.AbstractTableModel#getRowCount()
	 */
	@Override
	public int getRowCount() {
		return dataVector.size();
	}

	/**
	 * @see javax.swing.table.AbstractTableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Placeholder for an empty model, which lets getColumnClass ask for row 0 without an index
		// error.
		if (dataVector.size() < 1) {
			return new Object();
		}
		ConnectionInfo record = (ConnectionInfo) dataVector.get(rowIndex);
		switch (columnIndex) {

		case SERVER_INDEX:
			return record.getServerName();
		case IP_INDEX:
			return record.getServerIp();
		case USER_INDEX:
			return record.getServerUser();
		case PASS_INDEX:
			return record.getServerPassword();
		case TYPE_INDEX:
			return record.getType();
		case DOMAIN_INDEX:
			return record.getDomain();
		case ENV_INDEX:
			return record.getEnvironment();
		case PORT_INDEX:
			return record.getPort();

		default:
			return new Object();
		}
	}

	@Override
	public ConnectionInfo getObjectValueAt(int rowIndex) {
		ConnectionInfo record = (ConnectionInfo) dataVector.get(rowIndex);
		return record;
	}

	/**
	 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int row, int col) {

		return true;

	}

	@Override
	public void setValueAt(final Object value, final int row, final int column) {

		// Writes into the live record; IP, user, password and port are trimmed, while name, domain
		// and environment are kept as typed.
		ConnectionInfo record = (ConnectionInfo) dataVector.get(row);
		switch (column) {

		case SERVER_INDEX:
			record.setServerName((String) value);
			break;

		case IP_INDEX:
			record.setServerIp(((String) value).trim());
			break;

		case USER_INDEX:
			record.setServerUser(((String) value).trim());
			break;

		case PASS_INDEX:
			record.setServerPassword(((String) value).trim());
			break;

		case TYPE_INDEX:
			record.setType(validateOS((String) value));
			break;

		case DOMAIN_INDEX:
			record.setDomain((String) value);
			break;
		case ENV_INDEX:
			record.setEnvironment((String) value);
			break;
		case PORT_INDEX:
			// String.valueOf also accepts non-String values, so an Integer 22 from a spinner
			// editor is stored as "22".
			record.setPort(String.valueOf(value).trim());
			break;

		default:
			break;
		}

		Runnable task = new Runnable() {

			@Override
			public void run() {
				fireTableCellUpdated(row, column);
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
	}

	/**
	 * Returns the value unchanged, so the protocol is stored exactly as chosen.
	 */
	private String validateOS(String val) {
		return val;
	}

	/**
	 * True only when the last row has all eight fields blank after trimming; an empty table gives
	 * false.
	 */
	public boolean hasEmptyRow() {
		if (dataVector.size() == 0) {
			return false;
		}

		ConnectionInfo record = (ConnectionInfo) dataVector.get(dataVector.size() - 1);
		if (record.getServerName().trim().equals("") && record.getServerIp().trim().equals("")
				&& record.getServerUser().trim().equals("") && record.getServerPassword().trim().equals("")
				&& record.getType().trim().equals("") && record.getDomain().trim().equals("")
				&& record.getEnvironment().trim().equals("") && record.getPort().trim().equals("")) {
			return true;
		}
		return false;
	}

	public void addEmptyRow() {
		dataVector.add(new ConnectionInfo());

		Runnable task = new Runnable() {

			@Override
			public void run() {
				// The size is read when the task runs, so the event names whatever row is last at
				// that moment.
				fireTableRowsInserted(dataVector.size() - 1, dataVector.size() - 1);
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);

	}

	public void rowsRemoved(final TableModelEvent e) {
		Runnable task = new Runnable() {

			@Override
			public void run() {
				fireTableChanged(e);
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
	}

	@Override
	public void fireChangeModelEvent() {
		Runnable task = new Runnable() {

			@Override
			public void run() {
				fireTableDataChanged();
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
	}

	@Override
	public void removeRow(Integer[] rows) {
		List<Object> objList = new ArrayList<Object>();
		try {
			// Indexes are turned into objects before anything is removed; removing by index one at
			// a time would shift later rows, so deleting rows 1 and 2 would drop the original rows
			// 1 and 3 instead.
			for (int index : rows) {
				objList.add(dataVector.get(index));
			}
			for (Object obj : objList) {
				dataVector.remove(obj);
			}
		} catch (Exception e) {
			// An index past the end fails while the objects are collected, before any row is
			// removed, and an error dialog appears over the first open frame.
			TaskDialogs.error(Frame.getFrames()[0], "Delete Row", "error delete rows ");
		}

	}

	@Override
	public void removeRow(int[] rows) {
		// Same as the Integer[] overload, for primitive index arrays.
		List<Object> objList = new ArrayList<Object>();
		try {
			for (int index : rows) {
				objList.add(dataVector.get(index));
			}
			for (Object obj : objList) {
				dataVector.remove(obj);
			}
		} catch (Exception e) {
			TaskDialogs.error(Frame.getFrames()[0], "Delete Row", "error delete rows ");
		}

	}

	/**
	 * @param file
	 */
	public void createArrayModel(File file) {

		this.file = file;
		try {
			// New rows are appended to dataVector, not put in its place, so a caller that reloads
			// must clear it first, as refrsh does; the same list is stored in memory under the
			// file.
			List<ConnectionInfo> filesEntry = ExcelPOIManager.getInstance().createConnectionInfoArrayModel(file);

			dataVector.addAll(filesEntry);
			store.insertIntoMemory(file, filesEntry);
		} catch (Exception e) {
			// A read failure leaves the vector as it was and shows a message over the last open
			// frame.
			JOptionPane.showMessageDialog(Frame.getFrames()[Frame.getFrames().length - 1], "error reading file", "error",
					JOptionPane.OK_OPTION);
		}

	}

	@Override
	public Vector<? extends AbstratCSVWriter> getDataList() {

		return dataVector;
	}

	@Override
	public void refrsh() {
		// Nothing happens on an empty table, so a model that loaded no rows is not reloaded here.
		if (dataVector != null && dataVector.size() > 0) {
			// Clears now, then on the dispatch thread announces the empty table, rereads the file
			// and announces the new rows.
			dataVector.removeAllElements();
			Runnable task = new Runnable() {

				@Override
				public void run() {
					fireTableDataChanged();
					createArrayModel(file);
					fireTableDataChanged();
				}
			};
			SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);

		}

	}

	@Override
	public void update(File file) {
		// Switches the source file before reloading; with no rows loaded, refrsh does nothing and
		// the new file is not read.
		this.file = file;
		refrsh();
	}

	@Override
	public void addRow(final Object obj, final int index) {
		dataVector.add(index, (ConnectionInfo) obj);

		Runnable task = new Runnable() {

			@Override
			public void run() {
				fireTableRowsInserted(index, index);
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
	}

	@Override
	public void addRow(Object con) {
		dataVector.add((ConnectionInfo) con);
		// The index is captured now, so the event names the row just added even if more rows
		// arrive before the task runs.
		int rowNum = dataVector.size() - 1;
		Runnable task = new Runnable() {

			@Override
			public void run() {
				fireTableRowsInserted(rowNum, rowNum);
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);

	}

	@Override
	public void validateRemoveRow() {
		// Keeps at least one row in the table by adding a blank one when the vector is empty.
		int listSize = dataVector.size();
		if (listSize < 1) {
			addEmptyRow();
		}

	}

	@Override
	public void reorder(List<Integer> fromIndex, int toIndex) {

		// Example, with each copy unequal to its original: moving rows 1 and 2 of A,B,C,D to 0
		// inserts B' at 0 (B',A,B,C,D), removes B (B',A,C,D), sets the target to 1, inserts C'
		// there (B',C',A,C,D) and removes C, giving B,C,A,D.
		int newToIndex = toIndex;
		// gather the list to be moved, change indexs to objects
		ArrayList<ConnectionInfo> ConnectionInfoListToMove = new ArrayList<ConnectionInfo>();
		for (int connIndex : fromIndex) {
			ConnectionInfoListToMove.add(dataVector.get(connIndex));
			logger.info(">>index of connections to move  " + connIndex);
		}
		// insert a copy at the target position, then remove the original
		for (ConnectionInfo connToMove : ConnectionInfoListToMove) {
			// Inserting a copy keeps the placed row a separate object from the original that
			// remove takes out next.
			ConnectionInfo newConnection = new ConnectionInfo(connToMove);
			dataVector.add(newToIndex, newConnection);
			logger.info(">>insert newToIndex " + newToIndex);

			dataVector.remove(connToMove);
			// The next row goes right after the one just placed; its position is looked up again
			// because the removal may have shifted it left.
			newToIndex = dataVector.indexOf(newConnection) + 1;
			logger.info("newToIndex " + newToIndex);
		}

		Runnable taskRemoveAll = new Runnable() {

			@Override
			public void run() {
				// One full data-changed event covers all the inserts and removals above.
				fireChangeModelEvent();
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(taskRemoveAll);

	}

	@Override
	public File getModelFile() {
		return this.file;
	}

	@Override
	public void fireEventForTableRowsUpdated(final int srow, final int erow) {
		Runnable task = new Runnable() {

			@Override
			public void run() {
				fireTableRowsUpdated(srow, erow);
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
	}

	@Override
	public CopyPasteInt createNewPojo() {
		return new ConnectionInfo();
	}

	@Override
	public void updateList(File file) {
		// The file is set even when the table is empty, but rows are swapped only when the current
		// vector holds some.
		this.file = file;
		if (dataVector != null && dataVector.size() > 0) {
			dataVector = new Vector<ConnectionInfo>();
			// Rows come from the in-memory list for this file, not from disk, so rows put there by
			// sycAll are what the table shows.
			dataVector.addAll((Collection<? extends ConnectionInfo>) store.getFileObjectListFromMemory(file));
			Runnable task = new Runnable() {

				@Override
				public void run() {
					fireTableDataChanged();
				}
			};
			SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);

		}

	}

	@Override
	public void sycAll() {
		// Puts the current rows into the store under the current file, where updateList reads them
		// back.
		this.store.insertIntoMemory(file, dataVector);
	}

	@Override
	public List<?> getFileObjectListFromMemory(File file) {
		// This and the four memory methods below pass straight through to the shared store.
		return this.store.getFileObjectListFromMemory(file);
	}

	@Override
	public void insertIntoMemory(File file, List<?> list) {
		this.store.insertIntoMemory(file, list);
	}

	@Override
	public void insertVerifyIntoMemory(File file, List<?> list) {
		this.store.insertVerifyIntoMemory(file, list);
	}

	@Override
	public boolean verifyFileInMemory(File file) {
		return this.store.verifyFileInMemory(file);
	}

	@Override
	public void deleteFromMemory(File file) {
		this.store.deleteFromMemory(file);

	}

}
