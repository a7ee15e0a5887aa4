// Stand-in for FirebaseUI's "trouble signing in" fragment (obfuscated N0.r): X sets its arguments.
package N0;

import android.os.Bundle;

public class r_2 {
    public void X(Bundle args) {
    }
}
