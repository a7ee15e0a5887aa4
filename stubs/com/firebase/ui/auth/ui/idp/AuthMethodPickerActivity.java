// Stand-in for FirebaseUI Auth's sign-in method picker screen.
package com.firebase.ui.auth.ui.idp;

import androidx.appcompat.app.AppCompatActivity;

public class AuthMethodPickerActivity extends AppCompatActivity {
    public static int N;

    /** The AuthUI instance the screen signs in with. */
    public AuthUi u() {
        return new AuthUi();
    }

    /** Stand-in for FirebaseUI's AuthUI: b is its FirebaseAuth. */
    public static final class AuthUi {
        public Object b;
    }
}
