/*
 * A view click listener that cancels the dialog it was given. The index only chooses which screen
 * class's static field is read first, with cases 0 to 3 and a default for every other value.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.lordedor.jaberjekservice.Account;
import com.lordedor.jaberjekservice.Home;
import com.lordedor.jaberjekservice.SaldoDriverMutasi;
import com.lordedor.jaberjekservice.SignUp;

public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int index;

    /**
     * The dialog is stored for the listener's lifetime. A null dialog would make every click throw
     * on cancel.
     */
    public DialogDismissListener(Dialog d, int i) {
        index = i;
        dialog = d;
    }

    /**
     * The clicked view is ignored; the outcome depends only on the values fixed at construction.
     */
    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                int init = Account.STATIC_INIT;
                dialog.cancel();
                break;
            }
            case 1: {
                int init = Account.STATIC_INIT;
                dialog.cancel();
                break;
            }
            case 2: {
                int init = Home.STATIC_INIT;
                dialog.cancel();
                break;
            }
            case 3: {
                int init = SaldoDriverMutasi.DEFAULT_VALUE;
                dialog.cancel();
                break;
            }
            default: {
                int init = SignUp.DEFAULT_FLAG;
                dialog.cancel();
            }
        }
    }
}
