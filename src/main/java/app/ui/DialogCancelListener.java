/*
 * Cancelling Main's language dialog moves Main straight to the notification permission request,
 * skipping the language save that StartupDialogListener mode 2 performs.
 */
package app.ui;

import android.content.DialogInterface;

import com.lordedor.jaberjekservice.Main;

/** The language dialog was dismissed: startup goes on with no language stored. */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final Main main;

    public DialogCancelListener(Main main) {
        this.main = main;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        main.requestNotificationPermission();
    }
}
