/*
 * Background service that discards the stored file for one document type and returns its record to
 * STATUS_NEW. It deletes the type's .vDoc file from the Docs folder of the external cache
 * directory, the same location the store and submit services use. It then updates the row and
 * reports RESULT_DOCUMENT_REMOVED only if a row changed.
 */
package com.talvaria.android.vulcan.documents;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.talvaria.android.vulcan.sqlite.ProviderPolicies;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

import java.io.File;

public class ServiceRemoveLocalDocument extends AsyncServiceBase {

    //<editor-fold desc="Constants">
    // Extras
    public static final String EXTRA_DOCUMENT_TYPE = "document_type";
    // Results
    public static final int RESULT_DOCUMENT_REMOVED = 217089;
    // Meta Data
    private static final String TAG = ServiceRemoveLocalDocument.class.getSimpleName();
    //</editor-fold>

    //<editor-fold desc="Constructors">
    public ServiceRemoveLocalDocument() {
        super(TAG);
    }
    //</editor-fold>

    //<editor-fold desc="Implementation Methods">
    @Override
    protected boolean processIntent(ResultReceiver receiver, Intent workIntent) {
        boolean result = false;

        // Get Intent Payload
        int documentType = workIntent.getExtras().getInt(EXTRA_DOCUMENT_TYPE);

        // Generate Path for Document Storage
        String storePath = this.getExternalCacheDir().getPath()+ File.separator+"Docs"+File.separator;
        File path = new File(storePath);
        path.mkdirs();
        // The file name is the type number plus .vDoc; for type 3 that is Docs/3.vDoc.
        File out = new File(path, Integer.toString(documentType)+".vDoc");

        // Delete if Exists
        if (out.exists()) {
            // The row is reset whatever this delete returns.
            out.delete();
        }

        // Reset Document to New
        ContentValues values = new ContentValues();
        values.put("document_type", documentType);
        values.put("document_status", LocalDocuments.STATUS_NEW);
        String updateFilter = "document_type = "+documentType;

        // When no row exists for the type, the receiver hears nothing and false is returned, even
        // though the file may already be gone.
        if (this.getContentResolver().update(ProviderPolicies.DOCUMENTS_URI, values, updateFilter, null) > 0) {
            // Present Successful Result
            Bundle resultData = new Bundle();
            resultData.putString(EXTRA_SERVICE_CALLER, TAG);
            resultData.putInt(EXTRA_DOCUMENT_TYPE, documentType);
            this.sendResult(receiver, RESULT_DOCUMENT_REMOVED, resultData);

            result = true;
        }

        return result;
    }
    //</editor-fold>

}
