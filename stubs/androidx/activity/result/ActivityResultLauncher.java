// Stand-in for AndroidX ActivityResultLauncher: starts a screen whose result goes to the registered callback.
package androidx.activity.result;

import android.app.Activity;
import android.content.Intent;

public class ActivityResultLauncher<I> {
    private final Activity activity;
    private final int requestCode;

    public ActivityResultLauncher(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /** The input here is the Intent of the screen to start. */
    public void launch(I input) {
        activity.startActivityForResult((Intent) input, requestCode);
    }
}
