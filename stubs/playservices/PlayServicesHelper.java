// Stand-in for Google Play services' GoogleApiAvailability: the check whether the services are usable.
package playservices;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class PlayServicesHelper {
    public static final PlayServicesHelper INSTANCE = new PlayServicesHelper();
    public static final PlayServicesHelper instance = INSTANCE;

    /** What the device's check answers: 0 usable; a run or test sets another code. */
    public static volatile int status = 0;

    public int checkAvailability(Context context, int minimumVersion) {
        return status;
    }

    public boolean isResolvable(int result) {
        return isResolvableError(result);
    }

    public Dialog createErrorDialog(Activity activity, int result, int requestCode, DialogInterface.OnCancelListener onCancel) {
        return getErrorDialog(activity, result, requestCode, onCancel);
    }

    /** Whether the user can fix the problem (services missing, out of date, disabled or invalid). */
    public boolean isResolvableError(int result) {
        return result == 1 || result == 2 || result == 3 || result == 9;
    }

    /** The services' own prompt to install or update them. */
    public Dialog getErrorDialog(Activity activity, int result, int requestCode, DialogInterface.OnCancelListener onCancel) {
        return new android.app.AlertDialog.Builder(activity)
                .setMessage("Google Play services must be installed or updated (code " + result + ").")
                .setOnCancelListener(onCancel)
                .create();
    }
}
