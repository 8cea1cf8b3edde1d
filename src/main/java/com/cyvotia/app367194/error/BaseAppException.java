/*
 * Base checked exception for the app; one constructor wraps a cause.
 */
package com.cyvotia.app367194.error;

public class BaseAppException extends Exception {
	public BaseAppException() {
		super();
	}

	public BaseAppException(Throwable t) {
		super(t);
	}
}
