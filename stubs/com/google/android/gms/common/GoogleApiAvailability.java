// Stand-in for Google Play services' GoogleApiAvailability: the check whether the services are usable.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class GoogleApiAvailability extends GoogleApiAvailabilityLight {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    /** What the device's check answers: 0 usable; a run or test sets another code. */
    public static volatile int status = 0;

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * The context and the minimum version are ignored; this returns the status field instead of
     * checking the device.
     */
    public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return status;
    }

    /** Whether the user can fix the problem (services missing, out of date, disabled or invalid). */
    public boolean isUserResolvableError(int errorCode) {
        return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
    }

    /** The services' own prompt to install or update them. */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode, DialogInterface.OnCancelListener cancelListener) {
        // The requestCode is not used.
        return new android.app.AlertDialog.Builder(activity)
                .setMessage("Google Play services must be installed or updated (code " + errorCode + ").")
                .setOnCancelListener(cancelListener)
                .create();
    }
}
