/*
 * Callbacks BulkProcessController uses to report processing state and missing connectivity.
 */
package com.talvaria.android.vulcan.journeys;

public interface BulkProcessListener {
    void onProcessingStarted();
    void onProcessingSucceeded();
    void onProcessingPaused();

    void onProcessingAborted();

    void onNoConnection();
}
