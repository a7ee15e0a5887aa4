package com.lordedor.jaberjekservice;

import loaders.DelayedTask;

import app.ui.InvoiceClickListener;
import app.ui.BackPressHandler;
import app.ui.CrashHandler;
import app.ui.LocalDatabase;

import wrapper.ActivityWrapper;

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

/**
 * Invoice for one transaction, from the "id_transaction" extra. Details are loaded by DelayedTask
 * with code 4, and back presses are handled by BackPressHandler code 7.
 */
public class Invoice extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;
    public final ActivityWrapper activityWrapper = new ActivityWrapper(this, 4);

    public final LocalDatabase db = new LocalDatabase(Invoice.this);
    public TextView textA;
    public TextView textB;
    public TextView textC;
    public TextView textD;
    public TextView textE;
    public RelativeLayout containerLayout;

    public String fieldOne;
    public String fieldThree;
    public String languageCode = "";
    public String transactionId = "";

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Invoice.this,0));
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        try {
            // Any exception from the copy is swallowed, and the open below runs either way.
            db.copyDatabaseFromAssets();
        } catch (Exception e) { ; }
        db.openDatabase();
        languageCode = String.valueOf(db.readCounterB());
        db.close();

        String languageToLoad = "in";
        // Language code "2" selects English, and every other value selects Indonesian. The
        // override applies only below API 33.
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
        // Null when the extra is missing, in which case the header shows "null".
        transactionId = invoice.getStringExtra("id_transaction");

        db.openDatabase();
        // readRecord must return at least three entries.
        String[] theDataSet = db.readRecord();
        db.close();
        fieldOne = theDataSet[0];
        fieldThree = theDataSet[2];

        RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.header_bar);
        TextView textOne = (TextView) headerLayout.findViewById(R.id.text_one);
        textOne.setText(getResources().getString(R.string.message_224, transactionId));

        ImageButton iconBack = headerLayout.findViewById(R.id.icon_back);
        iconBack.setOnClickListener(new InvoiceClickListener(this, 0));

        ImageButton iconMenu = headerLayout.findViewById(R.id.icon_menu);
        iconMenu.setOnClickListener(new InvoiceClickListener(this, 1));

        // Field letters do not follow the view ids: textA is text_h, textB text_i, textC text_b
        // and textD text_c.
        textA = (TextView) findViewById(R.id.text_h);
        textB = (TextView) findViewById(R.id.text_i);
        textC = (TextView) findViewById(R.id.text_b);
        textD = (TextView) findViewById(R.id.text_c);
        textE = (TextView) findViewById(R.id.text_e);

        TextView buttonHubungi = (TextView) findViewById(R.id.text_hubungi);
        buttonHubungi.setOnClickListener(new InvoiceClickListener(this, 2));

        containerLayout = (RelativeLayout) findViewById(R.id.layout_loading);
        containerLayout.setOnClickListener(new InvoiceClickListener(this, 3));
        // Made visible before the task starts.
        containerLayout.setVisibility(View.VISIBLE);

        Thread detailThread = new Thread(new DelayedTask(this, 4));
        detailThread.start();

        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 7));

    }

}
