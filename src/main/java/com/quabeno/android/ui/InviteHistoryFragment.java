/*
 * Shows invite records fetched page by page from GTJApi in a pull-to-refresh list. onCreateView()
 * builds the list and its adapter, the first onResume() hides the list behind a progress bar and
 * starts a pull-down load, and later pulls go either to onPullDownToRefresh(), which loads page 1
 * and replaces the records, or to onPullUpToRefresh(), which loads the next page and appends it.
 * The two callbacks share the page counter and the list's mode: a page of ten or more records
 * turns pull-up on, and a shorter page turns it off.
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

import com.quabeno.android.R;
import com.quabeno.android.api.GTJApi;
import com.quabeno.android.manager.AppData;
import com.quabeno.android.utils.ToastUtils;
import com.quabeno.tools.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class InviteHistoryFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView listView;
    private ProgressBar progressBar ;
    private InviteHistoryAdapter adapter;
    private TextView emptyView;
    /**
     * Makes sure the automatic first load runs only on the first onResume(), not on every resume.
     */
    private boolean firstLoad = true;
    /**
     * Last page loaded successfully; pull-up asks for page + 1 and raises this only once that page
     * arrives, so a failed pull-up retries the same page next time.
     */
    private int page = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ptr_list, container, false);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        progressBar = (ProgressBar) rootView.findViewById(R.id.list_progress);
        emptyView = (TextView) rootView.findViewById(R.id.empty);

        listView.setScrollEmptyView(true);
        listView.setEmptyView(emptyView);

        adapter = new InviteHistoryAdapter();
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        // Starts with only pull-down allowed; pull-up is switched on later, and only after a page
        // of at least ten records has arrived.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
        if(firstLoad){
            // The list stays hidden behind the progress bar until the first load answers.
            listView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // The first load goes through the pull-down handler so it shares the manual refresh
            // callback. firstLoad is cleared right after the request is sent, not when it answers,
            // so a failed first load is not repeated by a later resume.
            onPullDownToRefresh(listView);
            firstLoad = false;
        }
    }

    // Pull-down: reload from the first page
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Always asks for page 1; old records are cleared only when the reply succeeds, so on
        // error the list keeps what it already showed.
        GTJApi.getInstance(getActivity()).getInviteHistory(1,
                new GTJApi.Callback() {
            @Override
            public void onResult(JSONObject response, VolleyError e) {
                // Visibility is switched on success and on error alike, since this callback also
                // ends the first load started from onResume().
                listView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                if(e != null){
                    ToastUtils.showErrorToast(getActivity(), e);
                    listView.onRefreshComplete();
                }else {
                    adapter.clearRecords();
                    AppData.InviteHistoryResult result = new AppData.InviteHistoryResult(response);
                    adapter.addRecords(result.records);
                    // Resetting to 1 makes the next pull-up ask for page 2.
                    page = 1;
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    // Ten records count as a full page: a reply of 10 sets BOTH so pull-up can
                    // fetch more, while a reply of 7 leaves only pull-down because no further page
                    // is expected.
                    if (result.records.size() >= 10) {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            }
        });
    }

    // Pull-up: load the next page
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: after a refresh page is 1, so this asks for page 2, and page becomes 2 only
        // when that reply succeeds.
        GTJApi.getInstance(getActivity()).getInviteHistory(page + 1,
                new GTJApi.Callback() {
                    @Override
                    public void onResult(JSONObject response, VolleyError e) {
                        if (e != null) {
                            ToastUtils.showErrorToast(getActivity(), e);
                            listView.onRefreshComplete();
                        } else {

                            AppData.InviteHistoryResult result = new AppData.InviteHistoryResult(response);
                            adapter.addRecords(result.records);
                            adapter.notifyDataSetChanged();
                            listView.onRefreshComplete();
                            page++;
                            // A short page, such as 4 records, ends paging by removing pull-up; a
                            // page of 10 or more leaves the mode as it was.
                            if (result.records.size() < 10) {
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }
                    }
                });
    }

    /**
     * Keeps records in arrival order, with pages appended one after another; getItemId() returns
     * the position, so ids are not stable across a refresh.
     */
    static class InviteHistoryAdapter extends BaseAdapter {

        private List<AppData.InviteRecord> records = new ArrayList<>();

        public void addRecords(List<AppData.InviteRecord> records) {
            this.records.addAll(records);
        }

        public void clearRecords() {
            this.records.clear();
        }
        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            ViewHolder holder;
            // A new row is inflated and bound once, and its holder is stored in the view's tag; a
            // recycled row reuses the holder from the tag instead of looking up views again.
            if(convertView == null){
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_invite_record, parent, false);
                holder = new ViewHolder();
                ButterKnife.inject(holder, convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }

            AppData.InviteRecord record = records.get(position);
            holder.nameView.setText(record.getName());
            // The check-in and rebate flags are shown as the yes or no string resource rather than
            // as raw booleans.
            holder.checkinView.setText(record.isCheckin() ? R.string.yes : R.string.no);
            holder.rebateView.setText(record.isRebate() ? R.string.yes : R.string.no);
            holder.timeView.setText(record.getTime());

            return convertView;
        }

        static class ViewHolder {
            TextView timeView;
            TextView nameView;
            TextView checkinView;
            TextView rebateView;
        }
    }
}
