/*
 * Covers the new-order flow. HelperFCM turns push data messages into notifications and a pop-up.
 * BidNewOrderPopUp and BidNewOrder load an order from the fake server, ring and vibrate, and take,
 * cancel or drop it. Every test starts with driver 7001 signed in and a media stub. It then pushes
 * a message or builds one of the two screens with an order id, waits for the background load, and
 * checks the screen text, the next started activity and the server's order afterwards. takenBy
 * rewrites the server's order mid-test to bring about the taken, busy and missing-order replies.
 */
package com.lordedor.jaberjekservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.webkit.WebView;
import android.widget.TextView;

import app.ui.LocalDatabase;

import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import server.State;

@RunWith(RobolectricTestRunner.class)
public class NewOrderTest extends AppTest {

    /**
     * Used as the service context and as the target for the notification manager, broadcast and
     * started-activity checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The host's media decoder: every sound plays for one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        signIn("7001");
    }

    /** Hands the push service one data message, as the messaging host does. */
    private HelperFCM push(String token, String status, String type, String id) {
        // A null token leaves the token_fcm key out entirely, so the filter test can send a
        // message without any token.
        Map<String, String> data = new HashMap<>();
        if (token != null) {
            data.put("token_fcm", token);
        }
        data.put("status_transaction", status);
        data.put("tipe_transaction", type);
        data.put("id_transaction", id);
        // Each call sets up a fresh service and calls onMessageReceived directly, so assertions
        // can follow the push at once.
        HelperFCM service = Robolectric.setupService(HelperFCM.class);
        service.onMessageReceived(new RemoteMessage(data));
        return service;
    }

    /**
     * Every push in these tests posts under id 9001, so this returns whatever notification the
     * latest push left there.
     */
    private Notification posted() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(9001);
    }

    private static String title(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    /**
     * The intent inside the notification's content PendingIntent, where tapping it leads.
     */
    private static Intent target(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /**
     * Returns null when nothing was started, so callers can assert that no screen opened.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Turns auto-accept on by saving "1"; the language read and the auto-accept read come before
     * the save, the same sequence the alarm test in OrderInProgressTest uses.
     */
    private static void autoAccept() {
        LocalDatabase db = localDatabase();
        db.readLanguage();
        db.readAutoAccept();
        db.saveAutoAccept("1");
        db.close();
    }

    /**
     * setup runs the pop-up through create, start and resume, which begins the order load.
     */
    private static BidNewOrderPopUp popUp(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BidNewOrderPopUp.class).putExtra("id_transaction", id);
        return Robolectric.buildActivity(BidNewOrderPopUp.class, intent).setup().get();
    }

    /**
     * Tests pass act_from_history 1 for an open from History, where back and a missing order lead
     * back to History, and 0 for an open from the notification.
     */
    private static BidNewOrder offer(String id, int fromHistory) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BidNewOrder.class)
                .putExtra("id_transaction", id).putExtra("act_from_history", fromHistory);
        return Robolectric.buildActivity(BidNewOrder.class, intent).setup().get();
    }

    /**
     * Presses the positive button of the newest alert dialog, the confirm step of a priority-order
     * cancel.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Edits the fake server's copy of the order so the app's next request sees the given status
     * and driver.
     */
    private void takenBy(String orderId, String driverId, int status) {
        State.Order order = server.state.order(orderId);
        order.status = status;
        order.driverId = driverId;
    }

    // Job 7: a new-order push posts the full-screen notification and opens the pop-up.
    @Test
    public void newOrderPushNotifiesAndOpensThePopUp() {
        // Token x3924abc is the one the filter lets through; status "0" is the case the assertions
        // below treat as a new order.
        push("x3924abc", "0", "1", "5001");
        Notification n = posted();
        assertEquals("notifikasi_driver_jaberjek", n.getChannelId());
        assertEquals("New order", title(n));
        // The full-screen intent opens BidNewOrder with act_from_history 0, while the pop-up is
        // started directly on the application.
        Intent full = shadowOf(n.fullScreenIntent).getSavedIntent();
        assertEquals(BidNewOrder.class.getName(), full.getComponent().getClassName());
        assertEquals("5001", full.getStringExtra("id_transaction"));
        assertEquals(0, full.getIntExtra("act_from_history", -1));
        Intent popUp = shadowOf(app).getNextStartedActivity();
        assertEquals(BidNewOrderPopUp.class.getName(), popUp.getComponent().getClassName());
        assertEquals("5001", popUp.getStringExtra("id_transaction"));
        // The channel is registered as well as used, and it is the first one registered.
        assertEquals("notifikasi_driver_jaberjek", shadowOf(app.getSystemService(NotificationManager.class)).getNotificationChannels().get(0).getId());
    }

    // Job 8: the pop-up loads the order, shows it with its table, rings and vibrates; the driver takes it.
    @Test
    public void popUpShowsTheOrderAndTakesIt() {
        BidNewOrderPopUp p = popUp("5001");
        // Waits until the load has filled the customer line, then reads the other fields.
        waitFor(() -> text(p, R.id.orderStatus).equals(": Andi"));
        assertEquals(": Rp 15.000", text(p, R.id.orderAmount));
        assertEquals("Jl. Braga 10, Bandung", text(p, R.id.tv_address));
        assertEquals("Depan toko roti", text(p, R.id.tv_distance));
        // For a plain order acceptButton shows "Reject trip", and the order is taken through
        // rejectButton below; a priority order shows "Accept trip" on the same button.
        assertEquals("Reject trip", text(p, R.id.acceptButton));
        String table = shadowOf((WebView) p.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(table.contains("Antar penumpang") && table.contains("<b>Rp 15.000</b>"));
        // The media stub makes each sound last one second, so the player is still playing right
        // after the load.
        assertTrue(p.player.isPlaying());
        assertTrue(shadowOf((Vibrator) p.getSystemService(Vibrator.class)).isVibrating());
        // Taking the order releases the player at once, before the request finishes.
        p.findViewById(R.id.rejectButton).performClick();
        assertNull(p.player);
        waitFor(p::isFinishing);
        assertEquals(Home.class.getName(), started(p));
        // The server now holds status 1 with driver 7001 for the order.
        assertEquals(1, server.state.order("5001").status);
        assertEquals("7001", server.state.order("5001").driverId);
    }

    // Job 9: the offer screen opened from History's ongoing row (the driver's picked-up order) loads
    // it, rings, and taking it goes Home.
    @Test
    public void offerScreenFromHistoryShowsAndTakesTheOrder() {
        // Puts 5001 at status 2 under this driver, the ongoing row History shows, then opens the
        // offer screen as from History.
        takenBy("5001", "7001", 2);
        BidNewOrder b = offer("5001", 1);
        waitFor(() -> text(b, R.id.order_hist_status_txt).equals(": Andi"));
        assertEquals("Order 5001", text(b, R.id.title_id));
        assertEquals(": Rp 15.000", text(b, R.id.txt_bid_order_amount));
        assertEquals("Jl. Braga 10, Bandung", text(b, R.id.txt_bid_order_price));
        assertTrue(shadowOf((WebView) b.findViewById(R.id.view_web_tips_nav)).getLastLoadDataWithBaseURL().data.contains("Antar penumpang"));
        assertTrue(b.alertPlayer.isPlaying());
        // On this screen the take action sits on btn_bid_order_cancel.
        b.findViewById(R.id.btn_bid_order_cancel).performClick();
        waitFor(b::isFinishing);
        assertEquals(Home.class.getName(), started(b));
        assertEquals("7001", server.state.order("5001").driverId);
    }

    @Test
    public void messageFilterDropsOtherTokensAndMalformedMessages() {
        // Each message is dropped for a different reason: another token, no token, a bare number
        // as token, a non-numeric status and status 5. None may post a notification or start a
        // screen.
        push("x1234abc", "0", "1", "5001");
        push(null, "0", "1", "5001");
        push("392", "0", "1", "5001");
        push("x3924abc", "zero", "1", "5001");
        push("x3924abc", "5", "1", "5001");
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void eachPushStatusPostsItsNotification() {
        // Status 9 also broadcasts DoOrderRefresh, the action OrderOnProcess reloads on.
        push("x3924abc", "9", "1", "5001");
        assertEquals("Order confirmed", title(posted()));
        assertEquals(Home.class.getName(), target(posted()).getComponent().getClassName());
        assertEquals("DoOrderRefresh", shadowOf(app).getBroadcastIntents().get(0).getAction());

        // For status 10 the type field becomes the notification text and the target is Main; the
        // id field reaches Main as the int extra id_inbox, 12 in the second push.
        push("x3924abc", "10", "Your balance was topped up", "1000000");
        assertEquals("Your balance was topped up", String.valueOf(posted().extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(Main.class.getName(), target(posted()).getComponent().getClassName());
        push("x3924abc", "10", "Promo", "12");
        assertEquals(12, target(posted()).getIntExtra("id_inbox", 0));

        // Status 11 opens the order screen with the chat flag open_chat_from_notif set to 1.
        push("x3924abc", "11", "1", "5001");
        assertEquals(OrderOnProcess.class.getName(), target(posted()).getComponent().getClassName());
        assertEquals(1, target(posted()).getIntExtra("open_chat_from_notif", 0));

        // Status 12 passes the id under id_transaksi and sends a second refresh broadcast, making
        // two in all.
        push("x3924abc", "12", "1", "5001");
        assertEquals("Order 5001 has a new status.", String.valueOf(posted().extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals("5001", target(posted()).getStringExtra("id_transaksi"));
        assertEquals(2, shadowOf(app).getBroadcastIntents().size());

        // Status 13 leads to History, and status 15 leads to InfoDetailOrder with the cancelled
        // order's id.
        push("x3924abc", "13", "1", "5000");
        assertEquals(History.class.getName(), target(posted()).getComponent().getClassName());

        push("x3924abc", "15", "1", "5002");
        assertEquals("Order cancelled", title(posted()));
        assertEquals("5002", target(posted()).getStringExtra("id_transaction"));
        assertEquals(InfoDetailOrder.class.getName(), target(posted()).getComponent().getClassName());
    }

    @Test
    public void popUpPriorityOrderIsCancelledOnlyAfterTheConfirm() {
        // Order 5002 loads as a priority order: the name carries the PRIORITAS tag and activeTime
        // shows a second amount.
        BidNewOrderPopUp p = popUp("5002");
        waitFor(() -> text(p, R.id.orderStatus).equals(": Rina (PRIORITAS)"));
        assertEquals("Priority order 5002", text(p, R.id.headerTitle));
        assertEquals(": Rp 20.000", text(p, R.id.orderAmount));
        assertEquals("(Rp 22.000 )", text(p, R.id.activeTime));
        assertEquals("Accept trip", text(p, R.id.acceptButton));
        // Back does not close a priority pop-up; it raises a confirm dialog, and only confirming
        // cancels the order, to status 8.
        p.onBackPressed();
        assertFalse(p.isFinishing());
        confirm();
        waitFor(p::isFinishing);
        assertEquals("Order cancelled.", ShadowToast.getTextOfLatestToast());
        assertEquals(8, server.state.order("5002").status);
    }

    @Test
    public void popUpForAPlainOrderClosesAfter30sOrByBackKey() {
        BidNewOrderPopUp p = popUp("5001");
        waitFor(() -> text(p, R.id.orderStatus).equals(": Andi"));
        // Advances the main looper clock: at 29 seconds the pop-up is still open, and one more
        // second closes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(p.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(p.isFinishing());

        BidNewOrderPopUp back = popUp("5001");
        // Waits until the load has started the ringtone, so the back key has a player to release.
        waitFor(() -> back.player != null);
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertNull(back.player);
        // Neither the timeout nor the back key reaches the server: the order stays at status 0.
        assertEquals(0, server.state.order("5001").status);
    }

    @Test
    public void popUpWithAutoAcceptTakesTheOrderAtOnce() {
        // With auto-accept on, the pop-up takes the order as soon as it loads, with no tap.
        autoAccept();
        BidNewOrderPopUp p = popUp("5001");
        waitFor(p::isFinishing);
        assertEquals(Home.class.getName(), started(p));
        assertEquals("7001", server.state.order("5001").driverId);
    }

    @Test
    public void popUpRepliesForATakenOrderAnActiveOrderAndAnEndedSession() {
        // Order 5002 is already held by 7002 before opening, so the load alone closes the pop-up
        // with a toast.
        takenBy("5002", "7002", 1);
        BidNewOrderPopUp gone = popUp("5002");
        waitFor(gone::isFinishing);
        assertEquals("This order is no longer available.", ShadowToast.getTextOfLatestToast());

        BidNewOrderPopUp late = popUp("5001");
        waitFor(() -> late.player != null);
        // Taken after the pop-up loaded, so the refusal answers the take request and not the load.
        takenBy("5001", "7002", 1);
        late.findViewById(R.id.rejectButton).performClick();
        waitFor(late::isFinishing);
        assertEquals("This order has already been taken.", ShadowToast.getTextOfLatestToast());

        // Frees 5001 and gives 5002 to this driver at status 2; taking 5001 then goes Home and
        // leaves 5001 unassigned at status 0.
        takenBy("5001", "", 0);
        takenBy("5002", "7001", 2);
        BidNewOrderPopUp busy = popUp("5001");
        waitFor(() -> busy.player != null);
        busy.findViewById(R.id.rejectButton).performClick();
        waitFor(busy::isFinishing);
        assertEquals(Home.class.getName(), started(busy));
        assertEquals(0, server.state.order("5001").status);

        // Changing the server-side token makes the app's token stale; the reply sends the driver
        // to SignIn and resets the first field of the stored record to "0".
        server.state.drivers.get(0).token = "renewed";
        BidNewOrderPopUp ended = popUp("5001");
        waitFor(ended::isFinishing);
        assertEquals(SignIn.class.getName(), started(ended));
        LocalDatabase db = localDatabase();
        assertEquals("0", db.readRecord()[0]);
        db.close();
    }

    @Test
    public void offerScreenPriorityOrderAsksBidCancelThenCancels() {
        // Opened as from the notification (0); for a priority order btn_bid_order_accept reads
        // Cancel, and back asks before cancelling.
        BidNewOrder b = offer("5002", 0);
        waitFor(() -> text(b, R.id.order_hist_status_txt).equals(": Rina (PRIORITAS)"));
        assertEquals("Priority order 5002", text(b, R.id.title_id));
        assertEquals("Cancel", text(b, R.id.btn_bid_order_accept));
        b.onBackPressed();
        assertFalse(b.isFinishing());
        assertEquals("Cancel this priority order?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        waitFor(b::isFinishing);
        assertEquals("Order cancelled.", ShadowToast.getTextOfLatestToast());
        assertEquals(8, server.state.order("5002").status);
        assertEquals(Home.class.getName(), started(b));
    }

    @Test
    public void offerScreenRepliesForAutoAcceptBackKeyTakenOrderAndEndedSession() {
        // Auto-accept takes the order on this screen too and goes Home without input.
        autoAccept();
        BidNewOrder auto = offer("5001", 0);
        waitFor(auto::isFinishing);
        assertEquals(Home.class.getName(), started(auto));
        assertEquals("7001", server.state.order("5001").driverId);

        // Auto-accept off again, so the next screens wait for the driver.
        LocalDatabase db = localDatabase();
        db.saveAutoAccept("0");
        db.close();
        BidNewOrder back = offer("5001", 1);
        waitFor(() -> back.alertPlayer != null);
        // Back goes through the OnBackPressedDispatcher here; an open from History returns to
        // History.
        back.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(back.isFinishing());
        assertEquals(History.class.getName(), started(back));
        // 5001 is already held by this driver after the auto-accept above, and taking it again
        // still ends on Home.
        BidNewOrder taken = offer("5001", 1);
        waitFor(() -> taken.alertPlayer != null);
        taken.findViewById(R.id.btn_bid_order_cancel).performClick();
        waitFor(taken::isFinishing);
        assertEquals(Home.class.getName(), started(taken));

        // Held by 7002 now: the load fails with a toast and, opened from History, returns there.
        takenBy("5001", "7002", 1);
        BidNewOrder gone = offer("5001", 1);
        waitFor(gone::isFinishing);
        assertEquals("This order is no longer available.", ShadowToast.getTextOfLatestToast());
        assertEquals(History.class.getName(), started(gone));

        // Stale token again, this time on order 5002 opened from the notification path.
        server.state.drivers.get(0).token = "renewed";
        BidNewOrder ended = offer("5002", 0);
        waitFor(ended::isFinishing);
        assertEquals(SignIn.class.getName(), started(ended));
    }
}
