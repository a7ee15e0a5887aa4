/*
 * Only groups three view references; it has no behavior, and nothing checks that the references
 * are set.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one transaction row's views; fields start null until assigned.
 */
public final class ImageViewHolder {
   public ImageView icon;
   public TextView titleText;
   public TextView detailText;
}
