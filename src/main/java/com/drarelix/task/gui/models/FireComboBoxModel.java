/*
 * Combo box model listing the entries of the fire directory from FileUtilService, re-read on
 * refrsh, with a selection that is stored without firing any event.
 */
package com.drarelix.task.gui.models;

import com.drarelix.service.fileutil.FileUtilService;
import com.drarelix.task.gui.models.interfaces.ComboBoxInt;
import com.drarelix.task.gui.ui.SwingEDTManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class FireComboBoxModel extends AbstractListModel implements ComboBoxModel, ComboBoxInt {

	private static final long serialVersionUID = 6328839665579637041L;

	/**
	 * Fixed-size list over the listFiles array, whose order is unspecified; if listFiles returns
	 * null, Arrays.asList throws NullPointerException.
	 */
	private List<? extends Object> files = Arrays.asList(FileUtilService.getInstance().getFireDirPath().listFiles());

	private Object selectedItem;

	@Override
	public void refrsh() {
		files = Arrays.asList(FileUtilService.getInstance().getFireDirPath().listFiles());
		Runnable task = new Runnable() {
			@Override
			public void run() {
				// Reports only index 0 as changed, whatever the new list size.
				fireContentsChanged(this, 0, 0);
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
	}

	@Override
	public void setNewItemSelection(File file) {
	}
	
	@Override
	public boolean containFile(File file) {
		return files.contains(file);
	}
	
	@Override
	public Object getElementAt(int index) {
		return files.get(index);
	}

	@Override
	public int getSize() {
		return files.size();
	}

	@Override
	public Object getSelectedItem() {
		return selectedItem;
	}

	@Override
	public void setSelectedItem(Object anItem) {
		this.selectedItem = anItem;
	}
}
