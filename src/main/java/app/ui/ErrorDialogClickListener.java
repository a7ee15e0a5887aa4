/*
 * Handles a button press on a SignIn error dialog, chosen by mode: mode 0 builds a support e-mail
 * that carries errorCode, and every other mode passes errorCode to the activity's
 * shareViaWhatsApp.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.lordedor.jaberjekservice.R;
import com.lordedor.jaberjekservice.SignIn;

public final class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final SignIn activity;
    public final String errorCode;

    public ErrorDialogClickListener(final SignIn activity, final String errorCode, final int mode) {
        this.mode = mode;
        this.activity = activity;
        this.errorCode = errorCode;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        switch (this.mode) {
            case 0: {
                // Opens an e-mail chooser with the error code prefilled
                final Intent intent = new Intent("android.intent.action.SEND");
                // EXTRA_EMAIL expects a String array of recipients, so the single address is
                // wrapped in one.
                intent.putExtra("android.intent.extra.EMAIL", new String[]{"support@mail.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, this.activity.getResources().getString(R.string.signin_mail_subject));
                // The body starts with blank lines, then the localized body string, a fixed notice
                // and the error code.
                intent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n " + this.activity.getResources().getString(R.string.signin_mail_body) + "FID Token Tidak Tersedia! Kode Error : " + this.errorCode);
                // The message/rfc822 type makes the chooser offer apps that handle e-mail
                // messages.
                intent.setType("message/rfc822");
                this.activity.startActivity(Intent.createChooser(intent, this.activity.getResources().getString(R.string.signin_mail_chooser)));
                return;
            }
            case 1: {
                this.activity.shareViaWhatsApp(this.errorCode);
                return;
            }
            default: {
                this.activity.shareViaWhatsApp(this.errorCode);
            }
        }
    }
}
