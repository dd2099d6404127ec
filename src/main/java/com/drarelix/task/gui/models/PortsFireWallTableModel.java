/*
 * Holds port-group rows read from a spreadsheet file and exposes them as a two-column, fully
 * editable Swing table model. The constructor loads the file through ExcelPOIManager into a static
 * vector shared by every instance of this class, and records the loaded list in the InMemoryStore
 * cache keyed by file. Edits, inserts, deletions and drag reordering then change that vector in
 * place. Table events are wrapped in Runnables handed to SwingEDTManager, and the memory methods
 * forward to the store so the cached list can be written back with sycAll or read back with
 * updateList.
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
import com.drarelix.task.ssh.pojo.PortFireWallConnectionInfo;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class PortsFireWallTableModel extends AbstractTableModel implements ExcelCustomTableDataModelInt,  CustomTableDataModelInt,Reorderable{

	private static final long serialVersionUID = 1319189897159853064L;
	/**
	 * These indexes match the switch cases in getValueAt and setValueAt: 0 is the group name and 1
	 * is the port text.
	 */
	public static final int GROUP_INDEX = 0;
	public static final int PORT_INDEX = 1;
	public static final String[] columnNames = { "Port Group", "Ports range[-] group[,]" };
	
	/**
	 * Static, so every instance reads and replaces the same rows; the constructor and updateList
	 * both assign a new vector here.
	 */
	public static Vector<PortFireWallConnectionInfo> dataVector;
	public File file;
	
	
	private InMemoryListCachInt store;
	
	/**
	 * The store must be set before createArrayModel runs, because loading also inserts the parsed
	 * list into it.
	 */
	public PortsFireWallTableModel(File file) {
		this.file = file;
		this.store =  InMemoryStore.getInstance();
		dataVector = new Vector<PortFireWallConnectionInfo>();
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

	public String getColumnName(int col) {
		return columnNames[col];
	}

	@Override
	public Class<? extends Object> getColumnClass(int column) {

		// Derives the class from row 0; with no rows, getValueAt returns a plain Object, so the
		// column class becomes Object.
		return getValueAt(0, column).getClass();
	}

	@Override
	public int getRowCount() {

		return dataVector.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {

		// An empty vector yields a placeholder Object instead of letting get(rowIndex) throw.
		if(dataVector.size() < 1){
			return new Object();
		}
		PortFireWallConnectionInfo record = dataVector.get(rowIndex);

		switch (columnIndex) {
		case 0:
			return record.getSrcPortGroup();
		case 1:
			return record.getSrcPort();
		}

		return new Object();
	}
	
	@Override
	public PortFireWallConnectionInfo getObjectValueAt(int rowIndex ) {

		PortFireWallConnectionInfo record = dataVector.get(rowIndex);
		return record;
	}

	@Override
	public boolean isCellEditable(int row, int col) {

		return true;
	}

	@Override
	public void setValueAt(Object value, final int row,final int column) {

		// Values are cast to String, so any other type passed by an editor throws
		// ClassCastException before the record changes.
		PortFireWallConnectionInfo record = dataVector.get(row);

		switch (column) {
		case 0:
			record.setSrcPortGroup((String) value);
			break;
		case 1:
			record.setSrcPort((String) value);
			break;
			
		}
		
		Runnable task = new Runnable() {
			public void run() {
				// Skips the cell event when no rows remain by the time the task runs.
				if (dataVector != null && dataVector.size() > 0)
					fireTableCellUpdated(row, column);
			}
		};

		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);

	}

	
	
	public void addEmptyRow() {
		dataVector.add(new PortFireWallConnectionInfo());

		Runnable task = new Runnable() {
			public void run() {
				// The size is read when the task runs, so the event names whatever row is last at
				// that moment.
				fireTableRowsInserted(dataVector.size() - 1, dataVector.size() - 1);
			}
		};

		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);

	}

	public void rowsRemoved( final TableModelEvent e) {

		Runnable task = new Runnable() {
			public void run() {
				fireTableChanged(e);
			}
		};

		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);

	}

	
	public void fireChangeModelEvent() {
		
		Runnable task = new Runnable() {
			public void run() {
				fireTableDataChanged();
			}
		};

		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
		
	}

	
	public void removeRow(int[] rows) {

		List<Object> objList = new ArrayList<Object>();
		try {
			// Records are collected first and removed by object afterwards: removing by index in a
			// loop would shift later indexes, so that rows {1,3} out of five would delete the
			// original rows 1 and 4. No table event is fired here, and any bad index shows an
			// error dialog.
			for (int index : rows) {
				
				objList.add(dataVector.get(index));

			}
			for (Object obj : objList) {
				dataVector.remove(obj);
			}

		} catch (Exception e) {
			// Frame.getFrames()[0] assumes at least one frame exists to own the dialog.
			TaskDialogs.error(Frame.getFrames()[0], "Delete Row", "error delete rows ");
		}
	}

	
	public void removeRow(Integer[] rows) {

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

	
	public void createArrayModel(File file) {
		
		List<PortFireWallConnectionInfo> newlist;
		try {
			this.file = file;
			newlist = ExcelPOIManager.getInstance().getPortsSheetPojoList(file);
			
			// Appends rather than replaces, so callers clear the vector first, as refrsh does.
			dataVector.addAll(newlist);
			store.insertIntoMemory(file, newlist);
			
		} catch (Exception ex) {

			TaskDialogs.error(Frame.getFrames()[0], "error reading file", "are sure that the offending document " + "\n" + "really *is* of one of these two formats: .xls .xlsx");
			// On a read failure the table still gets one blank row to edit.
			dataVector.add(new PortFireWallConnectionInfo());
		}
	}

	
	public Vector<? extends AbstratExcelWriter> getDataList() {

		return dataVector;
	}

	@Override
	public void refrsh() {
		
		Runnable task = new Runnable() {
			public void run() {
				// Reloads only when rows are present: it clears the vector, reads the file again
				// and announces both changes.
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
	
	@Override
	public void update(File file) {
	
		this.file = file;
		refrsh();
	}

	
	public void addRow(Object obj,final int index) {
		dataVector.add(index,(PortFireWallConnectionInfo)obj);
		
		
		Runnable task = new Runnable() {
			public void run() {
				if (dataVector != null && dataVector.size() > 0) {
					// Inserting at index 2 into five rows leaves six and announces row 2 alone.
					PortsFireWallTableModel.this.fireTableRowsInserted(index, index);
				}
			}
		};

		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
		
	}
	
	public void addRow(Object con) {
		
		dataVector.add((PortFireWallConnectionInfo)con);
		Runnable task = new Runnable() {
			public void run() {
				if (dataVector != null && dataVector.size() > 0) {
					PortsFireWallTableModel.this.fireTableDataChanged();
				}
			}
		};

		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
		
	}
	@Override
	public void validateRemoveRow() {
		int listSize =  dataVector.size();

		if (listSize < 1){

			addEmptyRow();
		}
		
	}

	@Override
	public void reorder(List<Integer> fromIndex, int toIndex) {
		
		int newToIndex = toIndex;
		ArrayList<PortFireWallConnectionInfo> ConnectionInfoListToMove = new ArrayList<PortFireWallConnectionInfo>();
		
		// Records are gathered before any move so that later moves do not shift the indexes. With
		// rows A,B,C,D, fromIndex [0,1] and toIndex 3, the loop first gives B,C,A',D and moves the
		// target to 3, then gives C,A',B',D.
		for(int connIndex : fromIndex){
			
			ConnectionInfoListToMove.add(dataVector.get(connIndex));
		}
		
		// insert a copy at the target position, then drop the original
		for( PortFireWallConnectionInfo connToMove : ConnectionInfoListToMove){
			
			PortFireWallConnectionInfo newConnection = new  PortFireWallConnectionInfo(connToMove);
			
			dataVector.add(newToIndex, newConnection);
			// remove(Object) drops the first element equal to the original, and the copy then sits
			// right after the target.
			dataVector.remove(connToMove);
			newToIndex = dataVector.indexOf(newConnection) + 1;
		}
		
		Runnable taskRemoveAll = new Runnable() {
			public void run() {

				PortsFireWallTableModel.this.fireChangeModelEvent();
	
			}
		};

		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(taskRemoveAll);
		
	}
	
	@Override
	public void updateList(File file) {

		this.file= file;
		if(dataVector != null && dataVector.size() > 0){
			
			// A non-empty vector is replaced, not cleared, so references obtained earlier from
			// getDataList keep the old rows.
			dataVector = new Vector<PortFireWallConnectionInfo>();
			
		}
		
		// The cached list is cast without checks and is assumed to hold PortFireWallConnectionInfo
		// items.
		dataVector.addAll((Collection<? extends PortFireWallConnectionInfo>) store.getFileObjectListFromMemory(file));
		fireChangeModelEvent();
		
	}
	
	@Override
	public File getModelFile() {
		return this.file;
	}

	@Override
	public void fireEventForTableRowsUpdated(final int srow,final int erow) {
		
		Runnable task = new Runnable() {
			public void run() {
				if (dataVector != null && dataVector.size() > 0) {
					fireTableRowsUpdated(srow, erow);
				}
			}
		};

		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
		
	}

	@Override
	public CopyPasteInt createNewPojo() {

		return new PortFireWallConnectionInfo();
	}
	
	@Override
	public void sycAll() {
		// Writes the current vector back to the cache under the current file, so edits reach the
		// store only when this is called.
		this.store.insertIntoMemory(file,dataVector);
	}
	
	@Override
	public List<?> getFileObjectListFromMemory(File file) {
		// These memory methods forward directly to the shared InMemoryStore instance.
		return this.store.getFileObjectListFromMemory(file);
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

		return this.store.verifyFileInMemory(file);
	}

	@Override
	public void deleteFromMemory(File file) {
		this.store.deleteFromMemory(file);
		
	}

}
