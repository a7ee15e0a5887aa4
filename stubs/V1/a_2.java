// Stand-in for the Firebase initialisation helper: E(Context) sets up the default app; here there is
// nothing to set up.
package V1;

import android.content.Context;

public final class a_2 {
    private a_2() {
    }

    public static void E(Context applicationContext) {
    }
}
