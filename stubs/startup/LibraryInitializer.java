// Stand-in for the library set-up call that OrderOnProcess makes with the application context; here
// there is nothing to set up.
package startup;

import android.content.Context;

public final class LibraryInitializer {
    private LibraryInitializer() {
    }

    public static void initialize(Context applicationContext) {
    }
}
