/*
 * Handles the buttons of a dialog shown from SignIn, chosen by mode: mode 0 opens the app's store
 * listing, mode 1 retries through handleSignInAttempt, and any other mode finishes the activity.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lordedor.jaberjekservice.SignIn;

public final class UpdateDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final SignIn signInActivity;

    public UpdateDialogClickListener(final SignIn signInActivity, final int mode) {
        this.mode = mode;
        this.signInActivity = signInActivity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        switch (this.mode) {
            case 0: {
                // Open the store page, falling back to the web page when no store app is present
                try {
                    this.signInActivity.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("market://details?id=com.lordedor.jaberjekservice")));
                } catch (Exception ex) {
                    try {
                        this.signInActivity.startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=com.lordedor.jaberjekservice")));
                    } catch (Exception ex2) {}
                }
                return;
            }
            case 1: {
                this.signInActivity.handleSignInAttempt();
                return;
            }
            default: {
                this.signInActivity.finish();
            }
        }
    }
}
