// Stand-in for AndroidX AppCompatActivity: an Activity with the back dispatcher the screens use.
package base;

import android.app.Activity;

import androidx.activity.OnBackPressedDispatcher;

public class BaseActivity extends Activity {
    private final OnBackPressedDispatcher backDispatcher = new OnBackPressedDispatcher(this::finish);

    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return backDispatcher;
    }

    @Override
    public void onBackPressed() {
        backDispatcher.onBackPressed();
    }
}
