/*
 * Shows the browsing history kept by HistoryManager in a swipeable list. The views are built in
 * onCreateView, and the first onResume after that starts a LoadTask. The task reads the history
 * off the main thread and fills BrowseHistoryAdapter when it completes. A swipe in either
 * direction removes an entry from both the adapter and HistoryManager, and a tap opens the item
 * page when logged in or starts authorization otherwise.
 */
package com.quabeno.android.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quabeno.android.ItemActivity;
import com.quabeno.android.R;
import com.quabeno.android.manager.AppData;
import com.quabeno.android.manager.HistoryManager;
import com.quabeno.android.model.ShopItem;
import com.quabeno.android.utils.SpanUtils;
import com.quabeno.android.utils.TaobaoUtils;
import com.squareup.picasso.Picasso;

import de.timroes.android.listview.EnhancedListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Browsing records
 */
public final class BrowseHistoryFragment extends Fragment {

  private EnhancedListView listView;
  private BrowseHistoryAdapter adapter;
  private ProgressBar progressBar;
  private TextView emptyView;

  /**
   * Loading happens only the first time the fragment resumes after its view is made, not on every
   * resume.
   */
  private boolean firstLoad = true;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_swipe_list, container, false);

    // setup views
    listView = (EnhancedListView) root.findViewById(R.id.swipe_list);
    progressBar = (ProgressBar) root.findViewById(R.id.list_progress);
    emptyView = (TextView) root.findViewById(R.id.empty);

    listView.setEmptyView(emptyView);
    // A new view starts with an empty adapter, so its first resume loads again.
    firstLoad = true;
    adapter = new BrowseHistoryAdapter();
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opening an item requires a logged-in user; without one, the tap starts authorization
        // instead.
        if (AppData.getInstance(getActivity()).isLoggedIn()) {
          // Header rows shift list positions, so their count is subtracted to get the adapter
          // index. With no headers, position and index match.
          ShopItem item = (ShopItem) adapter.getItem(position - listView.getHeaderViewsCount());
          // The item's ot field is passed where the category fragments pass their category id.
          ItemActivity.start(getActivity(), item.getItemId(), item.ot);
        }
        else {
          TaobaoUtils.authorize(getActivity());
        }
      }
    });
    listView.setSwipeDirection(EnhancedListView.SwipeDirection.BOTH);
    listView.setDismissCallback(new EnhancedListView.OnDismissCallback() {
      @Override
      public EnhancedListView.Undoable onDismiss(EnhancedListView dismissedFrom, int position) {
        // The row is removed from the adapter, which redraws the list, and from HistoryManager's
        // history. Returning null hands no Undoable back to the list.
        ShopItem item = (ShopItem) adapter.getItem(position - listView.getHeaderViewsCount());
        adapter.removeItem(item);
        HistoryManager.getInstance().removeHistory(item);
        return null;
      }
    });
    listView.enableSwipeToDismiss();
    return root;
  }

  @Override public void onResume() {
    super.onResume();
    if (firstLoad) {
      // The list hides behind the spinner until showItems swaps them back.
      listView.setVisibility(View.GONE);
      progressBar.setVisibility(View.VISIBLE);
      loadHistory();
      // Cleared after the task starts, so later resumes, such as returning from an item page, keep
      // the rows already shown.
      firstLoad = false;
    }
  }

  private void loadHistory() {
    new LoadTask().execute();
  }

  private class LoadTask extends AsyncTask<Void, Void, Void> {

    /**
     * Written on the background thread and read in onPostExecute on the main thread; AsyncTask
     * makes the write visible there.
     */
    private List<ShopItem> results = new ArrayList<ShopItem>();

    @Override protected Void doInBackground(Void... voids) {
      return loadItems(voids);
    }

    @Override protected void onPostExecute(Void aVoid) {
      showItems(aVoid);
    }

    protected Void loadItems(Void... voids) {
      // Replaces the list reference with whatever HistoryManager returns. addItems later copies
      // its elements into the adapter's own list.
      results = HistoryManager.getInstance().getHistory();
      return null;
    }

    protected void showItems(Void aVoid) {
      listView.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.GONE);
      // Clearing first makes a reload replace the rows instead of appending duplicates.
      adapter.clear();
      adapter.addItems(results);
      adapter.notifyDataSetChanged();
    }
  }

  static class BrowseHistoryAdapter extends BaseAdapter {

    /**
     * Backing list owned by the adapter. getCount, getItem and getView all index into it, so
     * callers must remove header rows from positions first.
     */
    private List<ShopItem> items = new ArrayList<ShopItem>();

    private BrowseHistoryAdapter() {
    }

    public void addItems(List<ShopItem> results) {
      items.addAll(results);
    }

    public void clear() {
      items.clear();
    }

    public void removeItem(ShopItem item) {
      // Removes the first element equal to item and redraws. An item not in the list changes
      // nothing but still triggers a redraw.
      items.remove(item);
      notifyDataSetChanged();
    }

    @Override public int getCount() {
      return items.size();
    }

    @Override public Object getItem(int position) {
      return items.get(position);
    }

    @Override public long getItemId(int position) {
      // The row position doubles as the id, so an id changes when earlier rows are removed.
      return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
      Context context = parent.getContext();

      ViewHolder viewHolder;
      View itemView = convertView;

      // A recycled row carries its ViewHolder in its tag, so only new rows are inflated and
      // injected.
      if (itemView == null) {
        itemView =
            LayoutInflater.from(context).inflate(R.layout.item_browse_record, parent, false);
        viewHolder = new ViewHolder(itemView);
        itemView.setTag(viewHolder);
      }
      else {
        viewHolder = (ViewHolder) itemView.getTag();
      }

      viewHolder.bind(context, items.get(position));

      return itemView;
    }

    static class ViewHolder {
      ImageView icon;
      TextView title;
      TextView amount;
      TextView nick;
      TextView rate;
      View rateLayout;
      TextView time;

      ShopItem item;

      public ViewHolder(View view) {
        ButterKnife.inject(this, view);
      }

      public void bind(Context context, ShopItem item) {
        this.item = item;

        title.setText(item.getTitle());
        amount.setText(SpanUtils.formatTwoDecimals(item.getPrice()));
        nick.setText(item.getNick());
        rate.setText(item.getRepay());
        time.setText(item.viewTime);

        // Set visible on every bind, so a recycled row always shows the rate block.
        rateLayout.setVisibility(View.VISIBLE);

        // The default icon shows until Picasso finishes loading the picture into icon.
        Picasso.with(context).load(item.getPicUrl()).placeholder(R.drawable.ic_default).into(icon);
      }
    }
  }
}
