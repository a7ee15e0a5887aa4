/*
 * Click handler for the Invoice screen whose mode picks the action: return to Home, reload in the
 * background, open the order's detail screen, or hide the loading overlay.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.lordedor.jaberjekservice.Home;
import com.lordedor.jaberjekservice.InfoDetailOrder;
import com.lordedor.jaberjekservice.Invoice;

import loaders.DelayedTask;

public final class InvoiceClickListener implements View.OnClickListener {

   public final Invoice activity;
   public final int mode;

   public InvoiceClickListener(final Invoice activity, final int mode){
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(final View view) {
      switch (this.mode) {
         case 0: {
            final Intent intent = new Intent(activity, Home.class);
            // REORDER_TO_FRONT brings an existing Home instance forward instead of stacking a new
            // one, and the invoice is then finished.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
            activity.finish();
            break;
         }
         case 1: {
            activity.loadingLayout.setVisibility(View.VISIBLE);
            // The overlay is shown first; DelayedTask mode 4 runs on its own thread, so the click
            // returns at once.
            final Thread dataThread = new Thread(new DelayedTask(activity, 4));
            dataThread.start();
            break;
         }
         case 2: {
            final Intent intent = new Intent(activity, InfoDetailOrder.class);
            intent.putExtra("id_transaction", activity.transactionId);
            activity.startActivity(intent);
            break;
         }
         default: {
            activity.loadingLayout.setVisibility(View.GONE);
            break;
         }
      }
   }
}
