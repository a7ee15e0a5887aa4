/*
 * Robolectric tests for the sign-in, Google sign-up, registration form and location picker
 * screens, run against the in-process server whose state (`server.state`) each test reads back to
 * see what was stored. The static helpers start a screen, type into fields and press buttons. They
 * then hand conditions to `waitFor` so that dialogs, toasts and started intents produced by
 * background work can be checked. Static switches on `CredentialManager`, `FirebaseMessaging` and
 * `GoogleApiAvailability` pick which device situation each test runs under. They are static, so
 * `host` resets the ones that must not leak from one test into the next.
 */
package com.lordedor.jaberjekservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import app.ui.SignInTaskListener;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.messaging.FirebaseMessaging;

import androidx.credentials.CredentialManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.common.GoogleApiAvailability;

import server.State;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTest {

    @Before
    public void host() {
        // What the device gives: no saved Google credential.
        CredentialManager.deviceIdToken = null;
        SignIn.lastExitTime = 0;
    }

    /** A Google or Firebase ID token for the account (unsigned, as the sign-in stand-ins read them). */
    static String idToken(String email) {
        // Builds a three-part dot-joined token with an empty third part: the URL-safe Base64 of a
        // small JSON header, then of a JSON body holding only the e-mail, then a trailing dot.
        // Padding is dropped, as token parts never carry it.
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        return b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(("{\"email\":\"" + email + "\"}").getBytes(StandardCharsets.UTF_8)) + ".";
    }

    static SignIn startSignIn(Intent intent) {
        // `setup()` drives the activity through create, start and resume, so `onCreate` work such
        // as the version check and the push-token request has already begun.
        SignIn signIn = Robolectric.buildActivity(SignIn.class, intent).setup().get();
        // Push-token fetching can end in three ways: a non-empty `fcmToken`, no device token to
        // hand out, or a nonzero Play Services status. Waiting for any one of them keeps a test
        // from pressing buttons before the screen has settled.
        waitFor(() -> signIn.fcmToken != null && !signIn.fcmToken.isEmpty()
                || FirebaseMessaging.deviceToken == null || GoogleApiAvailability.status != 0);
        return signIn;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static Intent startedIntent(Activity activity) {
        // A one-element array lets the lambda store the intent it sees, because a lambda cannot
        // assign a local variable. `getNextStartedActivity` removes the intent from the queue, so
        // each call yields the next intent started after the previous one.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    static AlertDialog dialogWith(String message) {
        // `String.valueOf` turns a null message into a string, so a dialog without a message is
        // skipped rather than throwing. Only a dialog whose message equals `message` ends the
        // wait.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    State.Driver driver(String id) {
        // Linear search over the server's drivers by id; null when none matches, and the first one
        // wins if ids repeat.
        for (State.Driver d : server.state.drivers) {
            if (d.id.equals(id)) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void newerVersionPromptsAnUpdateThatOpensTheStore() {
        server.state.version = "92";
        SignIn signIn = startSignIn(null);
        // With the server reporting a newer version, the update dialog appears on start-up. Its
        // positive button must open the store page for this package.
        dialogWith(signIn.getString(R.string.str70)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=com.lordedor.jaberjekservice", startedIntent(signIn).getDataString());
    }

    @Test
    public void emailSignInStoresTheSessionAndOpensHome() {
        SignIn signIn = startSignIn(null);
        // The e-mail is typed with spaces on both sides; the successful sign-in that follows shows
        // they are trimmed before the check and the request.
        type(signIn, R.id.editTextSignInEmail, " budi@example.com ");
        type(signIn, R.id.editTextPassword, "rahasia-123");
        signIn.findViewById(R.id.btnSignIn).performClick();
        Intent home = startedIntent(signIn);
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("first_start", 0));
        assertTrue(signIn.isFinishing());
        State.Driver budi = driver("7001");
        assertEquals("fcm-device-token", budi.gcm);
        // The local record holds, in order: driver id, a 1 flag, the session token the server
        // issued, the display name and the driver's code. The token is read from the server side
        // because it is generated there.
        assertArrayEquals(new String[]{"7001", "1", budi.token, "Budi Santoso", "QR7001"}, localDatabase().readRecord());
    }

    static void signInWith(SignIn signIn, String email, String password) {
        type(signIn, R.id.editTextSignInEmail, email);
        type(signIn, R.id.editTextPassword, password);
        signIn.findViewById(R.id.btnSignIn).performClick();
    }

    static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static ShadowActivity.IntentForResult startedForResult(Activity activity) {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        return started[0];
    }

    @Test
    public void signInChecksTheFormAndWaitsForThePushToken() {
        FirebaseMessaging.deviceToken = null;
        SignIn signIn = startSignIn(null);
        // The password here is only punctuation, and the screen answers with the same message it
        // gives for empty fields.
        signInWith(signIn, "budi@example.com", "#!?");
        toast(signIn.getString(R.string.signin_fields_empty));
        // An e-mail with no dot after the at-sign fails the format check.
        signInWith(signIn, "budi@example", "rahasia123");
        toast(signIn.getString(R.string.signin_email_invalid));
        ShadowToast.reset();
        // No device token is set, so the first two presses give no toast; only the third reports
        // the missing token. The record's id stays 0 because no request left the app.
        signInWith(signIn, "budi@example.com", "rahasia123");
        signInWith(signIn, "budi@example.com", "rahasia123");
        assertNull(ShadowToast.getTextOfLatestToast());
        // The third press without a token says so; nothing has reached the server.
        signInWith(signIn, "budi@example.com", "rahasia123");
        toast(signIn.getString(R.string.signin_no_token));
        assertEquals("0", localDatabase().readRecord()[0]);
        // Each press asks for the token again; once it is there the next press signs in.
        FirebaseMessaging.deviceToken = "late-token";
        // This press only fetches the now-available token, which the wait below observes in
        // `fcmToken`; the press after it is the one that signs in and stores the token as the
        // driver's `gcm`.
        signInWith(signIn, "budi@example.com", "rahasia123");
        waitFor(() -> "late-token".equals(signIn.fcmToken));
        signInWith(signIn, "budi@example.com", "rahasia123");
        assertEquals(Home.class.getName(), startedIntent(signIn).getComponent().getClassName());
        assertEquals("late-token", driver("7001").gcm);
    }

    @Test
    public void signInRepliesZeroSevenAndEight() {
        SignIn signIn = startSignIn(null);
        // Each reply code has its own outcome. A wrong password and an unknown e-mail become
        // toasts, and the screen stays open for another try.
        signInWith(signIn, "budi@example.com", "salah123");
        toast("Wrong password.");
        signInWith(signIn, "nobody@example.com", "abc123");
        toast("No driver account uses nobody@example.com.");
        assertFalse(signIn.isFinishing());
        // 7: an account made with Google; the dialog's button starts Google sign-in.
        signInWith(signIn, "joko@example.com", "abc123");
        dialogWith("This account was made with Google. Sign in with Google.").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", startedForResult(signIn).intent.getAction());
        // 8: a registration not approved yet; the dialog's button writes its message to the admin.
        signInWith(signIn, "wati@example.com", "wati2026");
        String message = "Hello admin, my driver registration (wati@example.com) is still waiting for approval. Please check it.";
        dialogWith(message).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(message, startedIntent(signIn).getStringExtra("sms_body"));
        assertEquals("0", localDatabase().readRecord()[0]);
    }

    @Test
    public void googleSignInWithTheSavedCredentialOpensHome() {
        CredentialManager.deviceIdToken = idToken("sari@example.com");
        SignIn signIn = startSignIn(null);
        // `textViewReset` starts Google sign-in. With a saved credential no sign-in screen is
        // shown, and the credential's e-mail picks driver 7002 directly.
        signIn.findViewById(R.id.textViewReset).performClick();
        assertEquals(Home.class.getName(), startedIntent(signIn).getComponent().getClassName());
        assertEquals("7002", localDatabase().readRecord()[0]);
        assertEquals(driver("7002").token, localDatabase().readRecord()[2]);
    }

    @Test
    public void googleSignInWithoutASavedCredentialGoesThroughTheSignInScreen() {
        SignIn signIn = startSignIn(null);
        signIn.findViewById(R.id.textViewReset).performClick();
        // Starting an activity for result also records it in the plain started queue. The loop
        // drains that queue so the next `startedIntent` returns the screen opened after sign-in
        // and not the Google screen.
        ShadowActivity.IntentForResult google = startedForResult(signIn);
        while (shadowOf(signIn).getNextStartedActivity() != null) {
            // the Google sign-in screen itself
        }
        // The Google screen's answer carries the ID token in the `id_token` extra; the e-mail
        // inside it chooses driver 7001.
        shadowOf(signIn).receiveResult(google.intent, Activity.RESULT_OK, new Intent().putExtra("id_token", idToken("budi@example.com")));
        assertEquals(Home.class.getName(), startedIntent(signIn).getComponent().getClassName());
        assertEquals("7001", localDatabase().readRecord()[0]);
    }

    @Test
    public void failedSignInsSayFailedAndHideTheLoading() {
        SignIn signIn = startSignIn(null);
        View loading = signIn.findViewById(R.id.loading);
        // The Google sign-in screen answers OK but without an account.
        signIn.findViewById(R.id.textViewReset).performClick();
        // A result code of OK with no token extra still counts as a failure: the toast must say so
        // and the loading view must be hidden again.
        shadowOf(signIn).receiveResult(startedForResult(signIn).intent, Activity.RESULT_OK, new Intent());
        toast(signIn.getString(R.string.failed));
        assertEquals(View.GONE, loading.getVisibility());
        // No server: the e-mail sign-in, then the Google sign-in with a saved credential.
        server.stop();
        ShadowToast.reset();
        signInWith(signIn, "budi@example.com", "rahasia123");
        toast(signIn.getString(R.string.failed));
        ShadowToast.reset();
        CredentialManager.deviceIdToken = idToken("sari@example.com");
        signIn.findViewById(R.id.textViewReset).performClick();
        toast(signIn.getString(R.string.failed));
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void aFirebaseTokenResultWithoutATokenAsksForAReportOrRestartsSignIn() {
        SignIn signIn = startSignIn(null);
        TaskCompletionSource<GetTokenResult> noToken = new TaskCompletionSource<>();
        // A completed task whose result holds a null token. The listener's third argument picks
        // the response: 0 shows the `str77` dialog, 1 starts Google sign-in again.
        noToken.setResult(new GetTokenResult(null));
        new SignInTaskListener(signIn, null, 0).onComplete(noToken.getTask());
        dialogWith(signIn.getString(R.string.str77));
        new SignInTaskListener(signIn, null, 1).onComplete(noToken.getTask());
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", startedForResult(signIn).intent.getAction());
    }

    @Test
    public void registrationThroughGoogleSignUpAndThePickers() throws Exception {
        SignIn signIn = startSignIn(null);
        // On SignIn, `btnBack` begins registration through Google sign-in; the chosen account's
        // e-mail is forwarded to SignUp as `current_email`.
        signIn.findViewById(R.id.btnBack).performClick();
        // No saved credential: the Google sign-in screen answers with the chosen account.
        ShadowActivity.IntentForResult google = startedForResult(signIn);
        shadowOf(signIn).receiveResult(google.intent, Activity.RESULT_OK, new Intent().putExtra("id_token", idToken("rudi@example.com")));
        Intent toSignUp = startedIntent(signIn);
        assertEquals(SignUp.class.getName(), toSignUp.getComponent().getClassName());
        assertEquals("rudi@example.com", toSignUp.getStringExtra("current_email"));
        SignUp signUp = Robolectric.buildActivity(SignUp.class, toSignUp).setup().get();
        // The type and branch name lists load asynchronously, and the pickers cannot be used until
        // both are non-null.
        waitFor(() -> signUp.typeDetailNames != null && signUp.branchNames != null);
        assertEquals("rudi@example.com", ((EditText) signUp.findViewById(R.id.editTextSignUpEmailAddress)).getText().toString());
        // A photo from the gallery.
        signUp.findViewById(R.id.profilePictureSignUp).performClick();
        File photo = new File(signUp.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 300 by 400 PNG is written to the cache, so the gallery result points at a
            // decodable file. `profilePictureSignUpOk` becomes visible only after the photo has
            // been accepted.
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(signUp).receiveResult(startedForResult(signUp).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.profilePictureSignUpOk).getVisibility());
        // Driver type, gender and branch from their pickers; the location from ChooseLocation.
        pick(signUp, R.id.editTextSignUpBirthdate, 1);
        pick(signUp, R.id.editTextSignUpGender, 1);
        pick(signUp, R.id.editTextSignUpRefCode, 1);
        assertEquals("Jakarta", ((EditText) signUp.findViewById(R.id.editTextSignUpRefCode)).getText().toString());
        signUp.findViewById(R.id.editTextSignUpJob).performClick();
        ShadowActivity.IntentForResult chooser = startedForResult(signUp);
        assertEquals(ChooseLocation.class.getName(), chooser.intent.getComponent().getClassName());
        // The picked location is shown with six decimals and sent as millionths: -6.5 becomes
        // "-6500000" and 107.25 becomes "107250000".
        shadowOf(signUp).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("latitude", -6.5).putExtra("longitude", 107.25));
        assertEquals("-6.500000 , 107.250000", ((EditText) signUp.findViewById(R.id.editTextSignUpJob)).getText().toString());
        type(signUp, R.id.editTextSignUpFullName, "Rudi Hartono");
        type(signUp, R.id.editTextPassword, "rudi12345");
        // `editTextSignUpPhone` receives the password a second time, as a confirmation. The value
        // typed into `editTextSignUpAddress` is the phone number, stored with its leading +62
        // replaced by 0, and `editTextSignUpCity` holds the street address.
        type(signUp, R.id.editTextSignUpPhone, "rudi12345");
        type(signUp, R.id.editTextSignUpAddress, "+6281234567003");
        type(signUp, R.id.editTextSignUpCity, "Jl. Cihampelas 5");
        ((CheckBox) signUp.findViewById(R.id.checkBoxAgree)).setChecked(true);
        // The gallery and location picker intents are still queued; draining them makes the next
        // started intent the one produced by submitting.
        while (shadowOf(signUp).getNextStartedActivity() != null) {
            // the gallery and the picker, seen above
        }
        // On SignUp, `btnBack` submits the form. Success returns to SignIn with `done_sign_up` set
        // to 1 and the server's message in `res_message`.
        signUp.findViewById(R.id.btnBack).performClick();
        Intent back = startedIntent(signUp);
        assertEquals(SignIn.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("done_sign_up", 0));
        // The new driver is the last one appended; it must be stored as still pending.
        State.Driver rudi = server.state.drivers.get(server.state.drivers.size() - 1);
        assertEquals("rudi@example.com|Rudi Hartono|rudi12345|2|P|2|081234567003|Jl. Cihampelas 5|-6500000|107250000|true",
                String.join("|", rudi.email, rudi.name, rudi.password, rudi.tipe, rudi.gender, rudi.branch, rudi.phone,
                        rudi.address, rudi.latitude, rudi.longitude, String.valueOf(rudi.pending)));
        assertTrue(rudi.photo.length > 0);
        // Back on SignIn the reply shows; its button writes to the admin with the new driver's name.
        SignIn after = startSignIn(back);
        dialogWith(back.getStringExtra("res_message")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(after.getString(R.string.auto_reply_wa, "Rudi Hartono"), startedIntent(after).getStringExtra("sms_body"));
    }

    static void pick(SignUp signUp, int field, int item) {
        signUp.findViewById(field).performClick();
        // Clicks an item of the newest alert dialog, which is the list the field's click has just
        // opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void signUpNamesTheFirstMissingOrWrongFieldThenShowsTheServersReply() {
        // An empty `current_email` leaves the e-mail unset, which is why the e-mail check fails
        // until `s.email` is assigned directly.
        SignUp s = Robolectric.buildActivity(SignUp.class, new Intent().putExtra("fid_token", idToken("budi@example.com"))
                .putExtra("current_email", "")).setup().get();
        waitFor(() -> s.typeDetailNames != null && s.branchNames != null);
        // The checks below follow the form's check order. Each step fixes only the field named by
        // the previous message, so exactly one rule is exercised at a time.
        expect(s, R.string.signup_photo_empty);
        s.setPhotoPreview(Bitmap.createBitmap(50, 80, Bitmap.Config.ARGB_8888));
        expect(s, R.string.signup_name_empty);
        // Field formats are accepted here and rejected later: "A1 l" passes the empty-name check
        // but fails the name-length check.
        type(s, R.id.editTextSignUpFullName, "A1 l");
        expect(s, R.string.signup_type_empty);
        pick(s, R.id.editTextSignUpBirthdate, 0);
        expect(s, R.string.signup_email_empty);
        s.email = "budi@example";
        expect(s, R.string.signup_password_empty);
        type(s, R.id.editTextPassword, "ab-c");
        expect(s, R.string.signup_phone_empty);
        type(s, R.id.editTextSignUpAddress, "0812");
        expect(s, R.string.signup_address_empty);
        type(s, R.id.editTextSignUpCity, "Jl. Braga 1");
        expect(s, R.string.signup_location_empty);
        s.findViewById(R.id.editTextSignUpJob).performClick();
        shadowOf(s).receiveResult(startedForResult(s).intent, Activity.RESULT_OK, new Intent().putExtra("latitude", 1.5).putExtra("longitude", 2.5));
        expect(s, R.string.signup_branch_empty);
        pick(s, R.id.editTextSignUpRefCode, 0);
        expect(s, R.string.signup_terms_empty);
        ((CheckBox) s.findViewById(R.id.checkBoxAgree)).setChecked(true);
        // The confirmation check runs only after every required field and the terms box are
        // filled, and "abd" against "ab-c" then fails as a mismatch.
        expect(s, R.string.signup_confirm_password_empty);
        type(s, R.id.editTextSignUpPhone, "abd");
        expect(s, R.string.signup_password_mismatch);
        type(s, R.id.editTextSignUpPhone, "abc");
        // "0812" is too short to be a valid phone number; a full number with the +62 prefix
        // passes.
        expect(s, R.string.signup_phone_invalid);
        type(s, R.id.editTextSignUpAddress, "+62812345678");
        expect(s, R.string.signin_email_invalid);
        s.email = "budi@example.com";
        // "ab-c" is too short; five characters, with a matching confirmation, are enough.
        expect(s, R.string.signup_password_short);
        type(s, R.id.editTextPassword, "abcde");
        type(s, R.id.editTextSignUpPhone, "abcde");
        expect(s, R.string.signup_name_short);
        type(s, R.id.editTextSignUpFullName, "Al Amin");
        // The e-mail of the Google account is taken: 8, a dialog whose button writes to the admin.
        s.findViewById(R.id.btnBack).performClick();
        String taken = "Hello admin, budi@example.com is already registered as a driver (Budi Santoso). Please help me with my account.";
        dialogWith(taken).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(taken, startedIntent(s).getStringExtra("sms_body"));
        // A token the server can't read: 0, its message as a toast.
        s.fidToken = "not-a-token";
        s.findViewById(R.id.btnBack).performClick();
        toast("The Google sign-in could not be checked. Sign in with Google again.");
        // Neither the taken e-mail nor the unreadable token added a driver, so the count stays at
        // the starting four.
        assertEquals(4, server.state.drivers.size());
        // No server: the form is sent and the failure is said.
        server.stop();
        s.findViewById(R.id.btnBack).performClick();
        toast(s.getString(R.string.failed));
    }

    static void expect(SignUp signUp, int message) {
        signUp.findViewById(R.id.btnBack).performClick();
        // The toast is read without waiting, so each validation failure must produce its toast
        // synchronously within the click.
        assertEquals(signUp.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationPickerAsksForPermissionThenReturnsTheFixTheMapMovedTo() {
        ChooseLocation picker = Robolectric.buildActivity(ChooseLocation.class).setup().get();
        // The picker asks for location permission as soon as it is created, using request code 1.
        // The test grants the permission and delivers the result itself, as a user's answer would.
        assertEquals(1, shadowOf(picker).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        picker.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> picker.mapHandle != null);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-6.91);
        fix.setLongitude(107.61);
        fix.setTime(System.currentTimeMillis());
        // The map must follow a real fix, so one is simulated on the screen's `LocationManager`
        // and the test waits until the map handle has turned on its location layer.
        shadowOf(picker.locationManager).simulateLocation(fix);
        waitFor(() -> picker.mapHandle.myLocationEnabled);
        picker.findViewById(R.id.actionLayout).performClick();
        assertEquals(View.GONE, picker.findViewById(R.id.actionLayout).getVisibility());
        // Pressing `centerLocation` returns the simulated fix's coordinates with RESULT_OK and
        // finishes the picker.
        picker.findViewById(R.id.centerLocation).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(-6.91, shadowOf(picker).getResultIntent().getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(107.61, shadowOf(picker).getResultIntent().getDoubleExtra("longitude", 0), 1e-9);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void missingPlayServicesAreReportedAndNoTokenIsFetched() {
        // Both status values are nonzero, so no push token is requested and `fcmToken` stays
        // empty. One value makes the screen show a dialog and the other only a `str84` toast.
        GoogleApiAvailability.status = 2;
        SignIn signIn = startSignIn(null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", signIn.fcmToken);
        GoogleApiAvailability.status = 16;
        startSignIn(null);
        assertEquals(signIn.getString(R.string.str84), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKeys() {
        SignIn signIn = startSignIn(null);
        // The first back press only shows the `message_018` toast; a second press straight after
        // it finishes the screen. This depends on `lastExitTime` having been reset in `host`.
        signIn.onBackPressed();
        assertFalse(signIn.isFinishing());
        assertEquals(signIn.getString(R.string.message_018), ShadowToast.getTextOfLatestToast());
        signIn.onBackPressed();
        assertTrue(signIn.isFinishing());
        // Back on SignUp returns to SignIn, and back on ChooseLocation cancels, so the screen that
        // opened it gets RESULT_CANCELED.
        SignUp signUp = Robolectric.buildActivity(SignUp.class, new Intent().putExtra("fid_token", idToken("x@example.com"))).setup().get();
        signUp.onBackPressed();
        assertEquals(SignIn.class.getName(), startedIntent(signUp).getComponent().getClassName());
        assertTrue(signUp.isFinishing());
        ChooseLocation picker = Robolectric.buildActivity(ChooseLocation.class).setup().get();
        picker.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
    }
}
