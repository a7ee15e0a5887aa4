/*
 * Dispatches a dialog click to the order screen held in process, using the mode fixed at
 * construction. In mode 0 the index of the clicked item picks a call, an SMS to
 * process.phoneNumber or the chat panel, and any other index does nothing.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

import com.lordedor.jaberjekservice.OrderOnProcess;

/**
 * Dialogs of the order screen. Mode 0 is the help list (R.array.from_driver): 0 calls the
 * customer, 1 opens an SMS to the customer, 2 opens the chat panel. Mode 1 is the OK of the
 * customer's alarm, which stops the sound and vibration.
 */
public final class AlertDialogListener implements DialogInterface.OnClickListener {
    public final OrderOnProcess process;
    public final int mode;

    public AlertDialogListener(OrderOnProcess process, int mode) {
        this.process = process;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                if (which == 0) {
                    process.callCustomer();
                } else if (which == 1) {
                    process.sendSms(process.phoneNumber);
                } else if (which == 2) {
                    // The same state as a chat opened from a notification; Back closes it again.
                    process.chatLayout.setVisibility(View.VISIBLE);
                    process.chatState = 1;
                }
                return;
            // Every mode other than 0 lands here, so the OK of the alarm dialog stops the sound
            // and vibration before the dialog is dismissed.
            default:
                process.stopAlarm();
                dialog.dismiss();
        }
    }
}
