/*
 * Exercises OrderOnProcess, the screen for an order the signed-in driver holds, against the fake
 * server and the Firebase Realtime Database reference the app writes to. Before each test driver
 * 7001 is signed in, the database root is cleared, and orders 5001 and 5002 are set to status 1
 * for this driver. open builds the screen and waits until its loading layout is gone, so each test
 * starts from a shown order. Tests press views by id and check the server's order status, the
 * driver's balance, wallet and mutations, the nodes under ref<id> and the next started activity.
 * OrderResponseRunnable is also run directly to reach each reply branch.
 */
package com.lordedor.jaberjekservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.Spinner;

import app.ui.ChatMessage;
import app.ui.LocalDatabase;
import app.ui.OrderResponseRunnable;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import com.google.firebase.database.FirebaseDatabase;
import server.State;

@RunWith(RobolectricTestRunner.class)
public class OrderInProgressTest extends AppTest {

    /**
     * The server's record of the signed-in driver, kept to check balance, wallet and token
     * changes.
     */
    private State.Driver driver;
    /**
     * Controller from the latest open call, kept so a test can pause the screen.
     */
    private ActivityController<OrderOnProcess> controller;

    @Before
    public void takeOrder() {
        driver = signIn("7001");
        // Clears the whole tree so nodes left by an earlier test cannot satisfy the node() checks.
        FirebaseDatabase.getInstance().getReference().setValue(null);
        for (String id : new String[]{"5001", "5002"}) {
            order(id).status = 1;
            order(id).driverId = "7001";
        }
    }

    private State.Order order(String id) {
        return server.state.order(id);
    }

    /** The screen for the order, once its first load is shown. */
    private OrderOnProcess open(String id) {
        return open(id, 0);
    }

    private OrderOnProcess open(String id, int chatFromNotification) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderOnProcess.class).putExtra("id_transaction", id)
                .putExtra("open_chat_from_notif", chatFromNotification);
        controller = Robolectric.buildActivity(OrderOnProcess.class, intent).setup();
        OrderOnProcess screen = controller.get();
        // The loading layout goes GONE once the first load is shown, and tests read views only
        // after that.
        waitFor(() -> screen.loadingLayout.getVisibility() == View.GONE);
        return screen;
    }

    private static void click(OrderOnProcess screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static String next(OrderOnProcess screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Value at a path under the root; the tests expect null where nothing is stored.
     */
    private static Object node(String path) {
        return FirebaseDatabase.getInstance().getReference().child(path).value();
    }

    @Test
    public void loadShowsTheOrderWithPromoTableAndPickUpLabel() {
        OrderOnProcess screen = open("5002");
        assertEquals(": Rina", screen.nameText.getText().toString());
        assertEquals(": Rp 20.000", screen.amountText.getText().toString());
        // Order 5002 also carries a second amount, shown in parentheses, and a note.
        assertEquals("(Rp 22.000 )", screen.strikePriceText.getText().toString());
        assertEquals("Jl. Dago 45, Bandung", screen.toAddressText.getText().toString());
        assertEquals("Langganan pagi", screen.noteText.getText().toString());
        assertEquals(screen.getString(R.string.order_button_pickup), screen.actionButton.getText().toString());
        // The latitude comes from the loaded order.
        assertEquals(-6.885, screen.latitude, 1e-9);
        String html = shadowOf(screen.detailView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("15-12-2026 09:30") && html.contains("Kirim paket") && html.contains("Rp 22.000"));
        // Loading also writes the order's TASK node into the database under ref5002.
        assertEquals("ONE SERVICE", node("ref5002/TASK"));
    }

    @Test
    public void pickUpMovesTheOrderToPickedUp() {
        OrderOnProcess screen = open("5001");
        // button2 is the single action button: from status 1 it moves the order to 2 and its label
        // changes to finish.
        click(screen, R.id.button2);
        waitFor(() -> screen.orderState == 2 && screen.loadingLayout.getVisibility() == View.GONE);
        assertEquals(2, order("5001").status);
        assertEquals(screen.getString(R.string.order_button_finish), screen.actionButton.getText().toString());
    }

    @Test
    public void finishRecordsHistoryAndFeeClearsChatAndOpensInvoice() {
        // Starting at status 2 makes button2 finish the order instead of picking it up.
        order("5001").status = 2;
        OrderOnProcess screen = open("5001");
        FirebaseDatabase.getInstance().getReference().child("ref5001/chat/m1").setValue(new ChatMessage("hi", "Customer"));
        click(screen, R.id.button2);
        waitFor(screen::isFinishing);
        Intent invoice = shadowOf(screen).getNextStartedActivity();
        assertEquals(Invoice.class.getName(), invoice.getComponent().getClassName());
        assertEquals("5001", invoice.getStringExtra("id_transaction"));
        assertEquals(7, order("5001").status);
        // The 2000 fee mutation and the 15000 income mutation are the last two entries; 148000 and
        // 335000 are the balance and wallet after them.
        assertEquals(148000, driver.balance);
        State.Mutation fee = server.state.mutations.get(server.state.mutations.size() - 2);
        // Fields joined by spaces: driverId 7001, tipe 1, amount 2000, a note naming the order,
        // sort 3.
        assertEquals("7001 1 2000 Potongan order 5001 3", fee.driverId + " " + fee.tipe + " " + fee.amount + " " + fee.note + " " + fee.sort);
        State.Mutation income = server.state.mutations.get(server.state.mutations.size() - 1);
        assertEquals("true 15000 Pendapatan order 5001", income.wallet + " " + income.amount + " " + income.note);
        assertEquals(335000, driver.wallet);
        // Finishing removes the order's whole ref node, including the chat written above.
        assertNull(node("ref5001"));
    }

    @Test
    public void chatMessageIsWrittenUnderTheOrderAndTheServerTold() {
        OrderOnProcess screen = open("5001");
        // Blank input is ignored, so nothing is written under chat.
        screen.messageInput.setText("   ");
        click(screen, R.id.chatSendButton);
        assertNull(node("ref5001/chat"));
        screen.messageInput.setText("On my way");
        click(screen, R.id.chatSendButton);
        // The server's chatSent reaching 1 shows it was told once, for the one real message.
        waitFor(() -> order("5001").chatSent == 1);
        Map<?, ?> chat = (Map<?, ?>) node("ref5001/chat");
        ChatMessage message = (ChatMessage) chat.values().iterator().next();
        // The message is stored with sender Driver, and the input box is emptied afterwards.
        assertEquals("On my way Driver", message.text + " " + message.sender);
        assertEquals("", screen.messageInput.getText().toString());
    }

    @Test
    public void chosenReasonCancelsTheOrderAndGoesHome() {
        OrderOnProcess screen = open("5001");
        // button_alarm opens the cancel dialog, whose spinner lists the reasons.
        click(screen, R.id.button_alarm);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner spinner = dialog.findViewById(R.id.spinnerChat);
        // The first spinner item is empty, so OK keeps the dialog open and sends nothing.
        dialog.findViewById(R.id.imageViewOk).performClick();
        assertTrue("the empty first item sends nothing", dialog.isShowing());
        // Item 1's text becomes the cancel reason; the order goes to status 8 and the screen to
        // Home.
        spinner.setSelection(1);
        dialog.findViewById(R.id.imageViewOk).performClick();
        waitFor(screen::isFinishing);
        assertEquals(8, order("5001").status);
        assertEquals("The customer cannot be reached", order("5001").cancelReason);
        assertEquals("The order is cancelled: The customer cannot be reached", ShadowToast.getTextOfLatestToast());
        assertEquals(Home.class.getName(), next(screen));
    }

    @Test
    public void callAsksForThePermissionAndCallsOnceGranted() {
        OrderOnProcess screen = open("5001");
        click(screen, R.id.btnCallDriver);
        // The runner records the permission request as a started REQUEST_PERMISSIONS activity; it
        // is read off here, so the next check shows nothing else started before the grant.
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).getNextStartedActivity().getAction());
        assertNull(shadowOf(screen).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        // Once granted, the call goes to the number held with the order.
        screen.onRequestPermissionsResult(2, new String[]{"android.permission.CALL_PHONE"}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:081299990001", call.getAction() + " " + call.getData());
    }

    @Test
    public void helpOptionsSendAnSmsOrOpenTheChat() {
        OrderOnProcess screen = open("5001");
        click(screen, R.id.btnDriverPosition);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Three help options: item 1 starts an intent whose address extra is the order's number,
        // and item 2 shows the chat panel.
        assertEquals(3, dialog.getListView().getCount());
        shadowOf(dialog).clickOnItem(1);
        assertEquals("081299990001", shadowOf(screen).getNextStartedActivity().getStringExtra("address"));
        click(screen, R.id.btnDriverPosition);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(View.VISIBLE, screen.chatLayout.getVisibility());
    }

    @Test
    public void mapLinkAndMapPictureOpenTheDestination() {
        OrderOnProcess screen = open("5001");
        // Both button_refresh and imgGoogleMap open this search URL, built from the destination
        // coordinates.
        String url = "https://www.google.com/maps/search/?api=1&query=-6.917464,107.60981";
        click(screen, R.id.button_refresh);
        assertEquals(url, shadowOf(screen).getNextStartedActivity().getDataString());
        click(screen, R.id.imgGoogleMap);
        assertEquals(url, shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void refreshBroadcastReloadsOnlyWhileResumedAndReloadButtonAlways() {
        OrderOnProcess screen = open("5001");
        order("5001").note = "Gate 2";
        // While the screen is resumed, DoOrderRefresh reloads the order and the new note appears.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("DoOrderRefresh"));
        waitFor(() -> screen.noteText.getText().toString().equals("Gate 2"));
        // Paused, the same broadcast causes no reload: loadingLayout stays GONE after the looper
        // idles, while buttonInfo reloads anyway.
        controller.pause();
        order("5001").note = "Gate 3";
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("DoOrderRefresh"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.loadingLayout.getVisibility());
        click(screen, R.id.buttonInfo);
        waitFor(() -> screen.noteText.getText().toString().equals("Gate 3"));
    }

    @Test
    public void alarmPlaysForATakenOrderUntilOk() {
        // Auto-accept is set to "1" before opening; with the one-second media stub the alarm
        // player, the vibration and the alert then start.
        LocalDatabase db = localDatabase();
        db.readLanguage();
        db.readAutoAccept();
        db.saveAutoAccept("1");
        db.close();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        OrderOnProcess screen = open("5001");
        waitFor(() -> screen.alarmPlayer != null);
        Vibrator vibrator = (Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.alarm_from_passenger), shadowOf(alert).getMessage().toString());
        // OK releases the player and stops the vibration once the looper runs.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.alarmPlayer);
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void chatFromNotificationOpensThePanelAndBackClosesItThenGoesHome() {
        // open_chat_from_notif 1 shows the chat panel at once; the first back hides it, and the
        // second leaves for Home.
        OrderOnProcess screen = open("5001", 1);
        assertEquals(View.VISIBLE, screen.chatLayout.getVisibility());
        screen.onBackPressed();
        assertEquals(View.GONE, screen.chatLayout.getVisibility());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(Home.class.getName(), next(screen));
    }

    @Test
    public void endedSessionSignsOut() {
        // A server token that differs from the app's makes the load end the session: SignIn is
        // started and the stored record's first field becomes "0".
        driver.token = "other";
        OrderOnProcess screen = open("5001");
        waitFor(screen::isFinishing);
        assertEquals(SignIn.class.getName(), next(screen));
        LocalDatabase db = localDatabase();
        assertEquals("0", db.readRecord()[0]);
        db.close();
    }

    @Test
    public void serverRefusesOtherDriversAndStepsOutOfOrder() {
        // With 5002 held by 7002, the server refuses with a toast and the screen closes.
        order("5002").driverId = "7002";
        OrderOnProcess other = open("5002");
        waitFor(other::isFinishing);
        assertEquals("This order is not yours.", ShadowToast.getTextOfLatestToast());
        OrderOnProcess screen = open("5001");
        // Forcing orderState 2 on a status-1 order makes button2 ask to finish; the server
        // refuses, the status stays 1 and the screen stays open.
        screen.orderState = 2;
        click(screen, R.id.button2);
        waitFor(() -> "Pick the customer up first.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, order("5001").status);
        assertFalse(screen.isFinishing());
        // Status 8 set behind the screen: the next action ends on Home and the status stays 8.
        order("5001").status = 8;
        click(screen, R.id.button2);
        waitFor(screen::isFinishing);
        assertEquals(8, order("5001").status);
        assertEquals(Home.class.getName(), next(screen));
    }

    @Test
    public void replyBranchesOfEachKind() {
        OrderOnProcess screen = open("5001");
        // Runs reply handling directly on raw strings. res_code 0 toasts the message and stays;
        // res_code 1 with 2 sets orderState to 2; text that is not JSON only hides the loading
        // layout; res_code 1 with 3 toasts and goes Home.
        new OrderResponseRunnable(screen, "{\"res_code\":\"0\",\"res_message\":\"Busy\"}", 0).run();
        assertEquals("Busy", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        new OrderResponseRunnable(screen, "{\"res_code\":\"1\",\"res_message\":\"\"}", 2).run();
        assertEquals(2, screen.orderState);
        screen.loadingLayout.setVisibility(View.VISIBLE);
        new OrderResponseRunnable(screen, "not json", 1).run();
        assertEquals(View.GONE, screen.loadingLayout.getVisibility());
        assertFalse(screen.isFinishing());
        new OrderResponseRunnable(screen, "{\"res_code\":\"1\",\"res_message\":\"Done\"}", 3).run();
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        assertEquals(Home.class.getName(), next(screen));
        // A loaded order at status 7 sends the screen straight to Home with first_start 1.
        order("5001").status = 7;
        OrderOnProcess finished = open("5001");
        waitFor(finished::isFinishing);
        Intent home = shadowOf(finished).getNextStartedActivity();
        assertEquals(1, home.getIntExtra("first_start", 0));
        // With no extras the screen sets up without ever assigning loadingLayout, and an id of "0"
        // finishes at once and goes Home.
        OrderOnProcess none = Robolectric.buildActivity(OrderOnProcess.class).setup().get();
        assertNull(none.loadingLayout);
        OrderOnProcess zero = Robolectric.buildActivity(OrderOnProcess.class,
                new Intent().putExtra("id_transaction", "0")).setup().get();
        assertTrue(zero.isFinishing());
        assertEquals(Home.class.getName(), next(zero));
    }
}
