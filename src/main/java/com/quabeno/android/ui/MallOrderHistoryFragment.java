/*
 * Shows the user's mall order history as a pull-to-refresh list whose pages come from
 * GTJApi.getMallOrderHistory. A pull down, also fired once from the first onResume, reloads page 1
 * and replaces the rows; a pull up fetches pageIndex + 1 and appends. The list's mode decides
 * which pulls are possible: pulling up is allowed only after a page of 10 or more rows, so paging
 * stops on a short page. OrderHistoryAdapter draws the rows through the ViewHolder its injector
 * fills. A row's delete button sends removeOrder and drops that row from the adapter.
 */
package com.quabeno.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quabeno.android.GTJActivity;
import com.quabeno.android.R;
import com.quabeno.android.api.GTJApi;
import com.quabeno.android.manager.AppData;
import com.quabeno.android.model.MallOrder;
import com.quabeno.android.utils.DateUtils;
import com.quabeno.android.utils.SpanUtils;
import com.quabeno.android.utils.ToastUtils;
import com.quabeno.tools.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class MallOrderHistoryFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView pullRefreshList;
    private OrderHistoryAdapter orderAdapter;
    private ProgressBar progressBar;
    private TextView emptyView;

    /**
     * Stays true until the first onResume has started the initial load, so later resumes keep the
     * rows they already have.
     */
    private boolean firstLoad = true;
    /**
     * Number of the last page merged into the adapter. It is reset to 1 on every successful pull
     * down and raised by 1 after each successful pull up, so a failed pull up retries the same
     * page.
     */
    private int pageIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ptr_list, container, false);
        pullRefreshList = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        progressBar = (ProgressBar) view.findViewById(R.id.list_progress);
        emptyView = (TextView) view.findViewById(R.id.empty);
        emptyView.setText(R.string.empty_list);
        pullRefreshList.setScrollEmptyView(true);
        // The list shows emptyView, with R.string.empty_list, whenever the adapter has no rows.
        pullRefreshList.setEmptyView(emptyView);

        orderAdapter = new OrderHistoryAdapter();
        pullRefreshList.setAdapter(orderAdapter);
        pullRefreshList.setOnRefreshListener(this);
        // Starts with pull down only; onPullDownToRefresh enables pull up once a full page has
        // arrived.
        pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstLoad) {
            // The list stays hidden behind the progress bar until the first response. The callback
            // in onPullDownToRefresh reverses both visibilities on success and on error alike.
            pullRefreshList.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // The refreshView argument is never read, so this call just starts the page-1 request.
            onPullDownToRefresh(pullRefreshList);
            firstLoad = false;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Always asks for page 1, whatever pageIndex holds.
        GTJApi.getInstance(getActivity()).getMallOrderHistory(1, new GTJApi.Callback() {
            @Override
            public void onResult(JSONObject json, VolleyError error) {
                // The list shows either way, so after a failed first load it can be pulled again;
                // on error the old rows stay and only the refresh spinner is stopped.
                pullRefreshList.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                if (error != null) {
                    ToastUtils.showErrorToast(getActivity(), error);
                    pullRefreshList.onRefreshComplete();
                } else {
                    // Clearing only after a successful response keeps the old rows on screen when
                    // the request fails.
                    orderAdapter.clear();

                    AppData.MallOrderHistoryResult result = new AppData.MallOrderHistoryResult(json);
                    List<MallOrder> orders = result.orders;
                    orderAdapter.addOrders(orders);
                    // Page 1 is now the last merged page, so the next pull up asks for page 2.
                    pageIndex = 1;
                    orderAdapter.notifyDataSetChanged();
                    pullRefreshList.onRefreshComplete();
                    // a full page means more may follow, so allow pulling up
                    if (orders.size() >= 10) {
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
        // Trace: after a page 1 of 10 rows, pageIndex is 1, so page 2 is requested. If page 2
        // returns 10 rows, pageIndex becomes 2 and pulling up stays on. A third request returning
        // 4 rows sets pageIndex to 3 and leaves only pull down.
        GTJApi.getInstance(getActivity()).getMallOrderHistory(pageIndex + 1,
                new GTJApi.Callback() {
                    @Override
                    public void onResult(JSONObject json, VolleyError error) {
                        // On error nothing is appended and pageIndex is not advanced.
                        if (error != null) {
                            ToastUtils.showErrorToast(getActivity(), error);
                            pullRefreshList.onRefreshComplete();
                        } else {
                            AppData.MallOrderHistoryResult result =
                                    new AppData.MallOrderHistoryResult(json);
                            List<MallOrder> orders = result.orders;
                            orderAdapter.addOrders(orders);
                            orderAdapter.notifyDataSetChanged();
                            pullRefreshList.onRefreshComplete();
                            // Advanced only after the rows were added, so it matches the last page
                            // appended.
                            pageIndex++;
                            // a short page is the last one
                            if (orders.size() < 10) {
                                pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }
                    }
                });
    }

    /**
     * Holds one row's views so getView finds them through the row's tag instead of searching the
     * layout again. Its fields are package-visible because the injector assigns them directly.
     */
    class ViewHolder {

        TextView orderId;
        TextView mallName;
        TextView addTime;
        TextView price;
        View rebateLine;
        TextView rebateTime;
        TextView rebateAmount;
        TextView state;
        View deleteBtn;
    }

    /**
     * Backs the list with an in-memory list of MallOrder. Every change must be followed by
     * notifyDataSetChanged, as the fragment does after addOrders, clear and removeOrder.
     */
    class OrderHistoryAdapter extends BaseAdapter {

        private List<MallOrder> orders = new ArrayList<>();

        public void addOrders(List<MallOrder> orderList) {
            // Appends in the given order without removing duplicates; a null list makes addAll
            // throw NullPointerException.
            orders.addAll(orderList);
        }

        /**
         * Removes only the first order whose getId equals orderId, then stops. With no match the
         * list is left as it is, and a null orderId throws NullPointerException at equals.
         */
        public void removeOrder(String orderId) {
            Iterator<MallOrder> iterator = orders.iterator();
            while (iterator.hasNext()) {
                if (orderId.equals(iterator.next().getId())) {
                    iterator.remove();
                    break;
                }
            }
        }

        public void clear() {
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
            // The id is the position, so it is not stable: after a removal, later rows take new
            // ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            ViewHolder holder;
            // A row is inflated and injected only when there is no recycled view; a recycled row
            // already carries its ViewHolder in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_mall_order, parent, false);
                holder = new ViewHolder();
                ButterKnife.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final MallOrder order = orders.get(position);
            holder.orderId.setText(order.getOrderNo());
            holder.mallName.setText(order.getMallName());
            holder.addTime.setText(DateUtils.formatDate(order.getAddTime()));
            holder.price.setText(String.valueOf(order.getPrice()));
            holder.state.setText(SpanUtils.getOrderStatusText(context, order.getState()));
            // the rebate line is only shown for state 2
            if (order.getState() != 2) {
                holder.rebateLine.setVisibility(View.GONE);
            } else {
                holder.rebateLine.setVisibility(View.VISIBLE);
                holder.rebateTime.setText(DateUtils.formatDate(order.getRebateTime()));
                holder.rebateAmount.setText(SpanUtils.formatCents(context, order.getRebate()));
            }

            // The listener is set anew on every bind, so it captures this position's order rather
            // than the one a recycled row showed before.
            if (order.isDeletable()) {
                holder.deleteBtn.setVisibility(View.VISIBLE);
                holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOrder(order.getId());
                    }
                });
            } else {
                holder.deleteBtn.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * When the host is a GTJActivity, the removeOrder request runs under that activity's request
     * dialog. The callback dismisses the dialog, then shows the server's message field or the
     * error. In every case the row leaves the adapter at once, before any response arrives.
     */
    private void deleteOrder(final String orderId) {
        if (getActivity() != null && getActivity() instanceof GTJActivity) {
            final GTJActivity activity = (GTJActivity) getActivity();
            activity.showRequestDialog(
                    GTJApi.getInstance(activity).removeOrder(orderId, new GTJApi.Callback() {
                        @Override
                        public void onResult(JSONObject json, VolleyError error) {
                            activity.dismissRequestDialog();
                            if (error != null) {
                                ToastUtils.showErrorToast(activity, error);
                            } else {
                                ToastUtils.showToast(activity, json.optString("message"));
                            }
                        }
                    }));
        }

        orderAdapter.removeOrder(orderId);
        orderAdapter.notifyDataSetChanged();
    }
}
