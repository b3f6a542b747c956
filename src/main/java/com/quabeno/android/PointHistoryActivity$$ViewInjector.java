/*
 * Binds the point-history screen's segmented control and pager from the given source into a
 * PointHistoryActivity, and reset clears both fields again.
 */
package com.quabeno.android;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import info.hoang8f.android.segmented.SegmentedGroup;

public class PointHistoryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quabeno.android.PointHistoryActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.segmented);
    // Each null check runs before its cast and assignment, so a layout missing the view fails here
    // with an IllegalStateException naming the field, instead of failing later when the activity
    // first uses it.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427458' for field 'segmentedGroup' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.segmentedGroup = (SegmentedGroup) view;
    view = finder.findById(source, R.id.pager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427461' for field 'pager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pager = (ViewPager) view;
  }

  public static void reset(com.quabeno.android.PointHistoryActivity target) {
    target.segmentedGroup = null;
    target.pager = null;
  }
}
