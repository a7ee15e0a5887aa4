// Stand-in for AndroidX Credential Manager: asks the host for a credential and reports it on the executor.
package credential;

import android.content.Context;
import android.os.CancellationSignal;

import googleid.GoogleIdTokenCredential;

import java.util.concurrent.Executor;

public class CredentialClient {
    /** The Google ID token the host's account picker gives; a run or test sets it (null: no credential). */
    public static volatile String deviceIdToken;

    public final Context context;

    public CredentialClient(Context context) {
        this.context = context;
    }

    public void requestCredential(Context activity, CredentialQuery query, CancellationSignal cancel,
            Executor executor, CredentialCallback callback) {
        String idToken = deviceIdToken;
        executor.execute(() -> {
            if (idToken == null) {
                callback.onError(new CredentialException("No credentials available"));
            } else {
                callback.onResult(new CredentialResponse(new GoogleIdTokenCredential(idToken)));
            }
        });
    }
}
