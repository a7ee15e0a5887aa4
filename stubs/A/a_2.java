// Stand-in for the AndroidX accessibility helper that adjusts a timeout.
package A;

import android.view.accessibility.AccessibilityManager;

public final class a_2 {
    private a_2() {
    }

    public static int b(AccessibilityManager manager, int timeout) {
        return timeout;
    }
}
