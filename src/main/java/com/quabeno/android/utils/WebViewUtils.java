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
     * Turns on JavaScript, which the app's pages need, and marks the user agent.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void setupWebView(WebView webView) {
        // JavaScript is switched on before the agent is set, so the page loaded later runs its
        // scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        appendUserAgent(webView);
    }

    /**
     * Appends the app's user agent to the WebView's own, so pages can tell the app apart.
     */
    public static void appendUserAgent(WebView webView) {
        String appAgent = AppData.getInstance(webView.getContext()).getUserAgent();
        WebSettings settings = webView.getSettings();
        String userAgent = settings.getUserAgentString();
        // An empty default agent gets the app's agent alone, so the result never starts with a
        // space.
        if (TextUtils.isEmpty(userAgent)) {
            settings.setUserAgentString(appAgent);
        } else {
            // Each call appends again, so calling this twice on one WebView adds the app's agent
            // twice.
            settings.setUserAgentString(userAgent + " " + appAgent);
        }
    }
}
