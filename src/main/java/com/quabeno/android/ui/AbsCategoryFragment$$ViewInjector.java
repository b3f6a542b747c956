/*
 * Copies three views from an inflated category layout into an AbsCategoryFragment's
 * package-private fields, and can clear them again. inject looks up each id through the
 * ButterKnife Finder and casts it to the field's type. It throws IllegalStateException at the
 * first missing view, so any fields filled before that failure stay set.
 */
package com.quabeno.android.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quabeno.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class AbsCategoryFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quabeno.android.ui.AbsCategoryFragment target, Object source) {
    View view;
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
  }

  /**
   * Nulls the same three fields, dropping the fragment's references to the old view tree.
   */
  public static void reset(com.quabeno.android.ui.AbsCategoryFragment target) {
    target.listView = null;
    target.listProgress = null;
    target.emptyView = null;
  }
}
