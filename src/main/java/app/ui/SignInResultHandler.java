/*
 * Drives Google sign-in into Firebase for the SignIn activity. As the activity-result callback it
 * reads the Google account from the returned intent and signs into FirebaseAuth with its ID token,
 * registering a fresh handler as that task's listener; the default branch of onComplete then
 * requests the signed-in user's access token and hands that task to a SignInTaskListener. The
 * loading layout is shown while the Google result is exchanged and hidden when the Firebase task
 * completes or the exchange fails; failures show a failed toast, relaunch Google sign-in or open a
 * verify dialog.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import com.lordedor.jaberjekservice.R;
import com.lordedor.jaberjekservice.SignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthCredential;
import com.google.firebase.auth.internal.FirebaseUserImpl;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import com.google.firebase.FirebaseApp;

/**
 * Serves both as the activity-result callback and as a Task listener. mode only matters in onComplete:
 * 1 stores the String result in fcmToken, while 2 and every other value hide the loading
 * layout and go on with FirebaseAuth's current user.
 */
final public class SignInResultHandler implements ActivityResultCallback, OnCompleteListener {

    public final int mode;
    public final SignIn signIn;

    public SignInResultHandler(SignIn signIn, int mode) {
        this.mode = mode;
        this.signIn = signIn;
    }

    @Override
    public void onActivityResult(Object o) {
        ActivityResult result = (ActivityResult) o;
        SignIn instance = signIn;
        // Any other result code, such as a cancelled picker, only hides the loading layout.
        if (result.getResultCode() == Activity.RESULT_OK) {
            try {
                instance.loadingLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {}
            Intent data = result.getData();
            if (data != null) {
                try {
                    Task<GoogleSignInAccount> googleTask = GoogleSignIn.getSignedInAccountFromIntent(data);
                    // isSuccessful is checked first because getResult on a failed task throws
                    // rather than returning null.
                    if (googleTask.isSuccessful()) {
                        try {
                            GoogleSignInAccount account = googleTask.getResult(ApiException.class);
                            if (account != null) {
                                // Only the ID token goes into the credential; the access-token
                                // slot is null.
                                GoogleAuthCredential credential = new GoogleAuthCredential(account.getIdToken(), null);
                                // Mode 3 has no case of its own, so completion runs the default
                                // branch; registering with the activity ties the listener to its
                                // lifecycle.
                                instance.mAuth.signInWithCredential(credential).addOnCompleteListener(instance, new SignInResultHandler(instance, 3));
                                // Returning here keeps the loading layout visible until that
                                // Firebase task completes.
                                return;
                            }
                        } catch (ApiException e) {
                        }
                    }
                } catch (Exception e) {}
            }
            // No account went on to Firebase (failed task, API error, no data): hide the loading
            // layout and say so.
            instance.loadingLayout.setVisibility(View.GONE);
            Toast.makeText(instance, instance.getResources().getString(R.string.failed), Toast.LENGTH_SHORT).show();
        } else {
            try {
                instance.loadingLayout.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onComplete(Task task) {
        SignIn instance = signIn;
        switch (mode) {
            case 1: {
                if (task.isSuccessful()) {
                    // The Task's result is cast to String, so mode 1 must only listen to tasks
                    // that yield a String.
                    instance.fcmToken = (String) task.getResult();
                }
                return;
            }
            case 2: {
                try {
                    instance.loadingLayout.setVisibility(View.GONE);
                } catch (Exception e) {}

                if (task.isSuccessful()) {
                    // A null current user after success ends quietly, and a failed token lookup is
                    // swallowed by the catch.
                    FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                    if (firebaseUser != null) {
                        try {
                            // The user's appName picks the FirebaseAuth instance. This
                            // branch passes mode 1 on; the default branch differs only in passing
                            // mode 0 and in how it handles failure.
                            FirebaseAuth.getInstance(FirebaseApp.getInstance(((FirebaseUserImpl) firebaseUser).appName)).getAccessToken(firebaseUser, true).addOnCompleteListener(new SignInTaskListener(instance, firebaseUser, 1));
                        } catch (Exception e) {}
                    }
                } else if (task.getException() instanceof FirebaseAuthException) {
                    // Only a FirebaseAuthException failure reaches the user; any other failure just ends with the
                    // loading layout hidden.
                    instance.launchSignInIntent();
                }
                return;
            }
            default: {
                try {
                    instance.loadingLayout.setVisibility(View.GONE);
                } catch (Exception e) {}

                if (task.isSuccessful()) {
                    // Mode 3 from onActivityResult lands here after the Firebase credential
                    // sign-in.
                    FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                    if (firebaseUser != null) {
                        try {
                            FirebaseAuth.getInstance(FirebaseApp.getInstance(((FirebaseUserImpl) firebaseUser).appName)).getAccessToken(firebaseUser, true).addOnCompleteListener(new SignInTaskListener(instance, firebaseUser, 0));
                        } catch (Exception e) {}
                    }
                } else if (task.getException() instanceof FirebaseAuthException) {
                    // A FirebaseAuthException here opens the verify dialog tagged "#8" instead of
                    // relaunching Google sign-in; other failures end with the layout hidden.
                    instance.showVerifyDialog("#8");
                }
                return;
            }
        }
    }
}
