// Stand-in for Google Identity's GoogleIdTokenCredential: a Google account's ID token.
package com.google.android.libraries.identity.googleid;

public class GoogleIdTokenCredential {
    private final String idToken;

    public GoogleIdTokenCredential(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
