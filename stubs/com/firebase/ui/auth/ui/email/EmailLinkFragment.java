// Stand-in for FirebaseUI Auth's EmailLinkFragment: listener is its host screen, told of "trouble
// signing in".
package com.firebase.ui.auth.ui.email;

public class EmailLinkFragment {
    public Object listener;
}
