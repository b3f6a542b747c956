/*
 * Base for fragments that show one web page: subclasses give the address through getUrl and may
 * change the layout through getLayoutId. onCreateView inflates that layout and binds webView and
 * progressView. onActivityCreated then configures the WebView and loads the page, and onDestroy
 * tears it down.
 */
package com.quabeno.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.quabeno.android.Config;
import com.quabeno.android.R;
import com.quabeno.android.utils.UrlResolver;
import com.quabeno.android.utils.WebViewUtils;

public abstract class WebFragment extends GTJFragment {

    WebView webView;
    View progressView;

    /**
     * Every navigation the page starts goes to UrlResolver.openUrl, and returning true stops the
     * WebView from loading that address itself.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            UrlResolver.openUrl(getActivity(), view, url, false);
            return true;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        WebViewUtils.setupWebView(webView);
        webView.setWebViewClient(webViewClient);
        WebSettings settings = webView.getSettings();
        // getUrl must not return null here, or equals throws NullPointerException. Only the home
        // page forces images to load automatically; other pages keep whatever setupWebView set.
        if (getUrl().equals(Config.homeUrl)) {
            settings.setLoadsImagesAutomatically(true);
        }
        webView.loadUrl(getUrl());
    }

    protected int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy; webView must still be bound when this runs, or
        // the call throws NullPointerException.
        webView.removeAllViews();
        webView.destroy();
    }

    abstract protected String getUrl();
}
