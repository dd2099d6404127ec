package com.drarelix.task.gui.models.interfaces;

import java.io.File;

/**
 * Combo box whose items are files; selection and lookup both take a File.
 */
public interface ComboBoxInt {
    /**
     * change selection for combobox
     */
    public void setNewItemSelection(File file);

    /**
     * check if file is at phisical location 
     */
    public boolean containFile(File file);

    /**
     * refresh the combobox
     */
    public void refrsh();

}
