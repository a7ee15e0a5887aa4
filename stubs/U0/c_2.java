// Stand-in for FirebaseUI Auth's provider sign-in handler.
package U0;

import com.firebase.ui.auth.ui.idp.AuthMethodPickerActivity;

public class c_2 {
    /** Starts signing in with the given provider. */
    public void i(Object auth, AuthMethodPickerActivity activity, String providerId) {
    }
}
