/*
 * Shows a popup for bidding on a new order, identified by the "id_transaction" intent extra.
 * onCreate first reads the language, the driver record and the auto-accept setting from
 * LocalDatabase, with each read opening and closing the database. It then builds the views, wiring
 * each button to a BidClickHandler told apart by its int argument. Finally it starts a background
 * thread running BidRequestTask. The player and vibrator fields hold the active alert, and
 * stopAlerts releases it both when the activity is destroyed and before a new intent recreates it.
 */
package com.lordedor.jaberjekservice;

import app.ui.BackPressHandler;
import app.ui.BidClickHandler;
import app.ui.BidRequestTask;
import app.ui.AppWebViewClient;
import app.ui.CrashHandler;
import app.ui.LocalDatabase;
import app.ui.MediaCompletionListener;

import androidx.appcompat.app.AppCompatActivity;

import util.HttpHelper;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

public class BidNewOrderPopUp extends AppCompatActivity {

    /**
     * Value written to subscriptionStatus on every onCreate, so a recreated popup starts again
     * from 0.
     */
    public static final int DEFAULT_STATE = 0;
    public final HttpHelper network = new HttpHelper(this, 4);

    public final LocalDatabase sessionStore = new LocalDatabase(this);

    public String driverId;
    public TextView nameText;
    public String transactionId = "";
    public TextView priceText, strikePriceText, toAddressText, noteText, transactionText;
    public WebView webView;
    public RelativeLayout loadingLayout;
    public Button actionButton;
    public String token, languageCode = "";
    /**
     * Null means no sound is active; stopAlerts sets it back to null, so calling stopAlerts twice
     * does nothing the second time.
     */
    public MediaPlayer player = null;
    public Integer subscriptionStatus = 0;
    public int autoAccept = 0;
    public Vibrator vibrator = null;
    public final MediaCompletionListener stateListener = new MediaCompletionListener(this, 1);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installed process-wide and replaced again on each creation, including after recreate().
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, 0));

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Lifts StrictMode checks for the main thread, so the database reads below may run on the
        // UI thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        this.setFinishOnTouchOutside(false);

        // A failed asset copy is ignored and the database is opened regardless.
        try {
            sessionStore.copyDatabaseFromAssets();
        } catch (Exception e) {
        }
        sessionStore.openDatabase();
        languageCode = String.valueOf(sessionStore.readLanguage());
        sessionStore.close();
        // Any stored language other than 2 gives "in": for example 1 gives "in" and 2 gives "en".
        String languageToLoad = "in";
        if (languageCode.equals("2")) {
            languageToLoad = "en";
        }
        try {
            // Only below API 33 is the locale forced through updateConfiguration; on newer systems
            // the system locale stays.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                Locale locale = new Locale(languageToLoad);
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.setLocale(locale);
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            }
        } catch (Exception e) {
        }
        // Inflated after the configuration update so that the layout's strings resolve in the
        // chosen locale.
        setContentView(R.layout.layout_bid_new_order_pop_up);
        String[] record;
        sessionStore.openDatabase();
        record = sessionStore.readRecord();
        sessionStore.close();
        // Index 0 of the record is the driver id and index 2 is the token; index 1 is not read
        // here.
        driverId = record[0];

        token = record[2];
        sessionStore.openDatabase();
        autoAccept = sessionStore.readAutoAccept();
        sessionStore.close();
        Intent intent = getIntent();
        // Read from the intent that is current at creation, which after onNewIntent is the newest
        // event.
        transactionId = intent.getStringExtra("id_transaction");
        subscriptionStatus = DEFAULT_STATE;
        //setup header
        RelativeLayout headerLayout = findViewById(R.id.baseHeader);
        transactionText = headerLayout.findViewById(R.id.headerTitle);
        transactionText.setText(getResources().getString(R.string.invoice_marquee, transactionId));
        headerLayout.findViewById(R.id.menuButton).setVisibility(View.INVISIBLE);
        ((ImageButton) headerLayout.findViewById(R.id.notifButton)).setOnClickListener(new BidClickHandler(this, 0));
        nameText = (TextView) findViewById(R.id.orderStatus);
        priceText = (TextView) findViewById(R.id.orderAmount);
        strikePriceText = (TextView) findViewById(R.id.activeTime);
        toAddressText = (TextView) findViewById(R.id.tv_address);
        noteText = (TextView) findViewById(R.id.tv_distance);
        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new AppWebViewClient(this, 1));
        webView.getSettings().setDomStorageEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        actionButton = findViewById(R.id.acceptButton);
        actionButton.setOnClickListener(new BidClickHandler(this, 1));
        Button rejectButton = findViewById(R.id.rejectButton);
        rejectButton.setOnClickListener(new BidClickHandler(this, 2));
        loadingLayout = findViewById(R.id.actionLayout);
        loadingLayout.setOnClickListener(new BidClickHandler(this, 3));
        // The loading layout starts out visible and clickable while the request runs.
        loadingLayout.setVisibility(View.VISIBLE);
        // Runs alongside the UI, and every creation, including each recreate(), starts its own
        // thread.
        Thread pollingThread = new Thread(new BidRequestTask(this, 2));
        pollingThread.start();
        getOnBackPressedDispatcher().addCallback(BidNewOrderPopUp.this, new BackPressHandler(this, 2));
    }

    @Override
    public final void onDestroy() {
        try {
            stopAlerts();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent newEvent) {
        super.onNewIntent(newEvent);
        // setIntent must come before recreate() so that the new onCreate reads this event's
        // transaction id.
        this.setIntent(newEvent);
        // Silences the current alert before the activity is rebuilt so the old player is not left
        // playing.
        stopAlerts();
        recreate();
    }

    /**
     * The player is released and nulled even when stop() or reset() throws, but the vibrator is
     * only nulled if cancel() succeeds.
     */
    public final void stopAlerts() {
        if (player != null) {
            try {
                player.stop();
                player.reset();
            } catch (Exception e) {
            }
            player.release();
            player = null;
        }
        if (vibrator != null) {
            try {
                vibrator.cancel();
                vibrator = null;
            } catch (Exception e) {
            }
        }
    }

}
