/*
 * Binds LuckyActivity's segmented control, pager, content layout and progress view by id from the
 * layout source, throwing IllegalStateException at the first id that is not found; reset clears
 * all four fields.
 */
package com.quabeno.android;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class LuckyActivity$$ViewInjector {
  /**
   * Lookups run in field order, so when one id is missing the fields assigned before it keep their
   * views and the later ones are left untouched.
   */
  public static void inject(ButterKnife.Finder finder, final LuckyActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.segmented);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131427458" + "' for field 'segmentedGroup' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.segmentedGroup = (SegmentedGroup) view;
    view = finder.findById(source, R.id.pager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131427461" + "' for field 'pager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pager = (ViewPager) view;
    view = finder.findById(source, R.id.content_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131427468" + "' for field 'contentLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // contentLayout and progress are plain View fields, so no cast is applied.
    target.contentLayout = view;
    view = finder.findById(source, R.id.progress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131427476" + "' for field 'progress' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.progress = view;
  }

  /**
   * Afterwards the activity holds none of these views.
   */
  public static void reset(LuckyActivity target) {
    target.segmentedGroup = null;
    target.pager = null;
    target.contentLayout = null;
    target.progress = null;
  }
}
