/*
 * Handles a dialog button click for one of three screens, chosen by mode. Modes 0 and 1 show the
 * bid screen's loading view and start a bid request on a new thread. Any other mode opens the
 * app's store listing from Home.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lordedor.jaberjekservice.BidNewOrder;
import com.lordedor.jaberjekservice.BidNewOrderPopUp;
import com.lordedor.jaberjekservice.Home;

public final class DialogActionClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final androidx.appcompat.app.AppCompatActivity owner;

    public DialogActionClickListener(androidx.appcompat.app.AppCompatActivity activity, int i) {
        this.mode = i;
        this.owner = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int mode = this.mode;
        androidx.appcompat.app.AppCompatActivity owner = this.owner;
        switch (mode) {
            case 0:
                ((BidNewOrder) owner).loadingLayout.setVisibility(View.VISIBLE);
                new Thread(new BidOrderRequest((BidNewOrder) owner, 0)).start();
                return;
            case 1:
                ((BidNewOrderPopUp) owner).loadingLayout.setVisibility(View.VISIBLE);
                new Thread(new BidRequestTask((BidNewOrderPopUp) owner, 0)).start();
                return;
            default:
                Home home = (Home) owner;
                try {
                    // The store app link is tried first. If no activity can take it, the web store
                    // page is tried, and a second failure is ignored.
                    home.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.lordedor.jaberjekservice")));
                    return;
                } catch (Exception unused) {
                    try {
                        home.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.lordedor.jaberjekservice")));
                        return;
                    } catch (Exception unused2) {
                        return;
                    }
                }
        }
    }
}
