/*
 * Plain holder for the icon and four text views of one order row.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class OrderViewHolder {
   public ImageView icon;
   public TextView titleText;
   public TextView priceText;
   public TextView dateText;
   public TextView statusText;
}
