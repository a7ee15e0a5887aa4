// Stand-in for Google Sign-In's GoogleSignInClient: gives the intent of the host's sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

public class GoogleSignInClient {
    public final Activity activity;
    public final GoogleSignInOptions options;

    /**
     * The api and exceptionMapper arguments are ignored here.
     */
    public GoogleSignInClient(Activity activity, Object api, GoogleSignInOptions options, Object exceptionMapper) {
        this.activity = activity;
        this.options = options;
    }

    /** The host's account picker; it returns the account's ID token in the extra "id_token". */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .setPackage("com.google.android.gms")
                .putExtra("server_client_id", options.serverClientId);
    }
}
