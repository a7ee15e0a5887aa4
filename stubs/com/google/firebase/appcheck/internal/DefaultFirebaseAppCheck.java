// Stand-in for Firebase App Check's DefaultFirebaseAppCheck: its app, the installed provider factory,
// the token refresh setting, the token storage and the cached token.
package com.google.firebase.appcheck.internal;

import appcheck.AppCheckToken;
import appcheck.TokenStorage;

import com.google.firebase.FirebaseApp;
import com.google.firebase.appcheck.AppCheckProviderFactory;

public final class DefaultFirebaseAppCheck {
    public final FirebaseApp firebaseApp;
    public AppCheckProviderFactory appCheckProviderFactory;
    public final TokenRefreshManager tokenRefreshManager = new TokenRefreshManager();
    public TokenStorage storage = new TokenStorage();
    public AppCheckToken cachedToken;

    public DefaultFirebaseAppCheck(FirebaseApp firebaseApp) {
        this.firebaseApp = firebaseApp;
    }

    /** The token auto-refresh setting. */
    public static final class TokenRefreshManager {
        public boolean autoRefreshEnabled;
    }
}
