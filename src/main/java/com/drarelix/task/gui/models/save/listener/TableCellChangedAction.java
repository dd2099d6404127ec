package com.drarelix.task.gui.models.save.listener;

import com.drarelix.task.gui.MainScreen;
import com.drarelix.task.gui.models.interfaces.CustomTableDataModelInt;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * Action used to notify a change on any GUI level cell has been changed in a table using the
 * {@link TableCellListener}.
 */
public class TableCellChangedAction extends AbstractAction {

    private ArrayList<File> files = new ArrayList<>();
    private static final long serialVersionUID = 1L;

    /**
     * @return the files
     */
    public ArrayList<File> getFiles() {
        // Returns the live list; SaveManager removes from it and clears it directly.
        return files;
    }

   

    /**
     * If table cell is changed and this class is listening to the table, then something has changed,
     * activate the save button and remember the file of the table model
     * 
     * @param e
     */
    public void actionPerformed(ActionEvent e) {

        // The event source must be a TableCellListener and the table model a
        // CustomTableDataModelInt, or a ClassCastException is thrown.
        TableCellListener tableCellListener = (TableCellListener) e.getSource();
        
        JTable tbl = tableCellListener.getTable();
        // The save button is enabled on every edit, including repeat edits of a file already
        // recorded.
        MainScreen.getInstance().changeSaveButtonInformationToUser(true);

        File file = ((CustomTableDataModelInt) tbl.getModel()).getFile();
        // Keeps each file at most once in the list.
        if (files.contains(file)) {
            return;
        }
        
        files.add(file);

    }

}
