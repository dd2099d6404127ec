package com.chat.smack.ui.resources;

import java.util.List;

import javax.swing.JButton;

/**
 * Rows received from a contact that the user chose to save, sent to MainScreen. The button is
 * where MainScreen shows its balloon.
 */
public class SaveRemoteObjectsPojo {

	private final JButton btn;
	private final List<Object> objList;

	public SaveRemoteObjectsPojo(JButton btn, List<Object> objList) {
		this.btn = btn;
		this.objList = objList;
	}

	public JButton getBtn() {
		return btn;
	}

	public List<Object> getObjList() {
		return objList;
	}
}
