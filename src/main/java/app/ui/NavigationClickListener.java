/*
 * Click handler for the Inbox screen. Modes 0 and 1 switch between the list and an opened message,
 * modes 2 to 4 leave for Home, History or Account, and any other mode hides the loading overlay.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.lordedor.jaberjekservice.Account;
import com.lordedor.jaberjekservice.History;
import com.lordedor.jaberjekservice.Home;
import com.lordedor.jaberjekservice.Inbox;

public final class NavigationClickListener implements View.OnClickListener {

   public final Inbox inbox;
   public final int mode;

   public NavigationClickListener(final Inbox inbox, final int mode) {
      this.mode = mode;
      this.inbox = inbox;
   }

   @Override
   public final void onClick(final View view) {
      switch (this.mode) {
         case 0: {
            inbox.showList();
            break;
         }
         case 1: {
            // Acts as a toggle: inbox.mode 1 returns to the list, and any other value opens the
            // current inbox entry.
            if (inbox.mode == 1) {
               inbox.showList();
            } else {
               inbox.openInbox();
            }
            break;
         }
         case 2: {
            inbox.startActivity(new Intent(inbox, Home.class));
            // Zero animations make the tab change instant, and finishing Inbox keeps it off the
            // back stack.
            inbox.overridePendingTransition(0,0);
            inbox.finish();
            break;
         }
         case 3: {
            inbox.startActivity(new Intent(inbox, History.class));
            inbox.overridePendingTransition(0,0);
            inbox.finish();
            break;
         }
         case 4: {
            inbox.startActivity(new Intent(inbox, Account.class));
            inbox.overridePendingTransition(0,0);
            inbox.finish();
            break;
         }
         default: {
            inbox.loadingLayout.setVisibility(View.GONE);
            break;
         }
      }
   }
}
