// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: hands out the device's push token.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    /** The token the push service has given this device; a run or test sets it (null: none yet). */
    public static volatile String deviceToken = "fcm-device-token";

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /** The push token, delivered later; fails while the device has none. */
    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        try {
            // Completes at once from the static field; the real call fetches the token from the
            // push service.
            source.setResult(blockingGetToken());
        } catch (IOException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    public String blockingGetToken() throws IOException {
        String token = deviceToken;
        if (token == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        return token;
    }
}
