package com.quabeno.android.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quabeno.android.manager.AppData;

/**
 * The settings every WebView of the app shares.
 */
public class WebViewUtils {

    /**
     * Turns on JavaScript and DOM storage, which the app's pages need, and marks the user agent.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void setupWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        appendUserAgent(webView);
    }

    /**
     * Appends the app's user agent to the WebView's own, once, so pages can tell the app apart.
     */
    public static void appendUserAgent(WebView webView) {
        String appAgent = AppData.getInstance(webView.getContext()).getUserAgent();
        if (TextUtils.isEmpty(appAgent)) {
            return;
        }
        WebSettings settings = webView.getSettings();
        String userAgent = settings.getUserAgentString();
        if (TextUtils.isEmpty(userAgent)) {
            settings.setUserAgentString(appAgent);
        } else if (!userAgent.contains(appAgent)) {
            settings.setUserAgentString(userAgent + " " + appAgent);
        }
    }
}
