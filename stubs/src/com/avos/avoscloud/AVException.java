/*
 * Stand-in for the cloud backend SDK's error: the local store could not be read.
 */
package com.avos.avoscloud;

public class AVException extends Exception {
	private static final long serialVersionUID = 1L;

	public AVException(Throwable cause) {
		super(cause);
	}

}
