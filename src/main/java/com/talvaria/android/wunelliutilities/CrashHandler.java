/*
 * Uncaught-exception handler that logs the throwable through AppLogger.logException and then
 * passes it on to the handler that was the default when this object was constructed.
 */
package com.talvaria.android.wunelliutilities;

import android.content.Context;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        AppLogger.logException(context, "Uncaught exception handler caught exception", ex);
        // Forwarding keeps the platform's normal crash handling after logging. If no default
        // handler existed at construction, this call throws a NullPointerException.
        defaultHandler.uncaughtException(thread, ex);
    }
}
