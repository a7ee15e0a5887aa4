// Stand-in for AndroidX ActivityResultContracts: the standard contracts.
package androidx.activity.result.contract;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

public final class ActivityResultContracts {
    private ActivityResultContracts() {
    }

    /** Starts a screen with an Intent; the result is its ActivityResult. */
    public static final class StartActivityForResult extends ActivityResultContract<Intent, ActivityResult> {
    }
}
