/*
 * Shows the URL from the intent's web_url extra in a WebView; open starts the screen with a title
 * and a URL. Every link the page follows is handed to UrlResolver.openUrl instead of loading in
 * place, and the page's own title can replace the passed one. Back and up move through web history
 * before leaving the screen, and the right title-bar action closes it. Activity results are
 * forwarded to the share library's SSO handler.
 */
package com.quabeno.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.quabeno.android.utils.UrlResolver;
import com.quabeno.android.utils.WebViewUtils;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.sso.UMSsoHandler;

public class WebActivity extends GTJActivity {

    protected WebView webview;

    ProgressBar progress;

    private String lastUrl;

    public static void open(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("web_title", title);
        intent.putExtra("web_url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        ButterKnife.inject(this);

        String url = getIntent().getStringExtra("web_url");

        WebViewUtils.setupWebView(webview);

        // Both client fields are initialised when the activity is constructed, before onCreate, so
        // they are already set here.
        webview.setWebViewClient(webViewClient);
        webview.setWebChromeClient(chromeClient);

        webview.loadUrl(url);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //the same URL loaded twice in a row: step back first
            if (lastUrl != null && url != null && url.equals(lastUrl)) {
                webview.goBack();
            }
            // Returning true stops the WebView from loading the URL itself, so whether anything
            // loads depends on UrlResolver.openUrl with this view.
            UrlResolver.openUrl(WebActivity.this, view, url, true);
            // Records the URL so that the next identical request is recognised.
            lastUrl = url;
            return true;
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            setTitle(title);
        }
    };

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Shows the title passed in the intent first; onReceivedTitle can replace it later with
        // the page's own title.
        super.onPostCreate(savedInstanceState);
        //默认使用传递过来的Title
        setTitle(getIntent().getStringExtra("web_title"));
    }

    protected int getLayoutRes() {
        return R.layout.activity_web;
    }

    @Override
    public void onBackPressed() {
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigateUp() {
        // Steps back in web history while there is any. Only when no history is left does it
        // finish the activity.
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
            return false;
        } else {
            finish();
            return true;
        }
    }

    @Override
    protected int getRightIconResId() {
        return R.drawable.btn_close;
    }

    @Override
    protected int getRightTextResId() {
        return R.string.label_close;
    }

    @Override
    protected void onRightClick() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Looks up the handler that the service "com.umeng.share" registered for this request
        // code. Codes with no handler are ignored.
        UMSsoHandler handler = UMServiceFactory.getUMSocialService("com.umeng.share").getConfig().getSsoHandler(requestCode);
        if (handler != null) {
            handler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
