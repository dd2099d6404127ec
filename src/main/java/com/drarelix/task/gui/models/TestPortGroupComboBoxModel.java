/*
 * Combo-box model that lists the distinct port-group names from PortsFireWallTableModel's shared
 * static rows, and keeps the selected item without checking it against that list. The list is a
 * snapshot taken when the model is built, and refrsh builds it again.
 */
package com.drarelix.task.gui.models;

import com.drarelix.task.ssh.pojo.PortFireWallConnectionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class TestPortGroupComboBoxModel extends AbstractListModel
		implements
			ComboBoxModel {

	private static final long serialVersionUID = 6328839665579637041L;
	private List<String> srcGroupList;
	private Object selectedItem;

	public TestPortGroupComboBoxModel() {
		removeDuplecatedGroups();
	}

	public void refrsh() {
		this.removeDuplecatedGroups();
	}

	@Override
	public Object getElementAt(final int index) {
		return srcGroupList.get(index);
	}

	@Override
	public int getSize() {
		return srcGroupList.size();
	}

	@Override
	public Object getSelectedItem() {
		return selectedItem;
	}

	@Override
	public void setSelectedItem(final Object anItem) {
		selectedItem = anItem;
	}

	private void removeDuplecatedGroups() {
		// Reads the static vector at call time and takes the srcPortGroup field directly. Repeated
		// names are kept once, in the order they first appear, so groups P, Q, P give [P, Q].
		final Vector<PortFireWallConnectionInfo> GroupList = PortsFireWallTableModel.dataVector;
		srcGroupList = new ArrayList<String>();
		for (final PortFireWallConnectionInfo group : GroupList) {
			final String groupName = group.srcPortGroup;
			if (!srcGroupList.contains(groupName)) {
				srcGroupList.add(groupName);
			}
		}
	}
}
