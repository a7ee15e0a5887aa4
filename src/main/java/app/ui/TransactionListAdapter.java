package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import model.HistoryItem;
import com.lordedor.jaberjekservice.History;
import com.lordedor.jaberjekservice.SaldoDriverMutasi;
import com.lordedor.jaberjekservice.SaldopayMutasi;
import model.ImageItem;

import java.util.Locale;

/**
 * List adapter for three screens, chosen by mode. Mode 0 shows HistoryItem rows for History, mode
 * 1 shows MutasiItem rows for SaldoDriverMutasi, and any other value shows ImageItem rows for
 * SaldopayMutasi. getView casts items to the array type of its mode, so the array passed in must
 * have exactly that runtime type; a plain Object[] throws ClassCastException.
 */
public final class TransactionListAdapter extends ArrayAdapter {
    public final Context context;
    public final int layoutResourceId;
    public final Object [] items;
    public final androidx.appcompat.app.AppCompatActivity owner;
    public final int mode;

    /**
     * Mode 0 is fixed here and uses its own row layout. The other constructor uses a second
     * layout, whose row ids both of the later holder types look up.
     */
    public TransactionListAdapter(final History history, Context context, final HistoryItem[] array) {
        super(context, 2131492958, (Object[])array);
        this.mode = 0;
        this.owner = history;
        this.layoutResourceId = 2131492958;
        this.context = context;
        this.items = array;
    }

    /**
     * For modes 1 and above, getView casts context to SaldoDriverMutasi or SaldopayMutasi, so
     * context must be that same activity.
     */
    public TransactionListAdapter(final androidx.appcompat.app.AppCompatActivity owner, androidx.appcompat.app.AppCompatActivity context, Object [] items, final int mode) {
        super(context, 2131492957, items);
        this.mode = mode;
        this.owner = owner;
        this.layoutResourceId = 2131492957;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(final int n, View view, final ViewGroup viewGroup) {
        switch (this.mode) {
            case 0: {
                final History history = (History) this.owner;
                final HistoryRowHolder tag;
                // A null view means there is no recycled row: inflate it once, look up its
                // children once, and keep them in the tag. A reused view is assumed to come from
                // this adapter, so its tag is a HistoryRowHolder.
                if ( view == null) {
                    view = ((Activity)this.context).getLayoutInflater().inflate(this.layoutResourceId, viewGroup, false);
                    (tag = new HistoryRowHolder()).statusText = (TextView) view.findViewById(2131296465);
                    tag.descriptionText = (TextView) view.findViewById(2131296466);
                    tag.dateText = (TextView) view.findViewById(2131296433);
                    tag.routeText = (TextView) view.findViewById(2131296472);
                    tag.amountText = (TextView) view.findViewById(2131296455);
                    tag.iconImage = (ImageView) view.findViewById(2131296347);
                    tag.ratingBar = (RatingBar) view.findViewById(2131296385);
                    tag.noteText = (TextView) view.findViewById(2131296458);
                    view.setTag((Object)tag);
                }
                else {
                    tag = (HistoryRowHolder) view.getTag();
                }
                final HistoryItem historyItem = ((HistoryItem[])this.items)[n];
                final String s = (String)historyItem.status;
                final int rating = historyItem.score;
                // status must be a decimal integer string; anything else throws
                // NumberFormatException out of getView. Codes not listed get an empty label.
                final int parseInt = Integer.parseInt(s);
                final String string;
                switch (parseInt) {
                    case 0: {
                        string = history.getResources().getString(2131820740);
                        break;
                    }
                    case 1: {
                        string = history.getResources().getString(2131820741);
                        break;
                    }
                    case 2: {
                        string = history.getResources().getString(2131820743);
                        break;
                    }
                    case 12: {
                        string = history.getResources().getString(2131820742);
                        break;
                    }
                    case 7: {
                        string = history.getResources().getString(2131820744);
                        break;
                    }
                    case 8: {
                        string = history.getResources().getString(2131820745);
                        break;
                    }
                    case 9: {
                        string = history.getResources().getString(2131820746);
                        break;
                    }
                    default: {
                        string = "";
                        break;
                    }
                }
                tag.statusText.setText( string);
                // The colour follows the status: 8 is red, 9 is orange, and everything else,
                // including unknown codes, is green.
                if (Integer.parseInt(s) == 8) {
                    tag.statusText.setTextColor(Color.parseColor("#FF2D2D"));
                }
                else if (Integer.parseInt(s) == 9) {
                    tag.statusText.setTextColor(Color.parseColor("#FF7F00"));
                }
                else {
                    tag.statusText.setTextColor(Color.parseColor("#00A400"));
                }
                // A rating of 0 means unrated. The icon keeps its space (INVISIBLE) while the bar
                // and note collapse (GONE). Both branches set all three views, so a recycled row
                // never shows the previous row's rating.
                if (rating == 0) {
                    tag.iconImage.setVisibility(View.INVISIBLE);
                    tag.ratingBar.setVisibility(View.GONE);
                    tag.noteText.setVisibility(View.GONE);
                }
                else {
                    tag.iconImage.setVisibility(View.VISIBLE);
                    tag.ratingBar.setVisibility(View.VISIBLE);
                    tag.noteText.setVisibility(View.VISIBLE);
                    tag.ratingBar.setRating((float)rating);
                    tag.noteText.setText((String)(historyItem.review));
                }
                tag.dateText.setText( (String)historyItem.date);
                tag.descriptionText.setText( (String)historyItem.detail);
                tag.routeText.setText( (String)historyItem.toAddress);
                // Locale.US groups digits with commas, which are then swapped for dots, so amount
                // "1500000" shows as "Rp 1.500.000". The amount must parse as an int.
                tag.amountText.setText( ("Rp " + String.format(Locale.US, "%,d", new Object[] { Integer.parseInt((String)historyItem.price) }).replace(',', '.')));
                return view;
            }
            case 1: {
                final SaldoDriverMutasi saldoDriverMutasi = (SaldoDriverMutasi) this.owner;
                final OrderItemViews tag2;
                if ( view == null) {
                    view = (  (SaldoDriverMutasi)this.context).getLayoutInflater().inflate(this.layoutResourceId, viewGroup, false);
                    (tag2 = new OrderItemViews()).icon = (ImageView)view.findViewById(2131296363);
                    tag2.title = (TextView)view.findViewById(2131296469);
                    tag2.subtitle = (TextView)view.findViewById(2131296466);
                    tag2.price = (TextView)view.findViewById(2131296437);
                    tag2.status = (TextView)view.findViewById(2131296436);
                    view.setTag((Object)tag2);
                }
                else {
                    tag2 = (OrderItemViews) view.getTag();
                }
                // type and amount must be integer strings. A type other than 1, 2 or 3 sets none
                // of icon, title, price or status, so those keep what the view last showed.
                final MutasiItem mutasiItem = ((MutasiItem[])this.items)[n];
                final String type = mutasiItem.type;
                final String reference = mutasiItem.reference;
                final String amount = mutasiItem.amount;
                final int parseInt2 = Integer.parseInt(type);
                switch (parseInt2) {
                    case 3: {
                        // Type 3 shows the amount with "- " in red, and the reference after "#".
                        tag2.icon.setImageResource(2131230964);
                        tag2.icon.setColorFilter(Color.parseColor("#FF2D2D"));
                        tag2.title.setText((CharSequence)saldoDriverMutasi.getResources().getString(2131820695));
                        tag2.price.setText((CharSequence)(saldoDriverMutasi.getResources().getString(2131820688) + " #" + reference));
                        tag2.status.setText((CharSequence)("- Rp " + String.format(Locale.US, "%,d", new Object[]{Integer.parseInt(amount)}).replace(',', '.')));
                        tag2.status.setTextColor(Color.parseColor("#FF2D2D"));
                        break;
                    }
                    case 2: {
                        // Type 2 shows the amount with "+ " in green, with the same "#reference"
                        // form.
                        tag2.icon.setImageResource(2131230960);
                        tag2.icon.setColorFilter(Color.parseColor("#00A400"));
                        tag2.title.setText((CharSequence)saldoDriverMutasi.getResources().getString(2131820694));
                        tag2.price.setText((CharSequence)(saldoDriverMutasi.getResources().getString(2131820687) + " #" + reference));
                        tag2.status.setText((CharSequence)("+ Rp " + String.format(Locale.US, "%,d", new Object[]{Integer.parseInt(amount)}).replace(',', '.')));
                        tag2.status.setTextColor(Color.parseColor("#00A400"));
                        break;
                    }
                    case 1: {
                        tag2.icon.setImageResource(2131230958);
                        tag2.icon.setColorFilter(Color.parseColor("#FF7F00"));
                        tag2.title.setText((CharSequence)saldoDriverMutasi.getResources().getString(2131820693));
                        tag2.price.setText((CharSequence)reference);
                        // Type 1 shows the reference alone and flips the stored sign. For example,
                        // "25000" shows as "- Rp 25.000" in orange, and "-25000" shows as "+ Rp
                        // 25.000" in green.
                        if (Integer.parseInt(amount) >= 0) {
                            tag2.status.setText((CharSequence)("- Rp " + String.format(Locale.US, "%,d", new Object[]{Integer.parseInt(amount)}).replace(',', '.')));
                            tag2.status.setTextColor(Color.parseColor("#FF7F00"));
                        }
                        else {
                            tag2.status.setText((CharSequence)("+ Rp " + String.format(Locale.US, "%,d", new Object[]{Math.abs(Integer.parseInt(amount))}).replace(',', '.')));
                            tag2.status.setTextColor(Color.parseColor("#00A400"));
                        }
                        break;
                    }
                }
                // subtitle is set for every type, outside the switch.
                tag2.subtitle.setText( mutasiItem.subtitle);
                return view;
            }
            default: {
                final SaldopayMutasi saldopayMutasi = (SaldopayMutasi) this.owner;
                final ItemViewHolder tag3;
                // This uses the same holder pattern as mode 0, with ItemViewHolder.
                if ( view == null) {
                    view = (  (SaldopayMutasi)this.context).getLayoutInflater().inflate(this.layoutResourceId, viewGroup, false);
                    (tag3 = new ItemViewHolder()).icon = (ImageView)view.findViewById(2131296363);
                    tag3.title = (TextView)view.findViewById(2131296469);
                    tag3.subtitle = (TextView)view.findViewById(2131296466);
                    tag3.amount = (TextView)view.findViewById(2131296437);
                    tag3.date = (TextView)view.findViewById(2131296436);
                    view.setTag((Object)tag3);
                }
                else {
                    tag3 = (ItemViewHolder) view.getTag();
                }
                // In this mode, the view held in amount shows a label and the view held in date
                // shows the signed sum. The item's date (s2) is appended to the label for types 1
                // and 2 only.
                final ImageItem imageItem = ((ImageItem[])this.items)[n];
                final String type2 = (String)imageItem.type;
                final String s2 = (String)imageItem.date;
                final String s3 = (String)imageItem.amount;
                final int parseInt3 = Integer.parseInt(type2);
                // Types 1 and 2 both show "+ Rp" in green and differ only in title and label. Type
                // 3 shows "- Rp" in red with no date. Any other type leaves the icon, title and
                // both text views unchanged.
                switch (parseInt3) {
                    case 3: {
                        tag3.icon.setImageResource(2131230964);
                        tag3.icon.setColorFilter(Color.parseColor("#FF2D2D"));
                        tag3.title.setText((CharSequence)saldopayMutasi.getResources().getString(2131820705));
                        tag3.amount.setText((CharSequence)saldopayMutasi.getResources().getString(2131820698));
                        tag3.date.setText((CharSequence)("- Rp " + String.format(Locale.US, "%,d", new Object[]{Integer.parseInt(s3)}).replace(',', '.')));
                        tag3.date.setTextColor(Color.parseColor("#FF2D2D"));
                        break;
                    }
                    case 2: {
                        tag3.icon.setImageResource(2131230960);
                        tag3.icon.setColorFilter(Color.parseColor("#00A400"));
                        tag3.title.setText((CharSequence)saldopayMutasi.getResources().getString(2131820704));
                        tag3.amount.setText((CharSequence)(saldopayMutasi.getResources().getString(2131820697) + s2));
                        tag3.date.setText((CharSequence)("+ Rp " + String.format(Locale.US, "%,d", new Object[]{Integer.parseInt(s3)}).replace(',', '.')));
                        tag3.date.setTextColor(Color.parseColor("#00A400"));
                        break;
                    }
                    case 1: {
                        tag3.icon.setImageResource(2131230960);
                        tag3.icon.setColorFilter(Color.parseColor("#00A400"));
                        tag3.title.setText((CharSequence)saldopayMutasi.getResources().getString(2131820703));
                        tag3.amount.setText((CharSequence)(saldopayMutasi.getResources().getString(2131820696) + s2));
                        tag3.date.setText((CharSequence)("+ Rp " + String.format(Locale.US, "%,d", new Object[]{Integer.parseInt(s3)}).replace(',', '.')));
                        tag3.date.setTextColor(Color.parseColor("#00A400"));
                        break;
                    }
                }
                tag3.subtitle.setText( (String)imageItem.subtitle);
                return view;
            }
        }
    }
}
