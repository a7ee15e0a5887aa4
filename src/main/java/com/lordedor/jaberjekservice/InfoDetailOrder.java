/*
 * Detail screen for one transaction, whose id arrives in the "id_transaction" extra. onCreate
 * applies the stored language, reads the driver id and token, and titles the header with the
 * transaction id. It keeps seven TextViews and a WebView in public fields. It then shows the
 * loading overlay and starts DelayedTask code 2 with this activity on a separate thread, so that
 * task and the OrderDetailClickListener instances can reach these fields. sendSms opens an SMS
 * composer with a given text.
 */
package com.lordedor.jaberjekservice;

import loaders.DelayedTask;

import app.ui.OrderDetailClickListener;
import app.ui.AppWebViewClient;
import app.ui.CrashHandler;
import app.ui.LocalDatabase;

import util.HttpHelper;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class InfoDetailOrder extends AppCompatActivity {
    public final HttpHelper activityWrapper = new HttpHelper(this, 4);

    public final LocalDatabase db = new LocalDatabase(InfoDetailOrder.this);
    public RelativeLayout loadingLayout;
    public TextView nameText, addressText, priceText, tipText, promoText, totalText, noteText;
    public WebView webView;

    public String driverId;
    public String token;
    public String languageCode = "";
    public String html = "";
    /**
     * Set from the intent extra. A missing extra makes getStringExtra return null, which the
     * header format then prints as "null".
     */
    public String transactionId = "";

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(InfoDetailOrder.this, 0));
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        try {
            db.copyDatabaseFromAssets();
        } catch (Exception e) { ; }
        db.openDatabase();
        languageCode = String.valueOf(db.readLanguage());
        db.close();

        // Example: stored code 2 gives "en"; any other value keeps "in".
        String languageToLoad = "in";
        if (languageCode.equals("2")) {
            languageToLoad = "en";
        }

        try {
            if (android.os.Build.VERSION.SDK_INT < 33) {
                Locale locale = new Locale(languageToLoad);
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.setLocale(locale);
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            }
        } catch (Exception e) { ; }
        setContentView(R.layout.activity_detail_order);

        Intent infoDetail = getIntent();
        transactionId = infoDetail.getStringExtra("id_transaction");

        db.openDatabase();
        // readRecord must return at least three entries; only positions 0 and 2 are used.
        String[] theDataSet = db.readRecord();
        db.close();
        driverId = theDataSet[0];
        token = theDataSet[2];

        RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.header_bar);
        TextView textOne = (TextView) headerLayout.findViewById(R.id.text_one);
        // message_466 takes the transaction id as its format argument.
        textOne.setText(getResources().getString(R.string.message_466, transactionId));

        ImageButton iconBack = headerLayout.findViewById(R.id.icon_back);
        iconBack.setOnClickListener(new OrderDetailClickListener(this, 0));

        ImageButton iconMenu = headerLayout.findViewById(R.id.icon_menu);
        iconMenu.setOnClickListener(new OrderDetailClickListener(this, 1));

        Button buttonHubungi = (Button) findViewById(R.id.button_hubungi);
        // Code 2 marks the contact button for OrderDetailClickListener.
        buttonHubungi.setOnClickListener(new OrderDetailClickListener(this, 2));

        nameText = (TextView) findViewById(R.id.text_a);
        addressText = (TextView) findViewById(R.id.text_b);
        priceText = (TextView) findViewById(R.id.text_c);
        tipText = (TextView) findViewById(R.id.text_d);
        promoText = (TextView) findViewById(R.id.text_e);
        totalText = (TextView) findViewById(R.id.text_f);
        noteText = (TextView) findViewById(R.id.text_g);

        webView = findViewById(R.id.web_tips);
        webView.setWebViewClient(new AppWebViewClient(InfoDetailOrder.this, 3));
        // The WebView draws with a software layer instead of hardware acceleration.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);

        loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
        loadingLayout.setOnClickListener(new OrderDetailClickListener(this, 3));
        // The overlay is made visible before the task thread starts, so it shows for the whole
        // load.
        loadingLayout.setVisibility(View.VISIBLE);

        // Runs apart from the UI thread; onCreate returns without waiting for it.
        Thread detailThread = new Thread(new DelayedTask(this, 2));
        detailThread.start();

    }

    // Opens the SMS app with the message, falling back to a plain SENDTO intent
    public final void sendSms(String message) {
        try {
            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
            smsIntent.setData(Uri.parse("smsto:"));
            smsIntent.setType("vnd.android-dir/mms-sms");
            // The address and sms_body extras prefill the composer's recipient and text.
            smsIntent.putExtra("address"  , "+6280000000000");
            smsIntent.putExtra("sms_body"  , message);
            startActivity(smsIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            try {
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                // The fallback carries only the recipient, not the message text; Uri.encode turns
                // "+" into "%2B".
                sendIntent.setData(Uri.parse("smsto:" + Uri.encode("+6280000000000")));
                startActivity(sendIntent);
            } catch (android.content.ActivityNotFoundException pop) {
                // Reached when neither intent finds a handling activity.
                Toast.makeText(InfoDetailOrder.this, getResources().getString(R.string.message_200), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
