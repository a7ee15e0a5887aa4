/*
 * Runs the screen for one order that a driver is working on. onCreate reads the auto-accept flag,
 * language, driver id and token from the local database, applies the language below API 33, and
 * wires the buttons to OrderProcessClickListener instances by mode number. It then starts a
 * LoadingTask thread behind a loading overlay; chatKey, phoneNumber and the position stay as
 * placeholders until other code sets them. While resumed, the activity listens for
 * "DoOrderRefresh" broadcasts, and a new intent rebuilds it through recreate. Chat state lives
 * under chatKey in Firebase Realtime Database, and an alarm combines sound, vibration and a dialog
 * that stopAlarm tears down.
 */
package com.lordedor.jaberjekservice;

import app.ui.MapClickListener;
import app.ui.LoadingTask;
import app.ui.AlertDialogListener;
import app.ui.OrderProcessClickListener;
import app.ui.AppBroadcastReceiver;
import app.ui.MediaCompletionListener;
import app.ui.AppWebViewClient;
import app.ui.CrashHandler;
import app.ui.LocalDatabase;
import app.ui.BackPressHandler;
import app.notify.AlertVibration;

import startup.LibraryInitializer;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Locale;

import com.google.firebase.database.core.DatabaseConfig;

public class OrderOnProcess extends AppCompatActivity {
    public final util.HttpHelper activityHelper = new util.HttpHelper(this, 4);

    public final LocalDatabase dbHelper = new LocalDatabase(this);
    /**
     * Tracks whether orderBroadcastReceiver is registered, so onResume registers it at most once
     * and onPause only unregisters what was registered.
     */
    public boolean receiverRegistered = false;
    public WebView detailView;
    /**
     * transactionId comes from the id_transaction extra; chatKey names the Realtime Database child
     * used for chat, and an empty chatKey means there is none.
     */
    public String transactionId, driverId, token, chatKey, phoneNumber, languageCode = "", cancelReason = "";
    public int openChatFromNotif, chatState, orderState;

    static {
        // Aktifkan persistence Realtime Database sebelum instance dipakai
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        synchronized (database) {
            if (database.repo != null) {
                throw new DatabaseException("Calls to setPersistenceEnabled() must be made before any other usage of FirebaseDatabase instance.");
            }
            DatabaseConfig config = database.config;
            synchronized (config) {
                if (config.frozen) {
                    throw new DatabaseException("Modifications to DatabaseConfig objects must occur before they are in use");
                }
                config.persistenceEnabled = true;
            }
        }
    }

    /**
     * Root reference, created on first use by markChatRead or sendOneServiceTask.
     */
    public DatabaseReference db = null;
    public Button actionButton;
    /**
     * Auto-accept setting read in onCreate; playAlertSound resets it to 0.
     */
    public int alarmState;
    public TextView nameText, amountText, strikePriceText, noteText, toAddressText;
    public RelativeLayout loadingLayout;
    /**
     * Current alarm sound, or null when none is playing; stopAlarm releases it.
     */
    public MediaPlayer alarmPlayer;
    public double latitude, longitude;
    public RelativeLayout chatLayout;
    public Vibrator vibrator;
    public EditText messageInput;
    public final AppBroadcastReceiver orderBroadcastReceiver = new AppBroadcastReceiver(this, 0);
    public final MediaCompletionListener onSoundCompleted = new MediaCompletionListener(this, 2);

    /**
     * Places the call to phoneNumber only once CALL_PHONE is held. Without the permission, the
     * method asks with request code 2 and returns; onRequestPermissionsResult calls it again after
     * a grant, so the call goes through on the second pass. While phoneNumber is still empty, the
     * dial URI is just "tel:".
     */
    public final void callCustomer() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Minta izin panggilan ke user
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 2);
        } else {
            try {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(callIntent);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default handler covers the whole process, so from here on every uncaught exception
        // goes to CrashHandler mode 0.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, 0));
        // permitAll lifts StrictMode's thread checks, so disk and network work on the main thread
        // is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Inisialisasi library dengan application context
        Context applicationContext = getApplicationContext();
        // Locking on the class serialises initialization with any other caller that takes the same
        // lock.
        synchronized (LibraryInitializer.class) {
            LibraryInitializer.initialize(applicationContext);
        }
        // Siapkan database lokal, bila belum ada
        try {
            dbHelper.copyDatabaseFromAssets();
        } catch (Exception ignored) {
        }
        // Baca status alarm
        dbHelper.openDatabase();
        alarmState = dbHelper.readAutoAccept();
        dbHelper.close();
        // Baca language
        dbHelper.openDatabase();
        // languageCode is the language as text. Only "2" selects English; 0, 1 or anything else selects
        // Indonesian.
        languageCode = String.valueOf(dbHelper.readLanguage());
        dbHelper.close();
        String lang = "in";
        if (languageCode.equals("2")) {
            lang = "en";
        }
        // From API 33 the locale is left to the system. Below API 33, the default locale and base
        // resources are switched before setContentView, so the inflated layout uses the chosen
        // language; for example, languageCode "2" gives "en" and "1" gives "in".
        try {
            if (Build.VERSION.SDK_INT < 33) {
                Locale locale = new Locale(lang);
                Locale.setDefault(locale);
                android.content.res.Configuration conf = new android.content.res.Configuration();
                conf.setLocale(locale);
                Context context = getBaseContext();
                context.getResources().updateConfiguration(conf, context.getResources().getDisplayMetrics());
            }
        } catch (Exception ignored) { }
        setContentView(R.layout.activity_order_on_process);
        // Cek apakah Activity ini dibuka dari notifikasi atau tidak
        Intent intent = getIntent();
        transactionId = intent.getStringExtra("id_transaction");
        if (transactionId == null) {
            // Tanpa id transaksi, tidak ada yang ditampilkan
            return;
        }
        // An id of "0" means there is no order to show. Home is brought forward, with
        // REORDER_TO_FRONT reusing a running Home instance instead of stacking a new one, and this
        // screen closes.
        if (transactionId.equals("0")) {
            Intent i = new Intent(this, Home.class);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
            finish();
            return;
        }
        openChatFromNotif = intent.getIntExtra("open_chat_from_notif", 0);
        // Ambil berbagai data dari database lokal
        String[] myColumns;
        dbHelper.openDatabase();
        myColumns = dbHelper.readRecord();
        dbHelper.close();
        // Column 0 is the driver id and column 2 the token, the same positions Main and
        // SaldoDriverMutasi read.
        driverId = myColumns[0];
        token = myColumns[2];
        // These are placeholder values until the loading task fills them in. chatState starts at
        // 2, and an empty chatKey disables the chat writes below.
        latitude = 0.0;
        longitude = 0.0;
        chatState = 2;
        phoneNumber = "";
        chatKey = "";
        // Variabel view
        RelativeLayout headerLayout;
        ImageButton headerBackButton;
        TextView orderId;
        ImageButton infoButton;
        // Inisasi header layout
        headerLayout = findViewById(R.id.layout1);
        orderId = headerLayout.findViewById(R.id.title1);
        orderId.setText(getResources().getString(R.string.order, transactionId));
        headerBackButton = headerLayout.findViewById(R.id.buttonBack);
        // The header back button is hidden; back presses go to BackPressHandler mode 8, registered
        // at the end of onCreate.
        headerBackButton.setVisibility(View.INVISIBLE);
        infoButton = headerLayout.findViewById(R.id.buttonInfo);
        // Each clickable view below gets its own OrderProcessClickListener mode, from 0 to 8.
        infoButton.setOnClickListener(new OrderProcessClickListener(this, 0));
        nameText = findViewById(R.id.stringData);
        amountText = findViewById(R.id.order_id_text);
        strikePriceText = findViewById(R.id.status_text);
        toAddressText = findViewById(R.id.name_text);
        noteText = findViewById(R.id.price_text);
        detailView = findViewById(R.id.webView);
        detailView.setWebViewClient(new AppWebViewClient(this, 4));
        // The detail WebView is drawn with software rendering rather than a hardware layer.
        detailView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        actionButton = findViewById(R.id.button2);
        actionButton.setOnClickListener(new OrderProcessClickListener(this, 1));
        ImageButton callButton = findViewById(R.id.btnCallDriver);
        callButton.setOnClickListener(new OrderProcessClickListener(this, 2));
        ImageButton helpButton = findViewById(R.id.btnDriverPosition);
        helpButton.setOnClickListener(new OrderProcessClickListener(this, 3));
        Button btnAlarm = findViewById(R.id.button_alarm);
        btnAlarm.setOnClickListener(new OrderProcessClickListener(this, 4));
        // Loading overlay
        loadingLayout = findViewById(R.id.FrameLayoutLoading);
        // loadingLayout has to be assigned before showLoading runs, since that method makes it
        // visible.
        loadingLayout.setOnClickListener(new OrderProcessClickListener(this, 5));
        ImageButton btnReload = findViewById(R.id.button_refresh);
        btnReload.setOnClickListener(new OrderProcessClickListener(this, 6));
        // Tampilkan loading
        showLoading();
        // Chat
        RelativeLayout chatHeaderLayout;
        ImageButton backButton;
        // Inisialisasi chat header layout
        chatHeaderLayout = findViewById(R.id.layout2);
        TextView chatTitle = chatHeaderLayout.findViewById(R.id.title1);
        // The chat title is set in code from languageCode rather than from a resource: "2" shows
        // CHAT and anything else shows PESAN.
        if (languageCode.equals("2")) {
            chatTitle.setText("CHAT");
        } else {
            chatTitle.setText("PESAN");
        }
        backButton = chatHeaderLayout.findViewById(R.id.buttonBack);
        backButton.setOnClickListener(new OrderProcessClickListener(this, 7));
        backButton.setVisibility(View.INVISIBLE);
        // Chat layout
        chatLayout = findViewById(R.id.FrameLayoutChat);
        ImageButton chatSend = findViewById(R.id.chatSendButton);
        messageInput = findViewById(R.id.chat_text_box);
        chatSend.setOnClickListener(new OrderProcessClickListener(this, 8));
        ImageView btnMap = findViewById(R.id.imgGoogleMap);
        btnMap.setOnClickListener(new MapClickListener());
        // ----- Listener untuk Android button back
        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 8));
        // ----- Sembunyikan keyboard
        hideKeyboard();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the onCreate run by recreate reads
        // its id_transaction and open_chat_from_notif extras.
        setIntent(intent);
        recreate();
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            if (receiverRegistered) {
                return;
            }
            if (Build.VERSION.SDK_INT >= 33) {
                // On API 33 and up the receiver takes only the app's own broadcasts (not exported).
                registerReceiver(orderBroadcastReceiver, new IntentFilter("DoOrderRefresh"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(orderBroadcastReceiver, new IntentFilter("DoOrderRefresh"));
            }
            receiverRegistered = true;
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        try {
            if (receiverRegistered) {
                unregisterReceiver(orderBroadcastReceiver);
                receiverRegistered = false;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onDestroy() {
        // The alarm's sound and vibration end with the screen.
        stopAlarm();
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 is the CALL_PHONE request from callCustomer; a grant retries the call, and a
        // denial does nothing.
        if (requestCode == 2) {
            // Permission untuk panggilan telah diberikan oleh user
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callCustomer();
            }
        }
    }

    /**
     * Deletes the whole Realtime Database child at chatKey by writing null, then empties chatKey
     * so later calls here and in sendOneServiceTask skip the write. If an error is thrown before
     * that point, chatKey stays set.
     */
    public final void markChatRead() {
        // Hapus cabang chatKey di realtime database
        try {
            if (!chatKey.isEmpty()) {
                if (db == null) {
                    db = FirebaseDatabase.getInstance().getReference();
                }
                db.child(chatKey).setValue(null);
                chatKey = "";
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens an SMS compose screen for number. The first intent targets the messaging app by MIME
     * type, with the number in the address extra. If no activity handles it, a SENDTO intent with
     * an encoded smsto: URI is tried, and a short failure toast appears only if that also fails.
     * No message body is attached.
     */
    public final void sendSms(String number) {
        Intent sendIntent;
        try {
            sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("smsto:"));
            sendIntent.setType("vnd.android-dir/mms-sms");
            sendIntent.putExtra("address", number);
            startActivity(sendIntent);
        } catch (android.content.ActivityNotFoundException ignored) {
            try {
                String uri = "smsto:" + Uri.encode(number);
                sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
                startActivity(sendIntent);
            } catch (android.content.ActivityNotFoundException keepOnIgnoring) {
                Toast.makeText(this, getResources().getString(R.string.failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Closes the soft keyboard for the focused view. When nothing has focus, getCurrentFocus
     * returns null, the call throws, and the catch turns it into a no-op.
     */
    public final void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes TASK = "ONE SERVICE" into the chatKey child through updateChildren, which leaves the
     * child's other fields as they are. It writes nothing when chatKey is empty or "0", though the
     * reference is still created.
     */
    public final void sendOneServiceTask() {
        try {
            if (db == null) {
                db = FirebaseDatabase.getInstance().getReference();
            }
            if (!chatKey.isEmpty()) {
                if (!chatKey.equals("0")) {
                    HashMap<String, Object> childUpdates = new HashMap<>();
                    childUpdates.put("TASK", "ONE SERVICE");
                    db.child(chatKey).updateChildren(childUpdates);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Lists the from_driver string array; AlertDialogListener mode 0 receives the picked item.
     */
    public final void showOptionsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        builder.setTitle(getResources().getString(R.string.alarm_help));
        final CharSequence[] options = getResources().getStringArray(R.array.from_driver);
        builder.setItems(options, new AlertDialogListener(this, 0));
        AlertDialog optionsDialog = builder.create();
        optionsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        optionsDialog.show();
    }

    /**
     * Raises the alarm; below API 29 it returns at once, with no sound, vibration or dialog.
     * stopAlarm runs first so a repeat alarm replaces the previous player and vibration rather
     * than overlapping them. The end of the sound is handled by MediaCompletionListener mode 2,
     * the OK button by AlertDialogListener mode 1, and alarmState drops to 0 once the dialog is
     * shown.
     */
    public final void playAlertSound() {
        if (Build.VERSION.SDK_INT < 29) {
            return;
        }
        stopAlarm();
        alarmPlayer = MediaPlayer.create(this, R.raw.alarm_sound);
        alarmPlayer.start();
        alarmPlayer.setOnCompletionListener(onSoundCompleted);
        // Bikin handphone bergetar. Disertai alert dialog "OK"
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(AlertVibration.pattern());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setMessage(getResources().getString(R.string.alarm_from_passenger))
                .setPositiveButton("OK", new AlertDialogListener(this, 1));
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        alarmState = 0;
    }

    /**
     * Can be called with nothing playing, because each part is skipped when its field is null.
     * stop and reset sit in a try, since they throw when the player's state does not allow them;
     * release and clearing the field follow, so the next call skips the player. The vibrator field
     * is cleared only when cancel succeeds.
     */
    public final void stopAlarm() {
        if (alarmPlayer != null) {
            try {
                alarmPlayer.stop();
                alarmPlayer.reset();
            } catch (Exception ignored) {
            }
            alarmPlayer.release();
            alarmPlayer = null;
        }
        if (vibrator != null) {
            try {
                vibrator.cancel();
                vibrator = null;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Shows the overlay on the calling thread and starts LoadingTask mode 2 on a new thread.
     */
    public final void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        Thread thread = new Thread(new LoadingTask(this, 2));
        thread.start();
    }
}
