/*
 * Finds the web view and its progress view in the given source and assigns them to a WebFragment's
 * fields, throwing IllegalStateException when either is missing. reset sets both back to null.
 * progressView is kept as a plain View, so the progress id may hold any view type.
 */
package com.quabeno.android.ui;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.quabeno.android.R;

public class WebFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WebFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.web_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427506' for field 'webView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.webView = (WebView) view;

    view = finder.findById(source, R.id.web_progress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427507' for field 'progressView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.progressView = view;
  }

  public static void reset(WebFragment target) {
    target.webView = null;
    target.progressView = null;
  }
}
