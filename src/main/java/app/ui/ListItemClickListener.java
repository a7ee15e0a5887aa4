/*
 * Row-click handler shared by two lists. The owner must be a Home in mode 0 and an Inbox
 * otherwise. position indexes that activity's own array, so the array must match the list rows.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lordedor.jaberjekservice.Home;
import com.lordedor.jaberjekservice.Inbox;
import com.lordedor.jaberjekservice.OrderOnProcess;

public final class ListItemClickListener implements AdapterView.OnItemClickListener {

   public final androidx.appcompat.app.AppCompatActivity owner;
   public final int mode;

   public ListItemClickListener(final androidx.appcompat.app.AppCompatActivity owner, final int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
      switch (this.mode) {
         case 0: {
            final Home home = (Home) this.owner;
            final Intent intent = new Intent(home, OrderOnProcess.class);
            intent.putExtra("id_transaction", home.orders[position].transactionId);
            home.startActivity(intent);
            // finishAffinity also closes Home and the activities below it in the task, so back
            // does not return to them.
            home.finishAffinity();
            break;
         }
         default: {
            final Inbox inbox = (Inbox) this.owner;
            inbox.inboxId = (String) inbox.items[position].id;
            inbox.openInbox();
         }
      }
   }
}
