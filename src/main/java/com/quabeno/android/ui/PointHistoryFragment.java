/*
 * Shows a pull-to-refresh list of point records for one point type. A pull-down, the first resume
 * and each UpdatePointEvent fetch page 1 and replace the adapter's rows. A pull-up fetches the
 * page after loadedPage and appends it. Each response sets the list mode, so pulling up is offered
 * only after a full page has arrived. The nested adapter draws the records as one rounded card.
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

import com.quabeno.android.R;
import com.quabeno.android.api.GTJApi;
import com.quabeno.android.event.UpdatePointEvent;
import com.quabeno.android.manager.AppData;
import com.quabeno.android.model.ScoreRecord;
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

/**
 * One page of the point history for the "type" argument (1 all, 2 check-in, 3 invite, 4 lottery,
 * 5 exchange), paged by 10 like RebateHistoryFragment, and reloaded when points change.
 */
public final class PointHistoryFragment extends GTJFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private PointHistoryAdapter adapter;
	private PullToRefreshListView listView;
	private View emptyView;
	private ProgressBar progress;
	private int pointType;
	/**
	 * True until the first onResume has started the first load; later resumes keep the rows
	 * already shown instead of fetching again.
	 */
	private boolean pendingLoad = true;
	/**
	 * The last page number in the list. It is 1 after each successful pull-down, and the next
	 * pull-up asks for this plus one.
	 */
	private int loadedPage = 1;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The argument picks which history the server returns and is sent with every page request.
		this.pointType = getArguments().getInt("type");
		// Registered here and unregistered in onDestroy, so events are received for the fragment's
		// whole life.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * A points change reloads from page 1, dropping any pages appended by pull-up.
	 */
	public void onEvent(UpdatePointEvent event) {
		onPullDownToRefresh(this.listView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_score_list, container, false);
		this.listView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		this.progress = (ProgressBar) view.findViewById(R.id.list_progress);
		this.emptyView = view.findViewById(R.id.empty);
		this.listView.setScrollEmptyView(true);
		this.listView.setEmptyView(this.emptyView);
		this.adapter = new PointHistoryAdapter();
		this.listView.setAdapter(this.adapter);
		this.listView.setOnRefreshListener(this);
		// Pull-up stays off until a response shows a full page.
		this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The spinner replaces the list only for this first load; pull-downs use the list's own
		// refresh indicator.
		if (this.pendingLoad) {
			this.listView.setVisibility(View.GONE);
			this.progress.setVisibility(View.VISIBLE);
			onPullDownToRefresh(this.listView);
			this.pendingLoad = false;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Always page 1. The rows are swapped only in the callback, so the old rows stay on screen
		// until the response arrives.
		GTJApi.getInstance(getActivity()).getPointHistory(this.pointType, 1, new GTJApi.Callback() {
			@Override
			public void onResult(JSONObject response, VolleyError error) {
				// Done on error too, so the first-load spinner does not stay up after a failed
				// request.
				listView.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
				if (error != null) {
					ToastUtils.showErrorToast(getActivity(), error);
					listView.onRefreshComplete();
				} else {
					adapter.clear();
					List<ScoreRecord> records = new AppData.PointHistoryResult(response).records;
					adapter.addRecords(records);
					// Reset here, not before the request, so a failed refresh leaves pull-up
					// paging where it was.
					loadedPage = 1;
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
					// A full page means more records may follow.
					if (records.size() >= 10)
						listView.setMode(PullToRefreshBase.Mode.BOTH);
					else
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}
		});
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// After a pull-down of 10 rows, loadedPage is 1 and this asks for page 2. A reply of 4
		// rows appends them, makes loadedPage 2 and turns pull-up off.
		GTJApi.getInstance(getActivity()).getPointHistory(this.pointType, this.loadedPage + 1, new GTJApi.Callback() {
			@Override
			public void onResult(JSONObject response, VolleyError error) {
				if (error != null) {
					ToastUtils.showErrorToast(getActivity(), error);
					listView.onRefreshComplete();
				} else {
					List<ScoreRecord> records = new AppData.PointHistoryResult(response).records;
					adapter.addRecords(records);
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
					// Advanced only on success, so a failed pull-up asks for the same page again.
					loadedPage++;
					if (records.size() < 10)
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}
		});
	}

	static class PointHistoryAdapter extends BaseAdapter {
		private List<ScoreRecord> records = new ArrayList<ScoreRecord>();

		public void clear() {
			this.records.clear();
		}

		public void addRecords(List<ScoreRecord> newRecords) {
			this.records.addAll(newRecords);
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
			Context context = parent.getContext();
			ViewHolder holder;
			// Rows are inflated only when the list has none to recycle, and a recycled row keeps
			// its holder in its tag, so the view lookups run once per row. Every field, the
			// background included, is set again below because a recycled row still shows its last
			// record.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_rebate_record, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Rows form one rounded card: a single row is whole, else top, middle rows and bottom.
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

			ScoreRecord record = this.records.get(position);

			int change = record.getScore();
			// Gains get a plus sign, while zero and losses print as they are: 5 shows "+5", -5
			// shows "-5" and 0 shows "0".
			holder.change.setText(change > 0 ? "+" + change : String.valueOf(change));
			holder.reason.setText(record.getAction());
			holder.time.setText(DateUtils.formatTime(record.getAddTime()));
			// The running total after this record, shown in the view with id remain_rebate.
			holder.remain.setText(String.valueOf(record.getCurrentScore()));

			return convertView;
		}

		static class ViewHolder {
			TextView change;
			TextView time;
			TextView reason;
			TextView remain;

			ViewHolder(View view) {
				change = (TextView) view.findViewById(R.id.change);
				time = (TextView) view.findViewById(R.id.time);
				reason = (TextView) view.findViewById(R.id.reason);
				remain = (TextView) view.findViewById(R.id.remain_rebate);
			}
		}
	}
}
