/*
 * Background service that copies an image from a content URI into an encrypted file for one
 * document type and marks the document STORED. It runs only when external storage is mounted. It
 * recreates the type's .vDoc file under the external cache Docs folder and reads the EXIF
 * orientation from the URI's path. FileCrypto then writes the stream either through plain decoding
 * or through the chained call with that orientation, both at 1280 by 1280. Only when the row
 * update changes something does the receiver get RESULT_DOCUMENT_STORED with the type and the
 * source URI.
 */
package com.talvaria.android.vulcan.documents;

import android.content.ContentValues;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;

import com.talvaria.android.vulcan.sqlite.ProviderPolicies;
import com.talvaria.android.wunelliutilities.AppLogger;
import com.talvaria.android.wunelliutilities.FileCrypto;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ServiceStoreLocalDocument extends AsyncServiceBase {

    //<editor-fold desc="Public Constants">
    // Extras
    public static final String EXTRA_IMAGE_URI = "image_uri";
    public static final String EXTRA_DOCUMENT_TYPE = "document_type";
    // Results
    public static final int RESULT_DOCUMENT_STORED = 217088;
    //</editor-fold>

    //<editor-fold desc="Private Constants">
    private static final String TAG = ServiceStoreLocalDocument.class.getSimpleName();
    //</editor-fold>

    //<editor-fold desc="Constructors">
    public ServiceStoreLocalDocument() {
        super(TAG);
    }
    //</editor-fold>

    //<editor-fold desc="Implementation Methods">
    @Override
    protected boolean processIntent(ResultReceiver receiver, Intent workIntent) {
        boolean result = false;

        // Get Intent Extras
        int documentType = workIntent.getExtras().getInt(EXTRA_DOCUMENT_TYPE);
        // The string is the one LocalDocuments.storeDocument put in, parsed back into a Uri here.
        Uri sourceUri = Uri.parse(workIntent.getExtras().getString(EXTRA_IMAGE_URI));

        // Generate File Handlers
        File path = null;
        File out = null;

        // Without mounted external storage nothing is written, no result is sent and false is
        // returned.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = new File(this.getExternalCacheDir().getPath()+File.separator+"Docs"+File.separator);
            path.mkdirs();
            out = new File(path, Integer.toString(documentType) + ".vDoc");

            // Delete If Exists
            if (out.exists()) {
                out.delete();
            }

            try {
                // An older file of the same type has already been deleted at this point, so if
                // creation fails the type is left with no file and false is returned without a
                // result.
                out.createNewFile();
            } catch (IOException ioe) {
                AppLogger.logErrorTagged(this, TAG, "Error creating image file");
                ioe.printStackTrace();
                return result;
            }

            // Establish Exif Interface for Tag Analysis
            int rotationResult = -1;

            // The orientation starts at -1, meaning unknown, and is reset to -1 if the EXIF read
            // fails. EXIF is opened on the URI's path component rather than through the content
            // resolver.
            if (sourceUri != null) {
                try {
                    final ExifInterface exifInterface = new ExifInterface(sourceUri.getPath());
                    if (exifInterface != null) {
                        // A missing orientation tag yields ORIENTATION_NORMAL (1), so in practice
                        // only a failed read keeps -1.
                        rotationResult = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    }
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                    rotationResult = -1;
                }
            }

            // Fetch Input Stream from Content Resolver
            InputStream inputStream = null;

            try {
                inputStream = this.getContentResolver().openInputStream(sourceUri);
            } catch (FileNotFoundException fnfe) {
                AppLogger.logErrorTagged(this, TAG, "Cannot find URI");
                fnfe.printStackTrace();
                // The empty file created above is removed when the source cannot be opened.
                out.delete();
                return result;
            }

            // Values below ORIENTATION_NORMAL, meaning the -1 fallback or an undefined tag of 0,
            // go to the decoding call, and any other tag value is passed to the chained call. If
            // the resolver gives no stream, the empty file stays and the row is still marked
            // STORED below.
            if (inputStream != null) {
                // If no Known Rotation
                if (rotationResult < ExifInterface.ORIENTATION_NORMAL) {
                    FileCrypto.encryptDecodedStreamToFile(this, inputStream, out, "AES", 1280, 1280);
                } else {
                    FileCrypto.encryptChainedStreamToFile(this, inputStream, out, "AES", 1280, 1280, rotationResult);
                }
            }

            ContentValues values = new ContentValues();
            values.put("document_type", documentType);
            values.put("document_status", LocalDocuments.STATUS_STORED);
            String updateFilter = "document_type = "+documentType;

            // Success rests only on this update changing a row; the return values of the
            // FileCrypto calls are not consulted.
            if (this.getContentResolver().update(ProviderPolicies.DOCUMENTS_URI, values, updateFilter, null) > 0) {
                // Present Successful Result
                Bundle resultData = new Bundle();
                resultData.putString(EXTRA_SERVICE_CALLER, TAG);
                resultData.putString(EXTRA_IMAGE_URI, sourceUri.toString());
                resultData.putInt(EXTRA_DOCUMENT_TYPE, documentType);
                this.sendResult(receiver, RESULT_DOCUMENT_STORED, resultData);

                result = true;
            }

        }

        return result;
    }
    //</editor-fold>

}
