// Stand-in for FirebaseUI Auth's AppCompatBase: a screen that switches the fragment it shows.
package com.firebase.ui.auth.ui;

public class AppCompatBase extends HelperActivityBase {
    /** Shows the fragment (in the screen's one fragment container) under the tag. */
    public void switchFragment(Object fragment, String tag, boolean withTransition, boolean addToBackStack) {
    }
}
