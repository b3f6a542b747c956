/*
 * Shows one type of exchange history as a pull-to-refresh list, treating 10 records as a full
 * page. The type comes from the "type" argument in onCreate. The first onResume hides the list
 * behind a progress bar and runs the same pull-down load that a user gesture would. Pull-down
 * fetches page 1 and replaces the records, while pull-up fetches page+1 and appends them. The list
 * mode tracks whether more records may exist.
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

public final class ExchangeHistoryFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private ExchangeHistoryAdapter adapter;
	private int type;
	/**
	 * Set to false after the first onResume load, so later resumes keep the current list instead
	 * of reloading it.
	 */
	private boolean needsLoad = true;
	private ProgressBar listProgress;
	private PullToRefreshListView pullRefreshList;
	private TextView emptyView;
	/**
	 * The last page number loaded. Each successful pull-down resets it to 1, and it is incremented
	 * only after a successful pull-up, so a failed pull-up retries the same page.
	 */
	private int page = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// getArguments() must be present; a missing "type" key yields 0.
		type = getArguments().getInt("type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_ptr_list, container, false);
		
		pullRefreshList = (PullToRefreshListView) root.findViewById(R.id.pull_refresh_list);
		listProgress = (ProgressBar) root.findViewById(R.id.list_progress);
		emptyView = (TextView) root.findViewById(R.id.empty);
		
		pullRefreshList.setScrollEmptyView(true);
		// The list shows this view whenever the adapter holds no records.
		pullRefreshList.setEmptyView(emptyView);
		adapter = new ExchangeHistoryAdapter();
		pullRefreshList.setAdapter(adapter);
		pullRefreshList.setOnRefreshListener(this);
		// Only pull-down is allowed until a load shows that a full page came back.
		pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		return root;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if (needsLoad) {
			pullRefreshList.setVisibility(View.GONE);
			listProgress.setVisibility(View.VISIBLE);
			onPullDownToRefresh(pullRefreshList);
			needsLoad = false;
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Always asks for page 1, so a pull-down both refreshes the list and restarts paging.
		GTJApi.getInstance(getActivity()).getExchangeHistory(type, 1, new GTJApi.Callback() {
			@Override
			public void onResult(JSONObject result, VolleyError error) {
				// The list shows on failure too, so a failed first load can be pulled again.
				pullRefreshList.setVisibility(View.VISIBLE);
				listProgress.setVisibility(View.GONE);
				if (error != null) {
					ToastUtils.showErrorToast(getActivity(), error);
					pullRefreshList.onRefreshComplete();
				} else {
					// Records are cleared only on success, so a failed refresh leaves the previous
					// list in place.
					adapter.clearRecords();
					
					AppData.ExchangeHistoryResult r = new AppData.ExchangeHistoryResult(result);
					List<AppData.ExchangeRecord> records = r.records;
					adapter.addRecords(records);
					page = 1;
					adapter.notifyDataSetChanged();
					
					pullRefreshList.onRefreshComplete();
					
					// a full page means more records may follow
					if (records.size() >= 10) {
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
		// Requests the page after the last one loaded; e.g. after pages 1 and 2, page is 2 and
		// this asks for 3.
		GTJApi.getInstance(getActivity()).getExchangeHistory(type, page + 1, new GTJApi.Callback() {
			@Override
			public void onResult(JSONObject result, VolleyError error) {
				if (error != null) {
					ToastUtils.showErrorToast(getActivity(), error);
					pullRefreshList.onRefreshComplete();
				} else {
					AppData.ExchangeHistoryResult r = new AppData.ExchangeHistoryResult(result);
					List<AppData.ExchangeRecord> records = r.records;
					adapter.addRecords(records);
					adapter.notifyDataSetChanged();
					pullRefreshList.onRefreshComplete();
					page++;

					// A short page ends paging by dropping pull-up. A full page leaves the mode at
					// BOTH, so the next pull-up asks for the following page, which may come back
					// empty.
					if (records.size() < 10) {
						pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
			}
		});
	}
	
	/**
	 * Holds records in load order. clearRecords and addRecords do not notify the list, so callers
	 * follow them with notifyDataSetChanged.
	 */
	static class ExchangeHistoryAdapter extends BaseAdapter {
		private List<AppData.ExchangeRecord> records = new ArrayList<AppData.ExchangeRecord>();
		
		public void addRecords(List<AppData.ExchangeRecord> records) {
			this.records.addAll(records);
		}
		
		public void clearRecords() {
			this.records.clear();
		}

		@Override
		public int getCount() {
			return this.records.size();
		}

		@Override
		public Object getItem(int position) {
			return this.records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context c = parent.getContext();
			ViewHolder holder = null;
			// A new row is inflated and its holder bound only once; recycled rows reuse the holder
			// stored in the tag, so the views are not looked up again.
			if (convertView == null) {
				convertView = LayoutInflater.from(c).inflate(R.layout.item_exchange_record, parent, false);
				holder = new ViewHolder();
				ButterKnife.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			AppData.ExchangeRecord r = this.records.get(position);
			holder.status.setText(r.getStatus());
			holder.type.setText(r.getType());
			holder.score.setText(String.valueOf(r.getScore()));
			holder.time.setText(r.getTime());
			
			return convertView;
		}
		
		static class ViewHolder {
			TextView time;
			TextView score;
			TextView type;
			TextView status;
		}
	}
}
