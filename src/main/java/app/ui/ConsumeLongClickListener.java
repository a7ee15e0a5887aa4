package app.ui;

import android.view.View;

import com.lordedor.jaberjekservice.Inbox;
import com.lordedor.jaberjekservice.SaldoDriverMutasi;
import com.lordedor.jaberjekservice.SignUp;

/**
 * Returns true for every mode, so long presses are marked handled and go no further.
 */
public final class ConsumeLongClickListener implements View.OnLongClickListener {

   public final int mode;

   public ConsumeLongClickListener(final int mode) {
      this.mode = mode;
   }

   @Override
   public final boolean onLongClick(final View view) {
      switch (this.mode) {
         case 0: {
            final int flag = Inbox.DEFAULT_FLAG;
            return true;
         }
         case 1: {
            final int flag = SaldoDriverMutasi.DEFAULT_VALUE;
            return true;
         }
         default: {
            final int flag = SignUp.DEFAULT_FLAG;
            return true;
         }
      }
   }
}
