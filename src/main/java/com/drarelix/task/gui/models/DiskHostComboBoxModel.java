/*
 * Combo box model over a caller-supplied list of ConnectionInfo, holding the chosen item and
 * announcing selection changes to list listeners.
 */
package com.drarelix.task.gui.models;

import com.drarelix.task.gui.ui.SwingEDTManager;
import com.drarelix.task.ssh.pojo.ConnectionInfo;

import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class DiskHostComboBoxModel extends AbstractListModel implements ComboBoxModel {

	private static final long serialVersionUID = 6328839665579637041L;
	private List<ConnectionInfo> connections;
	private Object selectedItem;

	public DiskHostComboBoxModel(List<ConnectionInfo> connections) {
		// Keeps the list reference itself, so later changes to the caller's list show in getSize
		// and getElementAt.
		this.connections = connections;
	}

	@Override
	public Object getElementAt(int index) {
		return connections.get(index);
	}

	@Override
	public int getSize() {
		return connections.size();
	}

	@Override
	public Object getSelectedItem() {
		return selectedItem;
	}

	@Override
	public void setSelectedItem(Object anItem) {
		this.selectedItem = anItem;
		// selectedItem is read when the task runs, so indexes reflect the latest selection; an
		// item not in the list gives -1 for both bounds.
		Runnable task = new Runnable() {
			@Override
			public void run() {
				fireContentsChanged(this, connections.indexOf(selectedItem), connections.indexOf(selectedItem));
			}
		};
		SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
	}
}
