/*
 * Final checked exception that carries a cause under the BaseAppException type.
 */
package com.cyvotia.app367194.error;

public final class WrappedAppException extends BaseAppException {
	public WrappedAppException() {
		super();
	}

	public WrappedAppException(Throwable t) {
		super(t);
	}
}
