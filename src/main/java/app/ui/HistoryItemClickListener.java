/*
 * Opens the order a user taps in one of History's two lists. Mode 0 reads the ongoing array, opens
 * BidNewOrder for that transaction with act_from_history set to 1, then finishes History; any
 * other mode reads the completed array and opens InfoDetailOrder on top of History. position
 * indexes the array directly, so the list's adapter must be built from that same array, as
 * HistoryResponseTask does.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lordedor.jaberjekservice.BidNewOrder;
import com.lordedor.jaberjekservice.History;
import com.lordedor.jaberjekservice.InfoDetailOrder;

final public class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    public final int mode;
    public final History history;

    public HistoryItemClickListener(History history, int mode) {
        this.mode = mode;
        this.history = history;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        History h = history;
        switch (mode) {
            case 0:
                String transactionId = (String) h.ongoingOrders[position].transactionId;
                Intent i = new Intent(h, BidNewOrder.class);
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing
                // BidNewOrder forward instead of stacking a new one.
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                i.putExtra("id_transaction", transactionId);
                i.putExtra("act_from_history", 1);
                h.startActivity(i);
                // Finishing History means Back from the bid screen does not return here.
                h.finish();
                break;
            default:
                Intent intent = new Intent(h, InfoDetailOrder.class);
                intent.putExtra("id_transaction", (String) h.completedOrders[position].transactionId);
                h.startActivity(intent);
                break;
        }
    }
}
