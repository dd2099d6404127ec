/*
 * Opens a file with the platform's default application through java.awt.Desktop, and falls back to
 * the application's Editor when desktop opening is unavailable, the file is null or opening fails.
 * Each Editor call is queued through SwingEDTManager, and the worker returns no result.
 */
package com.drarelix.task.gui.swing.worker;

import com.drarelix.service.messages.ApplicationMessageService;
import com.drarelix.task.editor.Editor;
import com.drarelix.task.gui.enums.TEXTEnum;
import com.drarelix.task.gui.ui.SwingEDTManager;

import java.awt.Desktop;
import java.io.File;

import javax.swing.SwingWorker;

public class OpenDesktopFileViewWork extends SwingWorker<Void,Void>{
	/**
	 * May be null, in which case the Editor is called with null.
	 */
	private File file;

	public OpenDesktopFileViewWork(File file){
		this.file = file;
	}

	@Override
	protected Void doInBackground() throws Exception {

		// A null file or a desktop that cannot open files goes straight to the Editor. The Editor
		// is started on the EDT because it builds Swing UI.
		if (!Desktop.isDesktopSupported() || file == null || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
			ApplicationMessageService.getInstance().createSwingWorkerJobStartMessage(TEXTEnum.open_file_editor.getKey());
			Runnable task = new Runnable() {
				
				@Override
				public void run() {
					Editor.getEditor(file);
				}
			};
			SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
			return null;
		}

		ApplicationMessageService.getInstance().createSwingWorkerJobStartMessage(TEXTEnum.open_file.getKey()+file.getPath());

		Desktop desktop = Desktop.getDesktop();

		if(desktop.isSupported(Desktop.Action.OPEN)){
			try{
				// Desktop.open throws when the file does not exist or no application is associated
				// with it; the catch then hands the same file to the Editor.
				desktop.open(file);    
			}catch (Exception ex) {
				Runnable task = new Runnable() {
					
					@Override
					public void run() {
						Editor.getEditor(file);
					}
				};
				SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(task);
			}
		}
		return null;
	}

	@Override
	public String toString() {
		// A null file is described as "temp file", since the null case goes to the Editor.
		String toStringTxt =  " open file "+(file == null? "temp file":file.getPath());
		return toStringTxt;
	}

}
