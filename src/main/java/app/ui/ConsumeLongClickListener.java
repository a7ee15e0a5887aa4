/*
 * Swallows long presses: onLongClick returns true for every mode value, so the platform treats
 * each long press on the view as already handled.
 */
package app.ui;

import android.view.View;

public final class ConsumeLongClickListener implements View.OnLongClickListener {

   public final int mode;

   public ConsumeLongClickListener(final int mode) {
      this.mode = mode;
   }

   @Override
   public final boolean onLongClick(final View view) {
      switch (this.mode) {
         case 0: {
            return true;
         }
         case 1: {
            return true;
         }
         default: {
            return true;
         }
      }
   }
}
