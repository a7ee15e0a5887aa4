/*
 * Handles taps on the bid screen. The mode picks whether a tap leaves the screen or shows the
 * loading overlay and starts a BidOrderRequest on a new thread. Any other mode only hides the
 * overlay again.
 */
package app.ui;

import android.view.View;

import com.lordedor.jaberjekservice.BidNewOrder;

public final class BidOrderClickListener implements View.OnClickListener {
    public final int mode;
    public final BidNewOrder order;

    public BidOrderClickListener(BidNewOrder order, int mode) {
        this.mode = mode;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            // Modes 0 and 2 differ only in that mode 2 stops the alert sound first. While
            // subscriptionStatus is 1, leaving goes through the cancel dialog.
            case 0:
                if (order.subscriptionStatus == 1) {
                    order.showCancelBidDialog();
                } else {
                    order.navigateBack();
                }
                return;
            case 1:
                order.loadingLayout.setVisibility(View.VISIBLE);
                // Click mode 1 becomes request mode 1, and its reply is later handled by
                // BidOrderResponseHandler mode 1.
                new Thread(new BidOrderRequest(order, 1)).start();
                return;
            case 2:
                order.stopAlerts();
                if (order.subscriptionStatus == 1) {
                    order.showCancelBidDialog();
                } else {
                    order.navigateBack();
                }
                return;
            case 3:
                order.stopAlerts();
                order.loadingLayout.setVisibility(View.VISIBLE);
                // Click mode 3 becomes request mode 2, which takes the default branch, and its
                // reply goes to handler mode 0. The overlay is shown first and stays until that
                // handler hides it.
                new Thread(new BidOrderRequest(order, 2)).start();
                return;
            default:
                order.loadingLayout.setVisibility(View.GONE);
        }
    }
}
