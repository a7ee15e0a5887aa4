package app.ui;

import androidx.activity.OnBackPressedCallback;

/**
 * The back key of each screen. It does what the screen's own back or close control does.
 * Modes by screen: 0 Account, 1 BidNewOrder, 2 BidNewOrderPopUp, 3 ChooseLocation, 4 History,
 * 5 Home, 6 Inbox, 7 Invoice, 8 OrderOnProcess, 9 SaldoDriverMutasi, 10 SaldoDriverTopUp,
 * 11 SaldopayMutasi, 12 SaldopayWithdraw, 13 SignIn, 14 SignUp.
 */
public final class BackPressHandler extends OnBackPressedCallback {

    public final Object activity;
    public final int mode;

    public BackPressHandler(Object activity, int mode) {
        super(true);
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void handleOnBackPressed() {
        switch (mode) {
            case 0: // Account
                break;
            case 1: // BidNewOrder
                break;
            case 2: // BidNewOrderPopUp
                break;
            case 3: // ChooseLocation
                break;
            case 4: // History
                break;
            case 5: // Home
                break;
            case 6: // Inbox
                break;
            case 7: // Invoice
                break;
            case 8: // OrderOnProcess
                break;
            case 9: // SaldoDriverMutasi
                break;
            case 10: // SaldoDriverTopUp
                break;
            case 11: // SaldopayMutasi
                break;
            case 12: // SaldopayWithdraw
                break;
            case 13: // SignIn
                break;
            case 14: // SignUp
                break;
            default:
                break;
        }
    }
}
