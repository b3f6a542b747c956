/*
 * Binds the views of the rebate screen to RebateFragment's fields and wires its login and query
 * buttons to the fragment's click methods. inject looks up each id in source through the given
 * finder. It throws IllegalStateException at the first required view that is missing, and
 * otherwise casts each view to its field's type. reset later nulls the seven view fields.
 * ButterKnife.inject in RebateFragment.onCreateView reaches inject, so the fields can be used only
 * after that call and until reset.
 */
package com.quabeno.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quabeno.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class RebateFragment$$ViewInjector {
  /**
   * All lookups share one view local, and the method stops at the first missing id, so a failure
   * leaves the fields found before it already assigned.
   */
  public static void inject(ButterKnife.Finder finder, final RebateFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.login_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427555' for field 'loginLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.loginLayout = view;
    view = finder.findById(source, R.id.content_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427468' for field 'contentLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast is checked only at run time: an id that resolves to a view of another class throws
    // ClassCastException instead of the message above.
    target.contentLayout = (ViewGroup) view;
    view = finder.findById(source, R.id.webview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427360' for field 'webView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.webView = (WebView) view;
    view = finder.findById(source, R.id.pull_refresh_list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427494' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (PullToRefreshListView) view;
    view = finder.findById(source, R.id.list_progress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427495' for field 'listProgress' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listProgress = (ProgressBar) view;
    view = finder.findById(source, R.id.empty);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427496' for field 'emptyView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emptyView = (TextView) view;
    view = finder.findById(source, R.id.rebate_edit);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427531' for field 'rebateEdit' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rebateEdit = (AutoCompleteTextView) view;
    view = finder.findById(source, R.id.login_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427592' for method 'onClickLogin' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The listener captures target, which is why that parameter is final; each click calls
    // onClickLogin on the fragment and ignores the clicked view.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.onClickLogin();
        }
      });
    view = finder.findById(source, R.id.query_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427532' for method 'onClickQuery' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.onClickQuery();
        }
      });
  }

  /**
   * Clears only the field references; the click listeners set in inject stay on the button views.
   */
  public static void reset(RebateFragment target) {
    target.loginLayout = null;
    target.contentLayout = null;
    target.webView = null;
    target.listView = null;
    target.listProgress = null;
    target.emptyView = null;
    target.rebateEdit = null;
  }
}
