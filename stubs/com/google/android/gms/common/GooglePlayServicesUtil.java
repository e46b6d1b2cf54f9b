// Stand-in for Google Play services' availability check: services are always available here.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    /** Services available: 0. */
    public static int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }

    /** Whether the error code can be resolved by the user; only 0 is ever returned here. */
    public static boolean isUserRecoverableError(int code) {
        // Always false here. The real check answers true for error codes the user can resolve.
        return false;
    }

    /** The error dialog for a code. */
    public static Dialog getErrorDialog(int code, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("Google Play services error " + code).create();
    }
}
