/*
 * Combo box model over the files in the temp hosts directory from FileUtilService; it starts on
 * the bookmarked startup host file or else the first listed file, re-reads the directory on
 * refrsh, and announces each selection change through SwingEDTManager.
 */
package com.drarelix.task.gui.models;

import com.drarelix.service.fileutil.FileUtilService;
import com.drarelix.task.gui.configuration.BookMarkConfigurationManager;
import com.drarelix.task.gui.models.interfaces.ComboBoxInt;
import com.drarelix.task.gui.ui.SwingEDTManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class HostComboBoxModel extends AbstractListModel implements ComboBoxModel, ComboBoxInt {

	private static final long serialVersionUID = 6328839665579637041L;

	/**
	 * Filled before the constructor body runs, which relies on it; a null from listFiles makes
	 * Arrays.asList throw NullPointerException.
	 */
	private List<? extends Object> files = Arrays.asList(FileUtilService.getInstance().getTempHostsFile().listFiles());

	private Object selectedItem;

	/**
	 * Instantiates a new host combo box model.
	 */
	public HostComboBoxModel() {
		File hostFile = BookMarkConfigurationManager.getInstance().getHostViewStartUpFile();
		if (hostFile != null) {
			// The startup file is selected even if it is absent from the list, in which case
			// indexOf gives -1 in the change event.
			setNewItemSelection(hostFile);
		} else {
			// Throws IndexOutOfBoundsException when the directory lists no files.
			setSelectedItem(files.get(0));
		}
	}
	
	@Override
	public boolean containFile(File file) {
		return files.contains(file);
	}
	
	@Override
	public void setNewItemSelection(File file) {
		setSelectedItem(file);
	}

	@Override
	public void refrsh() {
		files = Arrays.asList(FileUtilService.getInstance().getTempHostsFile().listFiles());
		Runnable task = new Runnable() {
			@Override
			public void run() {
				fireContentsChanged(this, 0, 0);
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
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
		Runnable task = new Runnable() {
			@Override
			public void run() {
				fireContentsChanged(this, files.indexOf(selectedItem), files.indexOf(selectedItem));
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
	}
}
