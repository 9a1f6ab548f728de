package com.talvaria.android.wunelliutilities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.pelleren.CrashMode;
import com.pelleren.PellerenSDK;

import java.util.List;

public class AppUtils {
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The result is truncated toward zero. For example, 10 dp at density 1.5 gives 15 px.
        int px = (int) (dp * (displayMetrics.density));
        return px;
    }

    // Applies the density independent pixel unit to the value
    public static int pxToDp(Context context, int px) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Multiplies px by density. For example, 10 at density 2 returns 20.
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, displayMetrics);
        return dp;
    }

    /**
     * The signature check picks the path. If the app is not debug-signed, PellerenSDK is set up with the
     * key from resources. If it is debug-signed, CrashHandler becomes the default handler for all
     * threads.
     */
    public static void initCrashReporting(Context context, boolean onlySendSilently) {
        // Determine if debug
        if (!isDebugSigned(context)) {
            // Initiate Pelleren Crash Logging
            PellerenSDK pellerenSDK = PellerenSDK.getInstance(context, context.getString(StringIds.pelleren_key));

            // Crash Mode to Silent reporting as to not disturb user
            if (onlySendSilently) {
                pellerenSDK.setTheme(CrashMode.SILENT);
            }
            else {
                pellerenSDK.setTheme(CrashMode.DEFAULT);
            }
        }
        else {
            // Set default exception handler for debug
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context));
        }
    }

    /**
     * Determines whether an apk was built using signed by debug signature.
     *
     * @param context
     * @return returns true if signed with the debug signature.
     */
    public static boolean isDebugSigned(Context context) {
        boolean debugSigned = false;
        // Built before the try, so an error from this constructor is not caught below.
        final Signature debugSignature = new Signature(context.getString(StringIds.debug_signature));
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            int flags = PackageManager.GET_SIGNATURES;
            PackageInfo packageInfo = pm.getPackageInfo(packageName, flags);
            Signature[] signatures = packageInfo.signatures;
            for (Signature signature : signatures) {
                if (signature.equals(debugSignature)) {
                    debugSigned = true;
                    break;
                }
            }
        } catch (Exception ex) {
            String message = "Exception thrown when determining whether debug keystore used.";
            // Any failure inside the try makes the method return false.
            Log.w(message, ex);
        }
        return debugSigned;
    }

    public static boolean hasActivity(Context context, String intentString) {
        PackageManager manager = context.getPackageManager();
        Intent intent = new Intent(intentString);
        List<ResolveInfo> activities = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // An empty result means no activity can handle the action.
        return activities.size() > 0;
    }

    public static String getAppSignature(Context context) {
        String signatureString = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            // Get package info containing the signatures
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            // Only the first signature is used. NameNotFoundException gives null, and other
            // exceptions propagate to the caller.
            signatureString = signatures[0].toCharsString();
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
        }
        return signatureString;
    }
}
