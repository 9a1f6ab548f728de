/*
 * Static entry points for the local document lifecycle, where each document is keyed by an integer
 * type in the documents table. resetDocument writes a fresh record at STATUS_NEW directly. The
 * store, submit and remove calls each pass the type to a background service, which changes the
 * file and the status and reports back through the given ResultReceiver.
 */
package com.talvaria.android.vulcan.documents;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ResultReceiver;

import com.talvaria.android.vulcan.sqlite.ProviderPolicies;

public class LocalDocuments {

    //<editor-fold desc="Public Constants">
    public static final int STATUS_NEW = 18;
    /**
     * Statuses as the services set them: storing moves a document to STORED, and submitting sets
     * SUBMITTING while it sends. A successful submit sets SUBMITTED, a failed one restores STORED,
     * and removal returns the document to NEW.
     */
    public static final int STATUS_STORED = 19;
    public static final int STATUS_SUBMITTING = 20;
    public static final int STATUS_SUBMITTED = 21;
    //</editor-fold>

    //<editor-fold desc="Ready Document Actions">
    public static void resetDocument(Context context, int documentType) {
        // Remove Document if Exists
        context.getContentResolver().delete(ProviderPolicies.DOCUMENTS_URI, "document_type = "+documentType, null);

        // Create Default New Record
        ContentValues values = new ContentValues();
        // The delete just before removes every row of this type, so the insert leaves one fresh
        // NEW record in place of any earlier one.
        values.put("document_type", documentType);
        values.put("document_status", STATUS_NEW);

        context.getContentResolver().insert(ProviderPolicies.DOCUMENTS_URI, values);
    }

    public static void submitDocument(Context context, ResultReceiver receiver, int documentType) {
        // Submit Intent
        Intent intent = new Intent(context, ServiceSubmitLocalDocument.class);
        intent.putExtra(ServiceSubmitLocalDocument.EXTRA_RESULT_RECEIVER, receiver);
        intent.putExtra(ServiceSubmitLocalDocument.EXTRA_DOCUMENT_TYPE, documentType);
        context.startService(intent);
    }

    public static void storeDocument(Context context, ResultReceiver receiver, int documentType, Uri source) {
        // A null source starts no service, so the receiver never hears back in that case. The URI
        // is passed as a string and parsed again by the service.
        if (source != null) {
            // Submit Intent
            Intent intent = new Intent(context, ServiceStoreLocalDocument.class);
            intent.putExtra(ServiceStoreLocalDocument.EXTRA_RESULT_RECEIVER, receiver);
            intent.putExtra(ServiceStoreLocalDocument.EXTRA_DOCUMENT_TYPE, documentType);
            intent.putExtra(ServiceStoreLocalDocument.EXTRA_IMAGE_URI, source.toString());
            context.startService(intent);
        }
    }

    public static void removeDocument(Context context, ResultReceiver receiver, int documentType) {
        // Submit Intent
        Intent intent = new Intent(context, ServiceRemoveLocalDocument.class);
        intent.putExtra(ServiceRemoveLocalDocument.EXTRA_RESULT_RECEIVER, receiver);
        intent.putExtra(ServiceRemoveLocalDocument.EXTRA_DOCUMENT_TYPE, documentType);
        context.startService(intent);
    }
    //</editor-fold>

}
