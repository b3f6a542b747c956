/*
 * Searches rebates by the keyword passed in the intent extra "value" and lists the ShopItem
 * results in a pull-to-refresh list, fetching further pages as the user pulls from the end.
 * loadRebates, started in onCreate, fetches the first page. page records the last page appended,
 * and the list mode switches between DISABLED and PULL_FROM_END depending on whether a page held
 * at least ten items. Tapping an item opens ItemActivity when the user is logged in; otherwise it
 * calls TaobaoUtils.authorize.
 */
package com.quabeno.android;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quabeno.android.api.GTJApi;
import com.quabeno.android.manager.AppData;
import com.quabeno.android.model.ShopItem;
import com.quabeno.android.ui.RebateAdapter;
import com.quabeno.android.utils.TaobaoUtils;
import com.quabeno.android.utils.ToastUtils;
import com.quabeno.tools.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONObject;

public class RebateQueryActivity extends GTJActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    @Override
    protected int getTitleResId() {
        return R.string.query_rebate;
    }

    View progress;

    View empty;

    PullToRefreshListView listView;

    private RebateAdapter adapter;
    /**
     * Resets to 1 when the first page arrives and increases only after a later page succeeds, so a
     * failed load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * Makes the onResume setup run only on the first resume.
     */
    private boolean firstLoad = true;
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_rebate);
        ButterKnife.inject(this);

        progress.setVisibility(View.VISIBLE);
        adapter = RebateAdapter.newInstance();
        listView.setScrollEmptyView(true);
        listView.setEmptyView(empty);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        // Pulling stays off until the first page shows at least ten items.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnItemClickListener(this);

        // keyword is passed unchanged both to the query and to the title in onResume.
        keyword = getIntent().getStringExtra("value");
        loadRebates(keyword);
    }

    private void loadRebates(String keyword) {
        GTJApi.getInstance(this).rebateQueryTitle(keyword, 1, new GTJApi.Callback() {
            @Override
            public void onResult(JSONObject json, VolleyError error) {
                // Progress is hidden on both outcomes. On error the adapter is cleared rather than
                // keeping earlier rows.
                progress.setVisibility(View.GONE);
                if (error != null) {
                    ToastUtils.showErrorToast(RebateQueryActivity.this, error);

                    listView.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                    //display no result
                    adapter.clear();
                } else {
                    listView.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);

                    // Replaces the list contents with the first page's items and resets page to 1.
                    adapter.clear();
                    List<ShopItem> items = new AppData.RebateTitleQueryResult(json).items;
                    adapter.addItems(items);
                    page = 1;
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    // Ten items counts as a full page: 10 or more turns on PULL_FROM_END, and
                    // fewer leaves the mode unchanged.
                    if (items.size() >= 10) {
                        //maybe has more
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs once. It titles the screen with the keyword and hides the list behind the progress
        // view. onPullDownToRefresh has an empty body, so only the loadRebates callback makes the
        // list visible again.
        if (firstLoad) {
            setTitle(keyword);
            listView.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            onPullDownToRefresh(listView);
            firstLoad = false;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        //load more
        GTJApi.getInstance(this).rebateQueryTitle(keyword, page + 1, new GTJApi.Callback() {
            @Override
            public void onResult(JSONObject json, VolleyError error) {
                if (error != null) {
                    ToastUtils.showErrorToast(RebateQueryActivity.this, error);
                    listView.onRefreshComplete();
                } else {
                    List<ShopItem> items = new AppData.RebateTitleQueryResult(json).items;
                    adapter.addItems(items);
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    page++;
                    // A page with fewer than 10 items means there is nothing more to fetch, so
                    // pulling is turned off. After an error the mode stays as it was, so the user
                    // can pull again.
                    if (items.size() < 10) {
                        //has no more
                        listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (AppData.getInstance(this).isLoggedIn()) {
            // Click positions count the list's header views, so their number is subtracted. With
            // one header, position 1 maps to adapter item 0.
            ShopItem item = (ShopItem) adapter.getItem(position - listView.getRefreshableView().getHeaderViewsCount());
            ItemActivity.start(this, item.getItemId(), "a3");
        } else {
            //需要登录
            TaobaoUtils.authorize(this);
        }
    }
}
