/*
 * Runs an authorization web page inside a full-screen translucent dialog and turns its result into
 * an access token. The constructor picks the URL, and onCreate then builds the window, the
 * progress dialog and the WebView in that order. AuthWebViewClient watches page loads; once a page
 * under the client's redirect URI finishes, handleCookie builds an AccessToken from the site's
 * cookies, stores it on the client and calls the listener. Back press, load errors and failed
 * parsing reach the listener as onCancel, onAuthException and onError, while the dismissed flag
 * keeps UI calls away from a window that is gone.
 */
package com.quabeno.android.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.quabeno.android.R;
import com.quabeno.android.utils.WebViewUtils;
import com.taobao.top.android.TOPUtils;
import com.taobao.top.android.TopAndroidClient;
import com.taobao.top.android.auth.AccessToken;
import com.taobao.top.android.auth.AuthError;
import com.taobao.top.android.auth.AuthException;
import com.taobao.top.android.auth.AuthorizeListener;

import java.net.URLDecoder;
import java.util.Iterator;

import org.json.JSONObject;

public class AuthDialog extends Dialog {

  private String authUrl;

  private ProgressDialog progressDialog;

  private RelativeLayout contentLayout;

  private RelativeLayout webContainer;

  private WebView webView;

  private AuthorizeListener listener;

  /**
   * 是否已调用过dismiss。
   */
  private boolean dismissed = false;

  // 淘宝客户端。
  private TopAndroidClient client;

  private Context context;

  @SuppressLint("ResourceType")
  public AuthDialog(Context context, AuthorizeListener listener, TopAndroidClient client, String url) {
    super(context, android.R.style.Theme_Translucent_NoTitleBar);
    // A null url falls back to the client's own authorize URI.
    if (url == null) {
      authUrl = client.getAuthorizeUri().toString();
    }
    else {
      authUrl = url;
    }
    this.listener = listener;
    this.context = context;
    this.client = client;
  }

  @Override public void onBackPressed() {
    // The base handling closes the dialog first, and only then is the listener told the user
    // cancelled.
    super.onBackPressed();
    if (listener != null) {
      listener.onCancel();
    }
  }

  @Override public void dismiss() {
    // Skips a second dismissal once the window is detached. The progress dialog is closed first so
    // it does not outlive this one.
    if (!dismissed) {
      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
      super.dismiss();
    }
  }

  @Override public void onAttachedToWindow() {
    dismissed = false;
    super.onAttachedToWindow();
  }

  @Override public void onDetachedFromWindow() {
    // The WebView leaves its container before it is stopped and destroyed. It is then nulled so a
    // later detach skips this block.
    if (webView != null) {

      webContainer.removeView(webView);
      webView.stopLoading();
      webView.removeAllViews();
      webView.destroy();
      webView = null;
    }
    dismissed = true;
    super.onDetachedFromWindow();
  }

  @Override protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupWindow();
    setupProgressDialog();
    setupWebView();
  }

  private void setupWindow() {
    // Requested before any content is added, as window features must be.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    getWindow().setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    contentLayout = new RelativeLayout(getContext());
    contentLayout.setBackgroundColor(Color.TRANSPARENT);

    addContentView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
        ViewGroup.LayoutParams.FILL_PARENT));
  }

  private void setupProgressDialog() {
    progressDialog = new ProgressDialog(getContext());
    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    progressDialog.setMessage(getContext().getResources().getString(R.string.loading));
  }

  @SuppressLint("SetJavaScriptEnabled") private void setupWebView() {
    webContainer = new RelativeLayout(getContext());
    webView = new WebView(getContext());
    // JavaScript is on for the auth page, and saved passwords are off so the WebView does not
    // store credentials typed here.
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setSavePassword(false);
    WebViewUtils.appendUserAgent(webView);
    webView.setWebViewClient(new AuthWebViewClient());
    webView.requestFocus();
    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    // Hidden until a page finishes loading; onPageFinished makes it visible.
    webView.setVisibility(View.INVISIBLE);
    Log.v("AuthDialog", authUrl);
    webView.loadUrl(authUrl);

    RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

    RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

    webContainer.addView(webView, webViewParams);
    webContainer.setGravity(Gravity.CENTER);

    contentLayout.addView(webContainer, contentParams);
  }

  private class AuthWebViewClient extends WebViewClient {

    /**
     * Makes sure the redirect is handled only once, even if the redirect page reports finishing
     * again.
     */
    private boolean handled = false;

    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
      Log.i("AuthDialog", "load URL: " + url);
      boolean result;
      // sms: links open the messaging app addressed to the text after the scheme. Returning true
      // keeps the WebView from loading them.
      if (url.startsWith("sms:")) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("address", url.replace("sms:", ""));
        intent.setType("vnd.android-dir/mms-sms");
        getContext().startActivity(intent);
        result = true;
      }
      else {
        result = super.shouldOverrideUrlLoading(view, url);
      }

      return result;
    }

    @Override public void onReceivedError(WebView view, int errorCode, String description,
        String failingUrl) {
      Log.d("AuthDialog", "onReceivedError: errorCode = "
          + errorCode
          + ", description = "
          + description
          + ", failingUrl = "
          + failingUrl);
      super.onReceivedError(view, errorCode, description, failingUrl);
      if (listener != null) {
        // The exception text is the description, error code and failing URL joined with no
        // separator.
        listener.onAuthException(new AuthException(description + errorCode + failingUrl));
      }
      dismiss();
    }

    @Override public void onReceivedSslError(WebView view, SslErrorHandler handler,
        SslError error) {
      // Any certificate error cancels the load instead of proceeding.
      handler.cancel();
    }

    @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
      Log.d("AuthDialog", "onPageStarted URL: " + url);
      super.onPageStarted(view, url, favicon);
      // Shown only while this dialog is still attached.
      if (!dismissed && progressDialog != null && !progressDialog.isShowing()) {
        progressDialog.show();
      }
    }

    @Override public void onPageFinished(WebView view, String url) {
      Log.d("AuthDialog", "onPageFinished URL: " + url);
      super.onPageFinished(view, url);
      if (!dismissed && progressDialog != null) {
        progressDialog.dismiss();
      }

      webView.setVisibility(View.VISIBLE);
      // A page under the redirect URI ends the flow: cookies are read, loading stops and the
      // dialog closes. Any other page just stays on screen.
      if (url.startsWith(client.getRedirectUri()) && !handled) {
        handled = true;
        handleCookie(url);
        view.stopLoading();
        dismiss();
      }
    }
  }

  private void handleCookie(String url) {
    String cookies = CookieManager.getInstance().getCookie(url);
    Log.d("AuthDialog", "Cookies received");
    // A missing cookie string yields no gtoken pair, so the flow ends in onError below.
    if (cookies == null) {
      cookies = "";
    }

    String[] pairs = cookies.split("[;]");
    for (String pair : pairs) {
      if (pair.contains("gtoken")) {
        // Takes the text after the first '=' as the token. It is URL-decoded as UTF-8 and parsed
        // as JSON that holds 'tbtoken' and 'user_info' objects.
        String gtoken = pair.split("[=]")[1];
        Bundle extras = null;
        try {
          extras = new Bundle();
          JSONObject object = new JSONObject(URLDecoder.decode(gtoken, "UTF-8"));
          JSONObject tbtoken = object.getJSONObject("tbtoken");
          Iterator<String> keys = tbtoken.keys();
          while (keys.hasNext()) {
            String key = keys.next();
            System.out.println("key " + key);
            extras.putString(key, tbtoken.get(key).toString());
          }

          // user_info keys are written after tbtoken keys, so a name present in both keeps the
          // user_info value.
          JSONObject userInfo = object.getJSONObject("user_info");
          keys = userInfo.keys();
          while (keys.hasNext()) {
            String key = keys.next();
            System.out.println("key " + key + ", value " + userInfo.get(key));
            extras.putString(key, userInfo.get(key).toString());
          }

          // The whole user_info object is also kept as one JSON string under its own key.
          extras.putString("user_info", userInfo.toString());
          AccessToken accessToken = TOPUtils.convertToAccessToken(extras);
          client.addAccessToken(accessToken);
          listener.onComplete(accessToken, extras);
          // Success returns here. Any parsing or conversion failure is printed and breaks out to
          // onError, as does a cookie string with no gtoken pair.
          return;
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      }
    }

    AuthError error = new AuthError();
    error.setError("Auth error");
    error.setErrorDescription("Auth error");
    listener.onError(error);
  }
}
