/*
 * Combo-box model that lists the distinct server-group names in SrcIPFireWallTableModel's shared
 * rows, and keeps the selected item as a plain field. The list is a snapshot taken at
 * construction, and refrsh builds it again.
 */
package com.drarelix.task.gui.models;

import com.drarelix.task.ssh.pojo.IPFireWallConnectionInfo;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class TestSrcGroupComboBoxModel extends AbstractListModel
		implements
			ComboBoxModel {

	private static final long serialVersionUID = 6328839665579637041L;
	private List<String> srcGroupList;
	private Object selectedItem;

	public TestSrcGroupComboBoxModel() {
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
		// The static vector must already exist, so a SrcIPFireWallTableModel must be built first.
		// The list grows in the order names first appear, so groups X, Y, X give [X, Y].
		final List<IPFireWallConnectionInfo> GroupList = SrcIPFireWallTableModel.dataVector;
		srcGroupList = new ArrayList<String>();
		for (final IPFireWallConnectionInfo group : GroupList) {
			final String groupName = group.getSrcServerGroup();
			if (!srcGroupList.contains(groupName)) {
				srcGroupList.add(groupName);
			}
		}
	}
}
