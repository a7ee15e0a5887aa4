/*
 * Turns the result of a credential request into a Firebase sign-in. A Google ID token credential
 * becomes a GoogleAuthCredential passed to signIn.mAuth, and its completion goes to
 * SignInResultHandler mode 2. Any other credential, or an exception while reading one, ends in the
 * same fallback as a failed request.
 */
package callbacks;

import com.google.firebase.auth.GoogleAuthCredential;

import com.lordedor.jaberjekservice.SignIn;

import app.ui.SignInResultHandler;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

/**
 * Answer of the credential request made in SignIn.startGoogleSignIn. A Google ID token signs in to
 * FirebaseAuth, and SignInResultHandler mode 2 goes on from there. Any error, or a credential of
 * another kind, falls back to launchSignInIntent on the UI thread.
 */
public final class CredentialResponseCallback implements CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
    public final SignIn signIn;
    public final int mode;

    public CredentialResponseCallback(SignIn signIn, int mode) {
        this.signIn = signIn;
        this.mode = mode;
    }

    @Override
    public void onResult(GetCredentialResponse response) {
        try {
            Object credential = response.getCredential();
            if (credential instanceof GoogleIdTokenCredential) {
                GoogleAuthCredential googleCredential = new GoogleAuthCredential(((GoogleIdTokenCredential) credential).getIdToken(), null);
                // Passing signIn as the activity ties the completion listener to that activity's
                // lifecycle.
                signIn.mAuth.signInWithCredential(googleCredential).addOnCompleteListener(signIn, new SignInResultHandler(signIn, 2));
                return;
            }
        } catch (Exception e) {
            // falls back below
        }
        // Reached when the credential is not a Google ID token or reading it threw; onError
        // ignores its argument, so null is acceptable.
        onError(null);
    }

    @Override
    public void onError(GetCredentialException error) {
        // Posted with runOnUiThread, so launchSignInIntent runs on the UI thread whichever thread
        // delivers the error.
        signIn.runOnUiThread(signIn::launchSignInIntent);
    }
}
