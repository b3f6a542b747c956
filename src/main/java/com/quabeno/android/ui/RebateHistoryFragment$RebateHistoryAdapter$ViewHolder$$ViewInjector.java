/*
 * Assigns the four TextViews of one rebate-record row to a RebateHistoryAdapter.ViewHolder and
 * clears them again in reset. inject looks up each id in source through the finder and throws
 * IllegalStateException at the first missing view. getView calls ButterKnife.inject once for each
 * newly inflated row, so recycled rows skip these lookups.
 */
package com.quabeno.android.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quabeno.android.R;

public class RebateHistoryFragment$RebateHistoryAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RebateHistoryFragment.RebateHistoryAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.change);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427581' for field 'change' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.change = (TextView) view;
    view = finder.findById(source, R.id.time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427560' for field 'time' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.time = (TextView) view;
    view = finder.findById(source, R.id.reason);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427580' for field 'reason' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.reason = (TextView) view;
    view = finder.findById(source, R.id.remain_rebate);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427582' for field 'remain' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.remain = (TextView) view;
  }

  /**
   * Nulls the holder's fields only; the row views themselves are left untouched.
   */
  public static void reset(RebateHistoryFragment.RebateHistoryAdapter.ViewHolder target) {
    target.change = null;
    target.time = null;
    target.reason = null;
    target.remain = null;
  }
}
