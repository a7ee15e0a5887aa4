/*
 * Handles the buttons and list items of Main's startup dialogs, with the mode chosen at
 * construction. The language branch stores the choice through Main's dbHelper, applies the
 * matching locale and then moves on to Main's notification permission request, the same next step
 * DialogCancelListener takes when the dialog is dismissed.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.lordedor.jaberjekservice.Main;

/**
 * Main's dialogs.
 * Modes:
 *   0 = ask for the notification permission again
 *   1 = open the app's settings page and close Main, as Main's own refusal branch does
 *   2 = language list: item 0 Indonesian, item 1 English; then the notification step
 */
public final class StartupDialogListener implements DialogInterface.OnClickListener {

    public final Main main;
    public final int mode;

    public StartupDialogListener(Main main, int mode) {
        this.main = main;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                // Main receives the result of this request with request code 1.
                ActivityCompat.requestPermissions(main, new String[]{"android.permission.POST_NOTIFICATIONS"}, 1);
                break;
            case 1:
                Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                settings.setData(Uri.fromParts("package", main.getPackageName(), null));
                main.startActivity(settings);
                main.finish();
                break;
            default:
                // Any index other than 0 counts as English: which 1 stores "2" and sets locale
                // "en", while which 0 stores "1" and sets "in".
                String column = which == 0 ? "1" : "2";
                main.dbHelper.openDatabase();
                main.dbHelper.saveLanguage(column);
                main.dbHelper.close();
                main.setLocale(which == 0 ? "in" : "en");
                main.requestNotificationPermission();
                break;
        }
    }
}
