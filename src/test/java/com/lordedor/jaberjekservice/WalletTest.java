/*
 * Robolectric tests for the driver balance screens, top-up, wallet statement and withdrawal, each
 * run as a driver signed in through the shared `signIn` helper. Every test starts a screen, waits
 * for its server data to arrive, works its controls and then checks both the views and the
 * server's state (balances, top-ups, mutations). An ended session is simulated by changing the
 * driver's token on the server, and the screen must then return to SignIn and clear the local
 * record. Static helpers handle reading list rows, taking started intents and choosing picker
 * items.
 */
package com.lordedor.jaberjekservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.ClipboardBridge;
import app.ui.LocalDatabase;
import app.ui.WithdrawResponseTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.State;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String rowText(ListView list, int row, int id) {
        // Asks the adapter to build the row with no view to reuse, so the text comes from a
        // freshly bound row view rather than from whatever is on screen.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    /** Waits for the screen to start its next screen and returns that intent. */
    private static Intent started(Activity activity) {
        // Only peeks inside the wait, because taking the intent in the condition would drop it.
        // Once one is queued, it is removed and returned.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void pick(View field, int item) {
        field.performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** The local record was reset, as a sign-out does. */
    private static void assertSignedOut() {
        // A signed-out record has id "0". The handle is closed afterwards, so the next call opens
        // a fresh one.
        LocalDatabase db = localDatabase();
        assertEquals("0", db.readRecord()[0]);
        db.close();
    }

    private static SaldopayWithdraw withdrawScreen(String amount, String account, String password) {
        SaldopayWithdraw screen = Robolectric.buildActivity(SaldopayWithdraw.class).setup().get();
        // `maxAmount` turns positive once the wallet balance has loaded; fields filled before that
        // point could be overwritten or checked against a zero limit.
        waitFor(() -> screen.maxAmount > 0);
        screen.amountField.setText(amount);
        screen.accountField.setText(account);
        screen.passwordField.setText(password);
        return screen;
    }

    @Test
    public void driverBalanceShowsBalanceNewestMutationsAndTheWithdrawHelp() {
        signIn("7001");
        SaldoDriverMutasi screen = Robolectric.buildActivity(SaldoDriverMutasi.class).setup().get();
        ListView list = screen.findViewById(R.id.historyList);
        waitFor(() -> list.getAdapter() != null && screen.balanceLabel.length() > 0);
        // Amounts use a dot as the thousands separator, so 150000 shows as "Rp 150.000". The
        // loading layout must be gone once the data has arrived.
        assertEquals("Rp 150.000", screen.balanceLabel.getText().toString());
        assertEquals(View.GONE, screen.loadingLayout.getVisibility());
        // jsort 2 (the order fee) comes first; a tipe 1 charge shows its note alone and a minus.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Order fee", rowText(list, 0, R.id.mutation_title));
        assertEquals("Potongan order 5000", rowText(list, 0, R.id.mutation_label));
        assertEquals("- Rp 2.000", rowText(list, 0, R.id.mutation_amount));
        assertEquals("Top up #TU0001", rowText(list, 1, R.id.mutation_label));
        assertEquals("+ Rp 100.000", rowText(list, 1, R.id.mutation_amount));
        // The withdraw help dialog sends the request with the driver id (SMS without WhatsApp).
        screen.findViewById(R.id.driver_pos_link).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imageViewWA).performClick();
        // The message must carry the driver id so the request can be matched to the account.
        assertTrue(started(screen).getStringExtra("sms_body").contains("Mitra : 7001"));
    }

    @Test
    public void topUpRecordsTheAmountAndOpensThePaymentUrl() throws Exception {
        State.Driver driver = signIn("7001");
        SaldoDriverTopUp screen = Robolectric.buildActivity(SaldoDriverTopUp.class).setup().get();
        // Picker item 2 is the 50000 option; confirming records a top-up on the server and opens
        // its payment URL in a browser intent.
        pick(screen.amountField, 2);
        assertEquals("Rp 50.000", screen.amountField.getText().toString());
        screen.findViewById(R.id.buttonConfirmTopUpSaldoDriverTopUp).performClick();
        Intent payment = started(screen);
        State.TopUp topUp = server.state.topUps.get(0);
        assertEquals(50000, topUp.amount);
        assertEquals("7001", topUp.driverId);
        assertEquals(topUp.url, payment.getDataString());
        assertTrue(topUp.url.startsWith("http://localhost:8765/"));
        assertEquals(View.GONE, screen.loadingLayout.getVisibility());
        // Paying at the URL (the browser's part) credits the driver balance once.
        new java.net.URL(topUp.url).openStream().close();
        assertEquals(200000, driver.balance);
        // The help page copies text through its JavaScript bridge.
        ((ClipboardBridge) shadowOf(screen.webView).getJavascriptInterface("NativeAndroid")).copyToClipboard("BCA 0123");
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("BCA 0123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void topUpByTransferSendsThePartnerMessageAndAnEndedSessionSignsOut() {
        State.Driver driver = signIn("7001");
        SaldoDriverTopUp screen = Robolectric.buildActivity(SaldoDriverTopUp.class).setup().get();
        // Item 5 is paid by transfer: no top-up is recorded, and a message naming the driver is
        // sent by SMS instead.
        pick(screen.amountField, 5);
        screen.findViewById(R.id.buttonConfirmTopUpSaldoDriverTopUp).performClick();
        String message = started(screen).getStringExtra("sms_body");
        assertTrue(message.contains("ID Mitra : 7001 a.n Budi Santoso"));
        assertTrue(server.state.topUps.isEmpty());
        // Once the server's token no longer matches the stored one, the next request is rejected
        // as an ended session: the screen returns to SignIn and the local record is reset.
        driver.token = "elsewhere";
        screen.findViewById(R.id.buttonConfirmTopUpSaldoDriverTopUp).performClick();
        assertEquals(SignIn.class.getName(), started(screen).getComponent().getClassName());
        assertSignedOut();
    }

    @Test
    public void walletStatementShowsBalanceAndRowsAndLinksToWithdraw() {
        signIn("7001");
        SaldopayMutasi screen = Robolectric.buildActivity(SaldopayMutasi.class).setup().get();
        waitFor(() -> screen.listView.getAdapter() != null && screen.summaryText.length() > 0);
        assertEquals("Rp 320.000", screen.summaryText.getText().toString());
        // The view with this id shows the driver's name, not the e-mail.
        assertEquals("Budi Santoso", text(screen, R.id.textViewEmailMutasiSaldopay));
        assertEquals(View.GONE, screen.emptyText.getVisibility());
        // Income rows carry a plus sign, and their label gives the time the money was received.
        assertEquals("Order income", rowText(screen.listView, 0, R.id.mutation_title));
        assertEquals("Received on 2026-12-14 17:30:00", rowText(screen.listView, 0, R.id.mutation_label));
        assertEquals("+ Rp 18.000", rowText(screen.listView, 0, R.id.mutation_amount));
        screen.findViewById(R.id.textViewShowSummaryMutasiSaldoPay).performClick();
        assertEquals(SaldopayWithdraw.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void emptyStatementShowsTheEmptyViewAndThePassedMessage() {
        // Driver 7002 has no mutations, so no adapter is set and the empty view shows. A
        // `res_message` passed in, such as one from a finished withdrawal, appears as a dialog.
        signIn("7002");
        Intent intent = new Intent().putExtra("res_message", "Withdraw sent");
        SaldopayMutasi screen = Robolectric.buildActivity(SaldopayMutasi.class, intent).setup().get();
        waitFor(() -> screen.loadingLayout.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.emptyText.getVisibility());
        assertNull(screen.listView.getAdapter());
        assertEquals("Withdraw sent", shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void withdrawDeductsTheWalletAndListsTheMutation() {
        State.Driver driver = signIn("7001");
        SaldopayWithdraw screen = withdrawScreen("50000", "0123456789", "rahasia123");
        assertEquals("Rp 320.000", text(screen, R.id.textViewBalanceSaldoPayWithdraw));
        // Item 2 of the bank picker fills the bank field with that bank's name, which later
        // appears in the mutation note.
        pick(screen.bankField, 2);
        assertEquals("BRI", screen.bankField.getText().toString());
        screen.passwordToggle.performClick();
        // The toggle switches the input type between 1 (plain visible text) and 129, which is text
        // combined with the password variation (1 plus 128); a second press hides the password
        // again.
        assertEquals(1, screen.passwordField.getInputType());
        screen.passwordToggle.performClick();
        assertEquals(129, screen.passwordField.getInputType());
        screen.findViewById(R.id.buttonSubmitWithdrawSaldoPay).performClick();
        Intent next = started(screen);
        assertEquals(SaldopayMutasi.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("res_message").contains("50.000"));
        // A successful withdrawal lowers the wallet from 320000 to 270000, appends a mutation of
        // tipe "3" with the bank and account in its note, and passes a message with the amount to
        // the statement screen.
        assertEquals(270000, driver.wallet);
        State.Mutation last = server.state.mutations.get(server.state.mutations.size() - 1);
        assertEquals("3", last.tipe);
        assertEquals(50000, last.amount);
        assertEquals("Withdraw to BRI 0123456789", last.note);
    }

    @Test
    public void withdrawChecksTheAccountFieldsAndTheAmountRangeBeforeSending() {
        State.Driver driver = signIn("7001");
        SaldopayWithdraw screen = withdrawScreen("50000", "", "rahasia123");
        View submit = screen.findViewById(R.id.buttonSubmitWithdrawSaldoPay);
        submit.performClick();
        // The checks run before any request is sent: an empty account number stops the submission.
        assertEquals("Fill in the account number and your password.", ShadowToast.getTextOfLatestToast());
        screen.accountField.setText("0123456789");
        String range = "The amount must be at least Rp 10.000 and no more than your balance.";
        // Each value breaks the range rule: 9999 is below the 10000 minimum, 320001 is one above
        // the 320000 balance, and "50.000" with a dot does not parse as a number. None of them
        // shows the loading view or changes the wallet.
        for (String amount : new String[]{"9999", "320001", "50.000"}) {
            ShadowToast.reset();
            screen.amountField.setText(amount);
            submit.performClick();
            assertEquals(range, ShadowToast.getTextOfLatestToast());
        }
        assertEquals(View.GONE, screen.loadingLayout.getVisibility());
        assertEquals(320000, driver.wallet);
    }

    @Test
    public void withdrawRepliesWrongPasswordLowBalanceAdminMessageAndEndedSession() {
        State.Driver driver = signIn("7001");
        SaldopayWithdraw screen = withdrawScreen("50000", "0123456789", "wrong");
        View submit = screen.findViewById(R.id.buttonSubmitWithdrawSaldoPay);
        submit.performClick();
        waitFor(() -> "The password is wrong.".equals(ShadowToast.getTextOfLatestToast()));
        // The balance fell after the screen read it: the server refuses.
        driver.wallet = 20000;
        screen.passwordField.setText("rahasia123");
        submit.performClick();
        waitFor(() -> "The amount is more than your balance.".equals(ShadowToast.getTextOfLatestToast()));
        // Above the automatic limit the admin gets the driver's message.
        driver.wallet = 320000;
        // 300000 is above the limit for automatic withdrawal: the server only answers with a
        // dialog, and its button sends the driver's message to the admin while the wallet stays
        // unchanged.
        screen.amountField.setText("300000");
        submit.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(started(screen).getStringExtra("sms_body").contains("Rp 300.000 for partner ID 7001 to BCA account 0123456789"));
        assertEquals(320000, driver.wallet);
        driver.token = "elsewhere";
        submit.performClick();
        assertEquals(SignIn.class.getName(), started(screen).getComponent().getClassName());
        assertSignedOut();
    }

    @Test
    public void withdrawShowsFailedWhenTheServerIsDownOrTheReplyIsUnreadable() {
        signIn("7001");
        SaldopayWithdraw screen = withdrawScreen("50000", "0123456789", "rahasia123");
        // With the server stopped, the request fails: the screen must show `failed` and hide the
        // loading view.
        server.stop();
        screen.findViewById(R.id.buttonSubmitWithdrawSaldoPay).performClick();
        waitFor(() -> screen.getString(R.string.failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.loadingLayout.getVisibility());
        ShadowToast.reset();
        // Runs the reply handler directly on a reply with an unknown `res_code`, which must also
        // end in `failed`.
        new WithdrawResponseTask(screen, "{\"res_code\":\"x\",\"res_message\":\"?\"}", 0).run();
        assertEquals(screen.getString(R.string.failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKeysGoWhereEachScreensBackControlGoes() {
        signIn("7001");
        // Each pair holds a screen and the screen its back key must start; the back key must also
        // finish the first screen.
        Class<?>[][] pairs = {{SaldoDriverMutasi.class, Account.class}, {SaldoDriverTopUp.class, SaldoDriverMutasi.class},
                {SaldopayMutasi.class, Account.class}, {SaldopayWithdraw.class, SaldopayMutasi.class}};
        for (Class<?>[] pair : pairs) {
            // The unchecked cast is needed because the array holds plain `Class<?>` values.
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) pair[0]).setup().get();
            screen.onBackPressed();
            assertEquals(pair[1].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }
}
