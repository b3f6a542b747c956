/*
 * Binds the rebate-history segmented control, info text and pager into a RebateHistoryActivity,
 * throwing IllegalStateException for any view the source lacks. reset sets all three fields back
 * to null.
 */
package com.quabeno.android;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import info.hoang8f.android.segmented.SegmentedGroup;

public class RebateHistoryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quabeno.android.RebateHistoryActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.segmented);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427458' for field 'segmentedGroup' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.segmentedGroup = (SegmentedGroup) view;
    // infoView is looked up between the other two views. As with them, the null check comes before
    // the assignment, so a missing view is reported here by its field name rather than surfacing
    // later as a NullPointerException inside the activity.
    view = finder.findById(source, R.id.info);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427497' for field 'infoView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.infoView = (TextView) view;
    view = finder.findById(source, R.id.pager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427461' for field 'pager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pager = (ViewPager) view;
  }

  /**
   * Clears the three fields in the same order that inject sets them.
   */
  public static void reset(com.quabeno.android.RebateHistoryActivity target) {
    target.segmentedGroup = null;
    target.infoView = null;
    target.pager = null;
  }
}
