// Stand-in for FirebaseUI Auth's AuthUI: its FirebaseAuth, and the IdpConfig of a sign-in provider.
package com.firebase.ui.auth;

import com.google.firebase.auth.FirebaseAuth;

public class AuthUI {
    private FirebaseAuth auth;

    /**
     * Always null here, while AuthUI gives its app's FirebaseAuth.
     */
    public FirebaseAuth getAuth() {
        return auth;
    }

    /** One sign-in provider's settings. */
    public static final class IdpConfig {
        private String providerId;

        public String getProviderId() {
            return providerId;
        }
    }
}
