/*
 * Shows a driver's order history in two tabs, ongoing and completed, each with its own list and
 * empty-state layout. onCreate prepares the local database, applies the stored language before
 * inflating the layout, reads the driver id and token, and wires click listeners whose integer
 * codes select the action. It then sizes two header columns, shows the ongoing tab, and starts a
 * HistoryRequest on a background thread. The activity hands itself to the helper objects, and its
 * fields are public.
 */
package com.lordedor.jaberjekservice;

import model.HistoryItem;

import app.ui.BackPressHandler;
import app.ui.CrashHandler;
import app.ui.HistoryClickListener;
import app.ui.HistoryRequest;
import app.ui.LocalDatabase;
import app.ui.OrderItem;

import util.HttpHelper;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class History extends AppCompatActivity {


    //Controller
    public Button ongoingTab, completedTab;
    public RelativeLayout filterLayout,emptyOngoingLayout,emptyCompletedLayout;
    public ListView ongoingList, completedList;

    /**
     * Created at field initialisation with this activity and the value 4, before onCreate runs.
     */
    public final HttpHelper network = new HttpHelper(this, 4);
    public final LocalDatabase dbHelper = new LocalDatabase(this);

    /**
     * Static, so one value is shared by every History instance in the process and survives
     * re-creation of the activity.
     */
    public static long lastUpdateTime = 0;
    public String driverId,token = "",languageCode = "";
    /**
     * Stays null until something fills it. selectOngoingTab treats null as having no ongoing
     * orders.
     */
    public OrderItem[] ongoingOrders;
    public HistoryItem[] completedOrders;

    //on create activity
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Error Handler
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, 0));

        // Lifts StrictMode's checks for this thread, so the database reads that follow on the main
        // thread are not penalised.
        final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        final LocalDatabase db = dbHelper;

        try {
            // If copying from assets fails, the exception is ignored and the code goes on to open
            // whatever database exists.
            db.copyDatabaseFromAssets();
        } catch (Exception e) {
        }

        try {
            db.openDatabase();
            languageCode=String.valueOf(db.readLanguage());
            db.close();
            final String lang;
            // readLanguage is converted with String.valueOf. "2" selects English; any other value,
            // including "null" when nothing is stored, selects "in".
            if (languageCode.equals("2")) {
                lang = "en";
            } else {
                lang = "in";
            }
            // Applied only below API 33, and before setContentView, so the inflated layout picks
            // up strings for the chosen locale.
            if (Build.VERSION.SDK_INT < 33) {
                Locale locale = new Locale(lang);
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.setLocale(locale);
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            }
        } catch (Exception ignored) {
        }
        setContentView(R.layout.act_history_model2);



        // Unlike the calls above, this read is not inside a try block. A failure here, or a record
        // with fewer than three entries, ends onCreate with an exception.
        db.openDatabase();
        String[] record = db.readRecord();
        db.close();
        // Only record[0] (driver id) and record[2] (token) are used; record[1] is not read here.
        this.driverId = record[0];
        this.token = record[2];

        RelativeLayout buttonLayout =  this.findViewById(R.id.headerLayout);

        ((ImageButton) buttonLayout.findViewById(R.id.backBtn)).setOnClickListener(new HistoryClickListener(this, 0));

        RelativeLayout tabs =  this.findViewById(R.id.tabs);

        ongoingTab = tabs.findViewById(R.id.tabOngoingBtn);
        // Listener codes used in this method: 0 for back, 1 for the ongoing tab, 2 for the
        // completed tab, 3 to 5 for the id, date and status header icons, and 6 for the filter
        // row.
        ongoingTab.setOnClickListener(new HistoryClickListener(this, 1));

        completedTab = tabs.findViewById(R.id.tabFinishedBtn);
        completedTab.setOnClickListener(new HistoryClickListener(this, 2));

        RelativeLayout columnLayout =  this.findViewById(R.id.headFormH);

        ((ImageButton) columnLayout.findViewById(R.id.iconID)).setOnClickListener(new HistoryClickListener(this, 3));
        ((ImageButton) columnLayout.findViewById(R.id.iconDate)).setOnClickListener(new HistoryClickListener(this, 4));
        ((ImageButton) columnLayout.findViewById(R.id.iconStatus)).setOnClickListener(new HistoryClickListener(this, 5));

        try{
            DisplayMetrics metrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            final TextView tvDate = ((TextView)columnLayout.findViewById(R.id.columnDate));
            LayoutParams paramsDate = tvDate.getLayoutParams();
            // The date and status columns each get a quarter of the screen width; for example a
            // 1080 px wide display gives 270 px each. Failures here are ignored and the layout
            // widths stay as inflated.
            paramsDate.width = screenWidth / 4;
            tvDate.requestLayout();
            final TextView tvStatus = ((TextView)columnLayout.findViewById(R.id.columnStatus));
            LayoutParams paramsStatus = tvStatus.getLayoutParams();
            paramsStatus.width = screenWidth / 4;
            tvStatus.requestLayout();

        } catch (Exception ignored) {
        }

        filterLayout =  this.findViewById(R.id.filterTable);
        filterLayout.setOnClickListener(new HistoryClickListener(this, 6));

        ongoingList = this.findViewById(R.id.listView_A);
        ongoingList.setClickable(true);
        completedList = this.findViewById(R.id.listView_B);
        completedList.setClickable(true);

        emptyOngoingLayout =  this.findViewById(R.id.NoItemA);
        emptyCompletedLayout =  this.findViewById(R.id.NoItemB);

        // Runs before the request thread starts, while ongoingOrders is still null, so the ongoing
        // empty-state layout is made visible.
        selectOngoingTab();
        filterLayout.setVisibility(View.VISIBLE);

        // Started only after every view field is bound, so the HistoryRequest that receives this
        // activity finds them set.
        final Thread updaterThread = new Thread(new HistoryRequest(this, 0));
        updaterThread.start();
        this.getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 4));
    }


    /**
     * Shows the ongoing list and hides the completed list and its empty-state layout, swapping the
     * tab colours and backgrounds accordingly.
     */
    public final void selectOngoingTab() {
        ongoingList.setVisibility(View.VISIBLE);
        ongoingTab.setTextColor(Color.parseColor("#333333"));
        ongoingTab.setBackgroundResource(R.drawable.dages_tnc_bg);
        completedList.setVisibility(View.GONE);
        completedTab.setTextColor(Color.parseColor("#999999"));
        completedTab.setBackgroundResource(R.drawable.btn_ongoing_notselect);
        emptyCompletedLayout.setVisibility(View.GONE);
        // The ongoing placeholder is only ever shown here, never hidden. If it was made visible
        // earlier, it stays visible even when ongoingOrders is non-null.
        if (ongoingOrders==null) {
            emptyOngoingLayout.setVisibility(View.VISIBLE);
        }
    }

}
