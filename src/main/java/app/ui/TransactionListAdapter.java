/*
 * Binds list rows for three screens through one ArrayAdapter, chosen by mode. Mode 0 shows order
 * history rows from HistoryItem objects on history_row. Mode 1 shows balance mutations from
 * MutasiItem objects, and any other mode shows wallet mutations from ImageItem objects, both on
 * mutation_row. Each branch of getView reuses recycled rows through a holder stored as the view's
 * tag, maps a numeric code string to a label, icon or colour, and formats amounts as rupiah with
 * dots between thousands.
 */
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
import com.lordedor.jaberjekservice.R;
import com.lordedor.jaberjekservice.SaldoDriverMutasi;
import com.lordedor.jaberjekservice.SaldopayMutasi;
import model.ImageItem;

import java.util.Locale;

public final class TransactionListAdapter extends ArrayAdapter {
    /**
     * Used for inflating: getView casts it to Activity in mode 0 and to the screen class in the
     * other modes, so it must be that activity.
     */
    public final Context context;
    public final int layoutResourceId;
    /**
     * Stored as Object[] but cast back per mode, so the array's runtime type must match:
     * HistoryItem[] for mode 0, MutasiItem[] for mode 1, ImageItem[] otherwise. Any other type
     * makes the cast throw ClassCastException.
     */
    public final Object [] items;
    /**
     * Supplies the resources for labels and is cast to History, SaldoDriverMutasi or
     * SaldopayMutasi according to mode.
     */
    public final androidx.appcompat.app.AppCompatActivity owner;
    public final int mode;

    /**
     * Always builds a mode 0 adapter over history_row. context must be an Activity, because
     * getView casts it to get the layout inflater.
     */
    public TransactionListAdapter(final History history, Context context, final HistoryItem[] array) {
        super(context, R.layout.history_row, (Object[])array);
        this.mode = 0;
        this.owner = history;
        this.layoutResourceId = R.layout.history_row;
        this.context = context;
        this.items = array;
    }

    /**
     * Serves both mutation screens with mutation_row. Mode 1 requires a SaldoDriverMutasi context
     * and owner, and any other non-zero mode a SaldopayMutasi. Mode 0 is the history
     * constructor's, whose view ids getView looks up.
     */
    public TransactionListAdapter(final androidx.appcompat.app.AppCompatActivity owner, androidx.appcompat.app.AppCompatActivity context, Object [] items, final int mode) {
        super(context, R.layout.mutation_row, items);
        this.mode = mode;
        this.owner = owner;
        this.layoutResourceId = R.layout.mutation_row;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(final int n, View view, final ViewGroup viewGroup) {
        switch (this.mode) {
            case 0: {
                final History history = (History) this.owner;
                final HistoryRowHolder holder;
                // A null view means there is no recycled row: inflate it once, look up its
                // children once, and keep them in the holder. A reused view is assumed to come from
                // this adapter, so its holder is a HistoryRowHolder.
                if ( view == null) {
                    view = ((Activity)this.context).getLayoutInflater().inflate(this.layoutResourceId, viewGroup, false);
                    (holder = new HistoryRowHolder()).statusText = (TextView) view.findViewById(R.id.row_status);
                    holder.descriptionText = (TextView) view.findViewById(R.id.row_subtitle);
                    holder.dateText = (TextView) view.findViewById(R.id.row_date);
                    holder.routeText = (TextView) view.findViewById(R.id.row_route);
                    holder.amountText = (TextView) view.findViewById(R.id.row_amount);
                    holder.iconImage = (ImageView) view.findViewById(R.id.row_icon);
                    holder.ratingBar = (RatingBar) view.findViewById(R.id.row_rating);
                    holder.noteText = (TextView) view.findViewById(R.id.row_note);
                    view.setTag((Object)holder);
                }
                else {
                    holder = (HistoryRowHolder) view.getTag();
                }
                final HistoryItem historyItem = ((HistoryItem[])this.items)[n];
                final String s = (String)historyItem.status;
                final int rating = historyItem.score;
                // status must be a decimal integer string; parseInt throws NumberFormatException
                // for anything else, including null, and nothing here catches it.
                final int code = Integer.parseInt(s);
                final String string;
                // Codes other than those listed, for example "5", get an empty label rather than
                // an error.
                switch (code) {
                    case 0: {
                        string = history.getResources().getString(R.string.history_status_new);
                        break;
                    }
                    case 1: {
                        string = history.getResources().getString(R.string.history_status_taken);
                        break;
                    }
                    case 2: {
                        string = history.getResources().getString(R.string.history_status_picked_up);
                        break;
                    }
                    case 12: {
                        string = history.getResources().getString(R.string.history_status_waiting);
                        break;
                    }
                    case 7: {
                        string = history.getResources().getString(R.string.history_status_finished);
                        break;
                    }
                    case 8: {
                        string = history.getResources().getString(R.string.history_status_cancelled);
                        break;
                    }
                    case 9: {
                        string = history.getResources().getString(R.string.history_status_expired);
                        break;
                    }
                    default: {
                        string = "";
                        break;
                    }
                }
                holder.statusText.setText( string);
                // Colour depends only on the code: 8 is red, 9 orange and every other code green,
                // even one whose label is empty.
                if (Integer.parseInt(s) == 8) {
                    holder.statusText.setTextColor(Color.parseColor("#FF2D2D"));
                }
                else if (Integer.parseInt(s) == 9) {
                    holder.statusText.setTextColor(Color.parseColor("#FF7F00"));
                }
                else {
                    holder.statusText.setTextColor(Color.parseColor("#00A400"));
                }
                // A score of 0 hides the rating parts: the icon becomes INVISIBLE so it keeps its
                // space, while the rating bar and note are GONE. Both branches set all three
                // visibilities, because a recycled row may come from an item in the other state.
                if (rating == 0) {
                    holder.iconImage.setVisibility(View.INVISIBLE);
                    holder.ratingBar.setVisibility(View.GONE);
                    holder.noteText.setVisibility(View.GONE);
                }
                else {
                    holder.iconImage.setVisibility(View.VISIBLE);
                    holder.ratingBar.setVisibility(View.VISIBLE);
                    holder.noteText.setVisibility(View.VISIBLE);
                    // setRating receives the score unchanged, so 4 becomes 4.0f.
                    holder.ratingBar.setRating((float)rating);
                    holder.noteText.setText((String)(historyItem.review));
                }
                holder.dateText.setText( (String)historyItem.date);
                holder.descriptionText.setText( (String)historyItem.detail);
                holder.routeText.setText( (String)historyItem.toAddress);
                // price must parse as an int. It is grouped with commas under Locale.US and the
                // commas then become dots, so "150000" turns into "150,000" and then "Rp 150.000".
                // Locale.US keeps the separator a comma, whatever the device locale, before it is
                // replaced.
                holder.amountText.setText( ("Rp " + String.format(Locale.US, "%,d", new Object[] { Integer.parseInt((String)historyItem.price) }).replace(',', '.')));
                return view;
            }
            case 1: {
                // Mode 1 binds balance mutation rows for SaldoDriverMutasi.
                final SaldoDriverMutasi saldoDriverMutasi = (SaldoDriverMutasi) this.owner;
                final OrderItemViews holder;
                if ( view == null) {
                    // context is cast to SaldoDriverMutasi here, so it must be that activity in
                    // this mode.
                    view = (  (SaldoDriverMutasi)this.context).getLayoutInflater().inflate(this.layoutResourceId, viewGroup, false);
                    (holder = new OrderItemViews()).icon = (ImageView)view.findViewById(R.id.mutation_icon);
                    holder.title = (TextView)view.findViewById(R.id.mutation_title);
                    holder.subtitle = (TextView)view.findViewById(R.id.row_subtitle);
                    // In this holder, price holds the label view and status holds the amount view.
                    holder.price = (TextView)view.findViewById(R.id.mutation_label);
                    holder.status = (TextView)view.findViewById(R.id.mutation_amount);
                    view.setTag((Object)holder);
                }
                else {
                    holder = (OrderItemViews) view.getTag();
                }
                final MutasiItem mutasiItem = ((MutasiItem[])this.items)[n];
                final String type = mutasiItem.type;
                final String reference = mutasiItem.reference;
                final String amount = mutasiItem.amount;
                final int code = Integer.parseInt(type);
                // type chooses the row style: 3 is an outgoing mutation in red, 2 an incoming one
                // in green and 1 a charge in orange. Other codes match no case, so only the
                // subtitle below is set.
                switch (code) {
                    case 3: {
                        holder.icon.setImageResource(R.drawable.ic_mutation_out);
                        holder.icon.setColorFilter(Color.parseColor("#FF2D2D"));
                        holder.title.setText(saldoDriverMutasi.getResources().getString(R.string.mutation_title_out));
                        holder.price.setText(saldoDriverMutasi.getResources().getString(R.string.mutation_label_out) + " #" + reference);
                        // For type 3 the amount always gets a minus prefix, so "25000" shows as "-
                        // Rp 25.000".
                        holder.status.setText((CharSequence)("- Rp " + String.format(Locale.US, "%,d", new Object[]{Integer.parseInt(amount)}).replace(',', '.')));
                        holder.status.setTextColor(Color.parseColor("#FF2D2D"));
                        break;
                    }
                    case 2: {
                        holder.icon.setImageResource(R.drawable.ic_mutation_in);
                        holder.icon.setColorFilter(Color.parseColor("#00A400"));
                        holder.title.setText(saldoDriverMutasi.getResources().getString(R.string.mutation_title_in));
                        holder.price.setText(saldoDriverMutasi.getResources().getString(R.string.mutation_label_in) + " #" + reference);
                        holder.status.setText((CharSequence)("+ Rp " + String.format(Locale.US, "%,d", new Object[]{Integer.parseInt(amount)}).replace(',', '.')));
                        holder.status.setTextColor(Color.parseColor("#00A400"));
                        break;
                    }
                    case 1: {
                        holder.icon.setImageResource(R.drawable.ic_mutation_charge);
                        holder.icon.setColorFilter(Color.parseColor("#FF7F00"));
                        holder.title.setText(saldoDriverMutasi.getResources().getString(R.string.mutation_title_charge));
                        // Charges show the reference alone, without the label and # prefix used by
                        // types 2 and 3.
                        holder.price.setText((CharSequence)reference);
                        // The sign of a charge picks its display. Zero or more is shown as a
                        // deduction in orange. A negative amount is shown as a credit in green
                        // with the sign dropped by Math.abs, so "-5000" shows as "+ Rp 5.000".
                        if (Integer.parseInt(amount) >= 0) {
                            holder.status.setText((CharSequence)("- Rp " + String.format(Locale.US, "%,d", new Object[]{Integer.parseInt(amount)}).replace(',', '.')));
                            holder.status.setTextColor(Color.parseColor("#FF7F00"));
                        }
                        else {
                            holder.status.setText((CharSequence)("+ Rp " + String.format(Locale.US, "%,d", new Object[]{Math.abs(Integer.parseInt(amount))}).replace(',', '.')));
                            holder.status.setTextColor(Color.parseColor("#00A400"));
                        }
                        break;
                    }
                }
                // subtitle is set for every type, including unmatched ones.
                holder.subtitle.setText( mutasiItem.subtitle);
                return view;
            }
            default: {
                // Any other mode binds wallet mutation rows for SaldopayMutasi, with the same
                // holder pattern using ItemViewHolder.
                final SaldopayMutasi saldopayMutasi = (SaldopayMutasi) this.owner;
                final ItemViewHolder holder;
                if ( view == null) {
                    // Here context must be a SaldopayMutasi, since it is cast for inflating.
                    view = (  (SaldopayMutasi)this.context).getLayoutInflater().inflate(this.layoutResourceId, viewGroup, false);
                    (holder = new ItemViewHolder()).icon = (ImageView)view.findViewById(R.id.mutation_icon);
                    holder.title = (TextView)view.findViewById(R.id.mutation_title);
                    holder.subtitle = (TextView)view.findViewById(R.id.row_subtitle);
                    holder.amount = (TextView)view.findViewById(R.id.mutation_label);
                    holder.date = (TextView)view.findViewById(R.id.mutation_amount);
                    view.setTag((Object)holder);
                }
                else {
                    holder = (ItemViewHolder) view.getTag();
                }
                // In this mode, the view held in amount shows a label and the view held in date
                // shows the signed sum. The item's date (date) is appended to the label for types 1
                // and 2 only.
                final ImageItem imageItem = ((ImageItem[])this.items)[n];
                final String type = (String)imageItem.type;
                final String date = (String)imageItem.date;
                final String amount = (String)imageItem.amount;
                // type is parsed as in the other modes and must be a decimal integer string.
                final int code = Integer.parseInt(type);
                // 3 is a withdrawal in red; 2 a transfer and 1 an income, both in green. For
                // example, type 1 with amount "75000" shows "+ Rp 75.000". Other codes set only
                // the subtitle.
                switch (code) {
                    case 3: {
                        holder.icon.setImageResource(R.drawable.ic_mutation_out);
                        holder.icon.setColorFilter(Color.parseColor("#FF2D2D"));
                        holder.title.setText(saldopayMutasi.getResources().getString(R.string.wallet_title_withdraw));
                        holder.amount.setText(saldopayMutasi.getResources().getString(R.string.wallet_label_withdraw));
                        holder.date.setText((CharSequence)("- Rp " + String.format(Locale.US, "%,d", new Object[]{Integer.parseInt(amount)}).replace(',', '.')));
                        holder.date.setTextColor(Color.parseColor("#FF2D2D"));
                        break;
                    }
                    case 2: {
                        holder.icon.setImageResource(R.drawable.ic_mutation_in);
                        holder.icon.setColorFilter(Color.parseColor("#00A400"));
                        holder.title.setText(saldopayMutasi.getResources().getString(R.string.wallet_title_transfer));
                        holder.amount.setText(saldopayMutasi.getResources().getString(R.string.wallet_label_transfer) + date);
                        holder.date.setText((CharSequence)("+ Rp " + String.format(Locale.US, "%,d", new Object[]{Integer.parseInt(amount)}).replace(',', '.')));
                        holder.date.setTextColor(Color.parseColor("#00A400"));
                        break;
                    }
                    case 1: {
                        holder.icon.setImageResource(R.drawable.ic_mutation_in);
                        holder.icon.setColorFilter(Color.parseColor("#00A400"));
                        holder.title.setText(saldopayMutasi.getResources().getString(R.string.wallet_title_income));
                        holder.amount.setText(saldopayMutasi.getResources().getString(R.string.wallet_label_income) + date);
                        holder.date.setText((CharSequence)("+ Rp " + String.format(Locale.US, "%,d", new Object[]{Integer.parseInt(amount)}).replace(',', '.')));
                        holder.date.setTextColor(Color.parseColor("#00A400"));
                        break;
                    }
                }
                holder.subtitle.setText( (String)imageItem.subtitle);
                return view;
            }
        }
    }
}
