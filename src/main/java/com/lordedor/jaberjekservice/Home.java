/*
 * Driver home screen. onCreate reads the language code from LocalDatabase and applies the matching
 * locale before it inflates the layout. It then loads the driver record and the auto-accept
 * setting into public fields. When the launching intent carries first_start=1, it also starts a
 * status-check thread, requests a push token after a Play services check, and may show
 * battery-optimization tips. Buttons, switches and the back-press callback get listeners built
 * with this activity and a numeric code. HomeNetworkTask threads with codes 0, 1 and 3 also
 * receive the activity, so they can reach its public fields and views. onNewIntent recreates the
 * activity so all of this reruns with the new intent.
 */
package com.lordedor.jaberjekservice;

import com.google.android.gms.common.GoogleApiAvailability;

import androidx.core.content.ContextCompat;

import androidx.core.app.ActivityCompat;

import app.ui.HomeNetworkTask;
import app.ui.HomeClickListener;
import app.ui.DialogClickListener;
import app.ui.OrderItem;
import ui.PushTokenListener;
import app.ui.HtmlErrorWebViewClient;
import app.ui.BackPressHandler;
import app.ui.DialogActionClickListener;
import app.ui.CrashHandler;
import app.ui.LocalDatabase;
import app.ui.DialogDismissListener;

import util.HttpHelper;

import androidx.appcompat.app.AppCompatActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.PowerManager;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Locale;
import java.util.Objects;

public class Home extends AppCompatActivity {
    /**
     * Zero, used as the starting value of driverStatus, firstStart and lastExitTime.
     */
    public static final int DEFAULT_FLAG = 0;
    public static final int STATIC_INIT = DEFAULT_FLAG;
    public final HttpHelper network = new HttpHelper(this, 4);

    /**
     * Built at field initialization with this activity as context. Every read in onCreate brackets
     * the call with openDatabase and close, so no connection stays open between steps.
     */
    public final LocalDatabase db = new LocalDatabase(Home.this);
    public ListView orderList;
    public RelativeLayout containerLayout;
    public RelativeLayout loadingLayout;

    public SwitchCompat dutySwitch;
    public SwitchCompat autoAcceptSwitch;

    /**
     * driverId, driverType, token, fullName and qrCode are filled from positions 0 to 4 of
     * readRecord in onCreate.
     */
    public String driverId;
    public String driverType;
    public String token;
    public String fullName;
    public String qrCode;
    public String gcmToken;
    /**
     * "2" selects English; any other value, including this empty default, keeps the Indonesian
     * locale.
     */
    public String languageCode = "";

    /**
     * 1 means the auto-accept switch starts checked; any other value leaves it unchecked.
     */
    public int autoAccept;
    public int driverStatus = DEFAULT_FLAG;
    /**
     * Copied from the "first_start" intent extra; only 1 runs the one-time block in onCreate.
     */
    public int firstStart = DEFAULT_FLAG;

    public OrderItem[] orders;

    public static long lastExitTime = DEFAULT_FLAG;

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default handler covers every thread in the process, including the HomeNetworkTask
        // threads started below, until another activity's onCreate replaces it with a handler
        // bound to itself.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Home.this, 0));
        // permitAll turns off StrictMode checks for the main thread, so the database reads that
        // follow run there without StrictMode penalties.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // A failed copy is ignored and openDatabase still runs, so whatever database file already
        // exists is used.
        try {
            db.copyDatabaseFromAssets();
        } catch (Exception e) { ; }
        db.openDatabase();
        // String.valueOf makes the stored value comparable to the string "2" below.
        languageCode = String.valueOf(db.readLanguage());
        db.close();

        // Example: a stored code of 2 gives "en"; 1 or anything else leaves the legacy Java code
        // "in".
        String languageToLoad = "in";
        if (languageCode.equals("2")) {
            languageToLoad = "en";
        }

        try {
            // The override applies only below API 33. It runs before setContentView, so text
            // inflated from the layout uses this locale too.
            if (android.os.Build.VERSION.SDK_INT < 33) {
                Locale locale = new Locale(languageToLoad);
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.setLocale(locale);
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            }
        } catch (Exception e) { ; }
        setContentView(R.layout.activity_home);

        db.openDatabase();
        String[] theDataSet = db.readRecord();
        db.close();
        // readRecord must return at least five entries, or the index 4 read throws here.
        driverId = theDataSet[0];
        driverType = theDataSet[1];
        token = theDataSet[2];
        fullName = theDataSet[3];
        qrCode = theDataSet[4];

        // Reset on every creation, including the recreate triggered by onNewIntent.
        driverStatus = 0;

        db.openDatabase();
        autoAccept = db.readAutoAccept();
        db.close();

        Intent init = getIntent();
        // A missing extra yields 0, so the block below runs only when the caller explicitly passes
        // 1.
        firstStart = init.getIntExtra("first_start", 0);

        if (firstStart == 1) {
            // Runs concurrently with the rest of onCreate; nothing here waits for it.
            Thread checkStatusThread = new Thread(new HomeNetworkTask(this, 0));
            checkStatusThread.start();

            // Push registration is skipped only when the services check reported a problem
            checkServices:
            {
                try {
                    GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
                    int result = googleAPI.isGooglePlayServicesAvailable(this, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
                    // 0 is ConnectionResult.SUCCESS. A resolvable error shows Google's own dialog
                    // (request code 9001); any other error shows a toast. In both cases the break
                    // leaves the labeled block, so the battery check below still runs.
                    if (result != 0) {
                        if (googleAPI.isUserResolvableError(result)) {
                            Dialog dialog = googleAPI.getErrorDialog(this, result, 9001, null);
                            Objects.requireNonNull(dialog).show();
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.message_490), Toast.LENGTH_LONG).show();
                        }
                        break checkServices;
                    }
                } catch (Exception e) { ; }

                try {
                    // The token arrives asynchronously in PushTokenListener.
                    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new PushTokenListener(this, 1));
                } catch (Exception e) { ; }
            }

            // The tips dialog is suppressed when column index 10 of row id 1 in tb_a holds "1". A
            // missing row or a failed query leaves dbFlag at "0", so the tips can still appear.
            try {
                db.openDatabase();
                String dbFlag = "0";
                try {
                    SQLiteDatabase readDatabase = db.getWritableDatabase();
                    Cursor cursor = readDatabase.rawQuery("SELECT * FROM tb_a WHERE id='1'", null);
                    if (cursor.moveToFirst()) {
                        dbFlag = cursor.getString(10);
                    }
                    cursor.close();
                } catch (Exception e) { ; }
                db.close();

                if (!dbFlag.equals("1")) {
                    if (firstStart == 1) {
                        String myPackageName = getPackageName();
                        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                        // Tips appear only while the system still applies battery optimizations to
                        // this package.
                        if (!pm.isIgnoringBatteryOptimizations(myPackageName)) {
                            showBatteryTips();
                        }
                    }
                }
            } catch (Exception e) { ; }
        }

        RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.header_bar);
        ImageButton iconMenu = headerLayout.findViewById(R.id.icon_menu);
        // The number passed to each HomeClickListener tells it which control it serves.
        iconMenu.setOnClickListener(new HomeClickListener(this, 3));

        RelativeLayout bottomLayout = (RelativeLayout) findViewById(R.id.bottom_bar);

        ImageButton iconWallet = bottomLayout.findViewById(R.id.navigation_wallet);
        iconWallet.setOnClickListener(new HomeClickListener(this, 4));

        ImageButton iconInbox = bottomLayout.findViewById(R.id.navigation_inbox);
        iconInbox.setOnClickListener(new HomeClickListener(this, 5));

        ImageButton iconProfile = bottomLayout.findViewById(R.id.navigation_profile);
        iconProfile.setOnClickListener(new HomeClickListener(this, 6));

        try {
            DisplayMetrics displayToMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayToMetrics);
            // Each of the two labels gets a quarter of the screen width, for example 1080 / 4 =
            // 270 px. requestLayout makes the new width take effect. Any failure here keeps the
            // layout's own widths.
            int pixels = displayToMetrics.widthPixels;

            TextView textSix = (TextView) bottomLayout.findViewById(R.id.text_six);
            ViewGroup.LayoutParams params6 = textSix.getLayoutParams();
            params6.width = pixels / 4;
            textSix.requestLayout();

            TextView textSeven = (TextView) bottomLayout.findViewById(R.id.text_seven);
            ViewGroup.LayoutParams params7 = textSeven.getLayoutParams();
            params7.width = pixels / 4;
            textSeven.requestLayout();
        } catch (Exception e) { ; }

        dutySwitch = (SwitchCompat) findViewById(R.id.switch_a);
        dutySwitch.setOnClickListener(new HomeClickListener(this, 7));

        autoAcceptSwitch = (SwitchCompat) findViewById(R.id.switch_b);
        autoAcceptSwitch.setOnClickListener(new HomeClickListener(this, 0));

        // setChecked only sets the starting state; the switch's OnClickListener fires on user
        // clicks, not on this call.
        if (autoAccept == 1) {
            try {
                autoAcceptSwitch.setChecked(true);
            } catch (Exception e) { ; }
        } else {
            autoAcceptSwitch.setChecked(false);
        }

        orderList = findViewById(R.id.list_view);
        orderList.setClickable(true);

        containerLayout = (RelativeLayout) findViewById(R.id.layout_container);
        loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
        try {
            loadingLayout.setOnClickListener(new HomeClickListener(this, 1));
        } catch (Exception e) { ; }

        // Shows the loading overlay and starts HomeNetworkTask code 3. The task with code 1 is
        // started right after, so both run concurrently.
        showHomeLayout();

        Thread runThread = new Thread(new HomeNetworkTask(this, 1));
        runThread.start();

        // Tied to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 5));

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // Checked only on API 29 (Q) and above; request code 10 identifies this request in a
            // permission result callback.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.USE_FULL_SCREEN_INTENT) != PackageManager.PERMISSION_GRANTED) {
                String fullScreenPermission = android.Manifest.permission.USE_FULL_SCREEN_INTENT;
                String[] requiredPermissions = new String[]{fullScreenPermission};
                ActivityCompat.requestPermissions(this, requiredPermissions, 10);
            }
        }

    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        this.recreate();
    }

    /**
     * Shows message_401 with an OK button handled by DialogActionClickListener code 2, on a
     * transparent window background. Any exception is swallowed, and then no dialog appears.
     */
    public final void showAlert() {
        try {
            AlertDialog.Builder errorBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
            errorBuilder.setMessage(getResources().getString(R.string.message_401)).setPositiveButton("OK", new DialogActionClickListener(Home.this, 2));
            AlertDialog alertDialog = errorBuilder.create();
            Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            alertDialog.show();
        } catch (Exception e) { ; }
    }

    /**
     * Builds a title-less dialog that loads the tips page for the current language into a WebView.
     * It wires an OK button, a close button that only dismisses, and a permission button whose
     * listener also receives the dialog.
     */
    public final void showBatteryTips() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.layout_webview);

            WebView optimasiView = (WebView) dialog.findViewById(R.id.web_tips);
            WebSettings webSettings = optimasiView.getSettings();
            // LOAD_NO_CACHE fetches the page from the network on every opening.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            String htmlUrl = "https://www.driver-app.example/tips/optimasi_driver_ind.html";
            // The client is installed before loadUrl, so it already handles this first load.
            optimasiView.setWebViewClient(new HtmlErrorWebViewClient(this, optimasiView, 1));
            // Language code "2" switches to the English page; any other code keeps the Indonesian
            // one.
            if (languageCode.equals("2")) {
                htmlUrl = "https://www.driver-app.example/tips/optimasi_driver_eng.html";
            }
            optimasiView.loadUrl(htmlUrl);

            Button buttonOK = (Button) dialog.findViewById(R.id.button_ok);
            buttonOK.setOnClickListener(new HomeClickListener(this, 2));

            Button buttonTutup = (Button) dialog.findViewById(R.id.button_tutup);
            buttonTutup.setOnClickListener(new DialogDismissListener(dialog, 2));

            Button buttonPermission = (Button) dialog.findViewById(R.id.button_permission);
            buttonPermission.setOnClickListener(new DialogClickListener(0, this, dialog));

            dialog.show();
        } catch (Exception e) { ; }
    }

    /**
     * The overlay is made visible first, so it is already showing while task 3 runs on its own
     * thread. Starting the task does not block the caller.
     */
    public final void showHomeLayout() {
        try {
            loadingLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) { ; }

        new Thread(new HomeNetworkTask(this, 3)).start();
    }

}
