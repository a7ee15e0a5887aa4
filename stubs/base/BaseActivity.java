// Stand-in for AndroidX AppCompatActivity: an Activity with the back dispatcher the screens use.
package base;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentManager;

import result.ResultLauncher;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity {
    private final OnBackPressedDispatcher backDispatcher = new OnBackPressedDispatcher(this::finish);

    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return backDispatcher;
    }

    @Override
    public void onBackPressed() {
        backDispatcher.onBackPressed();
    }

    /** Request codes of registerForResult launchers start here; each launcher has its own. */
    private static final int RESULT_REQUEST_BASE = 0x7A00;
    private final List<Object> resultCallbacks = new ArrayList<>();

    /** A launcher whose result reaches callback.d(d.a_2). */
    public ResultLauncher registerForResult(Object contract, d.b_2 callback) {
        resultCallbacks.add(callback);
        return new ResultLauncher(this, RESULT_REQUEST_BASE + resultCallbacks.size() - 1);
    }

    /** A launcher whose result reaches callback.onActivityResult(ActivityResult). */
    public ResultLauncher registerForResult(Object contract, ActivityResultCallback<?> callback) {
        resultCallbacks.add(callback);
        return new ResultLauncher(this, RESULT_REQUEST_BASE + resultCallbacks.size() - 1);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int index = requestCode - RESULT_REQUEST_BASE;
        if (index < 0 || index >= resultCallbacks.size()) {
            return;
        }
        Object callback = resultCallbacks.get(index);
        d.a_2 result = new d.a_2(resultCode, data);
        if (callback instanceof d.b_2) {
            ((d.b_2) callback).d(result);
        } else {
            ((ActivityResultCallback<Object>) callback).onActivityResult(result);
        }
    }

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
