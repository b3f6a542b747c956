/*
 * Fills ChosenFragment's five view fields from a view source and empties them again. inject
 * resolves each id through the finder in turn and throws IllegalStateException at the first one
 * that is missing, so a layout lacking any of them fails at binding time rather than with a later
 * null dereference. Each found view is cast to its field's type, and a view of the wrong widget
 * type fails at that cast. reset sets all five fields to null. No listeners are attached here.
 */
package com.quabeno.android.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.quabeno.android.R;

public class ChosenFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quabeno.android.ui.ChosenFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.category_pager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427518' for field 'categoryPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.categoryPager = (android.support.v4.view.ViewPager) view;
    view = finder.findById(source, R.id.category_tabs);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427517' for field 'categoryTab' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.categoryTab = (com.astuetz.PagerSlidingTabStrip) view;
    view = finder.findById(source, R.id.content_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427468' for field 'contentLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // contentLayout is kept as a plain View because the fragment only shows or hides it.
    target.contentLayout = (android.view.View) view;
    view = finder.findById(source, R.id.list_progress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427495' for field 'listProgress' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listProgress = (android.widget.ProgressBar) view;
    view = finder.findById(source, R.id.empty);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427496' for field 'emptyView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emptyView = (android.widget.TextView) view;
  }

  public static void reset(com.quabeno.android.ui.ChosenFragment target) {
    target.categoryPager = null;
    target.categoryTab = null;
    target.contentLayout = null;
    target.listProgress = null;
    target.emptyView = null;
  }
}
