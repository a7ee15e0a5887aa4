/*
 * Shows a driver's balance movements. onCreate reads the driver id, token, full name and language
 * from the local database, switches the locale below API 33, inflates the layout, and hooks the
 * header and link views to SaldoMutasiClickListener modes 0 to 4. It then starts two
 * SaldoMutasiRequest threads, mode 1 and mode 0, with the loading overlay made visible between the
 * two starts. sendSms and shareToWhatsApp send a given message to one fixed number, using WhatsApp
 * when either of its apps is installed and falling back to SMS otherwise.
 */
package com.lordedor.jaberjekservice;

import app.ui.SaldoMutasiClickListener;
import app.ui.SaldoMutasiRequest;
import app.ui.MutasiItem;
import app.ui.CrashHandler;
import app.ui.LocalDatabase;
import app.ui.BackPressHandler;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;
import java.util.Locale;

public class SaldoDriverMutasi extends AppCompatActivity {
    public final util.HttpHelper activityHelper = new util.HttpHelper(this, 4);

    public static final int DEFAULT_VALUE = 0;
    public final LocalDatabase dbHelper = new LocalDatabase(this);
    public String driverId, token, fullName, languageCode;
    public WebView webView;
    public RelativeLayout loadingLayout;
    public TextView balanceLabel;
    public ListView mutationList;
    public MutasiItem[] mutationItems = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, 0));
        // Pastikan database lokal ada
        try {
            dbHelper.copyDatabaseFromAssets();
        } catch (Exception ignored) {
        }
        // Baca data driver
        String[] columns;
        dbHelper.openDatabase();
        columns = dbHelper.readRecord();
        dbHelper.close();
        // Column 0 is the driver id, column 2 the token and column 3 the full name shown in
        // saldo_text below.
        driverId = columns[0];
        token = columns[2];
        fullName = columns[3];
        // Baca database untuk memastikan language
        dbHelper.openDatabase();
        languageCode = String.valueOf(dbHelper.readLanguage());
        dbHelper.close();
        // Only language "2" selects English; every other value selects Indonesian.
        if (languageCode.equals("2")) {
            setLocale("en");
        } else {
            setLocale("in");
        }
        // Inflated after the locale change so the layout's labels use the chosen language.
        setContentView(R.layout.activity_saldo_mutasi);
        // Inisasi header layout
        RelativeLayout headerLayout = findViewById(R.id.layout1);
        TextView titleText = headerLayout.findViewById(R.id.title1);
        titleText.setSelected(true);
        titleText.setText(getResources().getString(R.string.saldo_mutations));
        ImageButton buttonBack = headerLayout.findViewById(R.id.buttonBack);
        buttonBack.setVisibility(View.VISIBLE);
        buttonBack.setOnClickListener(new SaldoMutasiClickListener(this, 0));
        ImageButton btnReload = headerLayout.findViewById(R.id.buttonInfo);
        btnReload.setVisibility(View.VISIBLE);
        btnReload.setOnClickListener(new SaldoMutasiClickListener(this, 1));
        // Tampilkan saldo driver
        TextView fullNameText = findViewById(R.id.saldo_text);
        fullNameText.setText(fullName);
        this.balanceLabel = findViewById(R.id.mutationList);
        TextView withdrawHelpLink = findViewById(R.id.driver_pos_link);
        withdrawHelpLink.setOnClickListener(new SaldoMutasiClickListener(this, 2));
        TextView topUpLink = findViewById(R.id.reset_link);
        topUpLink.setOnClickListener(new SaldoMutasiClickListener(this, 3));
        mutationList = findViewById(R.id.historyList);
        mutationList.setClickable(true);
        loadingLayout = findViewById(R.id.FrameLayoutLoading);
        loadingLayout.setOnClickListener(new SaldoMutasiClickListener(this, 4));
        // Mode 1 starts before the overlay is visible and mode 0 after it; both run off the main
        // thread, concurrently with the rest of onCreate.
        Thread thread = new Thread(new SaldoMutasiRequest(this, 1));
        thread.start();
        // Tampilkan loading
        loadingLayout.setVisibility(View.VISIBLE);
        Thread thread2 = new Thread(new SaldoMutasiRequest(this, 0));
        thread2.start();
        // Listener Android back button
        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 9));
    }

    /**
     * Same rules as in Main: the locale changes only below API 33 and only for a non-empty code,
     * and errors are ignored.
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
     * Opens SMS compose to the fixed number, with message as sms_body. If no app handles that
     * intent, the SENDTO fallback addresses the same number but carries no body; if that also
     * fails, a short toast reports the failure.
     */
    public final void sendSms(String message) {
        Intent sendIntent;
        try {
            sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("smsto:"));
            sendIntent.setType("vnd.android-dir/mms-sms");
            sendIntent.putExtra("address", "+620000000000");
            sendIntent.putExtra("sms_body", message);
            startActivity(sendIntent);
        } catch (ActivityNotFoundException ignored) {
            try {
                String uri = "smsto:" + Uri.encode("+620000000000");
                sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
                startActivity(sendIntent);
            } catch (ActivityNotFoundException keepOnIgnoring) {
                Toast.makeText(this, getResources().getString(R.string.failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens a WhatsApp chat with the fixed number and the message prefilled. Either the regular or
     * the Business app counts as installed; if neither is found, the outer catch leaves the flag
     * false and sendSms is used. The message is URL-encoded into the text parameter, so "a b"
     * becomes "a+b", and if encoding throws, the text is empty. If no activity can open the link,
     * the message goes by SMS instead.
     */
    public final void shareToWhatsApp(String message) {
        boolean whatsAppInstalled = false;
        try {
            try {
                getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                whatsAppInstalled = true;
            } catch (PackageManager.NameNotFoundException notFound) {
                // WhatsApp tidak ada. Cek WhatsApp Business
                getPackageManager().getPackageInfo("com.whatsapp.w4b", PackageManager.GET_ACTIVITIES);
                whatsAppInstalled = true;
            }
        } catch (Exception ignored) {
        }
        if (!whatsAppInstalled) {
            sendSms(message);
            return;
        }
        String encodedMessage = "";
        try {
            encodedMessage = URLEncoder.encode(message, "utf-8");
        } catch (Exception ignored) {
        }
        try {
            String webLink = "https://api.whatsapp.com/send?phone=+620000000000&text=" + encodedMessage;
            Intent sendIntent = new Intent("android.intent.action.VIEW", Uri.parse(webLink));
            startActivity(sendIntent);
        } catch (android.content.ActivityNotFoundException ignored) {
            sendSms(message);
        }
    }
}
