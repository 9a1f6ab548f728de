/*
 * Reports an uncaught crash from a background thread and then ends the crash. doInBackground takes
 * the top stack frame and the full printed trace. With no secret key it stores the trace through
 * the manager; otherwise it sends a crash JSON built by the manager and passes the server reply to
 * handleServerMessage. An SdkException or JSONException falls back to storing the text locally. In
 * DEFAULT mode the previous handler then gets the throwable with the crashed thread; in any other
 * mode the process is killed.
 */
package com.pelleren;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelleren.internal.RequestEncoder;
import com.pelleren.internal.SdkException;
import com.pelleren.internal.SdkUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

class CrashReportTask extends AsyncTask<Void, Void, Boolean> {
    private final Throwable throwable;
    private final Thread.UncaughtExceptionHandler defaultHandler;
    private final Thread crashThread;
    final PellerenSDK manager;

    CrashReportTask(PellerenSDK manager, Throwable throwable, Thread.UncaughtExceptionHandler defaultHandler, Thread crashThread) {
        this.manager = manager;
        this.throwable = throwable;
        this.defaultHandler = defaultHandler;
        this.crashThread = crashThread;
    }

    @Override
    protected Boolean doInBackground(Void... values) {
        String className = "unknown";
        String fileName = "unknown";
        String methodName = "unknown";
        int lineNumber = 0;

        if (throwable != null) {
            StackTraceElement[] stackTrace = this.throwable.getStackTrace();
            if (stackTrace != null && stackTrace.length > 0) {
                // Only the innermost frame, where the exception was thrown, is reported.
                StackTraceElement element  = stackTrace[0];
                if (element != null) {
                    className = element.getClassName();
                    fileName = element.getFileName();
                    lineNumber = element.getLineNumber();
                    methodName = element.getMethodName();
                }
            }
        }

        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        this.throwable.printStackTrace(pw);
        final String trace = sw.toString();
        pw.close();

        // Stays the raw trace if the crash request could not be built
        String requestMessage = trace;
        try {
            SdkUtils.log("crashreport:found new problem");
            // With no secret key nothing is sent; the trace is only stored.
            if (TextUtils.isEmpty(manager.secretKey)) {
                manager.saveCrashTrace(trace);
            } else {
                JSONObject authJson = manager.buildAuthJson();
                // requestMessage is replaced here, so if sending then fails, the crash JSON rather
                // than the raw trace is what gets saved.
                requestMessage = manager.buildCrashJson(trace, fileName, className, methodName, lineNumber);
                JSONObject serverResponse = RequestEncoder.sendCrashReport(authJson.toString(), requestMessage);
                manager.handleServerMessage(null, serverResponse);
                SdkUtils.log("crashreport:crash report submitted successfully");
            }
        } catch (SdkException e) {
            manager.saveCrashTrace(requestMessage);
            SdkUtils.log("crashreport:" + e.getMessage());
        } catch (JSONException e) {
            manager.saveCrashTrace(requestMessage);
            SdkUtils.log("crashreport:" + e.getMessage());
        }

        if (manager.theme == CrashMode.DEFAULT) {
            defaultHandler.uncaughtException(crashThread, this.throwable);
        } else {
            SdkUtils.log("Error occured : " + trace);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
        return true;
    }
}
