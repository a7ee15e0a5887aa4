/*
 * Runs the bid screen for a single order. onCreate sets the locale from the stored language code,
 * reads the driver record and autoAccept, binds the order views, shows loadingLayout and hands the
 * order fetch to a BidOrderRequest thread. Buttons go to BidOrderClickListener codes, the cancel
 * dialog's Yes to DialogActionClickListener, and back presses to BackPressHandler code 1.
 * stopAlerts clears the alert player and vibrator on destroy and on each new intent, and a new
 * intent also recreates the screen for the new transaction.
 */
package com.lordedor.jaberjekservice;

import util.HttpHelper;

import app.ui.AppWebViewClient;
import app.ui.BackPressHandler;
import app.ui.BidOrderClickListener;
import app.ui.BidOrderRequest;
import app.ui.CancelDialogListener;
import app.ui.CrashHandler;
import app.ui.DialogActionClickListener;
import app.ui.LocalDatabase;
import app.ui.MediaCompletionListener;

import android.app.AlertDialog;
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
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * Bid screen for one transaction, taken from the "id_transaction" extra. It reads locale, profile
 * and autoAccept from the local database, and BidOrderRequest loads the order on its own thread.
 */
public class BidNewOrder extends AppCompatActivity {
    /**
     * Always 0. It is the fallback for the act_from_history extra, so an intent without that extra
     * counts as not coming from History.
     */
    public static final int defaultActFrom;
    public final HttpHelper network = new HttpHelper(this, 4);
    public final LocalDatabase sessionStore = new LocalDatabase(this);
    public String transactionId = "";
    public String driverId;
    public String token;
    public Integer subscriptionStatus;
    public RelativeLayout loadingLayout;
    public TextView transactionText;
    public TextView nameText;
    public TextView amountText;
    public TextView strikePriceText;
    public TextView toAddressText;
    public TextView noteText;
    public WebView detailView;
    public Button acceptButton;

    public String languageCode = "";
    public int autoAccept = 0;

    /**
     * Not assigned in this class. stopAlerts checks it for null, so it can stay null safely.
     */
    public MediaPlayer alertPlayer = null;
    public Vibrator vibrator = null;
    /**
     * 1 means History opened this screen, and navigateBack returns there. Any other value goes the
     * Home or plain finish route.
     */
    public Integer fromHistory = 0;
    public final MediaCompletionListener completionListener = new MediaCompletionListener(this, 0);

    static {
        defaultActFrom = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // d is only a local alias for sessionStore, so all the open and close pairs below act on
        // the same helper.
        LocalDatabase d = sessionStore;
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, 0));

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        try {
            d.copyDatabaseFromAssets();
        } catch (Exception ignored) {

        }
        d.openDatabase();
        languageCode = String.valueOf(d.readLanguage());
        d.close();
        Locale locale = null;
        // English for "2" and Indonesian otherwise. The configuration update below only runs under
        // API 33, before setContentView, so the inflated views use it.
        if (languageCode.equals("2")) {
            locale = new Locale("en");
        } else {
            locale = new Locale("in");
        }
        try {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.setLocale(locale);
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            }
        } catch (Exception ignored) {

        }
        setContentView(R.layout.bid_order_layout);

        d.openDatabase();
        String[] pData = d.readRecord();
        d.close();
        // Uses entries 0 and 2 of the record, so the record needs at least three entries.
        driverId = pData[0];
        token = pData[2];
        d.openDatabase();
        // autoAccept comes from readAutoAccept and uses its own open and close pair.
        autoAccept = d.readAutoAccept();
        d.close();

        Intent intent = getIntent();
        // Replaces the initial empty string. It becomes null when the intent has no id_transaction
        // extra.
        transactionId = intent.getStringExtra("id_transaction");
        subscriptionStatus = 0;
        fromHistory = intent.getIntExtra("act_from_history", defaultActFrom);

        RelativeLayout rlHeaderMain = (RelativeLayout) findViewById(R.id.headerMainMenu);
        transactionText = (TextView) rlHeaderMain.findViewById(R.id.title_id);
        transactionText.setText(getResources().getString(R.string.his_head_id, transactionId));

        ImageButton ibBack = (ImageButton) rlHeaderMain.findViewById(R.id.back);
        ibBack.setOnClickListener(new BidOrderClickListener(this, 0));

        ImageButton ibRefreshOrder = (ImageButton) rlHeaderMain.findViewById(R.id.refresh_order);
        ibRefreshOrder.setOnClickListener(new BidOrderClickListener(this, 1));

        nameText = (TextView) findViewById(R.id.order_hist_status_txt);
        amountText = (TextView) findViewById(R.id.txt_bid_order_amount);
        strikePriceText = (TextView) findViewById(R.id.txt_bid_order_time);
        toAddressText = (TextView) findViewById(R.id.txt_bid_order_price);
        noteText = (TextView) findViewById(R.id.txt_bid_order_distance);
        detailView = (WebView) findViewById(R.id.view_web_tips_nav);
        detailView.setWebViewClient(new AppWebViewClient(this, 0));
        // Software layer type renders this WebView without hardware acceleration.
        detailView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        acceptButton = (Button) findViewById(R.id.btn_bid_order_accept);
        acceptButton.setOnClickListener(new BidOrderClickListener(this, 2));

        Button cancelButton = (Button) findViewById(R.id.btn_bid_order_cancel);
        cancelButton.setOnClickListener(new BidOrderClickListener(this, 3));

        loadingLayout = (RelativeLayout) findViewById(R.id.btnBantuan);
        loadingLayout.setOnClickListener(new BidOrderClickListener(this, 4));
        // Made visible before the BidOrderRequest thread starts, so it shows from the first frame
        // of the fetch.
        loadingLayout.setVisibility(View.VISIBLE);

        new Thread(new BidOrderRequest(this, 1)).start();

        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 1));
    }

    /**
     * stopAlerts is wrapped so that a failure there cannot skip super.onDestroy.
     */
    @Override
    public final void onDestroy() {
        try {
            stopAlerts();
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent oIntent) {
        super.onNewIntent(oIntent);
        setIntent(oIntent);
        stopAlerts();
        recreate();
    }

    /**
     * Coming from History, opens History. Otherwise it opens Home only when this screen is the
     * task's root, so closing it does not leave an empty task. finish runs in every case.
     */
    public final void navigateBack() {
        if (fromHistory == 1) {
            startActivity(new Intent(BidNewOrder.this, History.class));
        } else {
            if (isTaskRoot()) {
                startActivity(new Intent(BidNewOrder.this, Home.class));
            }
        }
        finish();
    }

    /**
     * Yes goes to DialogActionClickListener code 0 and No to CancelDialogListener code 4.
     */
    public final void showCancelBidDialog() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(BidNewOrder.this, android.R.style.Theme_Holo_Light_Dialog);
        dialog.setMessage(getResources().getString(R.string.bid_cancel));
        dialog.setPositiveButton(getResources().getString(R.string.btn_ya), new DialogActionClickListener(BidNewOrder.this, 0));
        dialog.setNegativeButton(getResources().getString(R.string.btn_no), new CancelDialogListener(4));

        AlertDialog globalWarningDialog = dialog.create();
        globalWarningDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        globalWarningDialog.show();
    }

    /**
     * Fields are nulled after release, so a second call does nothing. The player is released even
     * when stop or reset throws.
     */
    public final void stopAlerts() {
        if (alertPlayer != null) {
            try {
                alertPlayer.stop();
                alertPlayer.reset();
            } catch (Exception ignored) {
            }
            alertPlayer.release();
            alertPlayer = null;
        }
        if (vibrator != null) {
            try {
                // vibrator is cleared only when cancel succeeds, so a failed cancel leaves it set
                // for a later call to try again.
                vibrator.cancel();
                vibrator = null;
            } catch (Exception ignored) {
            }
        }
    }

}
