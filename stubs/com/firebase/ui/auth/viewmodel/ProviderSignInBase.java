// Stand-in for FirebaseUI Auth's ProviderSignInBase: a provider's sign-in handler.
package com.firebase.ui.auth.viewmodel;

import com.firebase.ui.auth.ui.HelperActivityBase;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Here startSignIn starts no sign-in.
 */
public class ProviderSignInBase {
    /** Starts signing in with the given provider. */
    public void startSignIn(FirebaseAuth auth, HelperActivityBase activity, String providerId) {
    }
}
