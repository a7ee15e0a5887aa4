/*
 * Holds the eight views of one history_row, looked up once by TransactionListAdapter mode 0 and
 * kept as the row's tag.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

public final class HistoryRowHolder {
    public TextView statusText;
    public TextView descriptionText;
    public TextView dateText;
    public TextView routeText;
    public TextView amountText;
    public ImageView iconImage;
    public RatingBar ratingBar;
    public TextView noteText;
}
