// Stand-in for Firebase Auth: signs in with a Google ID token and issues Firebase ID tokens.
// Tokens here are unsigned JWTs ("header.payload.") whose payload carries the e-mail.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.internal.FirebaseUserImpl;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    /** The signed-in user, or null. */
    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    /**
     * The app is ignored; the real class keeps one instance per app.
     */
    public static FirebaseAuth getInstance(FirebaseApp app) {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs in with a Google credential; fails with FirebaseAuthException when the ID token can't be read. */
    public Task<Object> signInWithCredential(AuthCredential credential) {
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        try {
            // Reads the e-mail without verifying the token; real Firebase Auth verifies it
            // server-side.
            String email = new JSONObject(payload(((GoogleAuthCredential) credential).idToken)).getString("email");
            currentUser = new FirebaseUserImpl("[DEFAULT]", "uid-" + Integer.toHexString(email.toLowerCase().hashCode()), email);
            source.setResult(currentUser);
        } catch (Exception e) {
            source.setException(new FirebaseAuthException("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed"));
        }
        return source.getTask();
    }

    /** The given user's Firebase ID token. */
    public Task<GetTokenResult> getAccessToken(FirebaseUser user, boolean forceRefresh) {
        TaskCompletionSource<GetTokenResult> source = new TaskCompletionSource<>();
        try {
            FirebaseUserImpl signedIn = (FirebaseUserImpl) user;
            // Gives a fresh token on every call and ignores forceRefresh, while real Auth caches
            // one until it nears expiry.
            JSONObject claims = new JSONObject().put("iss", "https://securetoken.google.com/app")
                    .put("user_id", signedIn.userInfo.uid).put("email", signedIn.userInfo.email)
                    .put("iat", System.currentTimeMillis() / 1000);
            source.setResult(new GetTokenResult(encode(new JSONObject().put("alg", "none").toString()) + "."
                    + encode(claims.toString()) + "."));
        } catch (Exception e) {
            source.setException(new FirebaseAuthException("ERROR_USER_TOKEN_EXPIRED", e.toString()));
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
