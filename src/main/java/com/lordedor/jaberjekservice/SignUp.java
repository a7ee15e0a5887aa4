/*
 * Runs the registration form. onCreate applies the saved language and sends the user back to
 * SignIn when no fid_token extra is present. It then prefills the email, wires each field to a
 * SignUpClickListener or SignUpFocusListener mode, and starts two threads that load the branch and
 * type lists. The pickers show those lists once the name arrays are non-null, and start a new load
 * otherwise. Choosing a photo flows from the permission result through pickImageLauncher and
 * SignUpResultListener to setPhotoPreview, which center-crops the image to 200 by 200. The form's
 * values live in public fields that the listener classes receive through this activity.
 */
package com.lordedor.jaberjekservice;

import app.ui.BackPressHandler;
import app.ui.CancelDialogListener;
import app.ui.CrashHandler;
import app.ui.DialogClickHandler;
import app.ui.LocalDatabase;
import app.ui.SignUpClickListener;
import app.ui.SignUpFocusListener;
import app.ui.SignUpPickerListener;
import app.ui.SignUpRequestTask;
import app.ui.SignUpResultListener;

import util.HttpHelper;

import androidx.activity.result.ActivityResultLauncher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;
import java.util.Objects;

import util.MessageBuilder;

// Halaman register aplikasi
// user bisa isi formulir pendaftaran
public class SignUp extends AppCompatActivity {

    // --- [ Definisi pengenal ] ---
    public static final int DEFAULT_FLAG = 0;

    // --- [ Definisi komponen UI ] ---
    public EditText editFullName;
    public EditText editType;
    public EditText editGender;
    public EditText editPassword;
    public EditText editPasswordConfirm;
    public EditText editPhone;
    public EditText editHomeAddress;
    public EditText editLocation;
    public EditText editBranch;
    public CheckBox checkBoxAgree;
    public WebView termsWebView;
    public ImageButton btnPhotoAdd;
    public ImageButton btnPhotoRotate;
    public ImageButton passwordToggle;
    public ImageButton passwordConfirmToggle;
    public RelativeLayout loadingLayout;

    // --- [ Definisi objek ] ---
    public final HttpHelper httpHelper = new HttpHelper(this, 4);
    // akses database local
    public final LocalDatabase dbHelper = new LocalDatabase(this);

    // --- [ Definisi string ] ---
    // tempat simpan data data
    public String fullName;
    public String typeId;
    public String email;
    public String password;
    public String phoneNumber;
    public String branchId = "";
    public String homeAddress;
    public String latitude;
    public String genderCode;
    public String longitude;
    /**
     * Filled from R.array.gender in onCreate. Item 0 is shown by default and paired with
     * genderCode "L", and the gender picker lists these items.
     */
    public String[] gender;
    public String lang = "";
    /**
     * A null branchNames or typeDetailNames means that list has not loaded yet. The pickers then refetch
     * instead of showing a dialog.
     */
    public String[] branchIds = null;
    public String[] typeDetailIds = null;
    public String[] branchNames = null;
    public String[] typeDetailNames = null;
    public String fidToken = "";
    public String currentEmail = "";

    // --- [ Definisi angka ] ---
    public int passwordShown = 0;
    public int passwordConfirmShown = 0;

    // --- [ Definisi Bitmap ] ---
    public Bitmap photoBitmap = null;

    // --- [ Definisi pengambil hasil ] ---
    // ambil hasil pilih gambar dari galeri
    public final ActivityResultLauncher<Intent> pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
        new SignUpResultListener(this, 0));

    /**
     * Results from this launcher go to SignUpResultListener mode 1. This class never launches it
     * itself.
     */
    public final ActivityResultLauncher<Intent> locationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
        new SignUpResultListener(this, 1));

    // ketika aplikasi daftar pertama dibuka
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, 0));

        // permitAll lifts StrictMode's thread-policy checks, so blocking work on the main thread
        // is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        try {
            dbHelper.copyDatabaseFromAssets();
        } catch (Exception e) { /* skip */ }

        dbHelper.openDatabase();
        // "2" selects English below. Any other stored value, including an empty one, selects
        // Indonesian.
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
        setContentView(R.layout.activity_sign_up);

        Intent intent = getIntent();
        // Both extras are null when absent. A null currentEmail flows into email and into the email
        // field.
        fidToken = intent.getStringExtra("fid_token");
        currentEmail = intent.getStringExtra("current_email");

        // finish() does not return from onCreate. The setup below still runs, including the two
        // loader threads, before the activity closes.
        if (fidToken == null || fidToken.isEmpty()) {
            startActivity(new Intent(SignUp.this, SignIn.class));
            finish();
        }

        photoBitmap = null;

        fullName = "";
        typeId = "";
        genderCode = "";
        // Copies the extra as is, so email can be null when current_email is missing.
        email = currentEmail;
        password = "";
        phoneNumber = "";
        homeAddress = "";
        latitude = "";
        longitude = "";
        branchId = "";
        passwordShown = 0;
        passwordConfirmShown = 0;

        gender = getResources().getStringArray(R.array.gender);

        btnPhotoAdd = findViewById(R.id.profilePictureSignUp);
        btnPhotoAdd.setOnClickListener(new SignUpClickListener(this, 4));

        btnPhotoRotate = findViewById(R.id.profilePictureSignUpOk);
        btnPhotoRotate.setOnClickListener(new SignUpClickListener(this, 9));

        editFullName = findViewById(R.id.editTextSignUpFullName);

        // The field names and layout ids differ. This EditText uses the editTextSignUpBirthdate
        // view, with click mode 10 and focus mode 3.
        editType = findViewById(R.id.editTextSignUpBirthdate);
        editType.setOnClickListener(new SignUpClickListener(this, 10));
        editType.setOnFocusChangeListener(new SignUpFocusListener(this, 3));

        editGender = findViewById(R.id.editTextSignUpGender);
        editGender.setOnClickListener(new SignUpClickListener(this, 0));
        editGender.setOnFocusChangeListener(new SignUpFocusListener(this, 0));

        ((EditText) findViewById(R.id.editTextSignUpEmailAddress)).setText(currentEmail);

        editPassword = findViewById(R.id.editTextPassword);

        // passwordToggle uses the btnSignUpCamera view. Click mode 1 handles it, and mode 2
        // handles passwordConfirmToggle on btnSignUpGallery below.
        passwordToggle = findViewById(R.id.btnSignUpCamera);
        passwordToggle.setOnClickListener(new SignUpClickListener(this, 1));

        // The password confirmation field uses the editTextSignUpPhone view.
        editPasswordConfirm = findViewById(R.id.editTextSignUpPhone);

        passwordConfirmToggle = findViewById(R.id.btnSignUpGallery);
        passwordConfirmToggle.setOnClickListener(new SignUpClickListener(this, 2));

        // editPhone uses editTextSignUpAddress and editHomeAddress uses editTextSignUpCity.
        // Neither gets a listener.
        editPhone = findViewById(R.id.editTextSignUpAddress);

        editHomeAddress = findViewById(R.id.editTextSignUpCity);

        // The location field uses editTextSignUpJob and the branch field below uses
        // editTextSignUpRefCode. Each opens through its own click and focus modes.
        editLocation = findViewById(R.id.editTextSignUpJob);
        editLocation.setOnClickListener(new SignUpClickListener(this, 3));
        editLocation.setOnFocusChangeListener(new SignUpFocusListener(this, 1));

        editBranch = findViewById(R.id.editTextSignUpRefCode);
        editBranch.setOnClickListener(new SignUpClickListener(this, 5));
        editBranch.setOnFocusChangeListener(new SignUpFocusListener(this, 2));

        checkBoxAgree = findViewById(R.id.checkBoxAgree);
        TextView termsTextView = findViewById(R.id.cheboxAgreeText);

        // The span offsets below are character indexes into these exact strings. In Indonesian, 0
        // to 18 is "Saya setuju dengan", 19 to 36 is "Kebijakan Privasi", 37 to 40 is "dan", and
        // 41 to 59 is "Syarat & Ketentuan". Changing the wording requires recounting them.
        String str = "Saya setuju dengan Kebijakan Privasi dan Syarat & Ketentuan";
        SpannableString ss = new SpannableString(str);
        try {
            if (lang.equals("2")) {
                str = "I accept the Privacy Policy and Terms & Conditions";
                ss = new SpannableString(str);
                ss.setSpan(new ForegroundColorSpan(0xFF000000), 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(0xFF0000FF), 13, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StyleSpan(Typeface.BOLD), 13, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(0xFF000000), 28, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(0xFF0000FF), 32, 50, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StyleSpan(Typeface.BOLD), 32, 50, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ss.setSpan(new ForegroundColorSpan(0xFF000000), 0, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(0xFF0000FF), 19, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StyleSpan(Typeface.BOLD), 19, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(0xFF000000), 37, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(0xFF0000FF), 41, 59, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StyleSpan(Typeface.BOLD), 41, 59, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception agreeErr) { /* skip */ }
        termsTextView.setText(ss);
        // The whole text is a single click target in mode 6; the blue parts are styled only, not
        // separate links.
        termsTextView.setOnClickListener(new SignUpClickListener(this, 6));

        findViewById(R.id.btnBack).setOnClickListener(new SignUpClickListener(this, 7));

        loadingLayout = findViewById(R.id.loading);
        loadingLayout.setOnClickListener(new SignUpClickListener(this, 8));

        // The visible item and genderCode must be set together. Otherwise the form would show one
        // gender while storing another until the picker is used.
        editGender.setText(gender[0]);
        genderCode = "L";

        branchIds = null;
        branchNames = null;
        // The branch and type lists load on separate plain threads, in parallel with each other.
        Thread branchThread = new Thread(new SignUpRequestTask(this, 1));
        branchThread.start();

        typeDetailIds = null;
        typeDetailNames = null;
        // Both arrays are cleared before the thread starts, so the pickers treat the list as not
        // loaded until SignUpRequestTask fills it.
        Thread typeThread = new Thread(new SignUpRequestTask(this, 0));
        typeThread.start();

        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 14));
    }

    // hasil permintaan izin, bila diizinkan buka pilihan gambar galeri
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 3 is handled. A cancelled request arrives with an empty grantResults,
        // and the length check turns that into doing nothing.
        if (requestCode == 3) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Opens the image picker on external media. The chosen image returns through
                // pickImageLauncher to SignUpResultListener mode 0.
                Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickImageLauncher.launch(pickPhotoIntent);
            }
        }
    }

    // --- [ Definisi fungsi tampilkan pesan ] ---
    public final void showErrorDialog(String waMsg) {
        try {
            AlertDialog.Builder b = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
            // The text is both shown and passed to DialogClickHandler mode 3. The negative button
            // uses CancelDialogListener 12.
            b.setMessage(waMsg).setPositiveButton(getResources().getString(R.string.str72),
                new DialogClickHandler(this, waMsg, 3));
            b.setNegativeButton(getResources().getString(R.string.str290), new CancelDialogListener(12));
            Dialog dialog = b.create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) { /* skip */ }
    }

    // --- [ Definisi fungsi tampilkan pilihan kota ] ---
    public final void showBranchPicker() {
        // When the names have not loaded, this tap only starts a new load and shows nothing. The
        // user has to tap again after the thread fills the arrays.
        if (branchNames == null) {
            branchIds = null;
            branchNames = null;
            Thread branchThread = new Thread(new SignUpRequestTask(this, 1));
            branchThread.start();
        } else {
            AlertDialog.Builder b = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
            b.setTitle(getResources().getString(R.string.str105));
            // Picker mode 1 handles branches. Mode 2 handles gender, and mode 0 handles driver types.
            b.setItems(branchNames, new SignUpPickerListener(this, 1));
            Dialog dialog = b.create();
            Window window = dialog.getWindow();
            Objects.requireNonNull(window);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }
    }

    // --- [ Definisi fungsi tampilkan pilihan jenis kelamin ] ---
    public final void showGenderPicker() {
        // The gender array comes from resources in onCreate and is never null afterwards, so this
        // picker has no reload path.
        AlertDialog.Builder b = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        b.setTitle(getResources().getString(R.string.str106));
        b.setItems(gender, new SignUpPickerListener(this, 2));
        Dialog dialog = b.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    // --- [ Definisi fungsi tampilkan pilihan pekerjaan ] ---
    public final void showTypePicker() {
        // Mirrors showBranchPicker: with no names loaded, a tap only starts SignUpRequestTask mode
        // 0 and shows no dialog.
        if (typeDetailNames == null) {
            typeDetailIds = null;
            typeDetailNames = null;
            Thread typeThread = new Thread(new SignUpRequestTask(this, 0));
            typeThread.start();
        } else {
            AlertDialog.Builder b = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
            b.setTitle(getResources().getString(R.string.str107));
            b.setItems(typeDetailNames, new SignUpPickerListener(this, 0));
            Dialog dialog = b.create();
            Window window = dialog.getWindow();
            Objects.requireNonNull(window);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }
    }

    // memunculkan gambar yang sudah dipilih
    public final void setPhotoPreview(Bitmap resultBitmap) {
        // Expects a non-null bitmap with non-zero sides. A zero width or height makes the scale
        // infinite.
        int previewBitmapWidth = resultBitmap.getWidth();
        int previewBitmapHeight = resultBitmap.getHeight();
        int previewWidth = 200;
        int previewHeight = 200;

        // Taking the larger ratio makes the shorter side fill 200 pixels, which crops the longer
        // one. For 400 by 800, the ratios are 0.5 and 0.25, so the scale is 0.5 and the image
        // becomes 200 by 400.
        float scale = Math.max((float) previewWidth / previewBitmapWidth,
                (float) previewHeight / previewBitmapHeight);
        float scaledWidth = scale * previewBitmapWidth;
        float scaledHeight = scale * previewBitmapHeight;
        float left = (previewWidth - scaledWidth) / 2;
        // Continuing the example, left is 0 and top is -100. The target rectangle (0, -100, 200,
        // 300) centers the image, and 100 pixels fall off each end.
        float top = (previewHeight - scaledHeight) / 2;

        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        // An ARGB_8888 bitmap of 200 by 200 takes 160,000 bytes.
        Bitmap scaledBitmap = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);
        // A null source rectangle draws the whole bitmap and a null paint uses default drawing.
        canvas.drawBitmap(resultBitmap, null, targetRect, null);

        photoBitmap = scaledBitmap;
        btnPhotoAdd.setImageBitmap(scaledBitmap);
        // photoBitmap was assigned on the line above, so this check always passes and the rotate
        // button always shows once a preview is set.
        if (photoBitmap != null) {
            btnPhotoRotate.setVisibility(View.VISIBLE);
        }
    }

    // buka aplikasi SMS
    public final void openSmsApp(String smsBody) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("smsto:"));
            // setType clears the smsto: data set just before, so this intent matches on MIME type
            // alone and carries the number and text as extras.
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
                MessageBuilder.showToast(SignUp.this, R.string.str94, this, 0);
            }
        }
    }
}
