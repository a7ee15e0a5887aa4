// Stand-in for Google Sign-In's GoogleSignIn: reads the account the sign-in screen returned.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    /** The account the Google sign-in screen returned (its ID token in the extra "id_token"). */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        String idToken = data == null ? null : data.getStringExtra("id_token");
        if (idToken == null) {
            source.setException(new ApiException(12501));
        } else {
            source.setResult(new GoogleSignInAccount(idToken, data.getStringExtra("email")));
        }
        return source.getTask();
    }
}
