// Stand-in for AndroidX AppCompatActivity: an Activity with the back dispatcher, the activity-result
// registry and the fragment manager the screens use.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class AppCompatActivity extends Activity {
    private final OnBackPressedDispatcher backDispatcher = new OnBackPressedDispatcher(this::finish);

    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return backDispatcher;
    }

    @Override
    public void onBackPressed() {
        backDispatcher.onBackPressed();
    }

    /** Request codes of registerForActivityResult launchers start here; each launcher has its own. */
    private static final int RESULT_REQUEST_BASE = 0x7A00;
    private final List<ActivityResultCallback<ActivityResult>> resultCallbacks = new ArrayList<>();

    /** A launcher whose result reaches callback.onActivityResult(ActivityResult). */
    public <I> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, ActivityResult> contract,
            ActivityResultCallback<ActivityResult> callback) {
        resultCallbacks.add(callback);
        // Request codes go up by one in registration order, so the second launcher gets 0x7A01;
        // AndroidX's registry picks its own codes.
        return new ActivityResultLauncher<>(this, RESULT_REQUEST_BASE + resultCallbacks.size() - 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int index = requestCode - RESULT_REQUEST_BASE;
        if (index < 0 || index >= resultCallbacks.size()) {
            return;
        }
        resultCallbacks.get(index).onActivityResult(new ActivityResult(resultCode, data));
    }

    public FragmentManager getSupportFragmentManager() {
        // Each call wraps the platform fragment manager in a new object, whereas AndroidX returns
        // its own fragment manager.
        return new FragmentManager(getFragmentManager());
    }
}
