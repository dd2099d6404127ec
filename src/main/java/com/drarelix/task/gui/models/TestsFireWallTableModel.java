/*
 * Backs a Swing table of firewall test rows, each a TestFireWallConnectionInfo holding a source
 * group, a port group, a destination group and a listen-mode flag, loaded from an Excel sheet
 * through ExcelPOIManager. Rows live in the static dataVector, so all instances share one list,
 * and each constructor or updateList replaces it. Most edits change the vector at once on the
 * caller's thread, then queue the matching table event through SwingEDTManager so listeners get it
 * on the Swing dispatch thread. InMemoryStore keeps a copy of the rows for each file:
 * createArrayModel and sycAll write it, and updateList reads it back.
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
import com.drarelix.task.ssh.pojo.TestFireWallConnectionInfo;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class TestsFireWallTableModel extends AbstractTableModel implements ExcelCustomTableDataModelInt,CustomTableDataModelInt, Reorderable {

	private static final long serialVersionUID = 1319189897159853064L;
	/**
	 * Column indexes used by getColumnClass, getValueAt and setValueAt; they must stay in the same
	 * order as columnNames.
	 */
	public static final int SRC_GROUP_INDEX = 0;
	public static final int PORT_GROUP_INDEX=1;
	public static final int DES_GROUP_INDEX=2;
	public static final int TEST_OPEN_PORT_GROUP_INDEX=3;
	public static final String[] columnNames = { "Src Server Group",
			"Port Group", "Des Server Group" ,"Listen mode nc" };
	public static Vector<TestFireWallConnectionInfo> dataVector; // inputdata
	public File file;
	/**
	 * Singleton store obtained through getInstance; it keeps row lists keyed by File.
	 */
	private InMemoryListCachInt store = InMemoryStore.getInstance();;

	public TestsFireWallTableModel(File file) {
		this.file = file;
		// The shared vector is replaced before loading, so rows loaded by any earlier instance are
		// dropped here.
		this.dataVector = new Vector<TestFireWallConnectionInfo>();
		createArrayModel(this.file);
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}
        
        @Override
	public File getFile() {
           return file;
       }

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case SRC_GROUP_INDEX: return String.class;
		case PORT_GROUP_INDEX: return String.class;
		case DES_GROUP_INDEX: return String.class;
		// Boolean lets JTable draw the listen-mode column as a check box, and setValueAt casts to
		// the same type.
		case TEST_OPEN_PORT_GROUP_INDEX: return Boolean.class;
		default : return String.class;
		}

	}

	@Override
	public int getRowCount() {
		return this.dataVector.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {

		// With no rows, every cell gives a plain Object instead of calling Vector.get, which would
		// throw ArrayIndexOutOfBoundsException.
		if (dataVector.size() < 1) {
			return new Object();
		}
		TestFireWallConnectionInfo record = this.dataVector.get(rowIndex);
		switch (columnIndex) {
		case SRC_GROUP_INDEX:
			return record.getSrcIpGroup();
		case PORT_GROUP_INDEX:
			return record.getPortGroup();
		case DES_GROUP_INDEX:
			return record.getDesIpGroup();
		case TEST_OPEN_PORT_GROUP_INDEX:
			return record.isUseNcServer();
		default:
			return new Object();
		}
	}

        @Override
	public TestFireWallConnectionInfo getObjectValueAt(int rowIndex) {
		TestFireWallConnectionInfo record = this.dataVector.get(rowIndex);
		return record;
	}

	public boolean isCellEditable(int row, int col) {
		return true;
	}

	@Override
	public void setValueAt(final Object value, final int row, final int column) {
	
	// The value is cast according to its column, so columns 0 to 2 need a String and column 3 a
	// Boolean, as getColumnClass reports; any other column changes nothing but still fires an
	// update.
	TestFireWallConnectionInfo record = this.dataVector.get(row);
		switch (column) {
		case SRC_GROUP_INDEX:
			record.setSrcIpGroup((String) value);
			break;
		case PORT_GROUP_INDEX:
			record.setPortGroup((String) value);
			break;
		case DES_GROUP_INDEX:
			record.setDesIpGroup((String) value);
			break;
		case TEST_OPEN_PORT_GROUP_INDEX:
			record.setUseNCServer((Boolean) value);
			break;
		
			
		}
                // Queued through SwingEDTManager so the event reaches listeners on the dispatch
                // thread; it is skipped if the vector is empty by the time the task runs.
                Runnable task = new Runnable() {
			@Override
			public void run() {

				if (dataVector != null
						&& dataVector.size() > 0) {
					if (dataVector == null
							|| dataVector.size() == 0) {
						return;
					}
					fireTableCellUpdated(row, column);
					
				}
			}
		};
		SwingEDTManager.getInstance()
				.invokeLaterInDispatchThreadIfNeeded(task);
	}

	public void addEmptyRow() {
		this.dataVector
				.add(new TestFireWallConnectionInfo());

                // The row index comes from the size at the moment the task runs; with 4 rows it
                // reports row 3 as inserted.
                Runnable task = new Runnable() {
			@Override
			public void run() {

				if (dataVector != null
						&& dataVector.size() > 0) {
					if (dataVector != null
							&& dataVector.size() > 0) {
						fireTableRowsInserted(dataVector.size() - 1,
								dataVector.size() - 1);
					}
				}
			}
		};
		SwingEDTManager.getInstance()
				.invokeLaterInDispatchThreadIfNeeded(task);
	}

	/**
	 * Forwards an event built elsewhere without changing it; the vector is not touched here.
	 */
	public void rowsRemoved(final TableModelEvent e) {

                Runnable task = new Runnable() {
			@Override
			public void run() {

				if (dataVector != null) {
					fireTableChanged(e);
				}
			}
		};
		SwingEDTManager.getInstance()
				.invokeLaterInDispatchThreadIfNeeded(task);

	}

	@Override
	public void fireChangeModelEvent() {
                Runnable task = new Runnable() {
			@Override
			public void run() {

				if (dataVector != null
						&& dataVector.size() > 0) {
					if (dataVector != null
							&& dataVector.size() > 0) {
						fireTableDataChanged();
					}
				}
			}
		};
		SwingEDTManager.getInstance()
				.invokeLaterInDispatchThreadIfNeeded(task);

	}

	@Override
	public void removeRow(Integer[] rows) {
		// Indexes are turned into objects first and then removed by object, because removing by
		// index shifts later rows: deleting rows 1 and 3 of five by index would remove old rows 1
		// and 4.
		List<Object> objList = new ArrayList<Object>();
		try {
			for (int index : rows) {
				objList.add(this.dataVector.get(index));
			}
			for (Object obj : objList) {
                            this.dataVector.remove(obj);
			}
		} catch (Exception e) {
			TaskDialogs.error(Frame.getFrames()[0], "Delete Row",
					"error delete rows ");
		}

	}

	@Override
	public void removeRow(int[] rows) {
		List<Object> objList = new ArrayList<Object>();
		try {
			for (int index : rows) {
				objList.add(this.dataVector.get(index));
			}
			for (Object obj : objList) {
                            this.dataVector.remove(obj);
			}
		} catch (Exception e) {
			TaskDialogs.error(Frame.getFrames()[0], "Delete Row",
					"error delete rows ");
		}

	}

	@Override
	public void validateRemoveRow() {
		int listSize = (int) this.dataVector.size();
		// Keeps at least one row, adding a blank one after the last row is deleted.
		if (listSize < 1) {
			addEmptyRow();
		}
	}

	public void createArrayModel(File file) {
		try {
			this.file = file;
		List<TestFireWallConnectionInfo> newList = ExcelPOIManager.getInstance().getTestsSheetPojoList(
					file);
                // Parsed rows are appended to the vector, not swapped in, so a reload must clear
                // the vector first, as refrsh does.
                dataVector.addAll(newList); 
                // The parsed list is recorded in the store under this file.
                store.insertIntoMemory(file, newList);
		} catch (Exception e) {
			TaskDialogs
					.error(Frame.getFrames()[0],
							"error reading file",
							"are sure that the offending document \nreally *is* of one of these two formats: .xls .xlsx");
			// After a read failure the table still gets one blank row to edit.
			this.dataVector.add(new TestFireWallConnectionInfo());
		}

	}

	@Override
	public Vector<? extends AbstratExcelWriter> getDataList() {
		// Returns the field itself, so changes made through it reach the table only when one of
		// the fire methods is called.
		return this.dataVector;
	}

	@Override
	public void refrsh() {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				// Runs only when rows exist, so an empty table is never reloaded. The first event
				// clears the view before createArrayModel reads the file again, and the second
				// shows the reloaded rows.
				if (dataVector != null
						&& dataVector.size() > 0) {
					if (dataVector != null
							&& dataVector.size() > 0) {
						if (dataVector != null
								&& dataVector.size() > 0) {
							dataVector.removeAllElements();
                                                        fireTableDataChanged();
							createArrayModel(file);
							fireTableDataChanged();
						}
					}
				}
			}
		};
		SwingEDTManager.getInstance()
				.invokeLaterInDispatchThreadIfNeeded(task);
	}

	@Override
	public void update(File file) {
		// The new file is loaded only through refrsh, which reads the disk only when the table
		// already has rows.
		this.file = file;
		refrsh();
	}

	@Override
	public void addRow(final Object obj, final int index) {
		// The index must be in 0..size, and obj must be a TestFireWallConnectionInfo, or the cast
		// throws ClassCastException.
		dataVector.add(index, (TestFireWallConnectionInfo) obj);
		Runnable task = new Runnable() {
			@Override
			public void run() {

				if (dataVector != null
						&& dataVector.size() > 0) {
					if (dataVector != null
							&& dataVector.size() > 0) {
						if (dataVector != null
								&& dataVector.size() > 0) {
							fireTableRowsInserted(index, index);
						}
					}
				}
			}
		};
		SwingEDTManager.getInstance()
				.invokeLaterInDispatchThreadIfNeeded(task);
	}

	@Override
	public void addRow(Object con) {
		// Appends at the end, but fires a full data change instead of a row insert.
		this.dataVector.add((TestFireWallConnectionInfo) con);
		Runnable task = new Runnable() {
			@Override
			public void run() {

				if (dataVector != null
						&& dataVector.size() > 0) {
					if (dataVector != null
							&& dataVector.size() > 0) {
						if (dataVector != null
								&& dataVector.size() > 0) {
							fireTableDataChanged();
						}
					}
				}
			}
		};
		SwingEDTManager.getInstance()
				.invokeLaterInDispatchThreadIfNeeded(task);
	}

	@Override
	public void reorder(List<Integer> fromIndex, int toIndex) {
                int newToIndex = toIndex;
                // The rows to move are collected before any change, so every given index refers to
                // the original order.
                ArrayList<TestFireWallConnectionInfo> TestFireWallConnectionInfoToMove =new ArrayList<TestFireWallConnectionInfo>();
                 for (int connIndex : fromIndex) {
                         TestFireWallConnectionInfoToMove.add(this.dataVector.get(connIndex));
                 }
                 for (TestFireWallConnectionInfo connToMove : TestFireWallConnectionInfoToMove) {
                    // Each row is copied, the copy is inserted at the target and the original
                    // removed, then the next target is just after the copy. Moving index 0 of
                    // A,B,C,D to 3 gives A,B,C,A',D, then B,C,A',D, and the next target is 3.
                    TestFireWallConnectionInfo newConnection = new  TestFireWallConnectionInfo(connToMove);
                   
                     this.dataVector.add(newToIndex, newConnection);
                      this.dataVector.remove(connToMove);
                     newToIndex = this.dataVector.indexOf(newConnection) + 1;
                    
                    
                 }
                
		Runnable taskRemoveAll = new Runnable() {
			@Override
			public void run() {
                            // fireChangeModelEvent schedules its own task and fires only if rows
                            // remain.
                            fireChangeModelEvent();
			}
		};
                SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(taskRemoveAll);

		
	}

	@Override
	public void updateList(File file) {
		this.file = file;
		// A non-empty vector is replaced by a new one, so a vector taken earlier from getDataList
		// no longer matches the table; an empty vector is kept and filled in place.
		if (dataVector != null && dataVector.size() > 0) {
                        this.dataVector=new Vector<TestFireWallConnectionInfo>();
			Runnable task = new Runnable() {
				@Override
				public void run() {

					if (dataVector != null) {
						fireTableDataChanged();
					}
				}
			};
			SwingEDTManager.getInstance()
					.invokeLaterInDispatchThreadIfNeeded(task);
		}
                // Rows come from the stored copy for this file, not from disk; the unchecked cast
                // assumes that copy holds TestFireWallConnectionInfo objects.
                dataVector.addAll((Collection<? extends TestFireWallConnectionInfo>) store.getFileObjectListFromMemory(file));
                fireChangeModelEvent();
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

				if (dataVector != null
						&& dataVector.size() > 0) {
					if (dataVector != null
							&& dataVector.size() > 0) {
						if (dataVector != null
								&& dataVector.size() > 0) {
							fireTableRowsUpdated(srow, erow);
						}
					}
				}
			}
		};
		SwingEDTManager.getInstance()
				.invokeLaterInDispatchThreadIfNeeded(task);

	}

	@Override
	public CopyPasteInt createNewPojo() {
	return new TestFireWallConnectionInfo();
		
	}

	@Override
	public List<?> getFileObjectListFromMemory(File file) {
		return store.getFileObjectListFromMemory(file);
	}

	@Override
	public void sycAll() {
		// Saves the current rows, including edits made in the table, as the store copy for the
		// current file, so a later updateList on that file brings them back.
		store.insertIntoMemory(this.file, this.dataVector);
		
	}

	@Override
	public void insertIntoMemory(File file, List<?> list) {
		store.insertIntoMemory(file, list);
		
	}

	@Override
	public void insertVerifyIntoMemory(File file, List<?> list) {
		store.insertVerifyIntoMemory(file, list);
		
	}

	@Override
	public boolean verifyFileInMemory(File file) {
		return store.verifyFileInMemory(file);
	}

	@Override
	public void deleteFromMemory(File file) {
		store.deleteFromMemory(file);
		
	}

}
