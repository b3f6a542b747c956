/*
 * Shows the user's Taobao order history in a pull-to-refresh list that GTJApi fills page by page.
 * The first onResume starts one pull-down load while a progress bar hides the list. A pull-down
 * reloads page 1 and replaces the adapter's rows; a pull-up requests pageNumber + 1 and appends.
 * Both callbacks share pageNumber and the list mode: pull-up is offered only after a page of ten
 * or more orders and is withdrawn when a page comes back shorter. OrderHistoryAdapter holds the
 * orders and binds each row through its ViewHolder.
 */
package com.quabeno.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quabeno.android.ItemActivity;
import com.quabeno.android.R;
import com.quabeno.android.api.GTJApi;
import com.quabeno.android.manager.AppData;
import com.quabeno.android.model.TaobaoOrder;
import com.quabeno.android.utils.DateUtils;
import com.quabeno.android.utils.SpanUtils;
import com.quabeno.android.utils.ToastUtils;
import com.quabeno.tools.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class TaobaoOrderHistoryFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView pullRefreshList;
    private ProgressBar progressBar;
    private TextView emptyView;

    /**
     * Stays false for the life of this fragment instance, so a later onResume, even one after the
     * view is recreated, starts no load by itself.
     */
    private boolean isFirstLoad = true;
    /**
     * Last page merged into the adapter; a successful pull-down sets it back to 1, and a
     * successful pull-up raises it by one.
     */
    private int pageNumber = 1;

    private OrderHistoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ptr_list, container, false);
        pullRefreshList = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        progressBar = (ProgressBar) rootView.findViewById(R.id.list_progress);
        emptyView = (TextView) rootView.findViewById(R.id.empty);
        emptyView.setText(R.string.empty_order_list);
        pullRefreshList.setScrollEmptyView(true);
        pullRefreshList.setEmptyView(emptyView);

        adapter = new OrderHistoryAdapter();
        pullRefreshList.setAdapter(adapter);
        pullRefreshList.setOnRefreshListener(this);
        // Starts as start-only so that pull-up is not offered until a first page proves full.
        pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is hidden behind the progress bar until the first response arrives.
        if (isFirstLoad) {
            pullRefreshList.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // Called directly, so the first load uses the same callback as a user pull-down, and
            // that callback reveals the list and hides the progress bar on success and on failure
            // alike.
            onPullDownToRefresh(pullRefreshList);
            isFirstLoad = false;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        GTJApi.getInstance(getActivity()).getTaobaoOrderHistory(1, new GTJApi.Callback() {
            @Override
            public void onResult(JSONObject result, VolleyError e) {
                pullRefreshList.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // On failure the old rows and pageNumber stay as they were; onRefreshComplete is
                // still needed to end the refresh indicator.
                if (e != null) {
                    ToastUtils.showErrorToast(getActivity(), e);
                    pullRefreshList.onRefreshComplete();
                } else {
                    // Cleared only once a response has arrived without error, so a failed reload
                    // leaves the previous rows showing.
                    adapter.clearOrders();
                    AppData.TaobaoOrderHistoryResult historyResult = new AppData.TaobaoOrderHistoryResult(result);
                    List<TaobaoOrder> data = historyResult.orders;
                    adapter.addOrders(data);
                    // With pageNumber back at 1, the next pull-up asks for page 2.
                    pageNumber = 1;
                    adapter.notifyDataSetChanged();
                    pullRefreshList.onRefreshComplete();
                    // a full page means more pages may follow
                    if (data.size() >= 10) {
                        pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            }
        });
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // After a pull-down this asks for page 2. pageNumber becomes 2 only when that response
        // succeeds, so a failed pull-up asks for the same page again next time.
        GTJApi.getInstance(getActivity()).getTaobaoOrderHistory(pageNumber + 1, new GTJApi.Callback() {
            @Override
            public void onResult(JSONObject result, VolleyError e) {
                if (e != null) {
                    ToastUtils.showErrorToast(getActivity(), e);
                    pullRefreshList.onRefreshComplete();
                } else {
                    AppData.TaobaoOrderHistoryResult historyResult = new AppData.TaobaoOrderHistoryResult(result);
                    List<TaobaoOrder> data = historyResult.orders;
                    adapter.addOrders(data);
                    adapter.notifyDataSetChanged();
                    pullRefreshList.onRefreshComplete();
                    pageNumber++;
                    // A short page, say 4 orders, marks the end and turns pull-up off. A full page
                    // leaves the BOTH mode that was set earlier.
                    if (data.size() < 10) {
                        pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            }
        });
    }

    static class OrderHistoryAdapter extends BaseAdapter {

        /**
         * Row positions index straight into this list, and getItemId returns the position, so item
         * ids change meaning after a reload.
         */
        private List<TaobaoOrder> orders = new ArrayList<TaobaoOrder>();

        public void addOrders(List<TaobaoOrder> newOrders) {
            orders.addAll(newOrders);
        }

        public void clearOrders() {
            orders.clear();
        }

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Context context = parent.getContext();
            final ViewHolder holder;
            // A recycled row carries its holder in the tag, so inflation and view injection run
            // once per inflated row, not once per bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_taobao_order, parent, false);
                holder = new ViewHolder();
                ButterKnife.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final TaobaoOrder order = orders.get(position);
            holder.id.setText(context.getString(R.string.order_id, order.getTradeId()));
            holder.amount.setText(SpanUtils.formatCents(context, order.getRealPay()));
            holder.name.setText(order.getTitle());
            // getRepay's text is parsed to an int before formatCents. Non-numeric text throws
            // NumberFormatException while the row is drawn.
            holder.rebate.setText(SpanUtils.formatCents(context, Integer.parseInt(order.getRepay())));
            holder.time.setText(DateUtils.formatTime(order.getOrderTime()));
            // Picasso replaces any earlier request aimed at this recycled ImageView and shows
            // ic_default until the picture loads.
            Picasso.with(context).load(order.getPicUrl()).placeholder(R.drawable.ic_default).into(holder.icon);

            // A fresh listener on every bind captures the order now at this position. It opens
            // ItemActivity only when the row's context is an Activity.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof Activity) {
                        ItemActivity.start((Activity) context, order.iid, order.ot);
                    }
                }
            });
            return convertView;
        }

        /**
         * Left package-private so that the view injector can assign these fields directly.
         */
        static class ViewHolder {

            TextView id;

            ImageView icon;

            TextView amount;

            TextView name;

            TextView time;

            TextView rebate;
        }
    }

}
