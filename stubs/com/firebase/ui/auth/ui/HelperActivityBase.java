// Stand-in for FirebaseUI Auth's HelperActivityBase: the base of its screens, giving their AuthUI.
package com.firebase.ui.auth.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.firebase.ui.auth.AuthUI;

public class HelperActivityBase extends AppCompatActivity {
    /** The AuthUI instance the screen signs in with. */
    public AuthUI getAuthUI() {
        // Returns a new, empty AuthUI on every call.
        return new AuthUI();
    }
}
