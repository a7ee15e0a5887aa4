// Stand-in for AndroidX Credential Manager: asks the host for a credential and reports it on the executor.
package androidx.credentials;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.util.concurrent.Executor;

public class CredentialManager {
    /** The Google ID token the host's account picker gives; a run or test sets it (null: no credential). */
    public static volatile String deviceIdToken;

    public final Context context;

    private CredentialManager(Context context) {
        this.context = context;
    }

    public static CredentialManager create(Context context) {
        return new CredentialManager(context);
    }

    /**
     * The request options and the cancel signal are ignored here. The answer comes only from
     * deviceIdToken, read at call time, not from the system's credential providers.
     */
    public void getCredentialAsync(Context activity, GetCredentialRequest request, CancellationSignal cancel,
            Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        String idToken = deviceIdToken;
        executor.execute(() -> {
            if (idToken == null) {
                callback.onError(new NoCredentialException("No credentials available"));
            } else {
                callback.onResult(new GetCredentialResponse(new GoogleIdTokenCredential(idToken)));
            }
        });
    }
}
