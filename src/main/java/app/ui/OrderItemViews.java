/*
 * Bundles the icon and four text views of one order row in public mutable fields, with no logic of
 * its own.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class OrderItemViews {
    public ImageView icon;
    public TextView title;
    public TextView subtitle;
    public TextView status;
    public TextView price;
}
