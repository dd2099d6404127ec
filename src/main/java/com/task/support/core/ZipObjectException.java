/*
 * A checked exception that carries only a message and adds no fields or behaviour.
 */
package com.task.support.core;

import java.io.Serializable;

public class ZipObjectException extends java.lang.Exception implements Serializable{

	public ZipObjectException(String msg) {
		super(msg);
	}
	static final long serialVersionUID = -3087758326366037488L;
}
