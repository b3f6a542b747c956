/*
 * Shows rebate results for the items in the signed-in user's favorites list, or a login prompt
 * when no user is signed in. loadPage loads a favorites page into a hidden WebView.
 * RebateWebViewClient then runs a script on the finished page that scrapes item ids and calls
 * JsBridge.out. out sends those ids to GTJApi.queryRebate and fills the adapter with the reply.
 * requestedPage tells out whether to replace or append, loadedPage counts the pages shown, and
 * timeoutTask on handler ends the spinner when no page gets scraped. LoginEvent and LogoutEvent
 * rebuild the screen through updateViewState.
 */
package com.quabeno.android.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quabeno.android.Config;
import com.quabeno.android.ItemActivity;
import com.quabeno.android.R;
import com.quabeno.android.RebateQueryActivity;
import com.quabeno.android.api.GTJApi;
import com.quabeno.android.event.LoginEvent;
import com.quabeno.android.event.LogoutEvent;
import com.quabeno.android.manager.AppData;
import com.quabeno.android.model.ShopItem;
import com.quabeno.android.utils.TaobaoUtils;
import com.quabeno.android.utils.ToastUtils;
import com.quabeno.tools.log.L;
import com.quabeno.tools.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the list's item-click and refresh listener itself; both are attached only in the
 * signed-in branch of updateViewState.
 */
public class RebateFragment extends GTJFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    @InjectView(R.id.login_layout)
    View loginLayout;

    @InjectView(R.id.content_layout)
    ViewGroup contentLayout;

    @InjectView(R.id.webview)
    WebView webView;

    @InjectView(R.id.pull_refresh_list)
    PullToRefreshListView listView;

    @InjectView(R.id.list_progress)
    ProgressBar listProgress;

    @InjectView(R.id.empty)
    TextView emptyView;

    @InjectView(R.id.rebate_edit)
    AutoCompleteTextView rebateEdit;

    /**
     * Replaced with a fresh instance on each signed-in updateViewState, so any login event
     * discards the items shown so far.
     */
    private RebateAdapter adapter;
    /**
     * Bound to the looper of the thread that creates the fragment; finishLoading posts its view
     * changes here because the WebView calls JsBridge.out off that thread.
     */
    private Handler handler = new Handler();
    /**
     * Last page whose rebates were added: set to 1 after a first-page success and raised by one
     * after each later success, so a failed pull-up asks for the same page again.
     */
    private int loadedPage;
    /**
     * Page most recently passed to loadPage; out compares it with 1 to choose between replacing
     * and appending the list.
     */
    private int requestedPage;
    /**
     * Posted with a delay only by loadPage, which removes any earlier copy first, and also removed
     * by finishLoading and onPageFinished, so at most one timeout is pending.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            finishLoading();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with unregister in onDestroy, or the default bus keeps a reference to
        // the fragment and delivers events to it after destruction.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rebate, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // JavaScript is required for the script injected in onPageFinished, and the interface name
        // "Bridge" is the global that script calls when done.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), "Bridge");
        webView.setWebViewClient(new RebateWebViewClient());
        // Runs here rather than in onCreateView because the WebView must be set up before the
        // signed-in branch starts a page load.
        updateViewState();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Rebate");
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("Rebate");
        super.onPause();
    }

    public void onEvent(LoginEvent event) {
        updateViewState();
    }

    public void onEvent(LogoutEvent event) {
        updateViewState();
    }

    /**
     * When signed in, attaches a new adapter and listeners, shows the spinner instead of the list
     * and starts loading page 1; pull-up stays off (PULL_FROM_START) until a first page returns
     * items. When signed out, only the login layout is shown and no load starts.
     */
    private void updateViewState() {
        if (AppData.getInstance(getActivity()).isLoggedIn()) {
            loginLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            listView.setScrollEmptyView(true);
            listView.setEmptyView(emptyView);
            adapter = RebateAdapter.newInstance();
            listView.setAdapter(adapter);
            listView.setOnRefreshListener(this);
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.setOnItemClickListener(this);
            listView.setVisibility(View.GONE);
            listProgress.setVisibility(View.VISIBLE);
            onPullDownToRefresh(listView);
        } else {
            loginLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.login_btn)
    public void onClickLogin() {
        TaobaoUtils.authorize(getActivity());
    }

    @OnClick(R.id.query_btn)
    public void onClickQuery() {
        // An empty entry only shows an error toast; otherwise the field is cleared and the text
        // goes to RebateQueryActivity as the "value" extra.
        String query = rebateEdit.getText().toString();
        if (TextUtils.isEmpty(query)) {
            ToastUtils.showResToast(getActivity(), R.string.error_empty_query);
        } else {
            rebateEdit.setText("");
            Intent intent = new Intent(getActivity(), RebateQueryActivity.class);
            intent.putExtra("value", query);
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // A pull-down always restarts from page 1, which makes out replace the list rather than
        // append to it.
        loadPage(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        loadPage(loadedPage + 1);
    }

    private void loadPage(int pageNo) {
        // Cancels the previous timeout before arming a new one, so an earlier load can no longer
        // end this one.
        handler.removeCallbacks(timeoutTask);
        requestedPage = pageNo;
        webView.setVisibility(View.INVISIBLE);
        webView.loadUrl(TaobaoUtils.buildCollectUrl(requestedPage));
        // give up if the favorites page has not been scraped within 15 seconds
        handler.postDelayed(timeoutTask, 15000);
    }

    /**
     * Callable from the bridge thread: the timeout is removed at once, and the view updates are
     * posted to handler so they run on its looper.
     */
    final void finishLoading() {
        handler.removeCallbacks(timeoutTask);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listProgress.setVisibility(View.GONE);
                webView.stopLoading();
                listView.onRefreshComplete();
                listView.setVisibility(View.VISIBLE);
            }
        });
    }

    private class JsBridge {

        // called from the injected page script with comma separated item ids and the next page number
        @JavascriptInterface
        public void out(String idToken, String pageToken) {
            L.getInstance().debug("load js result: %s, pageNo: %s", idToken, pageToken);
            // A null or empty id string means the script found no items, so loading ends and the
            // list stays as it was.
            if (TextUtils.isEmpty(idToken)) {
                finishLoading();
            } else {
                // For example "11,,22" splits into three parts and yields two ids; split drops
                // trailing empty parts, so ",," gives an empty array.
                String[] idList = idToken.split(",");
                final List<String> requestedIds = new ArrayList<String>();
                if (idList.length > 0) {
                    for (String id : idList) {
                        if (!TextUtils.isEmpty(id)) {
                            requestedIds.add(id);
                        }
                    }
                }
                // Ids made only of separators leave nothing to query, which ends loading without a
                // request.
                if (requestedIds.size() == 0) {
                    finishLoading();
                } else if (requestedPage == 1) {
                    GTJApi.getInstance(getActivity()).queryRebate(requestedIds, requestedPage, new GTJApi.Callback() {
                        @Override
                        public void onResult(JSONObject response, VolleyError error) {
                            // A null activity means the fragment was detached while the request
                            // ran, so the reply is dropped without touching views.
                            if (getActivity() == null) {
                                return;
                            }
                            listProgress.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            if (error != null) {
                                ToastUtils.showErrorToast(getActivity(), error);
                                listView.onRefreshComplete();
                            } else {
                                Crouton.makeText(getActivity(), R.string.refresh_rebate_complete, Config.CROUTON_STYLE, contentLayout).show();
                                adapter.clear();
                                AppData.RebateQueryResult result = new AppData.RebateQueryResult(response);
                                List<ShopItem> items = result.items;
                                adapter.addItems(items);
                                loadedPage = 1;
                                adapter.notifyDataSetChanged();
                                listView.onRefreshComplete();
                                // Pull-up is enabled only when the first page had items; an empty
                                // first page keeps the PULL_FROM_START set in updateViewState.
                                if (items.size() > 0) {
                                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                                }
                            }
                        }
                    });
                } else {
                    // Later pages ask for loadedPage + 1 rather than requestedPage, and their
                    // items are added after those the adapter already holds.
                    GTJApi.getInstance(getActivity()).queryRebate(requestedIds, loadedPage + 1, new GTJApi.Callback() {
                        @Override
                        public void onResult(JSONObject response, VolleyError error) {
                            if (getActivity() == null) {
                                return;
                            }
                            if (error != null) {
                                ToastUtils.showErrorToast(getActivity(), error);
                                listView.onRefreshComplete();
                            } else {
                                AppData.RebateQueryResult result = new AppData.RebateQueryResult(response);
                                List<ShopItem> items = result.items;
                                adapter.addItems(items);
                                adapter.notifyDataSetChanged();
                                listView.onRefreshComplete();
                                loadedPage++;
                                // An empty page turns pull-up off, so the user cannot keep
                                // requesting pages past the end.
                                if (items.size() == 0) {
                                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                            }

                        }
                    });
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions count the list's header views, so the adapter index is shifted back by their
        // number; with one header, position 3 is item 2.
        ShopItem item = (ShopItem) adapter.getItem(position - listView.getRefreshableView().getHeaderViewsCount());
        ItemActivity.start(getActivity(), item.getItemId(), "a2");
    }

    private class RebateWebViewClient extends WebViewClient {

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            L.getInstance().debug("onPageStarted %s", url);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            L.getInstance().debug("onPageFinished %s", url);
            // The scraping script runs only for the favorites list URL; other finished pages just
            // log and leave the timeout running.
            if (url.startsWith("https://fav.m.taobao.com/my_collect_list.htm")) {
                L.getInstance().debug("load js");
                // scrape the item ids and the next page number and hand them to the bridge
                view.loadUrl("javascript:function getItemId(){var tableArray = document.getElementsByTagName('table');var id = '';var pageNo = '';for (var i=0; i<tableArray.length; i++) {var aTag = tableArray[i].getElementsByTagName('a');if (aTag[0] != null && aTag[0] != undefined) {var aHref = aTag[0].getAttribute('href') || '';if (aHref.indexOf('http://a.m.taobao.com/i') == 0) {var end = aHref.indexOf('.htm');id += aHref.substring(23, end) + ',';} else if (aHref.indexOf('http://fav.m.taobao.com') == 0) {if (aHref.indexOf('page=') >= 0 && aTag[0].innerHTML == '||||') {var pageN = aHref.indexOf('page=');var hrefNew = aHref.substring(pageN+5, aHref.length-1);var pageE = hrefNew.indexOf('&');pageNo = hrefNew.substring(0, pageE);}}}}if (id != '') {id = id.substring(0,id.length-1);}Bridge.out(id, pageNo);}getItemId();");
                // Once the script is sent, the timeout is cancelled, and ending the load is left
                // to JsBridge.out and the rebate query.
                handler.removeCallbacks(timeoutTask);
            }
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            ToastUtils.showResToast(getActivity(), R.string.network_error);
            listView.onRefreshComplete();
        }

    }

}
