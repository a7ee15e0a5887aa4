/*
 * Cancels a dialog when one of its buttons is pressed. Every one of the thirteen paths does the
 * same thing: cases 0 to 11, plus the default for any other value, each first read a static int
 * from a screen class into a local and then call cancel.
 */
package app.ui;

import android.content.DialogInterface;

import com.lordedor.jaberjekservice.Account;
import com.lordedor.jaberjekservice.BidNewOrder;
import com.lordedor.jaberjekservice.BidNewOrderPopUp;
import com.lordedor.jaberjekservice.Home;
import com.lordedor.jaberjekservice.SaldopayMutasi;
import com.lordedor.jaberjekservice.SaldopayWithdraw;
import com.lordedor.jaberjekservice.SignIn;
import com.lordedor.jaberjekservice.SignUp;

/**
 * The index only selects which screen class's static field is read; the dialog itself is treated
 * the same way on every path.
 */
public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public final int index;

    /**
     * Any int is accepted. Values outside 0 to 11, negative ones included, take the default branch
     * and read the SignUp field.
     */
    public CancelDialogListener(int index) {
        this.index = index;
    }

    /**
     * The button value n is never read, so the positive, negative and neutral buttons all behave
     * alike.
     */
    @Override
    public final void onClick(DialogInterface dialog, int n) {
        switch (index) {
            case 0: {
                int init = Account.STATIC_INIT;
                // cancel, unlike dismiss, also runs the dialog's cancel listener if one is set,
                // before the dialog is dismissed.
                dialog.cancel();
                break;
            }
            case 1: {
                int init = Account.STATIC_INIT;
                dialog.cancel();
                break;
            }
            case 2: {
                int init = Account.STATIC_INIT;
                dialog.cancel();
                break;
            }
            case 3: {
                int init = Account.STATIC_INIT;
                dialog.cancel();
                break;
            }
            case 4: {
                final int init = BidNewOrder.defaultActFrom;
                dialog.cancel();
                break;
            }
            case 5: {
                final int init = BidNewOrderPopUp.DEFAULT_STATE;
                dialog.cancel();
                break;
            }
            case 6: {
                final int init = Home.STATIC_INIT;
                dialog.cancel();
                break;
            }
            case 7: {
                final int init = SaldopayMutasi.NONE;
                dialog.cancel();
                break;
            }
            case 8: {
                final int init = SaldopayWithdraw.NONE;
                dialog.cancel();
                break;
            }
            case 9: {
                // Cases 9, 10 and 11 read the same SignIn field, so these three indexes behave
                // identically.
                final int init = SignIn.DEFAULT_FLAG;
                dialog.cancel();
                break;
            }
            case 10: {
                final int init = SignIn.DEFAULT_FLAG;
                dialog.cancel();
                break;
            }
            case 11: {
                final int init = SignIn.DEFAULT_FLAG;
                dialog.cancel();
                break;
            }
            default: {
                final int init = SignUp.DEFAULT_FLAG;
                dialog.cancel();
                break;
            }
        }
    }
}
