/*
 * Decides the first screen of the app at launch. onCreate sets up Firebase App Check and the
 * bundled local database, then takes one of two paths. When the launching intent carries an
 * "Error" extra, it URL-encodes the text and starts an ErrorReportTask thread. Otherwise it
 * settles the display language and calls requestNotificationPermission, which either starts a
 * StartupTask directly or asks for POST_NOTIFICATIONS. The answer arrives in
 * onRequestPermissionsResult and, when granted, reaches openNextScreen, which reads the stored
 * driver record to choose between sign-in and home and then finishes this activity.
 */
package com.lordedor.jaberjekservice;

import app.ui.StartupDialogListener;
import app.ui.DialogCancelListener;
import app.ui.ErrorReportTask;
import app.ui.StartupTask;
import app.ui.LocalDatabase;

import com.google.firebase.FirebaseApp;

import com.google.firebase.appcheck.AppCheckProviderFactory;

import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck;

import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Objects;

import util.HttpHelper;

public class Main extends AppCompatActivity {
    public final HttpHelper httpHelper = new HttpHelper(this, 4);
    /**
     * Local store for the language and the driver record; each read in this class is wrapped in
     * its own openDatabase and close pair.
     */
    public final LocalDatabase dbHelper = new LocalDatabase(this);
    /**
     * Null on a normal launch. In the error branch of onCreate it holds the "Error" extra,
     * replaced by its URL-encoded form before the report thread starts.
     */
    public String errorMessage = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_load);
        try {
            FirebaseApp.initializeApp(this);
            // Looks up the App Check instance of the default app and writes its internals
            // directly: the provider factory becomes the Play Integrity one, and token
            // auto-refresh follows the app's data-collection default. Any failure is swallowed, so
            // startup goes on without this setup.
            DefaultFirebaseAppCheck tokenManager = (DefaultFirebaseAppCheck) FirebaseApp.getInstance().get(DefaultFirebaseAppCheck.class);
            boolean enabled = tokenManager.firebaseApp.isDataCollectionDefaultEnabled();
            tokenManager.appCheckProviderFactory = (AppCheckProviderFactory) tokenManager.firebaseApp.get(PlayIntegrityAppCheckProviderFactory.class);
            tokenManager.tokenRefreshManager.autoRefreshEnabled = enabled;
        } catch (Exception ignored) {
        }
        try {
            // Puts the bundled database in place before the first openDatabase below; a failure
            // here does not stop startup.
            dbHelper.copyDatabaseFromAssets();
        } catch (Exception ignored) {
        }
        // --- Cek apakah Activity ini dibuka karena ada Error dari Handler
        Intent intent = getIntent();
        // A non-null value means the activity was started to report an error rather than for a
        // normal launch.
        errorMessage = intent.getStringExtra("Error");
        if (errorMessage == null) {
            // ----- Cek parameter untuk state ke-1 (language)
            dbHelper.openDatabase();
            // language 0 means no language has been chosen yet, 1 selects Indonesian, and any
            // other value selects English.
            int c = dbHelper.readLanguage();
            dbHelper.close();
            if (c == 0) {
                // Pilih bahasa (hanya di Android versi <= 12)
                if (Build.VERSION.SDK_INT >= 33) {
                    String indonesia = "2";
                    try {
                        if (Locale.getDefault().getLanguage().equals("in")) {
                            indonesia = "1";
                        }
                    } catch (Exception ignored) {
                    }
                    dbHelper.openDatabase();
                    dbHelper.saveLanguage(indonesia);
                    dbHelper.close();
                    requestNotificationPermission();
                } else {
                    AlertDialog.Builder builder;
                    AlertDialog dialog;
                    // The choice is handled by StartupDialogListener mode 2, and dismissing the
                    // dialog by DialogCancelListener. The flow continues from those listeners.
                    final CharSequence[] languages = getResources().getStringArray(R.array.languages);
                    builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                    builder.setTitle(getResources().getString(R.string.select_language));
                    builder.setItems(languages, new StartupDialogListener(this, 2));
                    builder.setOnCancelListener(new DialogCancelListener(this));
                    dialog = builder.create();
                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                }
            } else if (c == 1) {
                // A stored choice skips the dialog; the locale is applied before moving on, though
                // setLocale does nothing from API 33.
                setLocale("in");
                requestNotificationPermission();
            } else {
                setLocale("en");
                requestNotificationPermission();
            }
        } else {
            // --- Bentuk Activity ini karena ada Error dari Handler
            // Kirim error report
            try {
                // If encoding or starting the thread throws, no report is sent and startup
                // continues with the permission step instead.
                errorMessage = URLEncoder.encode(errorMessage, "UTF-8");
                Thread thread = new Thread(new ErrorReportTask(this, 0));
                thread.start();
            } catch (Exception e) {
                requestNotificationPermission();
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the request made in requestNotificationPermission; results for other codes are
        // ignored here.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission untuk Notifikasi telah diberikan oleh user. Lanjut ke SignIn / Home
                openNextScreen();
            } else {
                // Cek apakah alasan permintaan izin masih boleh ditampilkan
                int sdkInt = Build.VERSION.SDK_INT;
                boolean shouldShowRationale;
                // Below API 33 the two compared strings are equal, so this branch is taken and no
                // rationale is shown; on API 33 and above the next branch asks the activity.
                if (sdkInt < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS",
                        "android.permission.POST_NOTIFICATIONS")) {
                    shouldShowRationale = false;
                } else if (sdkInt >= 32) {
                    shouldShowRationale = shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");
                } else if (sdkInt == 31) {
                    try {
                        PackageManager packageManager = getApplication().getPackageManager();
                        Class[] parameterTypes = {String.class};
                        shouldShowRationale = (Boolean) PackageManager.class
                                .getMethod("shouldShowRequestPermissionRationale", parameterTypes)
                                .invoke(packageManager, "android.permission.POST_NOTIFICATIONS");
                    } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                        shouldShowRationale = shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");
                    }
                } else {
                    shouldShowRationale = shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");
                }
                // When a rationale is allowed, a dialog offers a retry (StartupDialogListener mode
                // 0) or the app settings (mode 1), and the flow resumes from those listeners.
                // Errors while building the dialog are ignored.
                if (shouldShowRationale) {
                    try {
                        if (Build.VERSION.SDK_INT >= 33) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
                            builder.setMessage(getResources().getString(R.string.for_notif))
                                    .setPositiveButton(getResources().getString(R.string.try_again), new StartupDialogListener(this, 0));
                            builder.setNegativeButton(getResources().getString(R.string.go_to_app_setting), new StartupDialogListener(this, 1));
                            AlertDialog dialog = builder.create();
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    // User menolak, dan meminta agar aplikasi tidak lagi menanyakan izin ini.
                    // Kasih tau.
                    Toast.makeText(this, getResources().getString(R.string.suggest_reset_app_permissions), Toast.LENGTH_LONG).show();
                    // Buka App Setting
                    try {
                        // Opens this app's details page in system settings so the user can grant
                        // the permission there; the activity finishes whether or not that page
                        // opened.
                        Intent intentApp = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intentApp.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intentApp);
                    } catch (Exception ignored) {
                    }
                    finish();
                }
            }
        }
    }

    /**
     * Switches the default locale and the base context's resources to lang, but only below API 33
     * and only for a non-empty code; from API 33 the call has no effect. Any exception is
     * swallowed.
     */
    public final void setLocale(String lang) {
        try {
            if (Build.VERSION.SDK_INT < 33) {
                if (!lang.equalsIgnoreCase("")) {
                    Locale locale = new Locale(lang);
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.setLocale(locale);
                    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Chooses the screen after startup from column 0 of the stored driver record. "0" or an empty
     * string means no driver has signed in, so SignIn opens; any other value opens Home with
     * first_start set to 1. Finishing afterwards removes this activity from the back stack.
     */
    public final void openNextScreen() {
        // Baca data driver
        String[] myColumns;
        dbHelper.openDatabase();
        myColumns = dbHelper.readRecord();
        dbHelper.close();
        if (myColumns[0].equals("0") || myColumns[0].isEmpty()) {
            // ------- Driver belum sign in
            startActivity(new Intent(this, SignIn.class));
        } else {
            // ------- Driver sudah sign in
            Intent i = new Intent(this, Home.class);
            i.putExtra("first_start", 1);
            startActivity(i);
        }
        finish();
    }

    /**
     * Starts StartupTask mode 0 in three cases: below API 33, when the permission is already
     * granted, or when any step throws. Otherwise it asks for POST_NOTIFICATIONS with request code
     * 1, and onRequestPermissionsResult continues the flow.
     */
    public final void requestNotificationPermission() {
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                    // User sudah memberi izin untuk notifikasi
                    new StartupTask(this, 0).start();
                } else {
                    // Minta izin notifikasi ke user
                    androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 1);
                }
            } else {
                // Versi Android <= 12
                new StartupTask(this, 0).start();
            }
        } catch (Exception ignored) {
            new StartupTask(this, 0).start();
        }
    }
}
