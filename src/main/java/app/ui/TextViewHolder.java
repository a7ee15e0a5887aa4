/*
 * Only groups three text view references; nothing here sets or checks them.
 */
package app.ui;

import android.widget.TextView;

/**
 * Holds one summary row's text views; fields start null until assigned.
 */
public final class TextViewHolder {
   public TextView titleText;
   public TextView valueText;
   public TextView noteText;
}
