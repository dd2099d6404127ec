/*
 * Accepts a login only when the username equals the user.name system property; password and server
 * are ignored.
 */
package com.drarelix.main;

import org.jdesktop.swingx.auth.LoginService;

public class MyLoginService extends LoginService {

	@Override
	public boolean authenticate(String username, char[] password, String server)
			throws Exception {
		boolean retval = true;
		retval = username.equals(System.getProperty("user.name"));
		return retval;
	}

}
