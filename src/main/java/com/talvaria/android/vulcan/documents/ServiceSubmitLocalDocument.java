/*
 * Background service that uploads one stored document and tracks its progress in the documents
 * table. processIntent marks the row SUBMITTING and decrypts the type's .vDoc file from the
 * external cache Docs folder into Base64 with no whitespace. It wraps that in a type 16 payload
 * holding a DeviceDetails built from the tag, ".jpeg" and the encoded text, then posts it to
 * policy/adddocument with the saved credentials. A reply whose res is 0 sets SUBMITTED and
 * notifies the receiver. Every other outcome restores STORED so the document can be submitted
 * again.
 */
package com.talvaria.android.vulcan.documents;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.util.Base64;
import android.util.Pair;

import com.talvaria.android.vulcan.payload.DeviceDetails;
import com.talvaria.android.vulcan.payload.PayloadBuilder;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.vulcan.sqlite.ProviderPolicies;
import com.talvaria.android.wunelliutilities.AppLogger;
import com.talvaria.android.wunelliutilities.FileCrypto;
import com.talvaria.android.wunelliutilities.HTTPAuthenticator;
import com.talvaria.android.wunelliutilities.HttpUtils;
import com.talvaria.android.wunelliutilities.JsonUtils;
import com.talvaria.android.wunelliutilities.StreamResult;
import com.talvaria.android.wunelliutilities.StreamUtils;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceSubmitLocalDocument extends AsyncServiceBase {

    //<editor-fold desc="Public Constants">
    // Extras
    public static final String EXTRA_DOCUMENT_TYPE = "document_type";
    // Results
    public static final int RESULT_DOCUMENT_SUBMITTED = 217168;
    //</editor-fold>

    //<editor-fold desc="Private Constants">
    private static final String TAG = ServiceSubmitLocalDocument.class.getSimpleName();
    /**
     * Built with File.separator, which is "/" on Android, so the request path is
     * policy/adddocument.
     */
    private static final String PATH_ADD_DOCUMENT = "policy" + File.separator + "adddocument";
    private static final String KEY_RESULT = "res";
    //</editor-fold>
    
    //<editor-fold desc="Constructors">
    public ServiceSubmitLocalDocument() {
        super(TAG);
    }
    //</editor-fold>

    //<editor-fold desc="Private Methods">
    private String loadDocumentBase64(int tag) {
        // Null is returned when storage is not mounted or no file exists for the tag, and the
        // caller treats that as blank.
        String result = null;

        // Generate File Handlers
        File path = null;
        File out = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = new File(this.getExternalCacheDir().getPath()+ File.separator+"Docs"+File.separator);
            path.mkdirs();
            out = new File(path, Integer.toString(tag) + ".vDoc");

            // DEFAULT Base64 output wraps lines, so stripping all whitespace afterwards joins it
            // into one unbroken string for the JSON payload.
            if (out.exists()) {
                // Decrypt and Base64 Encode without Whitespace
                result = Base64.encodeToString(FileCrypto.decryptFileBytes(this, out, "AES"), Base64.DEFAULT).replaceAll("\\s", "");
            }
        }

        return result;
    }
    //</editor-fold>

    //<editor-fold desc="Implementation Methods">
    @Override
    protected boolean processIntent(ResultReceiver receiver, Intent workIntent) {
        boolean result = false;

        // Get Credentials
        Pair credentials = SettingsStore.getCredentials(this);
        HTTPAuthenticator authenticator = new HTTPAuthenticator((String) credentials.first, (String)credentials.second);

        // Get Document Tag
        int documentTag = workIntent.getExtras().getInt(EXTRA_DOCUMENT_TYPE);

        // Present Submitting State
        ContentValues values = new ContentValues();
        values.put("document_status", LocalDocuments.STATUS_SUBMITTING);
        // SUBMITTING is written before loading or sending, and the block at the end sets it back
        // to STORED whenever the submission does not succeed.
        this.getContentResolver().update(ProviderPolicies.DOCUMENTS_URI, values, "document_type = "+documentTag, null);

        // Load Document from Local Storage, Encode
        String base64Document = this.loadDocumentBase64(documentTag);

        // A missing or empty file skips the network call entirely and goes straight to the revert
        // to STORED.
        if (!StreamUtils.isBlank(base64Document)) {
            // Compose Payload
            String jObject = PayloadBuilder.buildPayload(this, 16,
                    new DeviceDetails(documentTag, ".jpeg", base64Document)
            );

            if (!StreamUtils.isBlank(jObject)) {
                // Submit Request
                StreamResult streamResult = HttpUtils.post(this, SettingsStore.getBaseServiceUrl(this) + "/" + PATH_ADD_DOCUMENT, true, false, authenticator, jObject);
                // A null result, a transport error or a status other than 200 leaves result false
                // and leads to the revert.
                if (streamResult != null && streamResult.getError() == null) {
                    if (streamResult.getStatusCode() == 200) {
                        // Analyze Return Value
                        JSONObject notifyResult = JsonUtils.parseObject(this, StreamUtils.readString(this, streamResult.getStream(), StreamUtils.defaultCharset));
                        // -1 stands for an unusable reply: an unparsable body, a missing res or a
                        // non-integer value, none of which matches a case below.
                        int nResult = -1;
                        if (notifyResult != null) {
                            if (notifyResult.has(KEY_RESULT)) {
                                try {
                                    nResult = notifyResult.getInt(KEY_RESULT);
                                } catch (JSONException je) {
                                    AppLogger.logErrorTagged(this, TAG, "Unable to Cast Result Code from JSON Object to Int");
                                    je.printStackTrace();
                                }
                            }
                        }
                        // Switch Number and Take Relevant Action
                        switch (nResult) {
                            // Only res 0 counts as success here, unlike the profile update, which
                            // also accepts 1; the receiver is notified only if the SUBMITTED write
                            // actually changes a row.
                            case 0:
                                values = new ContentValues();
                                values.put("document_status", LocalDocuments.STATUS_SUBMITTED);

                                if (this.getContentResolver().update(ProviderPolicies.DOCUMENTS_URI, values, "document_type = "+documentTag, null) > 0) {
                                    // Present Successful Result
                                    Bundle resultData = new Bundle();
                                    resultData.putString(EXTRA_SERVICE_CALLER, TAG);
                                    resultData.putInt(EXTRA_DOCUMENT_TYPE, documentTag);
                                    this.sendResult(receiver, RESULT_DOCUMENT_SUBMITTED, resultData);

                                    result = true;
                                }
                                break;
                        }
                    }
                }
            }

        }

        // Covers every failure path, including a 0 reply whose SUBMITTED write changed no row, so
        // a failed run does not leave the status at SUBMITTING.
        if (!result) {
            // Present Ready to Submit State if Failed
            values = new ContentValues();
            values.put("document_status", LocalDocuments.STATUS_STORED);
            this.getContentResolver().update(ProviderPolicies.DOCUMENTS_URI, values, "document_type = "+documentTag, null);
        }

        return result;
    }
    //</editor-fold>

}
