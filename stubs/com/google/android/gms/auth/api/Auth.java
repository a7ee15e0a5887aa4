// Stand-in for Play services' Auth API entries: GOOGLE_SIGN_IN_API names the Google Sign-In API.
package com.google.android.gms.auth.api;

public final class Auth {
    public static final Object GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";

    private Auth() {
    }
}
