/*
 * Binds the progress indicator, the empty view and the pull-to-refresh list into a
 * RebateQueryActivity, throwing IllegalStateException when any of them is absent. reset nulls all
 * three fields.
 */
package com.quabeno.android;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class RebateQueryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quabeno.android.RebateQueryActivity target, Object source) {
    View view;
    // progress and empty are stored as plain Views with no cast, so any view type with these ids
    // is accepted. Only listView must be a PullToRefreshListView.
    view = finder.findById(source, R.id.list_progress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427495' for field 'progress' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.progress = view;
    view = finder.findById(source, R.id.empty);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427496' for field 'empty' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.empty = view;
    view = finder.findById(source, R.id.pull_refresh_list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427494' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (PullToRefreshListView) view;
  }

  public static void reset(com.quabeno.android.RebateQueryActivity target) {
    target.progress = null;
    target.empty = null;
    target.listView = null;
  }
}
