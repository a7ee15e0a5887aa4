// Stand-in for AndroidX FragmentManager: looks up the screen's fragments (platform fragments here).
package androidx.fragment.app;

import android.app.Fragment;

public class FragmentManager {
    private final android.app.FragmentManager platform;

    public FragmentManager(android.app.FragmentManager platform) {
        this.platform = platform;
    }

    /**
     * Returns a platform Fragment, not an AndroidX one.
     */
    public Fragment findFragmentById(int id) {
        return platform.findFragmentById(id);
    }
}
