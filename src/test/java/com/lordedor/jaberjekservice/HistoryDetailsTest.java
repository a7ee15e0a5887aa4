/*
 * Tests the order detail, invoice and performance report screens under Robolectric against the
 * local backend. Each test signs in a seeded driver and changes backend state, such as an order's
 * status or owner or a driver's token. It then opens the screen and waits for its overlay to hide
 * or for it to finish. The checks read the filled text views, the started intents, the toasts, the
 * local record and the Firebase tracking node.
 */
package com.lordedor.jaberjekservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import app.ui.LocalDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.firebase.database.FirebaseDatabase;
import server.State;

/** Order detail, invoice and performance report, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class HistoryDetailsTest extends AppTest {

    private static <T extends android.app.Activity> T open(Class<T> screen, String transactionId) {
        // The screens read the order to show from the id_transaction extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id_transaction", transactionId);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String startedScreen(android.app.Activity screen) {
        // Takes the next queued started intent and throws NullPointerException when nothing was
        // started.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    /** The order is taken by the driver and has a tip and a promo. */
    private State.Order takeOrder5002() {
        State.Order order = server.state.order("5002");
        // Status 1 with driver 7001 makes order 5002 an open order of the signed-in driver; later
        // tests set status 7 afterwards to make it a finished one.
        order.status = 1;
        order.driverId = "7001";
        return order;
    }

    @Test
    public void orderDetailShowsTheOrderWithItsTableAndSharesItBySmsWithoutWhatsApp() {
        signIn("7001");
        takeOrder5002();
        InfoDetailOrder detail = open(InfoDetailOrder.class, "5002");
        waitFor(() -> detail.loadingLayout.getVisibility() == View.GONE);
        assertEquals("Order #5002", text(detail, R.id.text_one));
        assertEquals(": Rina", text(detail, R.id.text_a));
        assertEquals("Jl. Dago 45, Bandung", text(detail, R.id.text_b));
        assertEquals("Rp 22.000", text(detail, R.id.text_c));
        // Tip 1.000 and promo 2.000 give the total below: 22.000 + 1.000 - 2.000 = 21.000.
        assertEquals("Rp 1.000", text(detail, R.id.text_d));
        assertEquals("Rp 2.000", text(detail, R.id.text_e));
        // The total is price plus tip less promo.
        assertEquals("Rp 21.000", text(detail, R.id.text_f));
        assertEquals("Langganan pagi", text(detail, R.id.text_g));
        assertEquals("Wallet balance", text(detail, R.id.text_payment));
        // The order table is loaded into webView with a base URL, so it is read from that call's
        // data.
        String table = shadowOf(detail.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(table.contains("15-12-2026 09:30") && table.contains("Kirim paket") && table.contains("<b>Rp 22.000</b>"));

        detail.findViewById(R.id.button_hubungi).performClick();
        Intent sms = shadowOf(detail).getNextStartedActivity();
        // With no WhatsApp package installed, the contact button falls back to an SMS carrying the
        // order number.
        assertEquals("Hello, I would like to talk about order #5002.", sms.getStringExtra("sms_body"));

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Once the package is installed, the same button opens a WhatsApp send link instead.
        shadowOf(detail.getPackageManager()).installPackage(whatsApp);
        detail.findViewById(R.id.button_hubungi).performClick();
        assertTrue(shadowOf(detail).getNextStartedActivity().getDataString().startsWith("https://api.whatsapp.com/send?phone="));
    }

    @Test
    public void orderDetailRefusalsToastAndCloseForAnotherDriversOrderAndAnEndedSessionSignsOut() {
        signIn("7001");
        InfoDetailOrder other = open(InfoDetailOrder.class, "5001");
        waitFor(other::isFinishing);
        // Order 5001 is not the signed-in driver's, so the screen shows a toast and closes.
        assertEquals("This order is not yours.", ShadowToast.getTextOfLatestToast());

        InfoDetailOrder none = open(InfoDetailOrder.class, "");
        waitFor(() -> none.loadingLayout.getVisibility() == View.GONE);
        assertEquals("No order given.", ShadowToast.getTextOfLatestToast());
        // An empty id only shows a toast; the screen stays open.
        assertFalse(none.isFinishing());

        // A token changed on the backend ends the session: the next screen opens SignIn and resets
        // the record id to "0".
        server.state.drivers.get(0).token = "changed elsewhere";
        InfoDetailOrder ended = open(InfoDetailOrder.class, "5000");
        waitFor(ended::isFinishing);
        assertEquals(SignIn.class.getName(), startedScreen(ended));
        LocalDatabase db = localDatabase();
        assertEquals("0", db.readRecord()[0]);
        db.close();
    }

    @Test
    public void invoiceOfAFinishedOrderShowsTotalAfterPromoAndRemovesItsTrackingNode() {
        signIn("7001");
        State.Order order = takeOrder5002();
        order.status = 7;
        // A tracking node for the order, which opening the invoice of a finished order must
        // remove.
        FirebaseDatabase.getInstance().getReference().child("ref5002").child("latitude").setValue("-6.88");
        LocalDatabase db = localDatabase();
        db.readLanguage();
        db.saveLanguage("2");
        db.close();
        Invoice invoice = open(Invoice.class, "5002");
        waitFor(() -> invoice.loadingLayout.getVisibility() == View.GONE);
        assertEquals("Invoice #5002", text(invoice, R.id.text_one));
        assertEquals("Customer : Rina", text(invoice, R.id.text_h));
        assertEquals("Payment received", text(invoice, R.id.text_i));
        assertEquals("Rp 22.000", text(invoice, R.id.text_b));
        assertEquals("Rp 2.000", text(invoice, R.id.text_c));
        // The invoice total is price less promo, 22.000 - 2.000 = 20.000, without the 1.000 tip
        // that the detail screen adds.
        assertEquals("Rp 20.000", text(invoice, R.id.text_e));
        assertEquals("Wallet balance", text(invoice, R.id.text_payment));
        assertNull(FirebaseDatabase.getInstance().getReference().child("ref5002").value());

        invoice.findViewById(R.id.text_hubungi).performClick();
        // The contact link opens a screen for the same order id.
        assertEquals("5002", shadowOf(invoice).getNextStartedActivity().getStringExtra("id_transaction"));
        invoice.getOnBackPressedDispatcher().onBackPressed();
        // Back leaves the invoice for Home and finishes it.
        assertEquals(Home.class.getName(), startedScreen(invoice));
        assertTrue(invoice.isFinishing());
    }

    @Test
    public void invoiceOfAnUnfinishedOrderOnlyToastsAndAnEndedSessionSignsOut() {
        signIn("7001");
        takeOrder5002();
        Invoice early = open(Invoice.class, "5002");
        waitFor(() -> early.loadingLayout.getVisibility() == View.GONE);
        assertEquals("The order is not finished yet.", ShadowToast.getTextOfLatestToast());
        // Status 1 is unfinished: there is only a toast, the total stays empty and the screen
        // stays open.
        assertEquals("", text(early, R.id.text_e));
        assertFalse(early.isFinishing());

        server.state.drivers.get(0).token = "changed elsewhere";
        Invoice ended = open(Invoice.class, "5000");
        waitFor(ended::isFinishing);
        assertEquals(SignIn.class.getName(), startedScreen(ended));
    }

    @Test
    public void performanceReportListsTheDriversFiguresFromItsOrders() {
        signIn("7001");
        State.Order order = takeOrder5002();
        order.status = 7;
        // Score 4 joins the report's reviews, and the rating row then shows 4.5 as the average of
        // 2 reviews.
        order.score = "4";
        InfoKinerja report = Robolectric.buildActivity(InfoKinerja.class).setup().get();
        // The list gets its adapter once the report arrives, so the wait ends there.
        waitFor(() -> report.listView.getAdapter() != null);
        assertEquals("Performance report", text(report, R.id.text_one));
        assertEquals(2, report.listView.getAdapter().getCount());
        // Row 1 is the rating row; getView builds it without a recycled view.
        View rating = report.listView.getAdapter().getView(1, null, report.listView);
        assertEquals("Rating", ((TextView) rating.findViewById(R.id.rowTitleText)).getText().toString());
        assertEquals("4.5", ((TextView) rating.findViewById(R.id.valueText)).getText().toString());
        assertEquals("Rata-rata dari 2 ulasan", ((TextView) rating.findViewById(R.id.noteText)).getText().toString());
    }

    @Test
    public void performanceReportWithoutOrdersSaysNoDataAndARefusalShowsItsMessage() {
        // Driver 7002 has no orders here, so the report shows the no-data toast and leaves the
        // list without an adapter.
        signIn("7002");
        InfoKinerja empty = Robolectric.buildActivity(InfoKinerja.class).setup().get();
        waitFor(() -> empty.loadingLayout.getVisibility() == View.GONE);
        assertEquals("No data yet", ShadowToast.getTextOfLatestToast());
        assertNull(empty.listView.getAdapter());

        // Ending the second seeded driver's session makes the report show the backend's
        // session-ended message as a toast.
        server.state.drivers.get(1).token = "changed elsewhere";
        InfoKinerja ended = Robolectric.buildActivity(InfoKinerja.class).setup().get();
        waitFor(() -> ended.loadingLayout.getVisibility() == View.GONE);
        assertEquals(State.sessionEnded().optString("res_message"), ShadowToast.getTextOfLatestToast());
    }
}
