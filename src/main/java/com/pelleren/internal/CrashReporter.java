package com.pelleren.internal;

import android.content.Context;

import com.pelleren.listener.CrashListener;

/**
 * The default uncaught-exception handler while registered: hands each crash to the listener
 * together with the handler that was installed before.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
	private static CrashReporter instance;
	private Thread.UncaughtExceptionHandler previousHandler;
	private CrashListener listener;

	public static synchronized CrashReporter getInstance() {
		if (instance == null) {
			instance = new CrashReporter();
		}
		return instance;
	}

	public void register(Context context, CrashListener listener) {
		this.listener = listener;
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			previousHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		// With no earlier handler (on a plain JVM) the crash is printed, as the VM would do.
		listener.onUncaughtException(previousHandler != null ? previousHandler : (t, e) -> e.printStackTrace(), thread, exception);
	}
}
