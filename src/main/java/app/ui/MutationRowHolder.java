/*
 * Keeps an icon and four text views of one mutation row in public fields.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class MutationRowHolder {
    public ImageView iconImage;
    public TextView titleText;
    public TextView subtitleText;
    public TextView detailText;
    public TextView amountText;
}
