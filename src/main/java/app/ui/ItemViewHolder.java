package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for a list item: one image view and four text views.
 */
public final class ItemViewHolder {
    /**
     * These fields are public and assigned by whoever inflates the row. Nothing sets them here.
     */
    public TextView title;
    public TextView subtitle;
    public TextView date;
    public TextView amount;
    public ImageView icon;
}
