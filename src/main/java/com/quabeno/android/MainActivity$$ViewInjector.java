/*
 * Binds MainActivity's pager, four tab labels, title text, logo and top bar by id from the layout
 * source. inject fails with IllegalStateException at the first id it cannot find, so fields bound
 * before that id keep their views and later ones are not set; reset clears all eight fields.
 */
package com.quabeno.android;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class MainActivity$$ViewInjector {
  /**
   * The four tab views are cast to TextView, so the layout must supply TextView or a subclass for
   * those ids, or the cast throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.pager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131427461" + "' for field 'pager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pager = (ViewPager) view;
    view = finder.findById(source, R.id.special_rb);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131427479" + "' for field 'specialRb' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.specialTab = (TextView) view;
    view = finder.findById(source, R.id.rebate_rb);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131427480" + "' for field 'rebateRb' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rebateTab = (TextView) view;
    view = finder.findById(source, R.id.explore_rb);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131427481" + "' for field 'exploreRb' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.exploreTab = (TextView) view;
    view = finder.findById(source, R.id.me_rb);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131427482" + "' for field 'personRb' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.personTab = (TextView) view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131427358" + "' for field 'titleView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This is the same title view that selectTab shows, hides and relabels.
    target.titleView = (TextView) view;
    view = finder.findById(source, R.id.logo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131427593" + "' for field 'logoView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // logoView and layoutBar stay plain View fields with no cast; the activity only changes their
    // visibility.
    target.logoView = view;
    view = finder.findById(source, R.id.layout_bar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131427477" + "' for field 'layoutBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layoutBar = view;
  }

  /**
   * Clears exactly the fields inject sets; code that touches them afterwards, such as selectTab,
   * needs inject to run again first.
   */
  public static void reset(MainActivity target) {
    target.pager = null;
    target.specialTab = null;
    target.rebateTab = null;
    target.exploreTab = null;
    target.personTab = null;
    target.titleView = null;
    target.logoView = null;
    target.layoutBar = null;
  }
}
