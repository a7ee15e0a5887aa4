/*
 * Completes Firebase ID token retrieval for SignIn and decides what happens with the token. When
 * googleSignUp is 1, a non-empty token opens SignUp with the token and the account's e-mail, then
 * finishes SignIn. Otherwise, a non-empty token shows the loading layout and starts SignInRequest
 * mode 1 on a new thread. A null or empty token or a failed task is handled per mode, and the two
 * branches are otherwise identical.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.lordedor.jaberjekservice.SignIn;
import com.lordedor.jaberjekservice.SignUp;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.internal.FirebaseUserImpl;

/**
 * Handles completion of a task whose result is cast to GetTokenResult. Its token is passed on.
 * Mode 0 reports failures through showVerifyDialog, and any other mode restarts sign-in through
 * launchSignInIntent.
 */
public final class SignInTaskListener implements OnCompleteListener {
    public final int mode;
    public final SignIn signInActivity;
    /**
     * accountData must be a FirebaseUserImpl at runtime, because the sign-up path casts it to read
     * userInfo.email.
     */
    public final FirebaseUser accountData;

    public SignInTaskListener(final SignIn signInActivity, final FirebaseUser accountData, final int mode) {
        this.mode = mode;
        this.signInActivity = signInActivity;
        this.accountData = accountData;
    }

    @Override
    public void onComplete(final Task task) {
        switch (this.mode) {
            case 0: {
                // getResult is read only after isSuccessful returns true, since a failed task has
                // no result to cast to GetTokenResult.
                if (task.isSuccessful()) {
                    // SignInClickListener mode 3 sets googleSignUp to 1. On that path, SignUp opens
                    // with the token and with the account's e-mail under "current_email", and this
                    // activity finishes.
                    if (this.signInActivity.googleSignUp == 1) {
                        this.signInActivity.fidToken = ((GetTokenResult) task.getResult()).getToken();
                        this.signInActivity.currentEmail = ((FirebaseUserImpl) this.accountData).userInfo.email;
                        // Both null and empty count as no token, so only a usable token opens
                        // SignUp.
                        if (this.signInActivity.fidToken != null && !this.signInActivity.fidToken.isEmpty()) {
                            final Intent intent = new Intent(this.signInActivity, SignUp.class);
                            intent.putExtra("fid_token", this.signInActivity.fidToken);
                            intent.putExtra("current_email", this.signInActivity.currentEmail);
                            this.signInActivity.startActivity(intent);
                            this.signInActivity.finish();
                        }
                    } else {
                        this.signInActivity.fidToken = ((GetTokenResult) task.getResult()).getToken();
                        if (this.signInActivity.fidToken != null && !this.signInActivity.fidToken.isEmpty()) {
                            this.signInActivity.loadingLayout.setVisibility(View.VISIBLE);
                            new Thread(new SignInRequest(this.signInActivity, 1)).start();
                        }
                    }
                    // This check runs after either branch and sees the token just stored, so both
                    // paths reach it when no token came back; code #6 marks a missing token and #7
                    // a failed task.
                    if (this.signInActivity.fidToken == null || this.signInActivity.fidToken.isEmpty()) {
                        this.signInActivity.showVerifyDialog("#6");
                    }
                } else {
                    this.signInActivity.showVerifyDialog("#7");
                }
                return;
            }
            default:
            // Apart from the failure handling, this branch repeats mode 0 step for step, so the
            // two copies have to be kept in step by hand.
            if (task.isSuccessful()) {
                if (this.signInActivity.googleSignUp == 1) {
                    this.signInActivity.fidToken = ((GetTokenResult) task.getResult()).getToken();
                    this.signInActivity.currentEmail = ((FirebaseUserImpl) this.accountData).userInfo.email;
                    if (this.signInActivity.fidToken != null && !this.signInActivity.fidToken.isEmpty()) {
                        final Intent intent = new Intent(this.signInActivity, SignUp.class);
                        intent.putExtra("fid_token", this.signInActivity.fidToken);
                        intent.putExtra("current_email", this.signInActivity.currentEmail);
                        this.signInActivity.startActivity(intent);
                        this.signInActivity.finish();
                    }
                } else {
                    this.signInActivity.fidToken = ((GetTokenResult) task.getResult()).getToken();
                    if (this.signInActivity.fidToken != null && !this.signInActivity.fidToken.isEmpty()) {
                        this.signInActivity.loadingLayout.setVisibility(View.VISIBLE);
                        new Thread(new SignInRequest(this.signInActivity, 1)).start();
                    }
                }
                if (this.signInActivity.fidToken == null || this.signInActivity.fidToken.isEmpty()) {
                    this.signInActivity.launchSignInIntent();
                }

            } else {
                this.signInActivity.launchSignInIntent();
            }
        }
    }
}
