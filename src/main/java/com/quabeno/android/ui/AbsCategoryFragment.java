/*
 * Base for list fragments that page through rebate items from a server with pull-to-refresh.
 * setupListView runs once the host activity exists, installs the subclass's adapter and starts the
 * first load. Subclasses fetch a page in loadPage and hand the reply to handleResult, which
 * replaces the rows for page 1 and appends them for later pages. The page counter and the refresh
 * mode are shared state: pull-up is allowed only after page 1 returns items, and is turned off
 * again when a later page comes back empty.
 */
package com.quabeno.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quabeno.android.ItemActivity;
import com.quabeno.android.R;
import com.quabeno.android.manager.AppData;
import com.quabeno.android.model.ShopItem;
import com.quabeno.android.utils.ToastUtils;
import com.quabeno.tools.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONObject;

/**
 * Base category fragment
 */
public abstract class AbsCategoryFragment extends GTJFragment implements
    AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

  /**
   * Assigned directly by the injector during onCreateView, which needs package access.
   */
  PullToRefreshListView listView;
  ProgressBar listProgress;
  TextView emptyView;
  ViewGroup rootView;

  private RebateAdapter adapter;
  /**
   * Last page loaded successfully. A pull-up asks for page + 1 and only a successful reply
   * advances it, so a failed request is retried with the same number.
   */
  private int page = 1;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = (ViewGroup) inflater.inflate(R.layout.fragment_category, container, false);
    ButterKnife.inject(this, rootView);
    return rootView;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    setupListView();
  }

  private void setupListView() {
    listView.setScrollEmptyView(true);
    listView.setEmptyView(emptyView);

    adapter = createAdapter();
    listView.setAdapter(adapter);
    listView.setOnRefreshListener(this);
    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    listView.setOnItemClickListener(this);

    // The list stays hidden behind the spinner until the first page-1 reply, successful or not,
    // reaches handleResult.
    listView.setVisibility(View.GONE);
    listProgress.setVisibility(View.VISIBLE);

    onPullDownToRefresh(listView);
  }

  // Pull down: reload the first page
  @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    loadPage(1);
  }

  // Pull up: load the next page
  @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    loadPage(page + 1);
  }

  /**
   * Results may arrive after the fragment has left its host; the getActivity() null checks drop them rather
   * than touch a detached UI.
   */
  protected final void handleResult(int pageNo, JSONObject response, VolleyError error) {
    if (pageNo == 1) {
      if (getActivity() != null) {
        listProgress.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        if (error != null) {
          ToastUtils.showErrorToast(getActivity(), error);
          listView.onRefreshComplete();
        } else {
          // Page 1 replaces all rows and resets the counter, so a pull-down after several pages
          // starts the sequence over.
          adapter.clear();
          List<ShopItem> result = new AppData.ChosenQueryResult(response).items;
          adapter.addItems(result);
          page = 1;
          adapter.notifyDataSetChanged();
          listView.onRefreshComplete();
          // An empty first page leaves the mode at pull-from-start, so pull-up stays off.
          if (result.size() > 0) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
          }
        }
      }
    } else {
      if (getActivity() != null) {
        if (error != null) {
          ToastUtils.showErrorToast(getActivity(), error);
          listView.onRefreshComplete();
        } else {
          List<ShopItem> result = new AppData.ChosenQueryResult(response).items;
          adapter.addItems(result);
          adapter.notifyDataSetChanged();
          listView.onRefreshComplete();
          page++;
          // Example: pages 1 and 2 had items and page 3 is empty. page still becomes 3, and
          // pull-up stays off until a pull-down whose first page has items.
          if (result.size() == 0) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
          }
        }
      }
    }
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    ListView list = listView.getRefreshableView();
    int headerCount = list.getHeaderViewsCount();
    // Positions count list header views, so with one header a tap at position 3 reads adapter
    // index 2.
    ShopItem item = (ShopItem) adapter.getItem(position - headerCount);
    ItemActivity.start(getActivity(), item.getItemId(), getCategoryId());
  }

  protected abstract RebateAdapter createAdapter();

  protected abstract void loadPage(int pageNo);

  protected abstract String getCategoryId();
}
