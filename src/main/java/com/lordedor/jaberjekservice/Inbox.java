/*
 * Inbox screen with two modes: mode 1 shows the message list, and mode 2 shows one message page in
 * a WebView. onCreate loads the language, the driver id and the token from LocalDatabase. It wires
 * header and bottom-bar buttons to NavigationClickListener codes and calls showList, which starts
 * an InboxLoadTask thread. If the intent carries a non-zero id_inbox, openInbox then switches to
 * mode 2 and loads that message's page from the server. handleBack returns from a message to the
 * list, or applies a two-press rule before finishing.
 */
package com.lordedor.jaberjekservice;

import app.ui.ItemListAdapter;
import app.ui.NavigationClickListener;
import app.ui.InboxLoadTask;
import app.ui.ConsumeLongClickListener;
import app.ui.AppWebViewClient;
import app.ui.BackPressHandler;
import app.ui.CrashHandler;
import app.ui.LocalDatabase;

import model.ImageItem;

import util.HttpHelper;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class Inbox extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;
    public final HttpHelper activityWrapper = new HttpHelper(this, 4);

    public final LocalDatabase db = new LocalDatabase(Inbox.this);
    public HelperListView listView;
    public WebView webView;
    public RelativeLayout loadingLayout;
    public ImageButton backButton;

    public String driverId;
    public String token;
    public String languageCode = "";
    /**
     * String form of the message id used in the page URL; empty until set from the intent extra.
     */
    public String inboxId = "";

    public ItemListAdapter adapter = null;
    public ImageItem[] items = null;
    /**
     * 0 before the first showList, 1 while the list shows, 2 while a message page shows.
     */
    public int mode = DEFAULT_FLAG;

    /**
     * Static, so the time of the last back press is shared by all Inbox instances and survives
     * recreation.
     */
    public static long lastExitTime = DEFAULT_FLAG;

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces any process-wide handler set earlier with one bound to this activity.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Inbox.this,0));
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
        setContentView(R.layout.activity_inbox);

        db.openDatabase();
        // readRecord must return at least three entries; only positions 0 and 2 are used here.
        String[] theDataSet = db.readRecord();
        db.close();
        driverId = theDataSet[0];
        token = theDataSet[2];

        RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.header_bar);

        backButton = headerLayout.findViewById(R.id.icon_back);
        backButton.setOnClickListener(new NavigationClickListener(this, 0));

        ImageButton iconMenu = headerLayout.findViewById(R.id.icon_menu);
        iconMenu.setOnClickListener(new NavigationClickListener(this, 1));

        // Reset before showList, which moves the mode to 1.
        mode = DEFAULT_FLAG;
        inboxId = "";
        listView = findViewById(R.id.list_inbox);
        listView.expanded = true;

        webView = findViewById(R.id.inbox_view);
        // Long presses are caught by a listener and also disabled, together with haptic feedback.
        webView.setOnLongClickListener(new ConsumeLongClickListener(0));
        webView.setLongClickable(false);
        webView.setHapticFeedbackEnabled(false);

        RelativeLayout bottomLayout = (RelativeLayout) findViewById(R.id.bottom_bar);

        ImageButton iconHome = bottomLayout.findViewById(R.id.navigation_home);
        iconHome.setOnClickListener(new NavigationClickListener(this, 2));

        ImageButton iconWallet = bottomLayout.findViewById(R.id.navigation_wallet);
        iconWallet.setOnClickListener(new NavigationClickListener(this, 3));

        ImageButton iconProfile = bottomLayout.findViewById(R.id.navigation_profile);
        iconProfile.setOnClickListener(new NavigationClickListener(this, 4));

        try {
            DisplayMetrics displayToMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayToMetrics);
            int pixels = displayToMetrics.widthPixels;

            TextView textSix = (TextView) bottomLayout.findViewById(R.id.text_six);
            ViewGroup.LayoutParams params6 = textSix.getLayoutParams();
            // Each label gets a quarter of the screen width, for example 720 / 4 = 180 px.
            params6.width = pixels / 4;
            textSix.requestLayout();

            TextView textSeven = (TextView) bottomLayout.findViewById(R.id.text_seven);
            ViewGroup.LayoutParams params7 = textSeven.getLayoutParams();
            params7.width = pixels / 4;
            textSeven.requestLayout();
        } catch (Exception e) { ; }

        loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
        loadingLayout.setOnClickListener(new NavigationClickListener(this, 5));

        // Runs before the intent is checked, so the list load starts even when a message opens
        // right after.
        showList();

        try {
            Intent inbox = getIntent();
            // A missing extra gives 0, meaning no message. Example: id_inbox=57 sets inboxId to
            // "57" and opens that page.
            int id = inbox.getIntExtra("id_inbox", 0);
            if (id != 0) {
                inboxId = String.valueOf(id);
                openInbox();
            }
        } catch (Exception e) { ; }

        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 6));

    }

    // Leaves an open message for the list, otherwise asks for a second press within two seconds to exit
    public final void handleBack() {
        // Only mode 2 takes this branch. It consumes the press without touching lastExitTime, so
        // leaving a message never counts toward the two-press exit.
        if (mode == 2) {
            mode = 1;
            listView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            // Replaces the previous message content, so the web view holds no stale page while
            // hidden.
            String blankPage = "<html><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no'><body></body></html>";
            webView.loadData(blankPage, "text/html", "UTF-8");
            backButton.setVisibility(View.INVISIBLE);
            return;
        }

        // Exits only if the previous press was under 2000 ms ago. Example: last press at 10000 ms,
        // now 11500 ms: 12000 > 11500, so the activity finishes. At 12500 ms a toast shows
        // instead. The starting value of 0 makes the first press always show the toast.
        if ( (lastExitTime + 2000) > (System.currentTimeMillis()) ) {
            finish();
        } else {
            Toast.makeText(getBaseContext(), getResources().getString(R.string.message_018), Toast.LENGTH_SHORT).show();
        }

        // Updated after every press outside mode 2, including the one that finishes.
        lastExitTime = System.currentTimeMillis();
    }

    /**
     * Expects inboxId to be set already, because the URL below is built from it.
     */
    public final void openInbox() {
        mode = 2;
        backButton.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);

        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A new client is installed before loadUrl, so it handles this load.
        webView.setWebViewClient(new AppWebViewClient(Inbox.this, 2));
        // The overlay shows before the page starts loading.
        loadingLayout.setVisibility(View.VISIBLE);
        // Example: inboxId "57", driverId "12", token "abc" give base_url +
        // "?cmd=inbox_page&id=57&id_driver=12&token=abc".
        String targetUrl = getString(R.string.base_url) + "?cmd=inbox_page&id=" + inboxId + "&id_driver=" + driverId + "&token=" + token;
        webView.loadUrl(targetUrl);
    }

    /**
     * Switches to list mode, hides the back button, blanks the web view and shows the overlay.
     * InboxLoadTask code 2 then runs on its own thread, so this can be called from onCreate
     * without blocking it.
     */
    public final void showList() {
        mode = 1;
        backButton.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        String blankPage = "<html><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no'><body></body></html>";
        webView.loadData(blankPage, "text/html", "UTF-8");
        
        loadingLayout.setVisibility(View.VISIBLE);
        Thread inboxThread = new Thread(new InboxLoadTask(this, 2));
        inboxThread.start();
    }

}
