/*
 * Invoice screen for one transaction, whose id comes from the "id_transaction" extra. onCreate
 * applies the stored language and inflates the layout. It reads the driver id and token and titles
 * the header with message_224 formatted with the transaction id. Five TextViews are kept in public
 * fields, and a contact text view and the loading overlay get InvoiceClickListener codes. The
 * overlay is shown, DelayedTask code 4 starts on its own thread with this activity, and a
 * BackPressHandler with code 7 is registered for the activity's lifetime.
 */
package com.lordedor.jaberjekservice;

import loaders.DelayedTask;

import app.ui.InvoiceClickListener;
import app.ui.BackPressHandler;
import app.ui.CrashHandler;
import app.ui.LocalDatabase;

import util.HttpHelper;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class Invoice extends AppCompatActivity {
    public final HttpHelper activityWrapper = new HttpHelper(this, 4);

    public final LocalDatabase db = new LocalDatabase(Invoice.this);
    public TextView nameText;
    public TextView receiptText;
    public TextView priceText;
    public TextView promoText;
    public TextView totalText;
    public RelativeLayout loadingLayout;

    public String driverId;
    public String token;
    public String languageCode = "";
    public String transactionId = "";

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces any process-wide handler set earlier with one bound to this activity.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Invoice.this,0));
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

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
        setContentView(R.layout.activity_invoice);

        Intent invoice = getIntent();
        // A missing extra leaves transactionId null, and the header format then prints "null".
        transactionId = invoice.getStringExtra("id_transaction");

        db.openDatabase();
        // readRecord must return at least three entries; only positions 0 and 2 are used.
        String[] theDataSet = db.readRecord();
        db.close();
        driverId = theDataSet[0];
        token = theDataSet[2];

        RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.header_bar);
        TextView textOne = (TextView) headerLayout.findViewById(R.id.text_one);
        textOne.setText(getResources().getString(R.string.message_224, transactionId));

        ImageButton iconBack = headerLayout.findViewById(R.id.icon_back);
        iconBack.setOnClickListener(new InvoiceClickListener(this, 0));

        ImageButton iconMenu = headerLayout.findViewById(R.id.icon_menu);
        iconMenu.setOnClickListener(new InvoiceClickListener(this, 1));

        nameText = (TextView) findViewById(R.id.text_h);
        receiptText = (TextView) findViewById(R.id.text_i);
        priceText = (TextView) findViewById(R.id.text_b);
        promoText = (TextView) findViewById(R.id.text_c);
        totalText = (TextView) findViewById(R.id.text_e);

        // A plain TextView serves as the contact control; code 2 tells InvoiceClickListener which
        // control it serves.
        TextView buttonHubungi = (TextView) findViewById(R.id.text_hubungi);
        buttonHubungi.setOnClickListener(new InvoiceClickListener(this, 2));

        loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
        loadingLayout.setOnClickListener(new InvoiceClickListener(this, 3));
        // Visible before the task thread starts, so the overlay covers the whole load.
        loadingLayout.setVisibility(View.VISIBLE);

        // Runs apart from the UI thread; onCreate returns without waiting for it.
        Thread detailThread = new Thread(new DelayedTask(this, 4));
        detailThread.start();

        // Tied to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 7));

    }

}
