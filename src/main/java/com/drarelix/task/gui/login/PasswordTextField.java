package com.drarelix.task.gui.login;

import java.awt.event.ActionListener;

import javax.swing.JPasswordField;

import org.jdesktop.swingx.prompt.PromptSupport;

/**
 * The password field of the log-in form; Enter fires the listeners given to addActionListner.
 */
public class PasswordTextField extends JPasswordField {

	private static final long serialVersionUID = 1L;

	public PasswordTextField() {
		super(18);
		PromptSupport.setPrompt("password", this);
	}

	public void addActionListner(ActionListener listener) {
		addActionListener(listener);
	}
}
