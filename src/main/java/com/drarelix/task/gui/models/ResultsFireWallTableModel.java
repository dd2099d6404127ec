package com.drarelix.task.gui.models;

import org.oxbow.swingbits.dialog.task.TaskDialogs;
import com.drarelix.task.gui.models.handler.Reorderable;
import com.drarelix.task.gui.models.interfaces.CustomTableDataModelInt;
import com.drarelix.task.gui.models.interfaces.ExcelCustomTableDataModelInt;
import com.drarelix.task.gui.models.interfaces.InMemoryListCachInt;
import com.drarelix.task.gui.models.memory.InMemoryStore;
import com.drarelix.task.gui.ui.SwingEDTManager;
import com.drarelix.task.ssh.excel.AbstratExcelWriter;
import com.drarelix.task.ssh.excel.CopyPasteInt;
import com.drarelix.task.ssh.excel.ExcelPOIManager;
import com.drarelix.task.ssh.pojo.ResultsFireWallConnectionInfo;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.lang.ArrayUtils;

/**
 * The Class ResultsFireWallTableModel.
 */
public class ResultsFireWallTableModel extends AbstractTableModel implements ExcelCustomTableDataModelInt, CustomTableDataModelInt,
        Reorderable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1319189897159853064L;

	/** The Constant SRC_GROUP_INDEX. */
	public static final int SRC_GROUP_INDEX = 0;

	/** The Constant SRC_IP_INDEX. */
	public static final int SRC_IP_INDEX = 1;

	/** The Constant IFACE_INDEX. */
	public static final int IFACE_INDEX = 2;

	/** The Constant PORT_GROUP_INDEX. */
	public static final int PORT_GROUP_INDEX = 3;

	/** The Constant PORT_INDEX. */
	public static final int PORT_INDEX = 4;

	/** The Constant DES_GROUP_INDEX. */
	public static final int DES_GROUP_INDEX = 5;

	/** The Constant DES_IP_INDEX. */
	public static final int DES_IP_INDEX = 6;

	/** The Constant NC_INDEX. */
	public static final int NC_INDEX = 7;

	/** The Constant USINGNC_INDEX. */
	public static final int USINGNC_INDEX = 8;

	/** The Constant RESULTS_INDEX. */
	public static final int RESULTS_INDEX = 9;

	/** The update flag. */
	public static boolean update = false;

	/** The Constant columnNames. */
	public static final String[] columnNames = { "Src Server Group",
			"Src Server IP", "Iface", "Port Group", "Port",
			"Des Server Group", "Des Server IP", "NC Output", "Using NC",
			"Connection Established" };

	/** The data vector. */
	public static Vector<ResultsFireWallConnectionInfo> dataVector;

	/** The file. */
	public File file;

	/** The store. */
	private InMemoryListCachInt store = InMemoryStore.getInstance();

	/**
	 * Instantiates a new results fire wall table model.
	 * 
	 * @param file
	 *            the file
	 */
	public ResultsFireWallTableModel(File file) {
		this.file = file;
		// dataVector is static, so every instance of this model shares one row list; constructing
		// another model replaces the rows seen by all of them.
		dataVector = new Vector<ResultsFireWallConnectionInfo>();
		createArrayModel(this.file);
	}

	/**
	 * Gets the file.
	 * 
	 * @return the file
	 */
	@Override
	public File getFile() {
		return file;
	}

	/**
	 * Gets the column count.
	 * 
	 * @return the column count
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Gets the column name.
	 * 
	 * @param col
	 *            the col
	 * @return the column name
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	public String getColumnName(int col) {
		return columnNames[col];
	}

	/**
	 * Gets the column class.
	 * 
	 * @param column
	 *            the column
	 * @return the column class
	 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
	 */
	public Class<? extends Object> getColumnClass(int column) {
		// The column class comes from the value in row 0. With no rows, getValueAt returns a plain
		// Object, so every column then reports Object.
		return getValueAt(0, column).getClass();
	}

	/**
	 * Gets the row count.
	 * 
	 * @return the row count
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return dataVector.size();
	}

	/**
	 * Gets the value at.
	 * 
	 * @param rowIndex
	 *            the row index
	 * @param columnIndex
	 *            the column index
	 * @return the value at
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		// An empty model answers any cell with a placeholder Object instead of indexing, so
		// getColumnClass can query row 0 of an empty table.
		if (dataVector.size() < 1)
			return new Object();

		ResultsFireWallConnectionInfo record = dataVector.get(rowIndex);

		Object obj = null;
		switch (columnIndex) {
		case SRC_GROUP_INDEX:
			obj = record.getSrcIp().getSrcServerGroup();
			break;
		case SRC_IP_INDEX:
			obj = record.getSrcIp().getSourceServerIp();
			break;
		case IFACE_INDEX:
			obj = record.getRoutePojo().getIface();
			break;
		case PORT_GROUP_INDEX:
			obj = record.getPort().getSrcPortGroup();
			break;
		case PORT_INDEX:
			obj = record.getPort().getSrcPort();
			break;
		case DES_GROUP_INDEX:
			obj = record.getDesIp().getSrcServerGroup();
			break;
		case DES_IP_INDEX:
			obj = record.getDesIp().getSourceServerIp();
			break;
		case NC_INDEX:
			obj = record.getNCOutput();
			break;
		case USINGNC_INDEX:
			// Both flag columns are autoboxed to Boolean, which is the type setValueAt casts back
			// to.
			obj = record.isUsingNC();
			break;
		case RESULTS_INDEX:
			obj = record.isPass();
			break;
		default:
			// An unknown column yields an empty record rather than null.
			return new ResultsFireWallConnectionInfo();
		}
		return obj;
	}

	/**
	 * Gets the object value at.
	 * 
	 * @param rowIndex
	 *            the row index
	 * @return the object value at
	 */
	public ResultsFireWallConnectionInfo getObjectValueAt(int rowIndex) {
		ResultsFireWallConnectionInfo record = dataVector.get(rowIndex);
		return record;
	}

	/**
	 * Checks if is cell editable.
	 * 
	 * @param row
	 *            the row
	 * @param col
	 *            the col
	 * @return true, if is cell editable
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int row, int col) {
		// Note that the data/cell address is constant,
		// no matter where the cell appears onscreen.
		return true;
	}

	/**
	 * Sets the value at.
	 * 
	 * @param value
	 *            the value
	 * @param row
	 *            the row
	 * @param column
	 *            the column
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
	public void setValueAt(Object value, final int row, final int column) {

		// The record is changed in place. The two flag columns need a Boolean and all others a
		// String; any other value type throws ClassCastException.
		ResultsFireWallConnectionInfo record = dataVector.get(row);
		switch (column) {
		case SRC_GROUP_INDEX:
			record.getSrcIp().setSrcServerGroup((String) value);
			break;
		case SRC_IP_INDEX:
			record.getSrcIp().setSourceServerIp((String) value);
			break;
		case IFACE_INDEX:
			record.getRoutePojo().setIface((String) value);
			break;
		case PORT_GROUP_INDEX:
			record.getPort().setSrcPortGroup((String) value);
			break;
		case PORT_INDEX:
			record.getPort().setSrcPort((String) value);
			break;
		case DES_GROUP_INDEX:
			record.getDesIp().setSrcServerGroup((String) value);
			break;
		case DES_IP_INDEX:
			record.getDesIp().setSourceServerIp((String) value);
			break;
		case NC_INDEX:
			record.setNCOutput((String) value);
			break;
		case USINGNC_INDEX:
			record.setUsingNC((Boolean) value);
			break;
		case RESULTS_INDEX:
			record.setPass((Boolean) value);
			break;
		default:

			break;
		}
		// The event is posted through the EDT manager. The guard skips it if the rows were emptied
		// before the task runs.
		Runnable task = new Runnable() {
			public void run() {
				if (dataVector != null && dataVector.size() > 0)
					fireTableCellUpdated(row, column);
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
	}

	/**
	 * Adds the empty row.
	 */
	public void addEmptyRow() {
		// The inserted index is computed when the task runs, so it points at the last row at that
		// moment, not necessarily the one added here.
		dataVector.add(new ResultsFireWallConnectionInfo());
		Runnable task = new Runnable() {
			public void run() {
				fireTableRowsInserted(dataVector.size() - 1,
						dataVector.size() - 1);
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
	}

	/**
	 * Rows removed.
	 * 
	 * @param e
	 *            the e
	 */
	public void rowsRemoved(final TableModelEvent e) {
		Runnable task = new Runnable() {
			public void run() {
				fireTableChanged(e);
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
	}

	/**
	 * Fire change model event.
	 */
	@Override
	public void fireChangeModelEvent() {
		Runnable task = new Runnable() {
			public void run() {
				fireTableDataChanged();
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
	}

	/**
	 * Removes the row.
	 * 
	 * @param rows
	 *            the rows
	 */
	@Override
	public void removeRow(int[] rows) {
		// Records are collected first and then removed by object, so removing one row does not
		// shift the indexes of the rows still to be removed. An out-of-range index throws during
		// collection, before anything is removed. No table event is fired here.
		List<Object> objList = new ArrayList<Object>();
		try {
			for (int index : rows)
				objList.add(dataVector.get(index));
			for (Object obj : objList)
				dataVector.remove(obj);
		} catch (Exception e) {

			// The first open frame is used as the owner of the error dialog.
			TaskDialogs.error(Frame.getFrames()[0], "Delete Row",
					"error delete rows ");
		}
	}

	/**
	 * Removes the row.
	 * 
	 * @param rows
	 *            the rows
	 */
	@Override
	public void removeRow(Integer[] rows) {
		// Same as the int[] overload; a null element fails on unboxing and lands in the same error
		// dialog.
		List<Object> objList = new ArrayList<Object>();
		try {
			for (int index : rows)
				objList.add(dataVector.get(index));
			for (Object obj : objList)
				dataVector.remove(obj);
		} catch (Exception e) {

			TaskDialogs.error(Frame.getFrames()[0], "Delete Row",
					"error delete rows ");
		}
	}

	/**
	 * Creates the array model.
	 * 
	 * @param file
	 *            the file
	 */
	public void createArrayModel(File file) {
		try {
			this.file = file;
			// Rows are appended, not substituted, and the loaded list is registered in the store
			// under this file.
			List<ResultsFireWallConnectionInfo> newList = ExcelPOIManager
					.getInstance().getResultsSheetPojoList(file);
			dataVector.addAll(newList);
			store.insertIntoMemory(file, newList);
		} catch (Exception e) {

			TaskDialogs
					.error(Frame.getFrames()[0],
							"error reading file",
							"are sure that the offending document \nreally *is* of one of these two formats: .xls .xlsx");
			// After a failed read the table still gets one empty row to show.
			dataVector.add(new ResultsFireWallConnectionInfo());
		}

	}

	/**
	 * Gets the data list.
	 * 
	 * @return the data list
	 */
	public Vector<? extends AbstratExcelWriter> getDataList() {
		return dataVector;
	}

	/**
	 * Refrsh.
	 */
	public void refrsh() {
		// Only runs when rows exist. The table is cleared and notified before the file is reread,
		// so the view never shows stale rows mixed with new ones.
		Runnable task = new Runnable() {
			public void run() {
				if (dataVector != null && dataVector.size() > 0) {
					dataVector.removeAllElements();
					fireTableDataChanged();
					createArrayModel(file);
					fireTableDataChanged();
				}
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
	}

	/**
	 * Update.
	 * 
	 * @param file
	 *            the file
	 */
	public void update(File file) {
		this.file = file;
		// Rows are reloaded only when the store already holds data for this file.
		if (store.verifyFileInMemory(file))
			updateList(file);
	}

	/**
	 * Adds the row.
	 * 
	 * @param connection
	 *            the connection
	 * @param index
	 *            the index
	 */
	public void addRow(Object connection, int index) {
		// index must lie between 0 and the current size. The argument must be a
		// ResultsFireWallConnectionInfo or the cast throws.
		dataVector.add(index, (ResultsFireWallConnectionInfo) connection);
		Runnable task = new Runnable() {
			public void run() {
				if (dataVector != null && dataVector.size() > 0)
					fireTableRowsInserted(index, index);

			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);

	}

	/**
	 * Adds the row.
	 * 
	 * @param con
	 *            the con
	 */
	public void addRow(Object con) {
		// Appends at the end and notifies a full data change rather than a single insert.
		dataVector.add((ResultsFireWallConnectionInfo) con);
		Runnable task = new Runnable() {
			public void run() {
				if (dataVector != null && dataVector.size() > 0)
					fireTableDataChanged();

			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);

	}

	/**
	 * Validate remove row.
	 */
	@Override
	public void validateRemoveRow() {
		// Keeps at least one row in the table after deletions.
		final int listSize = dataVector.size();
		if (listSize < 1)
			addEmptyRow();
	}

	/**
	 * Reorder.
	 * 
	 * @param fromIndex
	 *            the from index
	 * @param toIndex
	 *            the to index
	 */
	public void reorder(List<Integer> fromIndex, int toIndex) {
	
		// Each selected record is copied to the target index and its original removed. The next
		// target is just after that copy, so moved rows keep their relative order. Example: rows
		// A,B,C,D, move 0 and 1 to 3. A' goes in at 3 and A is removed, giving B,C,A',D with next
		// target 3. B' goes in at 3 and B is removed, giving C,A',B',D.
		int newToIndex = toIndex;
		ArrayList<ResultsFireWallConnectionInfo> resultsFireWallConnectionInfoMove = new ArrayList<ResultsFireWallConnectionInfo>();
		for (int connIndex : fromIndex)
			resultsFireWallConnectionInfoMove.add(dataVector.get(connIndex));

		for (ResultsFireWallConnectionInfo connToMove : resultsFireWallConnectionInfoMove) {
			ResultsFireWallConnectionInfo newConnection = new ResultsFireWallConnectionInfo(
					connToMove);
			dataVector.add(newToIndex, newConnection);
			dataVector.remove(connToMove);
			newToIndex = dataVector.indexOf(newConnection) + 1;
		}

		// fireChangeModelEvent posts through the EDT manager again, so the refresh is queued
		// twice.
		Runnable taskRemoveAll = new Runnable() {
			public void run() {
				fireChangeModelEvent();
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(
				taskRemoveAll);
	}

	/**
	 * Gets the object index.
	 * 
	 * @param results
	 *            the results
	 * @return the object index
	 */
	public int getObjectIndex(ResultsFireWallConnectionInfo results) {
		// Returns 0 both for the first row and when the record is absent.
		int index = 0;
		if (ArrayUtils.contains(dataVector.toArray(), results))
			index = ArrayUtils.indexOf(dataVector.toArray(), results);

		return index;
	}

	/**
	 * Update list.
	 * 
	 * @param file
	 *            the file
	 */
	@Override
	public void updateList(File file) {
		this.file = file;
		if (dataVector != null && dataVector.size() > 0) {
			// A new vector replaces the shared one instead of being cleared. A list obtained
			// earlier from getDataList keeps the old rows. The queued task checks whichever vector
			// is current when it runs.
			dataVector = new Vector<ResultsFireWallConnectionInfo>();
			Runnable task2 = new Runnable() {
				public void run() {
					if (dataVector != null && dataVector.size() > 0)
						fireTableDataChanged();
				}
			};
			SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(
					task2);
		}
		// When the vector was empty it is not replaced, and the stored rows are appended to it.
		dataVector.addAll((Collection<? extends ResultsFireWallConnectionInfo>) store
				.getFileObjectListFromMemory(file));

	}

	/**
	 * Gets the model file.
	 * 
	 * @return the model file
	 */
	@Override
	public File getModelFile() {
		return file;
	}

	/**
	 * Fire event for table rows updated.
	 * 
	 * @param srow
	 *            the srow
	 * @param erow
	 *            the erow
	 */
	@Override
	public void fireEventForTableRowsUpdated(final int srow, final int erow) {
		Runnable task2 = new Runnable() {
			public void run() {
				// Skips the event when there are no rows left to update.
				if (dataVector != null && dataVector.size() > 0)
					fireTableRowsUpdated(srow, erow);
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task2);
	}

	/**
	 * Creates the new pojo.
	 * 
	 * @return the copy paste int
	 */
	@Override
	public CopyPasteInt createNewPojo() {
		return new ResultsFireWallConnectionInfo();
	}

	/**
	 * Syc all.
	 */
	@Override
	public void sycAll() {
		// Registers the current rows under the current file.
		store.insertIntoMemory(file, dataVector);
		
	}
	
	/**
	 * Gets the file object list from memory.
	 *
	 * @param file the file
	 * @return the file object list from memory
	 */
	@Override
	public List<?> getFileObjectListFromMemory(File file) {
		return store.getFileObjectListFromMemory(file);
	}
	
	/**
	 * Insert into memory.
	 *
	 * @param file the file
	 * @param list the list
	 */
	@Override
	public void insertIntoMemory(File file, List<?> list) {
		store.insertIntoMemory(file, list);
	}
	
	/**
	 * Insert verify into memory.
	 *
	 * @param file the file
	 * @param list the list
	 */
	@Override
	public void insertVerifyIntoMemory(File file, List<?> list) {
		store.insertVerifyIntoMemory(file, list);
	}
	
	/**
	 * Verify file in memory.
	 *
	 * @param file the file
	 * @return true, if successful
	 */
	@Override
	public boolean verifyFileInMemory(File file) {
		return store.verifyFileInMemory(file);
	}

	/**
	 * Delete from memory.
	 *
	 * @param file the file
	 */
	@Override
	public void deleteFromMemory(File file) {
		store.deleteFromMemory(file);
	}
}
