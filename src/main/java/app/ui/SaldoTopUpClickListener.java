/*
 * Handles taps on the top-up screen, reaching its amount and loadingLayout through the
 * SaldoDriverTopUp it holds. A tap either swaps this screen for the history screen, or shows a
 * bank list whose choice is handled by DialogClickHandler, or gates submission on the amount.
 * Submission then continues in a DelayedTask on a new thread.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.lordedor.jaberjekservice.R;
import com.lordedor.jaberjekservice.SaldoDriverMutasi;
import com.lordedor.jaberjekservice.SaldoDriverTopUp;

import loaders.DelayedTask;

/**
 * The mode picks the action: 0 opens the saldo history, 1 opens the bank picker, 2 submits, and
 * any other value hides the loading layout.
 */
public final class SaldoTopUpClickListener implements View.OnClickListener {
    public final int mode;
    public final SaldoDriverTopUp activity;

    public SaldoTopUpClickListener(SaldoDriverTopUp activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                Intent intent = new Intent(activity, SaldoDriverMutasi.class);
                activity.startActivity(intent);
                // finish removes the top-up screen, so pressing back from the history screen does
                // not come back here.
                activity.finish();
                return;
            }
            case 1: {
                // Any failure while building or showing the dialog is caught, and the tap then
                // does nothing. This includes getWindow returning null.
                try {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(
                            activity,
                            android.R.style.Theme_Holo_Light_Dialog_NoActionBar
                    );
                    dialog.setTitle(activity.getResources().getString(R.string.string_choose_bank));
                    String[] bankList = activity.getResources().getStringArray(R.array.bank_indonesia);
                    // The same bank array is passed to DialogClickHandler with mode 0, together
                    // with the activity.
                    dialog.setItems(bankList, new DialogClickHandler(activity, bankList, 0));
                    Dialog alert = dialog.create();
                    // A ColorDrawable of colour 0 is fully transparent, so the dialog window draws
                    // no background of its own.
                    alert.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    alert.show();
                } catch (Exception ignored) {
                }
                return;
            }
            case 2: {
                // Below 10000 the tap does nothing. At 10000 or more it shows the loading layout
                // and runs DelayedTask mode 5 off the UI thread.
                if (activity.amount >= 10000) {
                    activity.loadingLayout.setVisibility(View.VISIBLE);
                    new Thread(new DelayedTask(activity, 5)).start();
                }
                return;
            }
            default:
                activity.loadingLayout.setVisibility(View.GONE);
        }
    }
}
