/*
 * Click handler for the InfoKinerja screen: mode 0 closes it, mode 1 shows the loading overlay and
 * runs DelayedTask mode 3 on a new thread, and any other mode hides the overlay.
 */
package app.ui;

import android.view.View;

import com.lordedor.jaberjekservice.InfoKinerja;

import loaders.DelayedTask;

public final class PerformanceClickListener implements View.OnClickListener {

   public final InfoKinerja activity;
   public final int mode;

   public PerformanceClickListener(final InfoKinerja activity, final int mode){
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(final View view) {
      switch (this.mode) {
         case 0: {
            activity.finish();
            break;
         }
         case 1: {
            activity.loadingLayout.setVisibility(View.VISIBLE);
            // A separate thread keeps the click handler from waiting on the task.
            final Thread dataThread = new Thread(new DelayedTask(activity, 3));
            dataThread.start();
            break;
         }
         default: {
            activity.loadingLayout.setVisibility(View.GONE);
            break;
         }
      }
   }
}
