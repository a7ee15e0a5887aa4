// Stand-in for AndroidX's StartActivityForResult contract (obfuscated name B_2); its static v is
// GoogleSignIn.getSignedInAccountFromIntent.
package androidx.fragment.app;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.j_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class B_2 {
    public final int kind;

    public B_2(int kind) {
        this.kind = kind;
    }

    /** The account the Google sign-in screen returned (its ID token in the extra "id_token"). */
    public static Task<GoogleSignInAccount> v(Intent data) {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        String idToken = data == null ? null : data.getStringExtra("id_token");
        if (idToken == null) {
            source.setException(new j_2(12501));
        } else {
            source.setResult(new GoogleSignInAccount(idToken, data.getStringExtra("email")));
        }
        return source.getTask();
    }
}
