/*
 * Drives the Account screen under Robolectric against the local backend started by AppTest. Each
 * test signs in seeded driver 7001, opens Account and waits until its profile, balance and status
 * replies have arrived, then presses buttons or dialog items. Results are checked through the
 * intents the screen started, the latest toast or dialog, the local record and the backend's
 * state. Robolectric's shadows queue started activities and permission requests instead of running
 * them, and the next helper reads them one at a time.
 */
package com.lordedor.jaberjekservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import app.ui.AccountResponseRunnable;
import app.ui.HtmlErrorWebViewClient;
import app.ui.LocalDatabase;

import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;

import java.io.File;
import java.lang.reflect.Proxy;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.HttpHelper;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

    /** Account opened for a signed-in driver, after its three requests have been answered. */
    private Account open(String driverId) {
        // The screen reads its credentials from the local record, so the record must be stored
        // before setup runs create, start and resume.
        signIn(driverId);
        Account account = Robolectric.buildActivity(Account.class).setup().get();
        // One condition per reply: the overlay is hidden, the points text is filled by the
        // balances reply, and the status line has moved off its loading text, unless the screen is
        // already finishing after a sign-out.
        waitFor(() -> account.loadingLayout.getVisibility() == View.GONE && account.pointsText.getText().length() > 0
                && (account.isFinishing() || !text(account, R.id.tv_status_koneksi_server).equals(account.getString(R.string.account_status_loading))));
        return account;
    }

    private static String text(Account account, int id) {
        return ((TextView) account.findViewById(id)).getText().toString();
    }

    private static AlertDialog click(Account account, int id) {
        account.findViewById(id).performClick();
        // Returns the newest alert dialog shown so far, so it is the clicked button's dialog only
        // when that button opens one.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses the dialog's Yes button; the dialog delivers the press through the main looper. */
    private static void yes(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Without idling, the click listener would not yet have run when this method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(Account account) {
        // Each call takes the next queued intent and returns null once the queue is empty, so
        // every started screen must be read in order.
        return shadowOf(account).getNextStartedActivity();
    }

    private static String[] record() {
        LocalDatabase db = localDatabase();
        // The record's fields are, in order, the id, type, token, name and QR code, as saved by
        // signIn.
        String[] record = db.readRecord();
        db.close();
        return record;
    }

    @Test
    public void openingShowsTheDriverThenProfileBalancesAndStatusFromTheServer() {
        Account account = open("7001");
        assertEquals("BUDI SANTOSO", text(account, R.id.tv_tipe_mitra));
        assertEquals("MITRA JASA - ID MITRA 7001", text(account, R.id.tv_id_mitra));
        assertEquals("( Ojek motor )", text(account, R.id.tv_status_koneksi_server));
        assertEquals("Rp 150.000", text(account, R.id.tvReady));
        assertEquals("Rp 320.000", text(account, R.id.tvDaftarMitra));
        assertEquals("12 Poin", text(account, R.id.tvSayaAgree));
        assertEquals("Anda sedang tidak aktif.", ShadowToast.getTextOfLatestToast());
        // Opening leaves the record as signIn stored it: id 7001, type 1, token tok7001, then the
        // name and QR code.
        assertArrayEquals(new String[]{"7001", "1", "tok7001", "Budi Santoso", "QR7001"}, record());
    }

    @Test
    public void deletingTheAccountClosesItOnTheServerAndOpensSignInWithTheNotice() throws Exception {
        Account account = open("7001");
        // Yes on the delete dialog starts the delete request; the screen finishes once its reply
        // arrives.
        yes(click(account, R.id.opt_acc));
        waitFor(account::isFinishing);
        Intent intent = next(account);
        assertEquals(SignIn.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("delete_account", 0));
        // A record id of "0" is what the other tests treat as signed out.
        assertEquals("0", record()[0]);
        assertTrue(server.state.drivers.get(0).deleted);
        MultipartEntityBuilder form = MultipartEntityBuilder.create();
        form.addTextBody("username", "budi@example.com");
        form.addTextBody("password", "rahasia123");
        // The seeded email and password are posted straight to the backend; res_code "0" shows
        // that the deleted driver is refused.
        String reply = new HttpHelper(account, 4).postMultipart(form.build(), "?cmd=ajdu7tyiufuwof");
        assertEquals("0", new JSONObject(reply).getString("res_code"));
        // The next start with the old session is refused: profile answers 9 and signs out.
        Account again = open("7001");
        waitFor(again::isFinishing);
        assertEquals(SignIn.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void languageChoiceIsStoredAndOpensTheAppLocaleSettings() {
        Account account = open("7001");
        // Item 1 of the language menu is stored as language 2 before the system's per-app locale
        // settings open.
        shadowOf(click(account, R.id.help_acc)).clickOnItem(1);
        LocalDatabase db = localDatabase();
        assertEquals(2, db.readLanguage());
        db.close();
        assertEquals(Settings.ACTION_APP_LOCALE_SETTINGS, next(account).getAction());
    }

    @Test
    public void contactMenuCallsTextsFallsBackToSmsWithoutWhatsAppAndMails() {
        Account account = open("7001");
        // Granted before the click, so item 0 calls straight away instead of requesting the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        shadowOf(click(account, R.id.contact_menu)).clickOnItem(0);
        Intent call = next(account);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+620000000000", call.getDataString());
        shadowOf(click(account, R.id.contact_menu)).clickOnItem(1);
        assertEquals("+620000000000", next(account).getStringExtra("address"));
        // Items 1 and 2 both end in an SMS to the same number because no WhatsApp package is
        // installed.
        shadowOf(click(account, R.id.contact_menu)).clickOnItem(2);
        assertEquals("+620000000000", next(account).getStringExtra("address"));
        shadowOf(click(account, R.id.contact_menu)).clickOnItem(3);
        // The mail intent arrives wrapped in a chooser, so it is read from EXTRA_INTENT.
        Intent mail = next(account).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"info@support.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void emergencyCallAsksForThePhonePermissionAndCallsOnceGranted() {
        Account account = open("7001");
        shadowOf(click(account, R.id.hotline_btn)).clickOnItem(1);
        // Without the permission the call becomes a request with code 3, which Robolectric also
        // records as a started activity with the request action; next consumes it.
        assertEquals(3, shadowOf(account).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(account).getAction());
        account.onRequestPermissionsResult(3, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result starts nothing.
        assertNull(next(account));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The result is replayed as granted, and item 1 of the emergency menu then calls 118.
        account.onRequestPermissionsResult(3, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:118", next(account).getDataString());
    }

    @Test
    public void clearingFilesEmptiesTheFilesFolderAndLogOutResetsTheRecord() throws Exception {
        Account account = open("7001");
        // A file in the app's files folder, which the clear dialog must delete.
        File stored = new File(account.getFilesDir(), "photo.jpg");
        assertTrue(stored.createNewFile());
        yes(click(account, R.id.iv_sya_agree));
        assertFalse(stored.exists());
        assertEquals(account.getString(R.string.account_files_cleared), ShadowToast.getTextOfLatestToast());

        yes(click(account, R.id.sd_btn));
        // Logging out resets the record id to "0" and replaces the screen with SignIn.
        assertEquals("0", record()[0]);
        assertEquals(SignIn.class.getName(), next(account).getComponent().getClassName());
        assertTrue(account.isFinishing());
    }

    @Test
    public void tipsDialogLoadsThePageInTheChosenLanguageAndLeadsToAutostart() {
        // The autostart target resolves only when the manufacturer matches and the package manager
        // knows that activity, so both are set before the screen opens.
        ShadowBuild.setManufacturer("xiaomi");
        ComponentName miui = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        ActivityInfo info = new ActivityInfo();
        info.packageName = miui.getPackageName();
        info.name = miui.getClassName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        Account account = open("7001");
        account.findViewById(R.id.code_menu).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        // No language was chosen in this test, and the tips page loads with the _ind suffix.
        assertEquals("https://www.company.example/tips/optimasi_driver_ind.html",
                shadowOf((WebView) tips.findViewById(R.id.view_web_tips_nav)).getLastLoadedUrl());
        tips.findViewById(R.id.btn_tutorial_view_optimasi).performClick();
        // The tips button asks for confirmation first; Yes then starts the registered autostart
        // activity.
        yes(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(miui, next(account).getComponent());
        tips.findViewById(R.id.btn_cancel_optimasi).performClick();
        assertFalse(tips.isShowing());
    }

    /** A WebView request for the URL, for the page itself or for one of its parts. */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        // The proxy answers getUrl with the parsed URL and every other call with mainFrame, so it
        // serves only methods returning a boolean, such as isForMainFrame.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : mainFrame);
    }

    @Test
    public void tipsPageIsReplacedOnlyWhenThePageFailsAndAnUnhandledLinkShowsFailed() {
        Account account = open("7001");
        account.findViewById(R.id.code_menu).performClick();
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.view_web_tips_nav);
        HtmlErrorWebViewClient client = (HtmlErrorWebViewClient) shadowOf(web).getWebViewClient();
        // A failed part of the page, such as an image, must leave the page alone, so no
        // replacement HTML is loaded.
        client.onReceivedError(web, request("https://www.company.example/tips/logo.png", false), null);
        assertNull(shadowOf(web).getLastLoadData());
        // A failure of the page itself loads replacement HTML that contains account_page_error.
        client.onReceivedError(web, request("https://www.company.example/tips/optimasi_driver_ind.html", true), null);
        assertTrue(shadowOf(web).getLastLoadData().data.contains(account.getString(R.string.account_page_error)));
        // A link that no installed app opens stays on the page with the failure toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // true means the client handled the link itself, so the WebView stays on the page.
        assertTrue(new HtmlErrorWebViewClient(account, web, 1).shouldOverrideUrlLoading(web, request("nosuchapp://open", true)));
        assertEquals(account.getString(R.string.failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autostartIsOfferedOnlyOnTheNamedVendors() {
        ShadowBuild.setManufacturer("samsung");
        Account account = open("7001");
        account.showAutostartDialog();
        // Robolectric resets its dialogs between tests and this test showed none before, so null
        // means no autostart dialog was offered.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(account.getString(R.string.opt_device_info), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushRegistrationSendsTheDeviceTokenToTheServer() {
        Account account = open("7001");
        account.findViewById(R.id.integrator).performClick();
        // The token is sent from a background thread, so the test waits for the backend's stored
        // gcm value instead of checking at once.
        waitFor(() -> "fcm-device-token".equals(server.state.drivers.get(0).gcm));
    }

    @Test
    public void everyMenuButtonOpensItsScreen() {
        Object[][] buttons = {{R.id.ivTentang, SaldoDriverMutasi.class}, {R.id.iv_tukar_font, SaldopayMutasi.class},
            {R.id.ewallet_menu, SaldopayMutasi.class}, {R.id.keuntungan_menu, InfoKinerja.class},
            {R.id.history_menu, History.class}, {R.id.order_menu, History.class}, {R.id.nav_btn, Home.class},
            {R.id.back_acc, Home.class}, {R.id.info_wilayah, Inbox.class}, {R.id.belanja_menu, SaldoDriverTopUp.class},
            {R.id.jshop, SaldopayWithdraw.class}};
        Account account = open("7001");
        // Each press finishes the Account, but Robolectric still delivers clicks to its views, so
        // all buttons are tried on one instance.
        for (Object[] button : buttons) {
            account.findViewById((Integer) button[0]).performClick();
            assertEquals(((Class<?>) button[1]).getName(), next(account).getComponent().getClassName());
        }
        account.findViewById(R.id.sharend).performClick();
        Intent share = next(account).getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the driver id formatted into it.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("7001"));
        account.loadingLayout.setVisibility(View.VISIBLE);
        // The overlay is shown first so the click can prove that it hides it.
        account.loadingLayout.performClick();
        assertEquals(View.GONE, account.loadingLayout.getVisibility());
    }

    @Test
    public void backKeyExitsOnlyOnASecondPressWithinTwoSeconds() {
        Account account = open("7001");
        // lastBackPress is static and outlives a screen, so it is zeroed to make this press count
        // as a first press.
        Account.lastBackPress = 0;
        account.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(account.isFinishing());
        // The first press only warns; a second press within two seconds closes the screen.
        assertEquals(account.getString(R.string.message_018), ShadowToast.getTextOfLatestToast());
        account.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(account.isFinishing());
    }

    @Test
    public void endedSessionZeroesTheBalancesAndSignsOut() {
        signIn("7001");
        // Changing the token on the backend ends the stored session before the screen opens.
        server.state.drivers.get(0).token = "other";
        Account account = Robolectric.buildActivity(Account.class).setup().get();
        // Waits both for the sign-out and for the balances to have been written.
        waitFor(() -> account.isFinishing() && account.pointsText.getText().length() > 0);
        assertEquals("Rp 0", account.driverBalanceText.getText().toString());
        assertEquals("0 Poin", account.pointsText.getText().toString());
        assertEquals(SignIn.class.getName(), next(account).getComponent().getClassName());
        assertEquals("0", record()[0]);
    }

    @Test
    public void refusedOrUnreadableRepliesLeaveTheScreenAndRecordAlone() {
        Account account = open("7001");
        // Replies are fed straight to the handler, with the action numbers AccountWorker uses: 0
        // profile, 2 delete, 1 balances.
        new AccountResponseRunnable(account, "{\"res_code\":\"0\",\"res_message\":\"Profile refused\"}", 0).run();
        assertEquals("Profile refused", ShadowToast.getTextOfLatestToast());
        account.loadingLayout.setVisibility(View.VISIBLE);
        new AccountResponseRunnable(account, "{\"res_code\":\"0\",\"res_message\":\"Not deleted\"}", 2).run();
        assertEquals("Not deleted", ShadowToast.getTextOfLatestToast());
        // The refused delete reply hides the overlay even though it was shown here by hand.
        assertEquals(View.GONE, account.loadingLayout.getVisibility());
        new AccountResponseRunnable(account, "", 1).run();
        new AccountResponseRunnable(account, "", 2).run();
        // Empty replies, as AccountWorker sends after a failed request, change neither the
        // balances, the screen nor the record.
        assertEquals("Rp 150.000", account.driverBalanceText.getText().toString());
        assertFalse(account.isFinishing());
        assertEquals("7001", record()[0]);
    }
}
