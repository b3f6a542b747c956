/*
 * Lists ShopItem rows for the rebate lists. Callers fill the list with addItems or empty it with
 * clear. For each row, getView supplies a view, inflated once and then recycled, that its
 * ViewHolder fills from the item. Neither addItems nor clear tells the list of the change, so
 * callers call notifyDataSetChanged afterwards.
 */
package com.quabeno.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabeno.android.R;
import com.quabeno.android.model.ShopItem;
import com.quabeno.android.utils.SpanUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of ShopItem rows (layout item_rebate): picture, title, price, rebate and sales
 * hints. The rebate lists get it from newInstance().
 */
public class RebateAdapter extends BaseAdapter {

    private List<ShopItem> items = new ArrayList<ShopItem>();

    /**
     * Private, so instances come only from newInstance.
     */
    private RebateAdapter() {
    }

    public static RebateAdapter newInstance() {
        return new RebateAdapter();
    }

    public void addItems(List<ShopItem> newItems) {
        items.addAll(newItems);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change meaning after clear and addItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rebate, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is bound on each call, because a recycled row still shows the item it last
        // held.
        holder.bind(context, items.get(position));
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView price;
        TextView rebateHint;
        TextView sellHint;

        ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.item_title);
            price = (TextView) view.findViewById(R.id.price);
            rebateHint = (TextView) view.findViewById(R.id.rebate_hint);
            sellHint = (TextView) view.findViewById(R.id.sell_hint);
        }

        void bind(Context context, ShopItem item) {
            title.setText(item.getTitle());
            price.setText(context.getString(R.string.rebate_item_price, SpanUtils.formatTwoDecimals(item.getPrice())));
            rebateHint.setText(SpanUtils.getRepayHint(context, item.getRepay()));
            sellHint.setText(SpanUtils.getSellHint(context, item.getSell()));
            // Each bind starts a new load into the same icon, with ic_default shown until it
            // finishes. Picasso drops an earlier request for that view, so a recycled row does not
            // end up with the old item's picture.
            Picasso.with(context).load(item.getPicUrl()).placeholder(R.drawable.ic_default).into(icon);
        }
    }
}
