package com.pelleren.listener;

/**
 * Told of each uncaught exception, with the handler to pass it on to.
 */
public interface CrashListener {
	void onUncaughtException(Thread.UncaughtExceptionHandler previousHandler, Thread thread, Throwable exception);
}
