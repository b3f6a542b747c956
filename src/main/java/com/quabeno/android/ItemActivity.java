/*
 * Shows one item's detail page in a WebView, building its address from the item id and "ot" extras
 * that start puts into the intent. A shared WebViewClient routes every navigation itself, sending
 * some URLs to other apps. A shared WebChromeClient copies page titles into the activity title and
 * hosts pop-up windows as child WebViews inside childContainer. Back walks the WebView's history
 * before leaving the activity.
 */
package com.quabeno.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quabeno.android.utils.TaobaoUtils;
import com.quabeno.android.utils.ToastUtils;
import com.quabeno.android.utils.UrlResolver;
import com.quabeno.android.utils.WebViewUtils;
import com.quabeno.tools.log.L;

public class ItemActivity extends GTJActivity {

    @InjectView(R.id.web_view) WebView webView;
    @InjectView(R.id.child_container) FrameLayout childContainer;

    private WebViewClient webViewClient = new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            L.getInstance().debug("web override url: %s", url);
            if(TaobaoUtils.isTaobaoUrl(url)){
                // When tryOpenInApp has already started an external activity it returns true, and
                // openTaobao is then called as well; otherwise the URL is loaded in this WebView.
                if (tryOpenInApp(url)){
                    TaobaoUtils.openTaobao(ItemActivity.this, url);
                }else{
                    view.loadUrl(url);
                }
            }else if(!UrlResolver.recordTrack(url)){
                view.loadUrl(url);
            }
            return true;
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient(){
        @Override
        public void onReceivedTitle(WebView view, String title) {
            setTitle(title);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            WebView childWebview = createChildWindow();
            transport.setWebView(childWebview);
            resultMsg.sendToTarget();
            return true;
        }

        private WebView createChildWindow() {
            WebView childWebView = new WebView(ItemActivity.this);
            // The child shares both clients, so its links follow the same routing and it can open
            // further children into the same container.
            childWebView.setWebViewClient(webViewClient);
            childWebView.setWebChromeClient(webChromeClient);
            childContainer.addView(childWebView);
            return childWebView;
        }
    };

    /**
     * Any failure while building or starting the intent becomes an invalid-item toast instead of
     * propagating.
     */
    public static void start(Activity activity, String id, String ot){
        try{
            Intent intent = new Intent(activity, ItemActivity.class);
            intent.putExtra("item_id", id);
            intent.putExtra("ot", ot);
            activity.startActivity(intent);
        }catch(Exception e){
            ToastUtils.showResToast(activity, R.string.invalid_item);
        }
    }

    private boolean hasActivityFor(Intent intent){
        return getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    private boolean tryOpenInApp(String url){
        boolean opened = false;
        try {
            if (TextUtils.isEmpty(url)) return false;
            if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) return false;
            Uri uri = Uri.parse(url);
            if (TextUtils.isEmpty(uri.getHost())) return false;
            if (TextUtils.isEmpty(uri.getScheme())) return false;
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (hasActivityFor(intent)){
                startActivity(intent);
                opened = true;
            }
        } catch (Exception e) {
        }
        return opened;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.inject(this);
        Intent intent = getIntent();
        String itemId =intent.getStringExtra("item_id");
        String ot = intent.getStringExtra("ot");
        String url = buildUrl(itemId, ot);

        WebViewUtils.setupWebView(webView);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(url);

        L.getInstance().debug("web load url: %s", url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()){
            webView.goBack();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.item_title;
    }

    private String buildUrl(String itemId, String ot){
        return Config.itemDetailUrl + "&id=" + itemId + "&ot=" + ot;
    }
}
