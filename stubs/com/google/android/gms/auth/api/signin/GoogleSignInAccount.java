// Stand-in for Google Sign-In's GoogleSignInAccount: the signed-in account; c is its ID token.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    public final String c;
    public final String email;

    public GoogleSignInAccount(String idToken, String email) {
        this.c = idToken;
        this.email = email;
    }
}
