package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.B_2;

import com.lordedor.jaberjekservice.R;
import com.lordedor.jaberjekservice.SignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.j_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import b3.k_2;
import b3.q_2;
import b3.t_2;
import c3.f_2;
import d.a_2;
import d.b_2;
import O2.h;

/**
 * Serves both as the result callback (d) and as a Task listener. mode only matters in onComplete:
 * 1 stores the String result in fcmToken, while 2 and every other value hide the loading
 * layout and go on with the user in FirebaseAuth's field f.
 */
final public class SignInResultHandler implements b_2, OnCompleteListener {

    public final int mode;
    public final SignIn signIn;

    public SignInResultHandler(SignIn signIn, int mode) {
        this.mode = mode;
        this.signIn = signIn;
    }

    @Override
    public void d(Object o) {
        a_2 result = (a_2) o;
        SignIn instance = signIn;
        // Any result code other than RESULT_OK only hides the loading layout.
        if (result.a == Activity.RESULT_OK) {
            try {
                instance.loadingLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {}
            Intent data = result.b;
            if (data != null) {
                try {
                    Task<GoogleSignInAccount> googleTask = B_2.v(data);
                    if (googleTask.isSuccessful()) {
                        try {
                            GoogleSignInAccount account = googleTask.getResult(j_2.class);
                            if (account != null) {
                                t_2 credential = new t_2(account.c, null);
                                // Mode 3 falls into the default branch of onComplete. Passing the
                                // activity scopes the listener to it, so the callback is dropped
                                // once the activity stops.
                                instance.mAuth.c(credential).addOnCompleteListener(instance, new SignInResultHandler(instance, 3));
                                return;
                            }
                        } catch (j_2 e) {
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
                    instance.fcmToken = (String) task.getResult();
                }
                return;
            }
            case 2: {
                try {
                    instance.loadingLayout.setVisibility(View.GONE);
                } catch (Exception e) {}

                if (task.isSuccessful()) {
                    q_2 firebaseUser = FirebaseAuth.getInstance().f;
                    if (firebaseUser != null) {
                        try {
                            // The user's field c picks the FirebaseAuth instance through h.f. This
                            // branch passes mode 1 on; the default branch differs only in passing
                            // mode 0 and in how it handles failure.
                            FirebaseAuth.getInstance(h.f(((f_2) firebaseUser).c)).g(firebaseUser, true).addOnCompleteListener(new SignInTaskListener(instance, firebaseUser, 1));
                        } catch (Exception e) {}
                    }
                } else if (task.getException() instanceof k_2) {
                    // Only a k_2 failure reaches the user; any other failure just ends with the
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
                    q_2 firebaseUser = FirebaseAuth.getInstance().f;
                    if (firebaseUser != null) {
                        try {
                            FirebaseAuth.getInstance(h.f(((f_2) firebaseUser).c)).g(firebaseUser, true).addOnCompleteListener(new SignInTaskListener(instance, firebaseUser, 0));
                        } catch (Exception e) {}
                    }
                } else if (task.getException() instanceof k_2) {
                    instance.showVerifyDialog("#8");
                }
                return;
            }
        }
    }
}
