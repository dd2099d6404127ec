/*
 * Offers the entries of FileUtilService's URL application directory as combo-box items and keeps
 * one selected item. The constructor selects the bookmark start-up file if one is configured,
 * otherwise the first entry. refrsh reads the directory again, and both refrsh and setSelectedItem
 * queue their change event through SwingEDTManager for the dispatch thread.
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

public class UrlComboBoxModel extends AbstractListModel implements ComboBoxModel,ComboBoxInt {
	private static final long serialVersionUID = 6328839665579637041L;
	/**
	 * A fixed-size list from Arrays.asList, in the order listFiles returns; refrsh replaces it as
	 * a whole.
	 */
	private List<? extends Object> files =Arrays.asList(FileUtilService.getInstance().getUrlAppPath().listFiles());
	private Object selectedItem;
	
	
	public UrlComboBoxModel(){
		File uriFile=BookMarkConfigurationManager.getInstance().getUriViewStartUpFile();
		if(uriFile!=null){
			setSelectedItem(uriFile);
		}else{
		setSelectedItem(this.files.get(0));
		}
	}
	
	
	@Override
	public boolean containFile(File file){
		return this.files.contains(file);
	}
	
	@Override
	public void refrsh(){
		this.files=Arrays.asList(FileUtilService.getInstance().getUrlAppPath().listFiles());
                Runnable task = new Runnable() {
			@Override
			public void run() {

                                 // Inside the Runnable, this refers to the Runnable, which becomes
                                 // the event source; the range is 0 to 0 whatever the new size is.
                                 UrlComboBoxModel.this.fireContentsChanged(this,0,0);
			}
		};
		SwingEDTManager.getInstance()
				.invokeLaterInDispatchThreadIfNeeded(task);
		
	}
	

	@Override
	public Object getElementAt(int index) {
		
		return this.files.get(index);
	}

	@Override
	public int getSize() {
		return this.files.size();
	}


	@Override
	public Object getSelectedItem() {
		return this.selectedItem;
	}

	@Override
	public void setSelectedItem(Object anItem) {
		this.selectedItem=anItem;
                Runnable task = new Runnable() {
			@Override
			public void run() {

                                 // The selection need not be in the list; for the bookmark file,
                                 // indexOf may give -1, so the event covers -1 to -1.
                                 UrlComboBoxModel.this.fireContentsChanged(this,UrlComboBoxModel.this.files.indexOf(UrlComboBoxModel.this.selectedItem),UrlComboBoxModel.this.files.indexOf(UrlComboBoxModel.this.selectedItem));
			}
		};
		SwingEDTManager.getInstance()
				.invokeLaterInDispatchThreadIfNeeded(task);
		
		
	}


    @Override
    public void setNewItemSelection(File file) {
      setSelectedItem(file);
    }

}
