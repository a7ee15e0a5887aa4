/*
 * An ArrayAdapter that draws four kinds of list rows, chosen by which constructor is used. Each
 * constructor fixes kind, layout and item array together, and passes the same array to the
 * superclass, which supplies the row count. getView inflates a row only when no recycled view is
 * given. It caches the row's child views in a holder stored with setTag, then fills them from the
 * item at that position. Money values appear as rupiah with dots between groups of thousands.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordedor.jaberjekservice.R;

import java.util.Locale;

import model.ImageItem;
import model.TextItem;

public final class ItemListAdapter extends ArrayAdapter {
    /**
     * 0 is HistoryItem rows with earning_item, 1 is OrderItem with history_item, 2 is ImageItem
     * with item_row, and 3 is TextItem with listview_row_item. Kind 3 is served by the default
     * branch.
     */
    public final int kind;
    public final int layoutId;

    /**
     * getView casts this to Activity to get its inflater, so the adapter must be built with an
     * Activity.
     */
    public final Context context;

    /**
     * Declared as Object[], but it holds the constructor's array type. getView's cast is valid
     * only for the kind that constructor set.
     */
    public final Object[] items;

    @Override
    public final View getView(final int position, View view, ViewGroup parent) {
        switch(this.kind) {
         case 0:
            final MutationRowHolder holder1;
            // In Android, you can get the LayoutInflater to parse the layout defined in the layout file for each item in the list
            if (view == null) {
                LayoutInflater inflater = ((Activity)context).getLayoutInflater();

                view = inflater.inflate(this.layoutId, parent, false);
                holder1 = new MutationRowHolder();
                holder1.iconImage = (ImageView)view.findViewById(R.id.iconImage);
                holder1.titleText = (TextView)view.findViewById(R.id.titleText);
                holder1.subtitleText = (TextView)view.findViewById(R.id.subtitleText);
                holder1.detailText = (TextView)view.findViewById(R.id.detailText);
                holder1.amountText = (TextView)view.findViewById(R.id.amountText);

                view.setTag(holder1);
            } else {
                holder1 = (MutationRowHolder) view.getTag();
            }
            final HistoryItem earning = ((HistoryItem[])items)[position];
            // INVISIBLE rather than GONE keeps the icon's space, so text stays aligned whether or
            // not the icon shows.
            if(((String) earning.visible).equals("1")) {
                holder1.iconImage.setVisibility(View.VISIBLE);
            }else {
                holder1.iconImage.setVisibility(View.INVISIBLE);
            }
            holder1.titleText.setText((String) earning.title);
            holder1.subtitleText.setText((String) earning.subtitle);
            holder1.detailText.setText((String) earning.detail);

            // set amount
            int amount = Integer.parseInt((String) earning.amount);
            String amount1 = String.format(Locale.US, "%,d", amount).replace(',','.');
            holder1.amountText.setText("Rp " + amount1);
            return view;
         case 1:
            final OrderViewHolder holder;
            // In Android, you can get the LayoutInflater to parse the layout defined in the layout file for each item in the list
            if (view == null) {
                LayoutInflater inflater = ((Activity)context).getLayoutInflater();

                view = inflater.inflate(this.layoutId, parent, false);
                holder = new OrderViewHolder();
                holder.icon = (ImageView)view.findViewById(R.id.iconImage);
                holder.titleText = (TextView)view.findViewById(R.id.titleText);
                // The order row reuses the earning layout's view ids: the subtitle slot holds the
                // date, the detail slot the detail, and the amount slot the price.
                holder.dateText = (TextView)view.findViewById(R.id.subtitleText);
                holder.priceText = (TextView)view.findViewById(R.id.detailText);
                holder.statusText = (TextView)view.findViewById(R.id.amountText);

                view.setTag(holder);
            } else {
                holder = (OrderViewHolder) view.getTag();
            }
            final OrderItem order = ((OrderItem[])items)[position];
            if(order.subscriptionStatus.equals("1")) {
                holder.icon.setVisibility(View.VISIBLE);
            }else {
                holder.icon.setVisibility(View.INVISIBLE);
            }
            holder.titleText.setText(order.toAddress);
            holder.dateText.setText(order.date);
            holder.priceText.setText(order.detail);

            // amount
            int value = Integer.parseInt(order.price);
            // Same grouping as kind 0: price "25000" shows as "Rp 25.000".
            String amountText = String.format(Locale.US, "%,d", value).replace(',','.');
            holder.statusText.setText("Rp " + amountText);
            return view;
         case 2:
            final ImageViewHolder holder3;
            // In Android, you can get the LayoutInflater to parse the layout defined in the layout file for each item in the list
            if (view == null) {
                LayoutInflater inflater = ((Activity)context).getLayoutInflater();

                view = inflater.inflate(this.layoutId, parent, false);
                holder3 = new ImageViewHolder();
                holder3.icon = (ImageView)view.findViewById(R.id.icon);
                holder3.titleText = (TextView)view.findViewById(R.id.title);
                holder3.detailText = (TextView)view.findViewById(R.id.detail);

                view.setTag(holder3);
            } else {
                holder3 = (ImageViewHolder) view.getTag();
            }
            final ImageItem message = ((ImageItem[])items)[position];
            Bitmap bitmap = (Bitmap) message.bitmap;
            // The fallback drawable also replaces a bitmap left on a recycled row from an earlier
            // item.
            if(bitmap != null) {
                holder3.icon.setImageBitmap(bitmap);
            } else {
                holder3.icon.setImageResource(R.drawable.ic_inbox_row);
            }
            holder3.titleText.setText((String) message.title);
            holder3.detailText.setText((String) message.detail);
            return view;
         default:
            final TextViewHolder holder2;
            // In Android, you can get the LayoutInflater to parse the layout defined in the layout file for each item in the list
            if (view == null) {
                LayoutInflater inflater = ((Activity)context).getLayoutInflater();

                view = inflater.inflate(this.layoutId, parent, false);
                holder2 = new TextViewHolder();
                holder2.titleText = (TextView)view.findViewById(R.id.rowTitleText);
                holder2.valueText = (TextView)view.findViewById(R.id.valueText);
                holder2.noteText = (TextView)view.findViewById(R.id.noteText);

                view.setTag(holder2);
            } else {
                holder2 = (TextViewHolder) view.getTag();
            }
            final TextItem temp2 = ((TextItem[])items)[position];
            holder2.titleText.setText((String) temp2.title);
            holder2.valueText.setText((String) temp2.value);
            holder2.noteText.setText((String) temp2.note);

            return view;
        }
    }

    /**
     * Order rows are drawn with the history_item layout.
     */
    public ItemListAdapter(Context context, OrderItem[] items) {
        super(context, R.layout.history_item, items);
        this.kind = 1;
        this.layoutId = R.layout.history_item;

        this.context = context;
        this.items = items;
    }

    public ItemListAdapter(Context context, HistoryItem[] items) {
        super(context, R.layout.earning_item, items);
        this.kind = 0;
        this.layoutId = R.layout.earning_item;

        this.context = context;
        this.items = items;
    }

    public ItemListAdapter(Context context, ImageItem[] items) {
        super(context, R.layout.item_row, items);
        this.kind = 2;
        this.layoutId = R.layout.item_row;

        this.context = context;
        this.items = items;
    }

    public ItemListAdapter(Context context, TextItem[] items) {
        super(context, R.layout.listview_row_item, items);
        this.kind = 3;
        this.layoutId = R.layout.listview_row_item;

        this.context = context;
        this.items = items;
    }

}
