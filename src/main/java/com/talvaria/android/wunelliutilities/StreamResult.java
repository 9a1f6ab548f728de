/*
 * Mutable holder that pairs an InputStream with a status code and an Exception, filled in through
 * setters and read back through getters. Until set, statusCode is 0 and the other two fields are
 * null.
 */
package com.talvaria.android.wunelliutilities;

import java.io.InputStream;

public class StreamResult {
    private InputStream stream;
    private Exception error;
    private int statusCode;

    public InputStream getStream() {
        return stream;
    }

    public void setStatusCode(int code) {
        statusCode = code;
    }

    public void setStream(InputStream stream) {
        this.stream = stream;
    }

    public void setError(Exception error) {
        this.error = error;
    }

    public Exception getError() {
        return error;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
