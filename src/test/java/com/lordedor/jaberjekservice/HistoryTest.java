/*
 * Exercises the History and Inbox screens under Robolectric against the test backend that AppTest
 * provides through server and signIn. Each test signs a driver in, builds the activity with
 * setup(), then polls with waitFor until the asynchronous replies have set adapters, items or
 * visibilities, since loading finishes after setup returns. To reach a branch, a test changes
 * server.state (an order's status and driver, a driver's token) or registers a canned reply, then
 * rebuilds or reloads the screen. It checks where the screen goes by reading the started intents
 * from the shadow activity.
 */
package com.lordedor.jaberjekservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.State;

/** History (finished and ongoing orders) and Inbox, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends AppTest {

    /**
     * Casts the found view to TextView, so an id that names another widget throws
     * ClassCastException and an id missing from the row throws NullPointerException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void historyListsTheDriversFinishedOrdersAndTheReloadAlsoItsOngoingOnes() {
        signIn("7001");
        History history = Robolectric.buildActivity(History.class).setup().get();
        // The adapter is only set once the history reply has been handled, so reading rows before
        // this would race the load.
        waitFor(() -> history.completedList.getAdapter() != null);
        assertEquals(View.GONE, history.filterLayout.getVisibility());
        history.completedTab.performClick();
        assertEquals(View.VISIBLE, history.completedList.getVisibility());
        assertEquals(View.GONE, history.ongoingList.getVisibility());
        // A null convertView makes the adapter inflate a fresh row for position 0, the driver's
        // finished order.
        View row = history.completedList.getAdapter().getView(0, null, history.completedList);
        assertEquals("Finished", text(row, R.id.row_status));
        // The subtitle puts the order type on the first line and its date in parentheses on a
        // second line.
        assertEquals("Antar penumpang\n(14-12-2026 17:00)", text(row, R.id.row_subtitle));
        assertEquals("Jl. Riau 3, Bandung", text(row, R.id.row_route));
        // The amount is shown in rupiah with a dot as the thousands separator: 18000 becomes "Rp
        // 18.000".
        assertEquals("Rp 18.000", text(row, R.id.row_amount));
        assertEquals("Ramah dan cepat", text(row, R.id.row_note));
        // Passing a null view and id 0 works because the listener only needs the position to pick
        // the order.
        history.completedList.performItemClick(null, 0, 0);
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(InfoDetailOrder.class.getName(), detail.getComponent().getClassName());
        assertEquals("5000", detail.getStringExtra("id_transaction"));

        // The driver takes order 5001 meanwhile; the reload shows it among the ongoing ones.
        State.Order taken = server.state.order("5001");
        // Status 1 with this driver id is what makes order 5001 count as ongoing for driver 7001.
        taken.status = 1;
        taken.driverId = "7001";
        // Here the back button reloads both lists instead of leaving, so the wait covers both
        // adapters being set again.
        history.findViewById(R.id.backBtn).performClick();
        waitFor(() -> history.ongoingList.getAdapter() != null && history.completedList.getAdapter() != null);
        history.ongoingTab.performClick();
        assertEquals(View.VISIBLE, history.ongoingList.getVisibility());
        assertEquals(1, history.ongoingList.getAdapter().getCount());
        // ongoingOrders follows the adapter's row order, so index 0 is the single ongoing order
        // shown.
        assertEquals("Antar penumpang\n(15-12-2026 08:00)", history.ongoingOrders[0].detail);
        assertEquals(View.GONE, history.emptyOngoingLayout.getVisibility());
        history.ongoingList.performItemClick(null, 0, 0);
        Intent offer = shadowOf(history).getNextStartedActivity();
        assertEquals(BidNewOrder.class.getName(), offer.getComponent().getClassName());
        assertEquals("5001", offer.getStringExtra("id_transaction"));
        // act_from_history 1 tells BidNewOrder that it was opened from History, and History
        // finishes itself when it hands over.
        assertEquals(1, offer.getIntExtra("act_from_history", 0));
        assertTrue(history.isFinishing());

        // A new instance is built because the previous one is already finishing.
        History next = Robolectric.buildActivity(History.class).setup().get();
        next.findViewById(R.id.iconDate).performClick();
        assertEquals(Inbox.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        assertTrue(next.isFinishing());
    }

    @Test
    public void historyRepliesWithoutListsToastOrSignOutAndEmptyListsShowTheEmptyViews() {
        signIn("7002");
        History empty = Robolectric.buildActivity(History.class).setup().get();
        // An empty reply never sets an adapter, so the filter panel being hidden is the sign that
        // the reply has been handled.
        waitFor(() -> empty.filterLayout.getVisibility() == View.GONE);
        assertNull(empty.completedList.getAdapter());
        assertEquals(View.VISIBLE, empty.emptyOngoingLayout.getVisibility());
        empty.completedTab.performClick();
        assertEquals(View.VISIBLE, empty.emptyCompletedLayout.getVisibility());
        // The back key exits on a second press within 2 s.
        History.lastUpdateTime = 0;
        empty.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertTrue(!empty.isFinishing());
        empty.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(empty.isFinishing());

        // Changing the token held by the server makes the app's stored token stale, so the next
        // load is answered as an ended session.
        server.state.drivers.get(1).token = "changed elsewhere";
        History ended = Robolectric.buildActivity(History.class).setup().get();
        waitFor(ended::isFinishing);
        assertEquals(SignIn.class.getName(), shadowOf(ended).getNextStartedActivity().getComponent().getClassName());
        app.ui.LocalDatabase db = localDatabase();
        // An ended session resets the stored record, so its first field reads "0" and SignIn
        // opens.
        assertEquals("0", db.readRecord()[0]);
        db.close();

        // Overrides the handler for that request with reply code 0 and a message, which the screen
        // shows as a toast while staying open.
        server.register("tfbnc43jei98tj", request -> State.reply("0", "History is closed for upkeep"));
        History refused = Robolectric.buildActivity(History.class).setup().get();
        waitFor(() -> "History is closed for upkeep".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(!refused.isFinishing());
    }

    @Test
    public void inboxListsMessagesWithPicturesOpensOneAndBackReturnsThenExits() throws Exception {
        signIn("7001");
        Inbox.lastExitTime = 0;
        Inbox inbox = Robolectric.buildActivity(Inbox.class).setup().get();
        // Pictures are fetched after the list arrives, so the wait also covers the second item's
        // bitmap being decoded.
        waitFor(() -> inbox.items != null && inbox.items[1].bitmap != null);
        assertEquals(View.GONE, inbox.loadingLayout.getVisibility());
        View row = inbox.adapter.getView(0, null, inbox.listView);
        assertEquals("Selamat datang", text(row, R.id.title));
        assertEquals("Terima kasih telah bergabung", text(row, R.id.detail));
        // The first message's picture keeps the 16-pixel width it is served with.
        assertEquals(16, inbox.items[0].bitmap.getWidth());
        // A row recycled for a message without a picture shows the placeholder, not the last picture.
        View recycled = new app.ui.ItemListAdapter(inbox, new model.ImageItem[]{new model.ImageItem("303", "s", "d")}).getView(0, row, inbox.listView);
        assertFalse(((ImageView) recycled.findViewById(R.id.icon)).getDrawable() instanceof BitmapDrawable);

        inbox.listView.performItemClick(null, 1, 0);
        assertEquals(View.VISIBLE, inbox.webView.getVisibility());
        assertEquals(View.GONE, inbox.listView.getVisibility());
        // The WebView's page comes from the backend: the message itself.
        String page = new String(new java.net.URL(shadowOf(inbox.webView).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
        assertTrue(page, page.contains("Setiap order di bulan Desember mendapat 2 poin."));

        // While a message is open, back first returns to the list. Only the next two presses run
        // the toast-then-exit pair.
        inbox.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.VISIBLE, inbox.listView.getVisibility());
        assertEquals(View.GONE, inbox.webView.getVisibility());
        inbox.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertTrue(!inbox.isFinishing());
        inbox.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(inbox.isFinishing());
    }

    @Test
    public void inboxOpensThePushedMessageAndAnEndedSessionLeavesNoList() {
        signIn("7001");
        // id_inbox is passed as an int; a pushed id makes Inbox open that message directly instead
        // of the list.
        Intent pushed = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Inbox.class).putExtra("id_inbox", 301);
        Inbox inbox = Robolectric.buildActivity(Inbox.class, pushed).setup().get();
        assertEquals(2, inbox.mode);
        // The message id travels as the id query parameter of the loaded page.
        assertTrue(shadowOf(inbox.webView).getLastLoadedUrl().contains("id=301"));
        inbox.findViewById(R.id.navigation_wallet).performClick();
        assertEquals(History.class.getName(), shadowOf(inbox).getNextStartedActivity().getComponent().getClassName());

        server.state.drivers.get(0).token = "changed elsewhere";
        Inbox ended = Robolectric.buildActivity(Inbox.class).setup().get();
        // Loading hidden marks the ended-session reply as handled, after which no adapter and no
        // items have been set.
        waitFor(() -> ended.loadingLayout.getVisibility() == View.GONE);
        assertNull(ended.listView.getAdapter());
        assertNull(ended.items);
    }
}
