package com.pelleren;

/**
 * Read through manager.theme; decides what CrashReportTask does after a crash is reported.
 */
public enum CrashMode {
    /**
     * Passes the crash on to the previous uncaught exception handler.
     */
    DEFAULT,
    /**
     * This will not show any dialog to the user, and just reports the crash to server.
     */
    SILENT
}
