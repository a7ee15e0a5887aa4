/*
 * Reacts to taps on the History screen, with the mode given to the constructor picking one action:
 * reloading both order lists on two background HistoryRequest threads, switching to the completed
 * tab, or replacing the screen with Home, Inbox or Account. The mode is fixed when the listener is
 * built, so each view needs its own instance. All work goes through fields of the History activity
 * passed in, which this listener shares with that activity and with the request threads.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.lordedor.jaberjekservice.Account;
import com.lordedor.jaberjekservice.History;
import com.lordedor.jaberjekservice.Home;
import com.lordedor.jaberjekservice.Inbox;
import com.lordedor.jaberjekservice.R;

/**
 * Click listener for {@link History} UI elements.
 *
 * Modes:
 *   0 = clear both lists and reload them
 *   1 = ongoing tab selection
 *   2 = completed tab selection
 *   3 = navigate to Home
 *   4 = navigate to Inbox
 *   5 = navigate to Account
 *   other = hide filterLayout
 */
public final class HistoryClickListener implements View.OnClickListener {

    public final int mode;
    public final History history;

    public HistoryClickListener(History history, int mode) {
        this.mode = mode;
        this.history = history;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                history.ongoingList.setAdapter(null);
                history.completedList.setAdapter(null);
                history.filterLayout.setVisibility(View.VISIBLE);
                // The two requests run on separate threads, so the lists may refill in either
                // order; the adapters cleared above leave both lists blank until each request
                // finishes.
                new Thread(new HistoryRequest(history, 0)).start();
                new Thread(new HistoryRequest(history, 1)).start();
                break;
            case 1: {
                history.selectOngoingTab();
                break;
            }
            case 2:
                history.completedList.setVisibility(View.VISIBLE);
                history.completedTab.setTextColor(Color.parseColor("#333333"));
                history.completedTab.setBackgroundResource(R.mipmap.tab_finished_selected);
                history.ongoingList.setVisibility(View.GONE);
                history.ongoingTab.setTextColor(Color.parseColor("#999999"));
                history.ongoingTab.setBackgroundResource(R.mipmap.tab_ongoing_notselect);
                history.emptyOngoingLayout.setVisibility(View.GONE);
                // The empty-completed view is only ever shown here, never hidden; a non-null
                // completedOrders leaves it as it was.
                if (history.completedOrders == null) {
                    history.emptyCompletedLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 3: {
                history.startActivity(new Intent(history, Home.class));
                // Passing 0 for both animations switches screens with no transition, and finish
                // closes History so it is not left behind the new screen.
                history.overridePendingTransition(0, 0);
                history.finish();
                break;
            }
            case 4: {
                history.startActivity(new Intent(history, Inbox.class));
                history.overridePendingTransition(0, 0);
                history.finish();
                break;
            }
            case 5: {
                history.startActivity(new Intent(history, Account.class));
                history.overridePendingTransition(0, 0);
                history.finish();
                break;
            }
            default:
                history.filterLayout.setVisibility(View.GONE);
                break;
        }
    }
}
