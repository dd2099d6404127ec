/*
 * Supplies the OS names from the GUI configuration's os_list to a combo box and holds the selected
 * item apart from the list, so a selection need not be one of its entries. refrsh rereads the list
 * and tells listeners on the dispatch thread.
 */
package com.drarelix.task.gui.models;

import com.drarelix.task.gui.configuration.GuiConfigurationManager;
import com.drarelix.task.gui.ui.SwingEDTManager;

import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class OSComboBoxModel extends AbstractListModel implements ComboBoxModel {
	private static final long serialVersionUID = 6328839665579637041L;
	private List osList;
	private Object selectedItem;

	public OSComboBoxModel() {
		osList = GuiConfigurationManager.getINSTANCE().getGuiConfig()
				.getList(GuiConfigurationManager.propKey.os_list.getKey());
	}

	public void refrsh() {
		osList = GuiConfigurationManager.getINSTANCE().getGuiConfig()
				.getList(GuiConfigurationManager.propKey.os_list.getKey());
		Runnable task = new Runnable() {

			@Override
			public void run() {
				// Reports a change at index 0 only, after the whole list has been reread.
				fireContentsChanged(this, 0, 0);
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
	}

	@Override
	public Object getElementAt(int index) {
		return osList.get(index);
	}

	@Override
	public int getSize() {
		return osList.size();
	}

	@Override
	public Object getSelectedItem() {
		return selectedItem;
	}

	@Override
	public void setSelectedItem(Object anItem) {
		// A contents-changed event is fired when the selection changes.
		selectedItem = anItem;
		// The -1,-1 range is the usual signal to a JComboBox that only the selection changed.
		fireContentsChanged(this, -1, -1);

	}

}
