/*
 * Performance report screen. onCreate reads the language code from LocalDatabase and applies the
 * matching locale before inflating the layout. It then reads the driver id and token and sets the
 * header title. Header buttons and the loading overlay get PerformanceClickListener codes 0 to 2.
 * The overlay is shown, and DelayedTask code 3 starts on its own thread with this activity, which
 * exposes the ListView and overlay as public fields.
 */
package com.lordedor.jaberjekservice;

import loaders.DelayedTask;

import app.ui.PerformanceClickListener;
import app.ui.CrashHandler;
import app.ui.LocalDatabase;

import util.HttpHelper;

import android.content.res.Configuration;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class InfoKinerja extends AppCompatActivity {
    public final HttpHelper activityWrapper = new HttpHelper(this, 4);

    /**
     * Each read below opens the database and closes it right after.
     */
    public final LocalDatabase db = new LocalDatabase(InfoKinerja.this);
    public ListView listView;
    public RelativeLayout loadingLayout;

    public String driverId;
    public String token = "";
    public String languageCode = "";

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(InfoKinerja.this, 0));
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
        setContentView(R.layout.activity_report);

        db.openDatabase();
        // readRecord must return at least three entries. This replaces the empty initial value of
        // token.
        String[] theDataSet = db.readRecord();
        db.close();
        driverId = theDataSet[0];
        token = theDataSet[2];

        RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.header_bar);
        TextView textOne = (TextView) headerLayout.findViewById(R.id.text_one);
        // Fixed title from message_677; unlike the transaction screens, it takes no format
        // argument.
        textOne.setText(getResources().getString(R.string.message_677));

        ImageButton iconBack = headerLayout.findViewById(R.id.icon_back);
        iconBack.setOnClickListener(new PerformanceClickListener(this, 0));

        ImageButton iconMenu = headerLayout.findViewById(R.id.icon_menu);
        iconMenu.setOnClickListener(new PerformanceClickListener(this, 1));

        listView = findViewById(R.id.list_report);

        loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
        loadingLayout.setOnClickListener(new PerformanceClickListener(this, 2));
        // Visible before the task thread starts, so the overlay covers the whole load.
        loadingLayout.setVisibility(View.VISIBLE);

        // Runs apart from the UI thread; onCreate returns without waiting for it.
        Thread infoThread = new Thread(new DelayedTask(this, 3));
        infoThread.start();

    }

}
