package com.talvaria.android.wunelliutilities;

import android.os.Bundle;

/***
 * Callback receiving a result code together with its data bundle.
 */
public interface ResultCallback {
    /**
     * Called with a result code and its accompanying data Bundle.
     */
    public void onResult(int resultCode, Bundle resultData);
}
