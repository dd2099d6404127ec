package com.drarelix.task.gui.login;

import org.jdesktop.swingx.JXTextField;

/**
 * The account field of the log-in form.
 */
public class LoginTextField extends JXTextField {

	private static final long serialVersionUID = 1L;

	public LoginTextField() {
		super("account (user@server)");
		setColumns(18);
	}
}
