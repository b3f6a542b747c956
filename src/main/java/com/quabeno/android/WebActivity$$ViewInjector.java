/*
 * Binds the web view and its progress bar into a WebActivity, throwing IllegalStateException if
 * the source lacks either one. reset nulls both fields.
 */
package com.quabeno.android;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

public class WebActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quabeno.android.WebActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.web_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427506' for field 'webview' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Subclasses that supply a different layout through getLayoutRes still need views with both
    // ids, or inject fails at this point.
    target.webview = (WebView) view;
    view = finder.findById(source, R.id.web_progress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427507' for field 'progress' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.progress = (ProgressBar) view;
  }

  public static void reset(com.quabeno.android.WebActivity target) {
    target.webview = null;
    target.progress = null;
  }
}
