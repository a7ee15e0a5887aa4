// Stand-in for AndroidX ActivityResultLauncher: starts a screen whose result goes to the registered callback.
package result;

import android.app.Activity;
import android.content.Intent;

public class ResultLauncher {
    private final Activity activity;
    private final int requestCode;

    public ResultLauncher(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void launch(Intent intent) {
        activity.startActivityForResult(intent, requestCode);
    }
}
