/*
 * Sends errors to the analytics service when one is present and to the app logger. logThrowable
 * prints the stack trace instead when Analytics has no logger. The other two methods send a
 * warning to the app logger.
 */
package com.cyvotia.app367194.error;

import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.core.Analytics;
import com.cyvotia.app367194.log.Logger;

public final class ErrorLogger {
	public static final void logThrowable(Throwable ex) {
		if (SystemManager.getInstance().getAnalyticsService() != null) {
			SystemManager.getInstance().getAnalyticsService().reportError(ex);
		}

		Logger log = Analytics.getLogger();
		if (log != null) {
			log.logErrorWithCause(ex.getMessage(), ex);
		} else {			
			ex.printStackTrace();

		}
	}

	public static final void logMessage(String msg, Throwable e) {
		Analytics.getLogger().logWarnWithCause(msg, e);
	}

	public static final void logWarning(String msg, Throwable e) {
		// Only the message text is logged, as msg:cause-message, without the stack trace.
		Analytics.getLogger().logWarn(msg + ":" + e.getMessage());
	}
}
