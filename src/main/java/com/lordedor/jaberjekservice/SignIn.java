/*
 * Runs the sign-in screen. onCreate loads the saved language and applies it, wires the buttons to
 * SignInClickListener modes, and then either shows a deletion notice or starts a SignInRequest
 * thread. It also requests a Firebase Cloud Messaging token when Google Play services is
 * available. A Google sign-in only starts when fcmToken is non-empty. It first asks Credential
 * Manager for a Google ID credential on the shared single-thread executor, and falls back to the
 * GoogleSignInClient intent through signInLauncher if building that request throws. The remaining
 * methods show dialogs whose buttons pass text to listener classes, or send text through the
 * com.whatsapp apps or an SMS app.
 */
package com.lordedor.jaberjekservice;

import app.ui.BackPressHandler;
import app.ui.CancelDialogListener;
import app.ui.CrashHandler;
import app.ui.ErrorDialogClickListener;
import app.ui.LocalDatabase;
import app.ui.SignInClickListener;
import app.ui.SignInRequest;
import app.ui.SignInResultHandler;
import app.ui.UpdateDialogClickListener;

import com.google.android.gms.auth.api.Auth;

import callbacks.CredentialResponseCallback;

import kotlin.collections.CollectionsKt;

import util.HttpHelper;

import androidx.credentials.CredentialManager;
import androidx.credentials.GetCredentialRequest;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;

import com.google.android.gms.common.GoogleApiAvailability;

import androidx.activity.result.ActivityResultLauncher;

import android.accounts.Account;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Halaman login aplikasi
// user bisa masuk pakai google
public class SignIn extends AppCompatActivity {

    // --- [ Definisi pengenal ] ---
    public static long lastExitTime;
    public static final int DEFAULT_FLAG = 0;

    // --- [ Definisi komponen UI ] ---
    public EditText emailEdit;
    public EditText passwordField;
    public ImageButton pwToggle;
    public RelativeLayout loadingLayout;

    // --- [ Definisi objek ] ---
    public final HttpHelper httpHelper = new HttpHelper(this, 4);
    // akses database local
    public final LocalDatabase dbHelper = new LocalDatabase(this);

    // --- [ Definisi string ] ---
    // kode bahasa
    public String lang = "";
    public String fidToken = "";
    public String currentEmail = "";
    /**
     * Stays null until onCreate sets it to "", so handleSignInAttempt must not run before
     * onCreate, or fcmToken.isEmpty() throws a NullPointerException.
     */
    public String fcmToken;
    public String email;
    public String password;

    // --- [ Definisi angka ] ---
    // hitungan
    public int tokenlessPresses;
    public int passwordShown;
    /**
     * Set back to 0 by handleSignInAttempt before every Google attempt that has a token. Nothing
     * else in this class reads or writes it.
     */
    public int googleSignUp = 0;

    // --- [ Definisi Firebase ] ---
    public FirebaseAuth mAuth;

    // --- [ proses ] ---
    public final ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
        new SignInResultHandler(this, 0));

    // Delivers the credential callbacks of every sign-in screen, one request after another.
    static final ExecutorService credentialExecutor = Executors.newSingleThreadExecutor();

    // proses ambil id login google
    public final void startGoogleSignIn() {
        try {
            // The overlay is shown before the request is built. The fallback path in the catch
            // below never hides it, so any hiding must happen in the result handlers.
            loadingLayout.setVisibility(View.VISIBLE);

            CredentialManager googleClient = CredentialManager.create(SignIn.this);
            GetGoogleIdOption gio = new GetGoogleIdOption("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com", false);
            ArrayList<GetGoogleIdOption> credentialOptions = new ArrayList<>();
            credentialOptions.add(gio);

            // Every call shares the one single-thread executor above, so no thread is left per request.
            ExecutorService executor = credentialExecutor;

            // The call is asynchronous. CredentialResponseCallback mode 4 runs on the
            // credentialExecutor thread, not the main thread, so any view work it does must be
            // posted back to the UI thread.
            googleClient.getCredentialAsync(this, new GetCredentialRequest(CollectionsKt.toList(credentialOptions)),
                null, executor, new CredentialResponseCallback(this, 4));

        } catch (Exception e) {
            // Only exceptions thrown while creating or issuing the request reach this catch.
            // Failures reported later by Credential Manager go to the callback and do not trigger
            // this fallback.
            launchSignInIntent();
        }
    }

    // mulai login bila token notifikasi sudah ada, jika belum ambil ulang tokennya
    public final void handleSignInAttempt() {
        if (!fcmToken.isEmpty()) {
            googleSignUp = 0;
            startGoogleSignIn();
        } else {
            // tokenlessPresses counts presses without a token and is reset only in onCreate. From the third
            // such press (tokenlessPresses 3) on, every press also shows the long toast.
            tokenlessPresses++;
            // When services are missing, checkPlayServices has already shown its dialog or toast.
            // The token is then not requested, and this press only updates the counter.
            if (checkPlayServices()) {
                fetchFcmToken();
            }
            if (tokenlessPresses > 2) {
                Toast.makeText(this, getResources().getString(R.string.str75), Toast.LENGTH_LONG).show();
            }
        }
    }

    // mengambil kode notifikasi
    public final void fetchFcmToken() {
        try {
            // Task.addOnCompleteListener without an executor calls SignInResultHandler mode 1 on
            // the main thread once the token task finishes. Only exceptions thrown while starting
            // the request are swallowed here.
            FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new SignInResultHandler(this, 1));
        } catch (Exception e) {
            // skip
        }
    }

    // ketika aplikasi mulai dibuka
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The handler is installed first, so exceptions thrown on any thread without its own
        // handler during the later setup go to CrashHandler mode 0. The default handler is
        // process-wide.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, 0));

        // permitAll lifts all thread-policy checks for this thread, so disk or network work run on
        // the main thread is not flagged by StrictMode.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        try {
            // A failed copy is ignored and openDatabase still runs on the next step.
            dbHelper.copyDatabaseFromAssets();
        } catch (Exception e) { /* skip */ }

        try {
            // If getInstance throws, mAuth stays null for the rest of the activity.
            mAuth = FirebaseAuth.getInstance();
        } catch (Exception e) { /* skip */ }

        dbHelper.openDatabase();
        // The stored value is compared as text. "2" selects "en" and any other value, including an
        // empty string, selects "in", the Java code for Indonesian.
        lang = String.valueOf(dbHelper.readLanguage());
        dbHelper.close();

        String language = lang.equals("2") ? "en" : "in";
        try {
            // The locale is forced only below API 33, before setContentView, so the layout's text
            // uses it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                Locale locale = new Locale(language);
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.setLocale(locale);
                Context context = getBaseContext();
                Resources resources = context.getResources();
                resources.updateConfiguration(config, resources.getDisplayMetrics());
            }
        } catch (Exception e) { /* skip */ }
        setContentView(R.layout.activity_sign_in);

        // Resetting the counters here means recreating the activity, for example on rotation,
        // starts the token-less press count over.
        passwordShown = 0;
        tokenlessPresses = 0;
        // Setting the token to "" rather than leaving it null lets handleSignInAttempt call
        // isEmpty safely.
        fcmToken = "";

        try {
            Intent cameFrom = getIntent();
            // With the default of 0, the dialog appears only when the caller passes done_sign_up
            // as exactly 1.
            int doneSignUp = cameFrom.getIntExtra("done_sign_up", 0);
            if (doneSignUp == 1) {
                String msg = cameFrom.getStringExtra("res_message");
                // Either extra may be null if it is missing. The message is shown as given, and wa
                // goes to ErrorDialogClickListener mode 1.
                String wa = cameFrom.getStringExtra("wa_message");
                AlertDialog.Builder b = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
                b.setMessage(msg);
                b.setPositiveButton(getResources().getString(R.string.str72), new ErrorDialogClickListener(this, wa, 1));
                Dialog dialog = b.create();
                Window window = dialog.getWindow();
                // A dialog without a window makes this throw. The catch below then drops the
                // dialog silently.
                Objects.requireNonNull(window);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        } catch (Exception e) { /* skip */ }

        emailEdit = findViewById(R.id.editTextSignInEmail);
        passwordField = findViewById(R.id.editTextPassword);

        pwToggle = findViewById(R.id.passwordToggleSignIn);
        pwToggle.setOnClickListener(new SignInClickListener(this, 0));

        findViewById(R.id.btnSignIn).setOnClickListener(new SignInClickListener(this, 1));
        findViewById(R.id.textViewReset).setOnClickListener(new SignInClickListener(this, 2));
        findViewById(R.id.btnBack).setOnClickListener(new SignInClickListener(this, 3));

        loadingLayout = findViewById(R.id.loading);
        loadingLayout.setOnClickListener(new SignInClickListener(this, 4));

        // The callback is tied to this lifecycle owner, so it is removed when the activity is
        // destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 13));

        // Only one of two paths runs: the deletion notice when delete_account is 1, or the
        // SignInRequest mode 2 thread.
        if (getIntent().getIntExtra("delete_account", 0) == 1) {
            try {
                AlertDialog.Builder b2 = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
                b2.setMessage(getResources().getString(R.string.del2)).
                    setPositiveButton("OK", new UpdateDialogClickListener(this, 2));
                Dialog dialog2 = b2.create();
                dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog2.show();
            } catch (Exception e) { /* skip */ }
        } else {
            // Runs on a new plain thread, so SignInRequest must not touch views directly.
            Thread infoThread = new Thread(new SignInRequest(this, 2));
            infoThread.start();
        }

        // This token request runs in parallel with the SignInRequest thread; the two are not
        // ordered.
        if (checkPlayServices()) {
            fetchFcmToken();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The return value is ignored here. The call is made for its dialog or toast, which appear
        // again on every resume while services remain unavailable.
        checkPlayServices();
    }

    // --- [ Definisi fungsi cek layanan google ] ---
    public final boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        // 0 equals ConnectionResult.SUCCESS. Any other code shows a resolution dialog or a toast
        // and returns false.
        if (result != 0) {
            if (googleAPI.isUserResolvableError(result)) {
                // 9001 is the request code for the resolution activity, and the null argument
                // means no cancel listener. requireNonNull throws if no dialog can be built, and
                // this method does not catch that.
                Dialog dialog = googleAPI.getErrorDialog(this, result, 9001, null);
                Objects.requireNonNull(dialog).show();
            } else {
                Toast.makeText(this, getResources().getString(R.string.str84), Toast.LENGTH_LONG).show();
            }
            return false;
        }
        return true;
    }

    // --- [ Definisi fungsi tampilkan info ] ---
    public final void showInfoDialog() {
        try {
            AlertDialog.Builder b = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
            // The text is fixed, and the OK button runs UpdateDialogClickListener mode 0.
            b.setMessage(getResources().getString(R.string.str70)).setPositiveButton("OK", new UpdateDialogClickListener(this, 0));
            Dialog dialog = b.create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) { /* skip */ }
    }

    // --- [ Definisi fungsi tampilkan pesan ] ---
    public final void showConfirmDialog(String waMsg) {
        try {
            AlertDialog.Builder b = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
            // The same waMsg is both displayed and handed to ErrorDialogClickListener mode 2. The
            // negative button uses CancelDialogListener 10.
            b.setMessage(waMsg).setPositiveButton(getResources().getString(R.string.str72),
                    new ErrorDialogClickListener(this, waMsg, 2));
            b.setNegativeButton(getResources().getString(R.string.str290), new CancelDialogListener(10));
            Dialog dialog = b.create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) { /* skip */ }
    }

    // --- [ Definisi fungsi tampilkan pesan konfirmasi ] ---
    public final void showVerifyDialog(String waMsg) {
        try {
            AlertDialog.Builder b = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
            // Unlike showConfirmDialog, the body is a fixed string here, and waMsg only travels to
            // ErrorDialogClickListener mode 0.
            b.setMessage(getResources().getString(R.string.str77)).setPositiveButton(getResources().getString(R.string.str72),
                    new ErrorDialogClickListener(this, waMsg, 0));
            b.setNegativeButton(getResources().getString(R.string.str290), new CancelDialogListener(9));
            Dialog dialog = b.create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) { /* skip */ }
    }

    // --- [ Definisi fungsi tampilkan pesan dengan dua pilihan ] ---
    public final void showRetryDialog(String waMsg) {
        try {
            AlertDialog.Builder b = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
            // This is the only dialog here whose positive button runs UpdateDialogClickListener
            // mode 1, paired with CancelDialogListener 11.
            b.setMessage(waMsg).setPositiveButton(getResources().getString(R.string.str69),
                    new UpdateDialogClickListener(this, 1));
            b.setNegativeButton(getResources().getString(R.string.str247), new CancelDialogListener(11));
            Dialog dialog = b.create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) { /* skip */ }
    }

    // --- [ Definisi fungsi ambil id google ] ---
    public final void launchSignInIntent() {
        // salin opsi login bawaan, lalu minta id token untuk client id server
        GoogleSignInOptions defaults = GoogleSignInOptions.DEFAULT_SIGN_IN;
        new HashSet<>();
        new HashMap<>();
        // Throws a NullPointerException if the default options are null.
        Preconditions.checkNotNull(defaults);
        // Copying into a new set keeps the shared DEFAULT_SIGN_IN scopes from being changed by the
        // additions below.
        HashSet<Scope> scopes = new HashSet<>(defaults.scopes);
        boolean serverAuthCodeRequested = defaults.serverAuthCodeRequested;
        boolean forceCodeForRefreshToken = defaults.forceCodeForRefreshToken;
        String currentClientId = defaults.serverClientId;
        Account account = defaults.account;
        String hostedDomain = defaults.hostedDomain;
        HashMap extensions = GoogleSignInOptions.extensionsMap(defaults.extensions);
        String logSessionId = defaults.logSessionId;
        Preconditions.checkNotEmpty("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
        // Passes when the defaults carry no server client id. A different id throws
        // IllegalArgumentException, which propagates out of startGoogleSignIn's catch block.
        Preconditions.checkArgument(currentClientId == null || currentClientId.equals("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"),
                "two different server client ids provided");
        scopes.add(GoogleSignInOptions.SCOPE_OPEN_ID);
        // GoogleSignInOptions.SCOPE_GAMES_LITE is dropped only when GoogleSignInOptions.SCOPE_GAMES is also in the set.
        if (scopes.contains(GoogleSignInOptions.SCOPE_GAMES)) {
            Scope redundantScope = GoogleSignInOptions.SCOPE_GAMES_LITE;
            if (scopes.contains(redundantScope)) {
                scopes.remove(redundantScope);
            }
        }
        // After the add above, the set is never empty, so this branch always adds
        // GoogleSignInOptions.SCOPE_PROFILE.
        if (account == null || !scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.SCOPE_PROFILE);
        }
        // The true flag and the server client id together request an ID token for that client.
        // Every other field is carried over from the defaults.
        GoogleSignInOptions gso = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, true,
                serverAuthCodeRequested, forceCodeForRefreshToken,
                "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com", hostedDomain, extensions, logSessionId);
        GoogleSignInClient googleClient = new GoogleSignInClient(this, Auth.GOOGLE_SIGN_IN_API, gso,
            new com.google.android.gms.common.api.internal.ApiExceptionMapper());
        Intent signInIntent = googleClient.getSignInIntent();
        // The chosen account comes back to SignInResultHandler mode 0 through the launcher
        // registered at construction.
        signInLauncher.launch(signInIntent);
    }

    // kirim pesan lewat aplikasi SMS
    public final void openSmsApp(String smsBody) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("smsto:"));
            // Intent.setType clears the data URI set on the previous line. The intent therefore
            // resolves by MIME type alone, and the number and text travel only as extras.
            sendIntent.setType("vnd.android-dir/mms-sms");
            sendIntent.putExtra("address", "+6280000000000");
            sendIntent.putExtra("sms_body", smsBody);
            startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            try {
                String smsNumber = "+6280000000000";
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                sendIntent.setData(Uri.parse("smsto:" + Uri.encode(smsNumber)));
                startActivity(sendIntent);
            } catch (ActivityNotFoundException e2) {
                // Reached only when neither intent finds a handler.
                Toast.makeText(SignIn.this, getResources().getString(R.string.str94), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // kirim pesan lewat WhatsApp, atau lewat SMS bila WhatsApp tidak ada
    public final void shareViaWhatsApp(String whatsappMessage) {
        boolean waInstalled = false;
        try {
            try {
                // Either of the two package names counts as installed. The second is checked only
                // when the first is not found.
                getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                waInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                try {
                    getPackageManager().getPackageInfo("com.whatsapp.w4b", PackageManager.GET_ACTIVITIES);
                    waInstalled = true;
                } catch (PackageManager.NameNotFoundException e2) {
                    // skip
                }
            }
        } catch (Exception e3) {
            // skip
        }
        // If both lookups fail, or any other exception occurs while checking, waInstalled stays
        // false and the text goes to openSmsApp instead.
        if (!waInstalled) {
            openSmsApp(whatsappMessage);
        } else {
            String encodedMsg = "";
            try {
                // URLEncoder uses form encoding, so "Halo dunia" becomes "Halo+dunia". If encoding
                // fails, encodedMsg stays "" and the link opens with empty text.
                encodedMsg = URLEncoder.encode(whatsappMessage, "utf-8");
            } catch (Exception e4) {
                // skip
            }
            try {
                String url = "https://api.whatsapp.com/send?phone=+6280000000000&text=" + encodedMsg;
                Intent whatsappIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(whatsappIntent);
            } catch (ActivityNotFoundException e5) {
                // Even when the app is installed, a missing handler for the link still falls back
                // to SMS with the unencoded text.
                openSmsApp(whatsappMessage);
            }
        }
    }
}
