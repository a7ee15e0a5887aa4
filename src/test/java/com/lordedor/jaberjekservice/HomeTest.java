/*
 * Drives the Home screen against the test backend. start builds Home with a first_start flag and
 * waits until the profile and order replies have settled. column reads one field of the single
 * local record by its index. take hands a backend order to driver 7001. Each test changes
 * server.state, registers a canned reply or sets a static field to steer Home down one branch. It
 * then checks the list rows, the switches, the dialogs, the local record or the next started
 * activity. Statics a test changes are restored in finally or reset before use.
 */
package com.lordedor.jaberjekservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import app.ui.LocalDatabase;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.common.GoogleApiAvailability;

import server.State;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    /** Starts Home and waits until the profile and the order list have both been answered. */
    private Home start(int firstStart) {
        // first_start 1 runs the version check, the push-token registration and the battery tips;
        // 0 skips them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Home.class).putExtra("first_start", firstStart);
        Home home = Robolectric.buildActivity(Home.class, intent).setup().get();
        // && binds tighter than ||, so the wait ends on a finished Home (ended session), or on
        // loading being hidden with either the order list filled or the empty view shown.
        waitFor(() -> home.isFinishing() || home.loadingLayout.getVisibility() == View.GONE
                && (home.orderList.getAdapter() != null || home.containerLayout.getVisibility() == View.VISIBLE));
        return home;
    }

    private static String started(Home home) {
        // getNextStartedActivity consumes the intent, so successive calls return successive
        // starts.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    private static String column(int index) {
        LocalDatabase db = localDatabase();
        // Reads row id '1' of table tb_a with SELECT *, so index counts columns from 0 in table
        // order; column(10) and column(13) rely on that order.
        android.database.Cursor c = db.getWritableDatabase().rawQuery("SELECT * FROM tb_a WHERE id='1'", null);
        // The result of moveToFirst is not checked; with no row, getString throws.
        c.moveToFirst();
        String value = c.getString(index);
        c.close();
        db.close();
        return value;
    }

    private static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void take(String orderId, int status, String detail) {
        State.Order order = server.state.order(orderId);
        order.status = status;
        order.driverId = "7001";
        order.detail = detail;
    }

    @Test
    public void firstStartChecksVersionRegistersPushTokenAndOffersBatteryTips() {
        State.Driver driver = signIn("7001");
        // With this server version Home shows the update prompt (message_401), whose positive
        // button opens the store page.
        server.state.version = "92";
        String device = FirebaseMessaging.deviceToken;
        Home home = start(1);
        // Registration and the prompt finish asynchronously, so both are awaited: the server's gcm
        // field must equal the device token.
        waitFor(() -> driver.gcm.equals(device) && ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(device, home.gcmToken);
        assertEquals(home.getString(R.string.message_401), alertMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the button click posted before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.lordedor.jaberjekservice", shadowOf(home).getNextStartedActivity().getDataString());

        Dialog tips = null;
        // The tips dialog is found among all shown dialogs by its web_tips view; if several match,
        // the last one wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.web_tips) != null) {
                tips = d;
            }
        }
        // Clicks on the closed dialog's buttons still run their listeners, which is how the other
        // two buttons are reached after closing it.
        tips.findViewById(R.id.button_tutup).performClick();
        assertFalse(tips.isShowing());
        tips.findViewById(R.id.button_permission).performClick();
        // The permission button stores "1" in column index 10, which later keeps the tips from
        // showing again.
        assertEquals("1", column(10));
        tips.findViewById(R.id.button_ok).performClick();
        // OK opens the battery-optimization settings and finishes Home.
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        assertTrue(home.isFinishing());

        // Once stored, the tips stay away on the next first start.
        int shown = ShadowDialog.getShownDialogs().size();
        server.state.version = "91";
        start(1);
        // Version "91" keeps the update prompt away as well, so an unchanged dialog count means
        // the tips were not shown.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void withoutPlayServicesNoPushTokenIsRegistered() {
        State.Driver driver = signIn("7001");
        // A non-zero status makes the availability check fail; finally restores 0 so other tests
        // register tokens again.
        GoogleApiAvailability.status = 16;
        try {
            Home home = start(1);
            assertEquals(home.getString(R.string.message_490), ShadowToast.getTextOfLatestToast());
            assertNull(home.gcmToken);
            // The server keeps its empty gcm value because nothing was sent.
            assertEquals("", driver.gcm);
        } finally {
            GoogleApiAvailability.status = 0;
        }
    }

    @Test
    public void profileIsSavedAndDutyStatusShownOnTheSwitch() {
        State.Driver driver = signIn("7001");
        driver.status = "1";
        driver.name = "Budi S.";
        Home home = start(0);
        assertTrue(home.dutySwitch.isChecked());
        LocalDatabase db = localDatabase();
        // The profile reply is saved as id, status, token, name and QR code, and status "1" sets
        // the duty switch.
        assertArrayEquals(new String[]{"7001", "1", "tok7001", "Budi S.", "QR7001"}, db.readRecord());
        db.close();
    }

    @Test
    public void ordersInProgressAreSortedMarkedAndOpenOrderOnProcess() {
        signIn("7001");
        take("5001", 1, "15-12-2026 10:00|1:1:Antar penumpang:1:15000|");
        take("5002", 2, "15-12-2026 09:30|2:1:Kirim paket:1:22000|");
        // Order 5000 gets this driver but keeps its own status, so it stays out of the in-progress
        // list, leaving two rows.
        server.state.order("5000").driverId = "7001";
        Home home = start(0);
        assertEquals(2, home.orderList.getAdapter().getCount());
        View first = home.orderList.getAdapter().getView(0, null, home.orderList);
        View second = home.orderList.getAdapter().getView(1, null, home.orderList);
        assertEquals("Jl. Dago 45, Bandung", ((TextView) first.findViewById(R.id.titleText)).getText().toString());
        assertEquals("Kirim paket\n(15-12-2026 09:30)", ((TextView) first.findViewById(R.id.detailText)).getText().toString());
        // The price from the detail, 22000, is shown as "Rp 22.000".
        assertEquals("Rp 22.000", ((TextView) first.findViewById(R.id.amountText)).getText().toString());
        // Only the status-2 order gets the icon; the status-1 row keeps its space with INVISIBLE
        // rather than GONE.
        assertEquals(View.VISIBLE, first.findViewById(R.id.iconImage).getVisibility());
        assertEquals(View.INVISIBLE, second.findViewById(R.id.iconImage).getVisibility());
        assertEquals(View.GONE, home.containerLayout.getVisibility());

        home.orderList.performItemClick(first, 0, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderOnProcess.class.getName(), next.getComponent().getClassName());
        assertEquals("5002", next.getStringExtra("id_transaction"));

        // A reply whose second order has no "|" in its detail leaves the shown rows and the orders they open.
        String order = "{\"id_transaction\":\"5000\",\"tanggal\":\"\",\"to_address\":\"\",\"price\":\"1\",\"status_langganan\":\"0\",\"detail\":";
        // Runs the reply handler directly on a two-order reply whose second detail has no "|".
        // Clicking row 0 afterwards still opens 5002, so the old rows and ids are kept.
        new app.ui.HomeResponseTask(home, "{\"data_order_on_process\":[" + order + "\"|1:1:x\"}," + order + "\"no separator\"}]}", 3).run();
        home.orderList.performItemClick(first, 0, 0);
        assertEquals("5002", shadowOf(home).getNextStartedActivity().getStringExtra("id_transaction"));
    }

    @Test
    public void dutySwitchSetsTheStatusAndReadsItBack() {
        State.Driver driver = signIn("7001");
        Home home = start(0);
        assertFalse(home.dutySwitch.isChecked());
        home.dutySwitch.performClick();
        // Each click sends the new status and waits for both the server's value and the hidden
        // loading view.
        waitFor(() -> driver.status.equals("1") && home.loadingLayout.getVisibility() == View.GONE);
        assertTrue(home.dutySwitch.isChecked());
        home.dutySwitch.performClick();
        waitFor(() -> driver.status.equals("0") && home.loadingLayout.getVisibility() == View.GONE);
        assertFalse(home.dutySwitch.isChecked());
        // Reply 1 reloads the profile, so the switch shows the status the server holds.
        server.register("jkdlnf44rjheuf", request -> State.reply("1", "Saved"));
        home.dutySwitch.performClick();
        waitFor(() -> home.loadingLayout.getVisibility() == View.GONE && !home.dutySwitch.isChecked());
    }

    @Test
    public void autoAcceptSwitchIsStoredInColumnM() {
        signIn("7001");
        Home home = start(0);
        home.autoAcceptSwitch.performClick();
        // The auto-accept choice lives in column index 13, and turning it on shows the Home_07
        // alert.
        assertEquals("1", column(13));
        assertEquals(home.getString(R.string.Home_07), alertMessage());
        home.autoAcceptSwitch.performClick();
        assertEquals("0", column(13));
        // The stored choice sets the switch on the next start.
        LocalDatabase db = localDatabase();
        db.saveAutoAccept("1");
        db.close();
        assertTrue(start(0).autoAcceptSwitch.isChecked());
    }

    @Test
    public void menuReloadsBottomBarNavigatesAndSecondBackExits() {
        signIn("7001");
        Home home = start(0);
        // Driver 7001 starts with no orders in progress, so no adapter is set.
        assertNull(home.orderList.getAdapter());
        take("5001", 1, "15-12-2026 10:00|1:1:Antar penumpang:1:15000|");
        // The menu icon reloads the list, which picks up the order just taken.
        home.findViewById(R.id.icon_menu).performClick();
        waitFor(() -> home.orderList.getAdapter() != null);
        assertEquals(1, home.orderList.getAdapter().getCount());

        int[] buttons = {R.id.navigation_wallet, R.id.navigation_inbox, R.id.navigation_profile};
        Class<?>[] screens = {History.class, Inbox.class, Account.class};
        for (int i = 0; i < 3; i++) {
            // A fresh Home for each button, since navigating finishes the screen.
            Home screen = start(0);
            screen.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), started(screen));
            assertTrue(screen.isFinishing());
        }

        // Resetting the static exit time makes the next press the first of a pair, which only
        // shows message_018.
        Home.lastExitTime = 0;
        home.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(home.getString(R.string.message_018), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void repliesZeroToastEmptyListShowsEmptyViewNineSignsOut() {
        State.Driver driver = signIn("7001");
        Home home = start(0);
        // With no orders, Home shows the empty container instead of a list.
        assertEquals(View.VISIBLE, home.containerLayout.getVisibility());

        // Reply 0 to the profile request surfaces its message as a toast and Home stays.
        server.register("fbnxh764hdierf", request -> State.reply("0", "Profile can't be read now"));
        home.findViewById(R.id.icon_menu).performClick();
        waitFor(() -> "Profile can't be read now".equals(ShadowToast.getTextOfLatestToast()));

        // Signed in on another device: the duty switch answers 9.
        driver.token = "tok-other-device";
        home.dutySwitch.performClick();
        waitFor(home::isFinishing);
        assertEquals(SignIn.class.getName(), started(home));
        LocalDatabase db = localDatabase();
        // Sign-out resets all five record fields to "0".
        assertArrayEquals(new String[]{"0", "0", "0", "0", "0"}, db.readRecord());
        db.close();

        // The order list answers 9 as well on the next start.
        signIn("7002").token = "tok-gone";
        Home again = start(0);
        assertTrue(again.isFinishing());
        assertEquals(SignIn.class.getName(), started(again));
    }
}
