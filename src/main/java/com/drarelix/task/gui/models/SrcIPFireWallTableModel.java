/*
 * Swing table model that shows IPFireWallConnectionInfo records read from a spreadsheet file in
 * five columns. The constructor replaces the shared static row vector and then loads rows through
 * ExcelPOIManager, also recording them in InMemoryStore under the file. Edits and row operations
 * change the vector in place, then queue table events through SwingEDTManager, and most of these
 * events are skipped while the vector is empty. Because the vector is static, every instance and
 * the group combo-box models read the same rows. Methods of the in-memory list interface pass
 * straight through to the shared store.
 */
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
import com.drarelix.task.ssh.pojo.IPFireWallConnectionInfo;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class SrcIPFireWallTableModel extends AbstractTableModel
		implements
			ExcelCustomTableDataModelInt,
			CustomTableDataModelInt,
			Reorderable {

	private static final long serialVersionUID = 1319189897159853064L;
	/**
	 * Column positions used by getValueAt and setValueAt; they match the order of the headers in
	 * columnNames.
	 */
	public static final int GROUP_INDEX = 0;
	public static final int IP_INDEX = 1;
	public static final int SRCIP_INDEX = 2;
	public static final int USER_INDEX = 3;
	public static final int PASS_INDEX = 4;
	public final static String[] columnNames = { "*Server Group", "*Login IP",
			"IP", "*User", "*Password" };

	/**
	 * Static, so it is shared by every instance and read directly by TestSrcGroupComboBoxModel and
	 * TestDesGroupComboBoxModel; the constructor and updateList replace it, so any old reference
	 * stops seeing new rows.
	 */
	public static Vector<IPFireWallConnectionInfo>  dataVector;
	public File file;
	/**
	 * Store keyed by File that holds row lists; createArrayModel fills it and updateList reads
	 * from it.
	 */
	private InMemoryListCachInt store;

	public SrcIPFireWallTableModel(final File file) {
		this.file = file;
		this.store = InMemoryStore.getInstance();
		// Must run before createArrayModel, which appends to this vector instead of replacing it.
		this.dataVector = new Vector<IPFireWallConnectionInfo>();
		createArrayModel(this.file);
	}

	@Override
	public File getFile() {
		return this.file;
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(final int col) {
		return columnNames[col];
	}

	@Override
	public Class<? extends Object> getColumnClass(final int column) {
		// Takes the type from whatever value row 0 holds, so on an empty vector every column
		// reports Object.
		return getValueAt(0, column).getClass();
	}

	@Override
	public int getRowCount() {
		return dataVector.size();
	}

	public Object getValueAt(final int rowIndex, final int columnIndex) {
		// An empty vector gives a plain Object instead of an index error, which keeps
		// getColumnClass working with no rows.
		if (dataVector.size() < 1) {
			return new Object();
		}

		final IPFireWallConnectionInfo record = dataVector.get(rowIndex);

		switch (columnIndex) {
		case GROUP_INDEX :
			return record.getSrcServerGroup();
		case IP_INDEX :
			return record.getServerIp();
		case SRCIP_INDEX :
			return record.getSourceServerIp();
		case USER_INDEX :
			return record.getServerUser();
		case PASS_INDEX :
			return record.getServerPassword();
		default :
			return new Object();
		}
	}

	@Override
	public IPFireWallConnectionInfo getObjectValueAt(final int rowIndex) {

		final IPFireWallConnectionInfo record = dataVector.get(rowIndex);
		return record;
	}

	public boolean isCellEditable(final int row, final int col) {
		return true;
	}

	public void setValueAt(final Object value, final int row, final int column) {
		// Each value is cast to String; the literals 2, 3 and 4 match SRCIP_INDEX, USER_INDEX and
		// PASS_INDEX, and any other column only triggers the update event.
		final IPFireWallConnectionInfo record = dataVector.get(row);

		switch (column) {
		case GROUP_INDEX :
			record.setSrcServerGroup((String) value);
			break;
		case IP_INDEX :
			record.setServerIp((String) value);
			break;
		case 2 :
			record.setSourceServerIp((String) value);
			break;
		case 3 :
			record.setServerUser((String) value);
			break;
		case 4 :
			record.setServerPassword((String) value);
			break;
		}

		final Runnable task = new Runnable() {
			@Override
			public void run() {
				if (dataVector != null && dataVector.size() > 0) {
					SrcIPFireWallTableModel.this.fireTableCellUpdated(row,
							column);
				}
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
	}

	public void addEmptyRow() {
		// Appends a blank record, and the queued event reports a single row inserted at the new
		// last index.
		dataVector.add(new IPFireWallConnectionInfo());
		final Runnable task = new Runnable() {
			@Override
			public void run() {
				if (dataVector != null && dataVector.size() > 0) {
					SrcIPFireWallTableModel.this.fireTableRowsInserted(
							dataVector.size() - 1, dataVector.size() - 1);
				}
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
	}

	/**
	 * Forwards an event built elsewhere and does not change the vector itself.
	 */
	public void rowsRemoved(final TableModelEvent e) {
		final Runnable task = new Runnable() {
			@Override
			public void run() {
				if (dataVector != null && dataVector.size() > 0) {
					SrcIPFireWallTableModel.this.fireTableChanged(e);
				}
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
	}

	@Override
	public void fireChangeModelEvent() {
		final Runnable task = new Runnable() {
			@Override
			public void run() {
				if (dataVector != null && dataVector.size() > 0) {
					SrcIPFireWallTableModel.this.fireTableDataChanged();
				}
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
	}

	public void removeRow(final int[] rows) {
		// Records are collected first and removed by object afterwards, because removing by index
		// would shift later rows and delete the wrong ones. For example, rows {0, 2} of A B C
		// remove A and C. An out-of-range index shows an error dialog on the first frame, and
		// nothing is removed.
		final List<Object> objList = new ArrayList<Object>();
		try {
			for (final int index : rows) {
				objList.add(dataVector.get(index));
			}

			for (final Object obj : objList) {
				dataVector.remove(obj);
			}
		}

		catch (final Exception e) {
			TaskDialogs.error(Frame.getFrames()[0], "Delete Row",
					"error delete rows ");
		}
	}

	/**
	 * Does the same as the int[] overload for boxed indices; no table event is fired here.
	 */
	@Override
	public void removeRow(final Integer[] rows) {
		final List<Object> objList = new ArrayList<Object>();
		try {
			for (final int index : rows) {
				objList.add(dataVector.get(index));
			}

			for (final Object obj : objList) {
				dataVector.remove(obj);
			}
		}

		catch (final Exception e) {
			TaskDialogs.error(Frame.getFrames()[0], "Delete Row",
					"error delete rows ");
		}
	}

	/**
	 * Appends the rows read from the file and stores the same list in memory under that file. On
	 * any failure it shows an error dialog and appends one blank row, so the table still has a row
	 * to edit.
	 */
	public void createArrayModel(final File file) {
		try {
			this.file = file;
			final List<IPFireWallConnectionInfo> newList = ExcelPOIManager
					.getInstance().getGroupsSheetPojoList(file);
			dataVector.addAll(newList);
			this.store.insertIntoMemory(file, newList);
		}

		catch (final Exception e) {

			TaskDialogs
					.error(Frame.getFrames()[0], "error reading file",
							"are sure that the offending document \nreally *is* of one of these two formats: .xls .xlsx");
			dataVector.add(new IPFireWallConnectionInfo());
		}
	}

	@Override
	public Vector<? extends AbstratExcelWriter> getDataList() {
		return dataVector;
	}

	@Override
	public void refrsh() {
		final Runnable task = new Runnable() {
			@Override
			public void run() {
				// Only reloads when rows exist: it clears the vector, reports the change, reads
				// the current file again, then reports again.
				if (dataVector != null
						&& dataVector.size() > 0
						&& dataVector != null
						&& dataVector.size() > 0) {
					dataVector.removeAllElements();
					fireTableDataChanged();
					createArrayModel(SrcIPFireWallTableModel.this.file);
					fireTableDataChanged();
				}
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
	}

	@Override
	public void update(final File file) {
		// The file is set before refrsh queues its task, so the reload reads the new file.
		this.file = file;
		refrsh();
	}

	@Override
	public void addRow(final Object obj, final int index) {
		// Inserts at the given position, shifting later rows down; the object must be an
		// IPFireWallConnectionInfo, or the cast fails.
		dataVector.add(index, (IPFireWallConnectionInfo) obj);
		final Runnable task = new Runnable() {
			@Override
			public void run() {
				if (dataVector != null
						&& dataVector.size() > 0
						&& dataVector != null
						&& dataVector.size() > 0) {
					fireTableRowsInserted(index, index);
				}
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
	}

	@Override
	public void validateRemoveRow() {
		// Keeps at least one row in the table after deletions by adding a blank one when the
		// vector is empty.
		final int listSize = dataVector.size();
		if (listSize < 1) {
			addEmptyRow();
		}
	}

	@Override
	public void addRow(final Object con) {
		// Appends at the end and reports a full data change rather than a single inserted row.
		dataVector.add((IPFireWallConnectionInfo) con);
		final Runnable task = new Runnable() {
			@Override
			public void run() {
				if (dataVector != null
						&& dataVector.size() > 0
						&& dataVector != null
						&& dataVector.size() > 0) {
					fireTableDataChanged();
				}
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);

	}

	@Override
	public void reorder(final List<Integer> fromIndex, final int toIndex) {
		// Each selected row is replaced by a copy inserted at the target, and the next target is
		// just after that copy, so the moved rows keep their order. Example: A B C D, from [0,1]
		// to 3 becomes B C A' D, then C A' B' D.
		int newToIndex = toIndex;
		final ArrayList<IPFireWallConnectionInfo> IPFireWallConnectionInfoToMove = new ArrayList<IPFireWallConnectionInfo>();
		for (final int connIndex : fromIndex) {
			IPFireWallConnectionInfoToMove.add(dataVector.get(connIndex));
		}
		for (final IPFireWallConnectionInfo connToMove : IPFireWallConnectionInfoToMove) {
			final IPFireWallConnectionInfo newConnection = new IPFireWallConnectionInfo(
					connToMove);
			dataVector.add(newToIndex, newConnection);

			dataVector.remove(connToMove);
			newToIndex = dataVector.indexOf(newConnection) + 1;
		}

		final Runnable taskRemoveAll = new Runnable() {
			@Override
			public void run() {
				fireChangeModelEvent();
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(
				taskRemoveAll);
	}

	public IPFireWallConnectionInfo searchObjectInListBySrcIp(
			final IPFireWallConnectionInfo obj) {
		IPFireWallConnectionInfo searchable = null;
		// Returns the first row whose source IP matches after trimming both sides, or null when
		// none matches; both IP values must be non-null.
		for (final IPFireWallConnectionInfo srcObj : dataVector) {
			final String srcIp = srcObj.getSourceServerIp().trim();
			final String searchForIp = obj.getSourceServerIp().trim();
			if (searchForIp.equals(srcIp)) {
				searchable = srcObj;
				break;
			}
		}
		return searchable;
	}

	@Override
	public void updateList(final File file) {
		this.file = file;
		// When rows exist, the static field is replaced by a new empty vector before the stored
		// list is added, so the result holds only the stored rows for the given file.
		if (dataVector != null && dataVector.size() > 0) {
			dataVector = new Vector<IPFireWallConnectionInfo>();
			final Runnable task = new Runnable() {
				@Override
				public void run() {
					if (dataVector != null
							&& dataVector.size() > 0
							&& dataVector != null
							&& dataVector.size() > 0) {
						fireTableDataChanged();
					}
				}
			};
			SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(
					task);
		}
		// The stored list is cast without a check, so it must hold IPFireWallConnectionInfo
		// elements.
		dataVector.addAll((Collection<? extends IPFireWallConnectionInfo>) this.store
				.getFileObjectListFromMemory(file));
	}

	@Override
	public File getModelFile() {
		return this.file;
	}

	@Override
	public void fireEventForTableRowsUpdated(final int srow, final int erow) {

		final Runnable task = new Runnable() {
			@Override
			public void run() {
				if (dataVector != null
						&& dataVector.size() > 0
						&& dataVector != null
						&& dataVector.size() > 0) {
					fireTableRowsUpdated(srow, erow);
				}
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
	}

	@Override
	public CopyPasteInt createNewPojo() {
		return new IPFireWallConnectionInfo();
	}

	@Override
	public void sycAll() {
		// Writes the current rows, including unsaved edits, back to the store under the current
		// file.
		this.store.insertIntoMemory(this.file, dataVector);

	}

	@Override
	@SuppressWarnings("hiding")
	public List<?> getFileObjectListFromMemory(final File file) {
		return store.getFileObjectListFromMemory(file);
	}

	@Override
	@SuppressWarnings("hiding")
	public void insertIntoMemory(final File file, final List<?> list) {
		store.insertIntoMemory(file, list);
	}

	@Override
	@SuppressWarnings("hiding")
	public void insertVerifyIntoMemory(final File file, final List<?> list) {
		store.insertVerifyIntoMemory(file, list);

	}

	@Override
	@SuppressWarnings("hiding")
	public boolean verifyFileInMemory(final File file) {
		return store.verifyFileInMemory(file);
	}

	@Override
	@SuppressWarnings("hiding")
	public void deleteFromMemory(final File file) {
		store.deleteFromMemory(file);
	}
}
