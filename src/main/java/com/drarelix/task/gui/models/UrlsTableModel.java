/*
 * Table model that shows URL entries from a spreadsheet file in five columns and keeps them in
 * sync with a shared in-memory store keyed by file. The File constructor loads rows through
 * ExcelPOIManager into dataVector and records the same list in the store. Edits change the UrlPojo
 * objects in place, while adds, removals, reorders and reloads change dataVector itself. Most
 * table events are posted through SwingEDTManager so listeners are notified on the Swing event
 * thread. sycAll writes the current rows back to the store, and updateList reads them from it.
 */
package com.drarelix.task.gui.models;

import org.oxbow.swingbits.dialog.task.TaskDialogs;
import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.gui.models.handler.Reorderable;
import com.drarelix.task.gui.models.interfaces.CsvCustomTableDataModelInt;
import com.drarelix.task.gui.models.interfaces.CustomTableDataModelInt;
import com.drarelix.task.gui.models.interfaces.InMemoryListCachInt;
import com.drarelix.task.gui.models.memory.InMemoryStore;
import com.drarelix.task.gui.ui.SwingEDTManager;
import com.drarelix.task.ssh.excel.AbstratCSVWriter;
import com.drarelix.task.ssh.excel.CopyPasteInt;
import com.drarelix.task.ssh.excel.ExcelPOIManager;
import com.drarelix.task.url.pojo.UrlPojo;

import java.awt.Frame;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class UrlsTableModel extends AbstractTableModel implements CsvCustomTableDataModelInt, CustomTableDataModelInt,  Reorderable{

	private static final long serialVersionUID = 2107873732368039637L;

	/**
	 * Column order must match the index constants below, which getValueAt and setValueAt switch
	 * on.
	 */
	public static final String[] columnNames = { "Url Name", "Url Address" ,"Environment", "User", "Password" };

	public static final int URL_NAME = 0;
	public static final int URL = 1;
	public static final int URL_ENV = 2;
	public static final int USER = 3;
	public static final int PASS = 4;

	/**
	 * Returned as-is by getDataList, so callers share this list with the model.
	 */
	public Vector<UrlPojo> dataVector;
	public File file;
	private InMemoryListCachInt store;

	public UrlsTableModel(File file) {
		super();
		this.file = file;
		store = InMemoryStore.getInstance();
		dataVector = new Vector<UrlPojo>();
		createArrayModel(this.file);		

	}
	
	/**
	 * file and store stay null here; this model only holds the given vector.
	 */
	public UrlsTableModel(final Vector<UrlPojo> vector) {
		dataVector = vector;
	}

	@Override
	public File getFile() {
		return file;
	}

	@Override
	public int getColumnCount() {

		return columnNames.length;
	}

	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}

	/*
	 * JTable uses this method to determine the default renderer/ editor for
	 * each cell.
	 */
	@Override
	public Class<? extends Object> getColumnClass(int column) {

		// With no rows, getValueAt returns a plain Object, so every column reports Object.class.
		return getValueAt(0, column).getClass();
	}

	public int getRowCount() {
		return dataVector.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {

		// An empty model answers any cell with a placeholder Object rather than indexing into the
		// vector.
		if (dataVector.size() < 1)
			return new Object();
		UrlPojo record = dataVector.get(rowIndex);
		switch (columnIndex) {
		case URL_NAME:
			return record.getURLNAME();
		case URL:
			return getURL(record.getURL());
		case URL_ENV:
			return record.getURLENV();
		case USER:
			return record.getUSER();
		case PASS:
			return record.getPASS();
		default:
			return new Object();
		}

	}

	/**
	 * Text that URI.create rejects is replaced by the URI built from TEXTEnum.www, so the URL
	 * column always holds a URI.
	 */
	private URI getURL(final String URLstr) {
		URI uri = null;
		try {
			uri = URI.create(URLstr);
		} catch (Exception e) {
			uri = URI.create(TEXTEnum.www.getKey());
		}
		return uri;
	}

	@Override
	public UrlPojo getObjectValueAt(int rowIndex) {
		UrlPojo record = dataVector.get(rowIndex);
		return record;
	}

	/*
	 * JTable uses this method to determine if cell is editable
	 */
	public boolean isCellEditable(int row, int col) {
		return true;
	}

	/*
	 * JTable uses this method to set cellEditor values
	 */
	@Override
	public void setValueAt(Object value, int row, int column) {
		UrlPojo record = dataVector.get(row);
		switch (column) {
		case URL_NAME:
			record.setURLNAME((String) value);
			break;
		case URL:
			// The URL editor may hand back a URI, so toString is used instead of a String cast.
			record.setURL(value.toString());
			break;
		case URL_ENV:
			record.setURLENV((String) value);
			break;
		case USER:
			record.setUSER((String) value);
			break;
		case PASS:
			record.setPASS((String) value);
			break;
		default:
			break;
		}
		
		fireTableCellUpdated(row, column);
	}

	/**
	 * The new blank row is always the last one, so the insert event covers only size-1.
	 */
	public void addEmptyRow() {
		dataVector.add(new UrlPojo());
		Runnable task2 = new Runnable() {

			@Override
			public void run() {
				fireTableRowsInserted(dataVector.size()-1, dataVector.size()-1);
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(
				task2);
	}


	public void rowsRemoved(final TableModelEvent e) {		
		Runnable task2 = new Runnable() {

			@Override
			public void run() {
				fireTableChanged(e);
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(
				task2);
	}

	@Override
	public void fireChangeModelEvent() {
		Runnable task2 = new Runnable() {

			@Override
			public void run() {
				fireTableDataChanged();
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(
				task2);
	}

	/**
	 * Rows are first collected as objects and then removed by identity, so earlier removals don't
	 * shift later indices; for rows {1,3}, removing index 1 first would have moved the old row 3
	 * to index 2. Any failure shows an error dialog over the first frame. No table event is fired
	 * here.
	 */
	@Override
	public void removeRow(final Integer[] rows) {
		List<Object> objList = new ArrayList<Object>();
		try {
			for (int index : rows) {
				objList.add(dataVector.get(index));
			}
			for (Object obj : objList) {
				dataVector.remove(obj);			
			}
		} catch (Exception e) {
			TaskDialogs.error(Frame.getFrames()[0], "Delete Row",
					"error delete rows ");
		}		

	}

	/**
	 * Same two-pass removal as the Integer[] overload.
	 */
	@Override
	public void removeRow(final int[] rows) {
		List<Object> objList = new ArrayList<Object>();
		try {
			for (int index : rows) {
				objList.add(dataVector.get(index));
			}
			for (Object obj : objList) {
				dataVector.remove(obj);			
			}
		} catch (Exception e) {
			TaskDialogs.error(Frame.getFrames()[0], "Delete Row",
					"error delete rows ");
		}
	}
	
	@Override
	public void validateRemoveRow() {
		int listSize = dataVector.size();
		if (listSize < 1) {
			addEmptyRow();
		}

	}

	/**
	 * Appends the file's rows without clearing existing ones, then stores that loaded list under
	 * the file. On a read error only a dialog appears over the last frame, and dataVector and the
	 * store stay as they were.
	 */
	public void createArrayModel(final File file) {
		this.file = file;
		try {
			List<UrlPojo> filesEntry = ExcelPOIManager
					.getInstance().createUrlArrayModel(file);				
			dataVector.addAll(filesEntry);
			store.insertIntoMemory(file, filesEntry);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Frame.getFrames()[Frame.getFrames().length - 1],
					"error reading file", "error",
					JOptionPane.ERROR_MESSAGE);
		}		
	}

	@Override
	public Vector<? extends AbstratCSVWriter> getDataList() {
		return dataVector;
	}

	@Override
	public void refrsh() {
		
		Runnable task2 = new Runnable() {

			@Override
			public void run() {
				// Reloads even when the model is empty. The first event lets the view drop
				// the old rows before the reload.
				if (dataVector != null) {
					dataVector.removeAllElements();
					fireTableDataChanged();
					createArrayModel(file);
					fireTableDataChanged();
				}

			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(
				task2);

	}

	@Override
	public void update(final File file) {
		 // The file must be set before refrsh, because the reload reads this.file.
		 this.file = file;
		 refrsh();
	}	
	
	@Override
	public void addRow(final Object obj, final int index) {
		// obj must be a UrlPojo and index must be in 0..size, or the cast or Vector.add throws.
		dataVector.add(index, (UrlPojo)obj);
		Runnable task2 = new Runnable() {

			@Override
			public void run() {
				fireTableRowsInserted(index, index);
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(
				task2);		
		
	}

	@Override
	public void addRow(Object url) {
		dataVector.add((UrlPojo) url);
		Runnable task2 = new Runnable() {

			@Override
			public void run() {
				// Announces a full data change instead of a single-row insert.
				fireTableDataChanged();
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(
				task2);
		
	}

	@Override
	public void reorder(final List<Integer> fromIndex, int toIndex) {
		List<UrlPojo> conList = new ArrayList<UrlPojo>();
		for (int urlIndex : fromIndex) {
			UrlPojo url = dataVector.get(urlIndex);
			conList.add(url);
		}
		//remove all element from list
		if (!dataVector.removeAll(conList)) return;
		
		Runnable task = new Runnable() {

			@Override
			public void run() {
				fireTableDataChanged();
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(
				task);		

		
		//change index if you insert before or after.
		int newIndex = toIndex;
		for (int urlIndex : fromIndex) {
			// Each moved row that sat above the target shifts the target up by one once it is
			// removed.
			if (urlIndex < toIndex) newIndex--;
		}
		dataVector.addAll(newIndex, conList);
		

		Runnable task2 = new Runnable() {

			@Override
			public void run() {
				  // fireChangeModelEvent itself posts a further data-changed task, so this one
				  // only queues it.
				  fireChangeModelEvent();
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(
				task2);
	
	}

	@Override
	public File getModelFile() {
		return file;
	}

	@Override
	public void fireEventForTableRowsUpdated(final int srow, final int erow) {
		Runnable task2 = new Runnable() {

			@Override
			public void run() {
				fireTableRowsUpdated(srow, erow);
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(
				task2);		
	}


	@Override
	public CopyPasteInt createNewPojo() {
		return new UrlPojo();
	}

	/**
	 * A non-empty model gets a fresh vector, so lists already handed out by getDataList keep their
	 * old rows. It then fills dataVector from the store's list for the new file. An empty model is
	 * filled in place and fires no event.
	 */
	@Override
	public void updateList(final File file) {

		this.file = file;
		if (dataVector != null && dataVector.size() > 0) {
			dataVector = new Vector<UrlPojo>();
			Runnable task2 = new Runnable() {

				@Override
				public void run() {
					fireTableDataChanged();
				}
			};
			SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(
					task2);
		}
		dataVector.addAll((Collection<? extends UrlPojo>) store.getFileObjectListFromMemory(file));		
	}

	@Override
	public void sycAll() {
		// Stores the live dataVector under the current file, so later edits to it show in the
		// store too.
		store.insertIntoMemory(file, dataVector);
	}

	@Override
	public List<?> getFileObjectListFromMemory(File file) {
		return store.getFileObjectListFromMemory(file);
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
