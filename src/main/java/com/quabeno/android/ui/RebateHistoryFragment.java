/*
 * Shows one type of rebate history as a paged pull-to-refresh list. onCreateView builds the list
 * and RebateHistoryAdapter, and the first onResume shows a spinner and loads page 1. A pull-down
 * or an UpdatePointEvent reloads page 1 and replaces the rows, while a pull-up appends page
 * loadedPage + 1. Both loads go through GTJApi.getRebateHistory with the rebateType taken from the
 * fragment arguments. The number of records returned decides whether pull-up stays enabled.
 */
package com.quabeno.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quabeno.android.R;
import com.quabeno.android.api.GTJApi;
import com.quabeno.android.event.UpdatePointEvent;
import com.quabeno.android.manager.AppData;
import com.quabeno.android.model.RebateRecord;
import com.quabeno.android.utils.DateUtils;
import com.quabeno.android.utils.ToastUtils;
import com.quabeno.tools.utils.ViewUtils;
import com.quabeno.tools.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class RebateHistoryFragment extends GTJFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private RebateHistoryAdapter adapter;
	private PullToRefreshListView listView;
	private View emptyView;
	private ProgressBar progress;
	/**
	 * Read from the "type" argument in onCreate; getInt yields 0 when the key is missing, and the
	 * fragment needs an arguments Bundle or onCreate throws.
	 */
	private int rebateType;
	/**
	 * True until the first onResume has started a load, so returning to the fragment later keeps
	 * the rows it already has.
	 */
	private boolean pendingLoad = true;
	/**
	 * Last page appended; reset to 1 by each first-page success and raised only when a later page
	 * succeeds, so a failed pull-up retries the same page.
	 */
	private int loadedPage = 1;

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.rebateType = getArguments().getInt("type");
		EventBus.getDefault().register(this);
	}

	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * A point update reloads from page 1 without the spinner that the first onResume shows.
	 */
	public void onEvent(UpdatePointEvent event) {
		onPullDownToRefresh(this.listView);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_score_list, container, false);
		this.listView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		this.progress = (ProgressBar) view.findViewById(R.id.list_progress);
		this.emptyView = view.findViewById(R.id.empty);
		this.listView.setScrollEmptyView(true);
		this.listView.setEmptyView(this.emptyView);
		this.adapter = new RebateHistoryAdapter();
		this.listView.setAdapter(this.adapter);
		this.listView.setOnRefreshListener(this);
		this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		return view;
	}

	public void onResume() {
		super.onResume();
		if (this.pendingLoad) {
			this.listView.setVisibility(View.GONE);
			this.progress.setVisibility(View.VISIBLE);
			onPullDownToRefresh(this.listView);
			this.pendingLoad = false;
		} 
	}

	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		GTJApi.getInstance(getActivity()).getRebateHistory(this.rebateType, 1, new GTJApi.Callback() {
			public void onResult(JSONObject response, VolleyError error) {
				listView.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
				if (error != null) {
					ToastUtils.showErrorToast(getActivity(), error);
					listView.onRefreshComplete();
				} else {
					adapter.clear();
					AppData.RebateHistoryResult result = new AppData.RebateHistoryResult(response);
					List<RebateRecord> records = result.records;
					adapter.addRecords(records);
					loadedPage = 1;
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
					// A batch of 10 or more records enables pull-up; for example 10 records give
					// BOTH and 7 give PULL_FROM_START.
					if (records.size() >= 10)
						listView.setMode(PullToRefreshBase.Mode.BOTH);
					else
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}
		});
	}

	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		GTJApi.getInstance(getActivity()).getRebateHistory(this.rebateType, this.loadedPage + 1, new GTJApi.Callback() {
			public void onResult(JSONObject response, VolleyError error) {
				if (error != null) {
					ToastUtils.showErrorToast(getActivity(), error);
					listView.onRefreshComplete();
				} else {
					AppData.RebateHistoryResult result = new AppData.RebateHistoryResult(response);
					List<RebateRecord> records = result.records;
					adapter.addRecords(records);
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
					loadedPage++;
					// A batch of fewer than 10 turns pull-up off, so 3 new records end paging
					// while 10 leave it on.
					if (records.size() < 10)
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}

			}
		});
	}

	static class RebateHistoryAdapter extends BaseAdapter {
		private List<RebateRecord> records = new ArrayList<RebateRecord>();

		public void clear() {
			this.records.clear();
		}

		/**
		 * Appends without notifying; both loads call notifyDataSetChanged after it.
		 */
		public void addRecords(List<RebateRecord> newRecords) {
			this.records.addAll(newRecords);
		}

		public int getCount() {
			return this.records.size();
		}

		public Object getItem(int position) {
			return this.records.get(position);
		}

		public long getItemId(int position) {
			// The id is just the position, so it does not follow a record when the list is
			// reloaded.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();
			ViewHolder holder;
			// A new row gets a holder injected once and stored as its tag; a recycled row reuses
			// that holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_rebate_record, parent, false);
				holder = new ViewHolder();
				ButterKnife.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The background follows the row's place: a lone row uses the whole shape, and with 3
			// records rows 0, 1 and 2 get top, middle and bottom.
			if (this.records.size() == 1) {
				ViewUtils.setBackground(convertView, R.drawable.bg_item_whole);
			} else {
				if (position == 0) {
					ViewUtils.setBackground(convertView, R.drawable.bg_item_top);
				} else if (position == this.records.size() - 1) {
					ViewUtils.setBackground(convertView, R.drawable.bg_item_bot);
				} else {
					ViewUtils.setBackground(convertView, R.drawable.bg_item_mid);
				}
			}

			RebateRecord record = this.records.get(position);

			int change = record.getScore();
			// Positive changes get an explicit plus sign: 5 shows "+5", -3 shows "-3", and 0 shows
			// "0".
			holder.change.setText(change > 0 ? "+" + change : String.valueOf(change));
			holder.reason.setText(record.getAction());
			holder.time.setText(DateUtils.formatTime(record.getAddTime()));
			holder.remain.setText("" + record.getCurrentScore());

			return convertView;
		}

		static class ViewHolder {
			@InjectView(R.id.change)
			TextView change;

			@InjectView(R.id.time)
			TextView time;

			@InjectView(R.id.reason)
			TextView reason;

			@InjectView(R.id.remain_rebate)
			TextView remain;
		}
	}
}
