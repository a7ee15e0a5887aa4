/*
 * Runs the driver account menu screen. onCreate reads the language code and the stored record from
 * the local database, opening and closing it around each read, and applies the locale before
 * inflating the layout. It then wires the header and menu views to AccountClickListener objects
 * that differ only by an integer code, and starts three AccountWorker threads that each receive
 * this activity. The dialog builders send their buttons and items to AccountDialogListener or
 * CancelDialogListener codes. Each call method either dials or asks for CALL_PHONE with a request
 * code, and onRequestPermissionsResult maps that code back to the same method.
 */
package com.lordedor.jaberjekservice;

import com.google.android.gms.common.GoogleApiAvailability;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import util.HttpHelper;

import ui.AccountClickListener;
import app.ui.AccountDialogListener;
import ui.AccountWorker;
import app.ui.BackPressHandler;
import app.ui.CancelDialogListener;
import app.ui.CrashHandler;
import app.ui.DialogDismissListener;
import app.ui.HtmlErrorWebViewClient;
import app.ui.LocalDatabase;
import ui.PushTokenListener;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;
import java.util.Objects;

public class Account extends AppCompatActivity {
    /**
     * Built by the field initializer with this activity, so the constructor runs before onCreate
     * and before the activity has a base context attached.
     */
    public final HttpHelper server = new HttpHelper(this, 4);
    /**
     * Local database helper. Each read in onCreate sits between openDatabase and close, so every
     * later read must open the database again first.
     */
    public final LocalDatabase d = new LocalDatabase(this);
    public TextView driverTypeText;
    /**
     * Holds d.readLanguage() as text. "2" selects English resources and the English tips page, and
     * any other value selects Indonesian ("in").
     */
    public String languageCode = "";
    public Bitmap bitImageUser = null;
    public ImageView ivImageUser;
    public RelativeLayout loadingLayout;
    /**
     * Bound in onCreate to the view with id tvSayaAgree, whose icon uses click code 3.
     */
    public TextView pointsText;
    /**
     * Bound in onCreate to the view with id tvDaftarMitra, which is also resized to a third of the
     * screen width.
     */
    public TextView walletBalanceText;
    /**
     * Bound in onCreate to the view with id tvReady.
     */
    public TextView driverBalanceText;
    /**
     * Static, so its value outlives a recreated instance and is shared by every instance of this
     * activity. Nothing in this class writes it.
     */
    public static long lastBackPress;
    public static final int STATIC_INIT;
    /**
     * Set in onCreate from readRecord(): entry 0 goes here, entry 2 to token and entry 3 to
     * fullName. Entry 1 is not read in this class.
     */
    public String driverId;
    public String token;
    public String fullName;
    public String ket;

    static {
        STATIC_INIT = 0;
    }

    /**
     * Places a direct call only when CALL_PHONE is already granted. Otherwise it requests the
     * permission with code 2, and onRequestPermissionsResult calls this method again on a grant. A
     * failure to start the call, such as no app handling ACTION_CALL, is swallowed, so the user
     * sees nothing.
     */
    public final void callSupport() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 2);
        } else {
            try {
                Intent phoneCallIntent = new Intent(Intent.ACTION_CALL);
                phoneCallIntent.setData(Uri.parse("tel:+620000000000"));
                startActivity(phoneCallIntent);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Same grant-or-request flow as callSupport, dialing the number in the URI below. It uses
     * request code 3, so onRequestPermissionsResult routes a grant back to this method.
     */
    public final void callEmergency118() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 3);
        } else {
            try {
                Intent phoneCallIntent = new Intent(Intent.ACTION_CALL);
                phoneCallIntent.setData(Uri.parse("tel:118"));
                startActivity(phoneCallIntent);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Same flow as callSupport with request code 4, which onRequestPermissionsResult maps back to
     * this method.
     */
    public final void callEmergency110() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 4);
        } else {
            try {
                Intent phoneCallIntent = new Intent(Intent.ACTION_CALL);
                phoneCallIntent.setData(Uri.parse("tel:110"));
                startActivity(phoneCallIntent);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Same flow as callSupport with request code 5, which onRequestPermissionsResult maps back to
     * this method.
     */
    public final void callEmergency113() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 5);
        } else {
            try {
                Intent phoneCallIntent = new Intent(Intent.ACTION_CALL);
                phoneCallIntent.setData(Uri.parse("tel:113"));
                startActivity(phoneCallIntent);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Yes goes to AccountDialogListener with code 3 and No to CancelDialogListener with code 1.
     * The window background is made transparent before show, and requireNonNull turns a missing
     * window into an exception instead of a silent skip.
     */
    public final void showClearFilesDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(Account.this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setMessage(getResources().getString(R.string.agreement_app));
        builder.setPositiveButton(getResources().getString(R.string.btn_ya), new AccountDialogListener(this, 3));
        builder.setNegativeButton(getResources().getString(R.string.btn_no), new CancelDialogListener(1));

        AlertDialog dialog = builder.create();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Builds a dialog without a title whose WebView loads the English page when languageCode is
     * "2" and the Indonesian page otherwise. The cache is turned off, so every opening fetches the
     * page again. Any exception, such as a view missing from the layout, drops the whole dialog
     * without feedback.
     */
    public final void showDriverTipsDialog() {
        try {
            final Dialog tipsDialog = new Dialog(Account.this);
            tipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Objects.requireNonNull(tipsDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            tipsDialog.setContentView(R.layout.dialog_tips_driver);

            WebView webView = (WebView) tipsDialog.findViewById(R.id.view_web_tips_nav);
            WebSettings webSettings = webView.getSettings();
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.setWebViewClient(new HtmlErrorWebViewClient(Account.this, webView, 0));
            if (this.languageCode.equals("2")) {
                webView.loadUrl("https://www.company.example/tips/optimasi_driver_eng.html");
            } else {
                webView.loadUrl("https://www.company.example/tips/optimasi_driver_ind.html");
            }

            Button btnTutorialViewOpts = (Button) tipsDialog.findViewById(R.id.btn_tutorial_view_optimasi);
            // Code 14 is used only here, so no menu view in onCreate shares this action.
            btnTutorialViewOpts.setOnClickListener(new AccountClickListener(this, 14));

            Button btnCancelTips = (Button) tipsDialog.findViewById(R.id.btn_cancel_optimasi);
            // The cancel button and the block button both dismiss through DialogDismissListener,
            // told apart by codes 0 and 1.
            btnCancelTips.setOnClickListener(new DialogDismissListener(tipsDialog, 0));

            Button btnBlockTips = (Button) tipsDialog.findViewById(R.id.btn_block_optimasi);
            btnBlockTips.setOnClickListener(new DialogDismissListener(tipsDialog, 1));
            // Set to INVISIBLE rather than GONE, so the button keeps its space in the layout but
            // takes no taps.
            btnBlockTips.setVisibility(View.INVISIBLE);
            tipsDialog.show();
        } catch (Exception ignored) {

        }
    }

    /**
     * Opens the system per-app language page for this package only on API 33 and later. Below that
     * level it does nothing, the same split that applyLocale and setAppLocale use in the other
     * direction.
     */
    public final void openAppLocaleSettings() {
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            try {
                Intent intentOpenAppSetting = new Intent(Settings.ACTION_APP_LOCALE_SETTINGS);
                Uri uriOpenAppSetting = Uri.fromParts("package", getPackageName(), null);
                intentOpenAppSetting.setData(uriOpenAppSetting);
                startActivity(intentOpenAppSetting);
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Lists R.array.help_menu under the help title. Tapping an item passes its index to
     * AccountDialogListener with code 1.
     */
    public final void showLanguageMenu() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(Account.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        builder.setTitle(getResources().getString(R.string.help));
        builder.setItems(getResources().getStringArray(R.array.help_menu), new AccountDialogListener(this, 1));

        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Devices from other manufacturers only get the opt_device_info toast, and the same toast
     * appears if building the dialog throws. On a listed device, Yes goes to AccountDialogListener
     * code 6 and No to CancelDialogListener code 3. The comparison ignores case, so an all
     * upper-case manufacturer string also matches.
     */
    public final void showAutostartDialog() {
        try {
            // Autostart settings are only offered on these vendors' devices
            if (!("xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER)
                    || "oppo".equalsIgnoreCase(android.os.Build.MANUFACTURER) || "vivo".equalsIgnoreCase(android.os.Build.MANUFACTURER)
                    || "Letv".equalsIgnoreCase(android.os.Build.MANUFACTURER) || "Honor".equalsIgnoreCase(android.os.Build.MANUFACTURER))) {
                Toast.makeText(this, getResources().getString(R.string.opt_device_info), Toast.LENGTH_LONG).show();
                return;
            }
            final AlertDialog.Builder builder = new AlertDialog.Builder(Account.this, android.R.style.Theme_Holo_Light_Dialog);
            builder.setMessage(getResources().getString(R.string.app_autostart_message));
            builder.setPositiveButton(getResources().getString(R.string.btn_ya), new AccountDialogListener(this, 6));
            builder.setNegativeButton(getResources().getString(R.string.btn_no), new CancelDialogListener(3));
            AlertDialog autostartDialog = builder.create();
            Objects.requireNonNull(autostartDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            autostartDialog.show();

        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.opt_device_info), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Order matters here. The locale is applied before setContentView so the inflated views
     * resolve strings in the chosen language, and the database is closed between reads, so each
     * read reopens it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed as the process-wide default handler, so it also receives uncaught exceptions
        // from the AccountWorker threads started at the end of this method.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, 0));
        // permitAll disables StrictMode checks on this thread, so disk or network work on the main
        // thread raises no StrictMode penalty.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        try {
            // Errors from the asset copy are ignored, so openDatabase runs whether or not the copy
            // succeeded.
            d.copyDatabaseFromAssets();
        } catch (Exception ignored) {
        }
        d.openDatabase();
        // String.valueOf turns the stored value into text. For example, a stored 2 becomes "2" and
        // matches the English branch below.
        languageCode = String.valueOf(d.readLanguage());
        d.close();
        // On API 33 and later applyLocale does nothing, and the system per-app language decides
        // the resources instead.
        if (languageCode.equals("2")) {
            applyLocale("en");
        } else {
            applyLocale("in");
        }
        setContentView(R.layout.main_menu_layout);
        d.openDatabase();
        // The record is indexed without a length check, so it needs at least four entries.
        // Otherwise an ArrayIndexOutOfBoundsException ends onCreate before the layout is wired.
        String[] record = d.readRecord();
        d.close();
        driverId = record[0];
        token = record[2];
        fullName = record[3];

        RelativeLayout rlHeaderMain = (RelativeLayout) findViewById(R.id.headerMainMenu);
        ImageButton ibRefreshOrder = (ImageButton) rlHeaderMain.findViewById(R.id.refresh_order);
        ibRefreshOrder.setVisibility(View.INVISIBLE);

        RelativeLayout rlMenuAccount = (RelativeLayout) findViewById(R.id.menuAccount);
        ImageButton ibBackMenuAccount = (ImageButton) rlMenuAccount.findViewById(R.id.back_acc);
        // Every menu listener is AccountClickListener told apart by its code. The codes used on
        // this screen, 0 to 21, are each distinct, so no two views share an action.
        ibBackMenuAccount.setOnClickListener(new AccountClickListener(this, 10));

        ImageButton ibHelpMenuAccount = (ImageButton) rlMenuAccount.findViewById(R.id.help_acc);
        ibHelpMenuAccount.setOnClickListener(new AccountClickListener(this, 2));

        ImageButton ibOptAccount = (ImageButton) rlMenuAccount.findViewById(R.id.opt_acc);
        ibOptAccount.setOnClickListener(new AccountClickListener(this, 4));

        // The header title and help label each get a quarter of the screen width. For example, a
        // 1080 px wide display sets both to 270 px by integer division. If any view is missing,
        // the widths stay as inflated.
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            TextView tvTitleMenuAccount = (TextView) rlMenuAccount.findViewById(R.id.title_acc);
            ViewGroup.LayoutParams layoutParams = tvTitleMenuAccount.getLayoutParams();
            layoutParams.width = screenWidth / 4;
            tvTitleMenuAccount.requestLayout();
            TextView tvHelpMenuAccount = (TextView) rlMenuAccount.findViewById(R.id.help_menu_acc);
            ViewGroup.LayoutParams layoutParams2 = tvHelpMenuAccount.getLayoutParams();
            layoutParams2.width = screenWidth / 4;
            tvHelpMenuAccount.requestLayout();
        } catch (Exception ignored) {

        }
        ivImageUser = (ImageView) findViewById(R.id.imageUser);
        TextView tvNamaMitra = (TextView) findViewById(R.id.tv_tipe_mitra);
        TextView tvIdMitra = (TextView) findViewById(R.id.tv_id_mitra);
        driverTypeText = (TextView) findViewById(R.id.tv_status_koneksi_server);
        // fullName must be non-null here. toUpperCase uses the default locale, which applyLocale
        // may have just changed.
        tvNamaMitra.setText(fullName.toUpperCase());
        // The label prefix is a literal, not a resource, so it reads the same in both languages.
        tvIdMitra.setText("MITRA JASA - ID MITRA " + driverId);

        findViewById(R.id.nav_btn).setOnClickListener(new AccountClickListener(this, 5));
        findViewById(R.id.order_menu).setOnClickListener(new AccountClickListener(this, 6));
        findViewById(R.id.ewallet_menu).setOnClickListener(new AccountClickListener(this, 7));
        findViewById(R.id.keuntungan_menu).setOnClickListener(new AccountClickListener(this, 8));
        findViewById(R.id.history_menu).setOnClickListener(new AccountClickListener(this, 9));
        findViewById(R.id.sharend).setOnClickListener(new AccountClickListener(this, 11));
        findViewById(R.id.belanja_menu).setOnClickListener(new AccountClickListener(this, 12));
        findViewById(R.id.jshop).setOnClickListener(new AccountClickListener(this, 13));
        findViewById(R.id.info_wilayah).setOnClickListener(new AccountClickListener(this, 15));
        findViewById(R.id.code_menu).setOnClickListener(new AccountClickListener(this, 16));
        findViewById(R.id.contact_menu).setOnClickListener(new AccountClickListener(this, 17));
        findViewById(R.id.integrator).setOnClickListener(new AccountClickListener(this, 18));
        findViewById(R.id.sd_btn).setOnClickListener(new AccountClickListener(this, 19));
        findViewById(R.id.hotline_btn).setOnClickListener(new AccountClickListener(this, 20));

        // The view with id btnBantuan is kept as loadingLayout and responds to click code 21.
        loadingLayout = (RelativeLayout) findViewById(R.id.btnBantuan);
        loadingLayout.setOnClickListener(new AccountClickListener(this, 21));

        driverBalanceText = (TextView) findViewById(R.id.tvReady);
        ImageView ivTentang = (ImageView) findViewById(R.id.ivTentang);
        ivTentang.setOnClickListener(new AccountClickListener(this, 0));

        walletBalanceText = (TextView) findViewById(R.id.tvDaftarMitra);
        ImageView ivFont = (ImageView) findViewById(R.id.iv_tukar_font);
        ivFont.setOnClickListener(new AccountClickListener(this, 1));

        pointsText = (TextView) findViewById(R.id.tvSayaAgree);
        ImageView ivSayaAgree = (ImageView) findViewById(R.id.iv_sya_agree);
        ivSayaAgree.setOnClickListener(new AccountClickListener(this, 3));

        // The wallet text gets a third of the screen width, for example 360 px on a 1080 px
        // display.
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            ViewGroup.LayoutParams layoutParams = walletBalanceText.getLayoutParams();
            layoutParams.width = screenWidth / 3;
            walletBalanceText.requestLayout();
        } catch (Exception ignored) {

        }

        // The workers start only after every view field above is bound, so they see non-null
        // views. Starting threads in this order gives no order of completion.
        new Thread(new AccountWorker(this, 1)).start();
        new Thread(new AccountWorker(this, 2)).start();

        // Registered with this activity as lifecycle owner, so the dispatcher removes the callback
        // when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 0));
        new Thread(new AccountWorker(this, 0)).start();
    }

    // Repeats the call that asked for CALL_PHONE once the permission is granted
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request asks only for CALL_PHONE, so only the first result is checked. An empty
        // result array, as when the request is interrupted, places no call.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callSupport();
                }
                break;
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callEmergency118();
                }
                break;
            case 4:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callEmergency110();
                }
                break;
            case 5:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callEmergency113();
                }
                break;
        }
    }

    /**
     * Applies the same locale update as applyLocale, then finishes and restarts this activity with
     * its current intent so the layout is inflated again in the new language. An empty lang, or
     * API 33 and later, skips both the update and the restart.
     */
    public final void setAppLocale(String lang) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !lang.equalsIgnoreCase("")) {
                Locale locale = new Locale(lang);
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.setLocale(locale);
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
                finish();
                startActivity(getIntent());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets the JVM default locale and updates the base context's resource configuration without
     * restarting. It only affects views inflated afterwards. For example, "en" selects English
     * resources.
     */
    public final void applyLocale(String lang) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !lang.equalsIgnoreCase("")) {
                Locale locale = new Locale(lang);
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.setLocale(locale);
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Yes goes to AccountDialogListener code 0 and No to CancelDialogListener code 0.
     */
    public final void showDeleteAccountDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(Account.this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setMessage(getResources().getString(R.string.account_delete_confirm));
        builder.setPositiveButton(getResources().getString(R.string.btn_ya), new AccountDialogListener(this, 0));
        builder.setNegativeButton(getResources().getString(R.string.btn_no), new CancelDialogListener(0));
        AlertDialog dialog = builder.create();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Yes goes to AccountDialogListener code 4 and No to CancelDialogListener code 2.
     */
    public final void showLogoutConfirm() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(Account.this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setMessage(getResources().getString(R.string.app_finish_message));
        builder.setPositiveButton(getResources().getString(R.string.btn_ya), new AccountDialogListener(this, 4));
        builder.setNegativeButton(getResources().getString(R.string.btn_no), new CancelDialogListener(2));
        AlertDialog dialog = builder.create();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Tapping an item of R.array.contact_menu passes its index to AccountDialogListener code 2.
     */
    public final void showContactMenu() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(Account.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        builder.setTitle(getResources().getString(R.string.kontak));
        builder.setItems(getResources().getStringArray(R.array.contact_menu), new AccountDialogListener(this, 2));

        AlertDialog dialog = builder.create();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Tapping an item of R.array.darurat_menu passes its index to AccountDialogListener code 5.
     */
    public final void showEmergencyMenu() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(Account.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        builder.setTitle(getResources().getString(R.string.layanan_darurat));
        builder.setItems(getResources().getStringArray(R.array.darurat_menu), new AccountDialogListener(this, 5));

        AlertDialog dialog = builder.create();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * First tries a VIEW intent with the SMS/MMS type and the number in the address extra. If no
     * activity accepts it, it falls back to SENDTO with the number encoded in the smsto URI, and
     * only if that also fails it shows a toast. Only ActivityNotFoundException is caught at either
     * level.
     */
    public final void sendSmsSupport() {
        try {
            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
            smsIntent.setData(Uri.parse("smsto:"));
            smsIntent.setType("vnd.android-dir/mms-sms");
            smsIntent.putExtra("address", "+620000000000");
            startActivity(smsIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            try {
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                smsIntent.setData(Uri.parse("smsto:" + Uri.encode("+620000000000")));
                startActivity(smsIntent);
            } catch (ActivityNotFoundException err) {
                Toast.makeText(Account.this, getResources().getString(R.string.about_detail_info), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only a result code of 0 goes on to request the messaging token. Any other code shows either
     * a dialog with request code 9001, when the error is resolvable, or a toast.
     */
    public final void initPushMessaging() {
        // Passes the library's own required version, so an installed Play services older than that
        // gives a non-zero result code.
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        if (resultCode != 0) {
            if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
                Dialog dialogGploy = GoogleApiAvailability.getInstance().getErrorDialog(this, resultCode, 9001, null);
                // getErrorDialog can return null. requireNonNull then throws NullPointerException
                // out of this method.
                Objects.requireNonNull(dialogGploy).show();
            } else {
                Toast.makeText(this, getResources().getString(R.string.gm_info), Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                // The token arrives later in PushTokenListener. A failed token task still reaches
                // that listener, since complete listeners run on success and on failure.
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new PushTokenListener(this, 0));
            } catch (Exception ignored) {
            }
        }
    }
}
