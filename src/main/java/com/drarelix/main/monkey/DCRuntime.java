/*
 * Serializable holder of one Date, set by the constructor or setDate and read back through
 * getIdal.
 */
package com.drarelix.main.monkey;

import java.io.Serializable;
import java.util.Date;

public class DCRuntime implements Serializable {
	
	
	
	private static final long serialVersionUID = 2783977253343097889L;
	
	private Date date;

	public DCRuntime(Date date) {
		super();
		this.date = date;
	}

	public Date getIdal() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

}
