// Stand-in for Firebase Auth: signs in with a Google ID token and issues Firebase ID tokens.
// Tokens here are unsigned JWTs ("header.payload.") whose payload carries the e-mail.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import b3.k_2;
import b3.q_2;
import b3.r_2;
import b3.t_2;
import c3.f_2;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    /** The signed-in user, or null. */
    public volatile q_2 f;

    public static FirebaseAuth getInstance() {
        return getInstance(O2.h.e());
    }

    public static FirebaseAuth getInstance(O2.h app) {
        return instance;
    }

    /** Signs in with a Google credential; fails with k_2 when the ID token can't be read. */
    public Task<Object> c(t_2 credential) {
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        try {
            String email = new JSONObject(payload(credential.idToken)).getString("email");
            f = new f_2("[DEFAULT]", "uid-" + Integer.toHexString(email.toLowerCase().hashCode()), email);
            source.setResult(f);
        } catch (Exception e) {
            source.setException(new k_2("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed"));
        }
        return source.getTask();
    }

    /** The user's Firebase ID token. */
    public Task<r_2> g(q_2 user, boolean forceRefresh) {
        TaskCompletionSource<r_2> source = new TaskCompletionSource<>();
        try {
            f_2 signedIn = (f_2) user;
            JSONObject claims = new JSONObject().put("iss", "https://securetoken.google.com/app")
                    .put("user_id", signedIn.b.uid).put("email", signedIn.b.f)
                    .put("iat", System.currentTimeMillis() / 1000);
            source.setResult(new r_2(encode(new JSONObject().put("alg", "none").toString()) + "."
                    + encode(claims.toString()) + "."));
        } catch (Exception e) {
            source.setException(new k_2("ERROR_USER_TOKEN_EXPIRED", e.toString()));
        }
        return source.getTask();
    }

    private static String payload(String jwt) {
        return new String(Base64.getUrlDecoder().decode(jwt.split("\\.")[1]), StandardCharsets.UTF_8);
    }

    private static String encode(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
