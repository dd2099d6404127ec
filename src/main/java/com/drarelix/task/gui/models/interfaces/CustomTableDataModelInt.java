/*
 * Contract for a table model tied to one file, with row adding and removal, change events and
 * getFile; TableCellChangedAction casts a table's model to this type and uses getFile to record
 * which file needs saving. Extending InMemoryListCachInt lets a model hold row lists keyed by
 * File.
 */
package com.drarelix.task.gui.models.interfaces;

import com.drarelix.task.ssh.excel.CopyPasteInt;

import java.io.File;

public interface CustomTableDataModelInt extends InMemoryListCachInt {
    public void refrsh();

    public void update(File file);

    public void updateList(File file);

    public void removeRow(Integer rows[]);

    public void removeRow(int rows[]);

    public void validateRemoveRow();

    public void fireChangeModelEvent();

    public void fireEventForTableRowsUpdated(int firstRow, int lastRow);

    public void addRow(Object obj);

    public void addRow(Object obj, int length);

    public CopyPasteInt createNewPojo();

    public Object getObjectValueAt(int row);

    public File getFile();

}
