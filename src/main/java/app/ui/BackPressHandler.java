/*
 * Each screen registers one of these as its back callback; it casts activity to the screen class
 * picked by mode and repeats that screen's own back behavior. Most modes build the screen's click
 * listener and call onClick(null), so the back key and the on-screen control share one code path.
 * The bottom-bar screens and SignIn use a double-press rule kept in a static timestamp on each
 * screen class, and the order screen closes an open chat before it leaves.
 */
package app.ui;

import androidx.activity.OnBackPressedCallback;

/**
 * The back key of each screen. It does what the screen's own back or close control does.
 * Modes by screen: 0 Account, 1 BidNewOrder, 2 BidNewOrderPopUp, 3 ChooseLocation, 4 History,
 * 5 Home, 6 Inbox, 7 Invoice, 8 OrderOnProcess, 9 SaldoDriverMutasi, 10 SaldoDriverTopUp,
 * 11 SaldopayMutasi, 12 SaldopayWithdraw, 13 SignIn, 14 SignUp.
 */
public final class BackPressHandler extends OnBackPressedCallback {

    /**
     * Must be an instance of the screen class for mode; nothing checks this, so a mismatch throws
     * ClassCastException on the first back press.
     */
    public final Object activity;
    public final int mode;

    public BackPressHandler(Object activity, int mode) {
        // Enabled from the start, so every back press reaches handleOnBackPressed and the screen
        // only finishes when a case calls finish.
        super(true);
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void handleOnBackPressed() {
        switch (mode) {
            case 0: { // Account: a second press within 2 s exits, as on the other bottom-bar screens
                com.lordedor.jaberjekservice.Account account = (com.lordedor.jaberjekservice.Account) activity;
                // The time is stored after every press, so the window runs from the previous
                // press: a press at 10000 ms stores 10000, a second press at 11500 ms finds 12000
                // > 11500 and finishes, and a press at 12500 ms shows the toast again.
                if (com.lordedor.jaberjekservice.Account.lastBackPress + 2000 > System.currentTimeMillis()) {
                    account.finish();
                } else {
                    android.widget.Toast.makeText(account.getBaseContext(), account.getResources().getString(com.lordedor.jaberjekservice.R.string.message_018), android.widget.Toast.LENGTH_SHORT).show();
                }
                com.lordedor.jaberjekservice.Account.lastBackPress = System.currentTimeMillis();
                break;
            }
            case 1: // BidNewOrder: as its back button (a priority order asks bid_cancel first)
                // The view passed is null, so the branch for this listener mode must not read it;
                // the same holds for every onClick(null) below.
                new BidOrderClickListener((com.lordedor.jaberjekservice.BidNewOrder) activity, 0).onClick(null);
                break;
            case 2: // BidNewOrderPopUp: as its close button (a priority order asks alert_reject first)
                new BidClickHandler((com.lordedor.jaberjekservice.BidNewOrderPopUp) activity, 1).onClick(null);
                break;
            case 3: // ChooseLocation: as its menu button, closes with RESULT_CANCELED
                new LocationClickHandler((com.lordedor.jaberjekservice.ChooseLocation) activity, 0).onClick(null);
                break;
            case 4: { // History: like the other bottom-bar screens, a second press within 2 s exits
                com.lordedor.jaberjekservice.History history = (com.lordedor.jaberjekservice.History) activity;
                // Each screen keeps its own static time, so a press on Home does not count toward
                // a second press on History.
                if (com.lordedor.jaberjekservice.History.lastUpdateTime + 2000 > System.currentTimeMillis()) {
                    history.finish();
                } else {
                    android.widget.Toast.makeText(history.getBaseContext(), history.getResources().getString(com.lordedor.jaberjekservice.R.string.message_018), android.widget.Toast.LENGTH_SHORT).show();
                }
                com.lordedor.jaberjekservice.History.lastUpdateTime = System.currentTimeMillis();
                break;
            }
            case 5: { // Home: a second press within 2 s exits, as on the other bottom-bar screens
                com.lordedor.jaberjekservice.Home home = (com.lordedor.jaberjekservice.Home) activity;
                if (com.lordedor.jaberjekservice.Home.lastExitTime + 2000 > System.currentTimeMillis()) {
                    home.finish();
                } else {
                    android.widget.Toast.makeText(home.getBaseContext(), home.getResources().getString(com.lordedor.jaberjekservice.R.string.message_018), android.widget.Toast.LENGTH_SHORT).show();
                }
                com.lordedor.jaberjekservice.Home.lastExitTime = System.currentTimeMillis();
                break;
            }
            case 6: // Inbox
                ((com.lordedor.jaberjekservice.Inbox) activity).handleBack();
                break;
            case 7: // Invoice
                new InvoiceClickListener((com.lordedor.jaberjekservice.Invoice) activity, 0).onClick(null);
                break;
            case 8: { // OrderOnProcess
                com.lordedor.jaberjekservice.OrderOnProcess order = (com.lordedor.jaberjekservice.OrderOnProcess) activity;
                // chatState 1 is the value AlertDialogListener sets when it shows the chat panel.
                if (order.chatState == 1) {
                    // The chat panel is open: close it, as its own back button does.
                    new OrderProcessClickListener(order, 7).onClick(null);
                } else {
                    // Back to the Home already open, as an id_transaction of "0" does.
                    android.content.Intent home = new android.content.Intent(order, com.lordedor.jaberjekservice.Home.class);
                    // REORDER_TO_FRONT brings an existing Home instance forward instead of
                    // stacking a new one, and finish then removes the order screen.
                    home.setFlags(android.content.Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    order.startActivity(home);
                    order.finish();
                }
                break;
            }
            case 9: // SaldoDriverMutasi
                new SaldoMutasiClickListener((com.lordedor.jaberjekservice.SaldoDriverMutasi) activity, 0).onClick(null);
                break;
            case 10: // SaldoDriverTopUp
                new SaldoTopUpClickListener((com.lordedor.jaberjekservice.SaldoDriverTopUp) activity, 0).onClick(null);
                break;
            case 11: // SaldopayMutasi
                new MutasiClickHandler((com.lordedor.jaberjekservice.SaldopayMutasi) activity, 0).onClick(null);
                break;
            case 12: // SaldopayWithdraw
                new WithdrawClickListener((com.lordedor.jaberjekservice.SaldopayWithdraw) activity, 0).onClick(null);
                break;
            case 13: { // SignIn: a second press within 2 s exits
                com.lordedor.jaberjekservice.SignIn signIn = (com.lordedor.jaberjekservice.SignIn) activity;
                // The time is static, so it outlives a recreated SignIn instance within the same
                // process.
                if (com.lordedor.jaberjekservice.SignIn.lastExitTime + 2000 > System.currentTimeMillis()) {
                    signIn.finish();
                } else {
                    android.widget.Toast.makeText(signIn.getBaseContext(), signIn.getResources().getString(com.lordedor.jaberjekservice.R.string.message_018), android.widget.Toast.LENGTH_SHORT).show();
                }
                com.lordedor.jaberjekservice.SignIn.lastExitTime = System.currentTimeMillis();
                break;
            }
            case 14: { // SignUp: back to SignIn, as SignUp itself does when it can't go on
                com.lordedor.jaberjekservice.SignUp signUp = (com.lordedor.jaberjekservice.SignUp) activity;
                // SignIn is started before this screen finishes, so a screen is always waiting
                // behind it.
                signUp.startActivity(new android.content.Intent(signUp, com.lordedor.jaberjekservice.SignIn.class));
                signUp.finish();
                break;
            }
            default:
                // An unknown mode does nothing, and because the callback is enabled the press is
                // still consumed.
                break;
        }
    }
}
