/*
 * Click listener for the order pop-up, whose mode is fixed at construction and picks the action.
 * Modes 0 and 2 show the loading layout and start a BidRequestTask on a new thread, with task
 * modes 2 and 3. Mode 1 stops the alerts, then either asks for confirmation or closes the pop-up.
 * Any other mode hides the loading layout.
 */
package app.ui;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.lordedor.jaberjekservice.BidNewOrderPopUp;
import com.lordedor.jaberjekservice.R;

public final class BidClickHandler implements View.OnClickListener {

    public final int mode;
    public final BidNewOrderPopUp popUp;

    public BidClickHandler(BidNewOrderPopUp popUp, int mode) {
        this.mode = mode;
        this.popUp = popUp;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                popUp.loadingLayout.setVisibility(View.VISIBLE);
                new Thread(new BidRequestTask(popUp, 2)).start();
                break;

            case 1:
                popUp.stopAlerts();
                // Rejecting asks for confirmation only when subscriptionStatus is 1. Yes goes to
                // DialogActionClickListener mode 1 and No to CancelDialogListener mode 5. Any
                // other status finishes the pop-up without asking.
                if (popUp.subscriptionStatus == 1) {
                    AlertDialog.Builder dialogExit = new AlertDialog.Builder(popUp, android.R.style.Theme_Holo_Light_Dialog);
                    dialogExit.setMessage(popUp.getResources().getString(R.string.alert_reject));
                    dialogExit.setPositiveButton(popUp.getResources().getString(R.string.msg_yes), new DialogActionClickListener(popUp, 1));
                    dialogExit.setNegativeButton(popUp.getResources().getString(R.string.msg_no), new CancelDialogListener(5));

                    AlertDialog dialog = dialogExit.create();
                    // getWindow is called after create() and before show(), so the window already
                    // exists when its background is replaced.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                } else {
                    popUp.finish();
                }
                break;

            case 2:
                popUp.stopAlerts();
                popUp.loadingLayout.setVisibility(View.VISIBLE);
                new Thread(new BidRequestTask(popUp, 3)).start();
                break;

            default:
                popUp.loadingLayout.setVisibility(View.GONE);
                break;
        }
    }
}
