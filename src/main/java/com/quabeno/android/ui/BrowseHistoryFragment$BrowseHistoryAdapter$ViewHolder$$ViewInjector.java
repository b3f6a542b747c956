/*
 * Binds the seven views of one browsing-history row to a ViewHolder's fields, and can clear them
 * again. inject resolves each id with the ButterKnife Finder in a fixed order and casts it to the
 * field's type. It throws IllegalStateException at the first missing view, leaving any earlier
 * fields set. ViewHolder's constructor calls it once for each inflated row.
 */
package com.quabeno.android.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quabeno.android.R;

public class BrowseHistoryFragment$BrowseHistoryAdapter$ViewHolder$$ViewInjector {
  /**
   * source is the row view the holder passes to ButterKnife.inject.
   */
  public static void inject(ButterKnife.Finder finder, final com.quabeno.android.ui.BrowseHistoryFragment.BrowseHistoryAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427418' for field 'icon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.icon = (ImageView) view;

    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427358' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;

    view = finder.findById(source, R.id.amount);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427557' for field 'amount' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.amount = (TextView) view;

    view = finder.findById(source, R.id.nick);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427558' for field 'nick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.nick = (TextView) view;

    view = finder.findById(source, R.id.rate);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427349' for field 'rate' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rate = (TextView) view;

    view = finder.findById(source, R.id.rate_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427559' for field 'rateLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // rateLayout is kept as a plain View with no cast, since the holder only changes its
    // visibility.
    target.rateLayout = view;

    view = finder.findById(source, R.id.time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427560' for field 'time' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.time = (TextView) view;
  }

  /**
   * Nulls all seven fields, dropping the holder's references to the row's views. bind cannot run
   * again until inject fills them.
   */
  public static void reset(com.quabeno.android.ui.BrowseHistoryFragment.BrowseHistoryAdapter.ViewHolder target) {
    target.icon = null;
    target.title = null;
    target.amount = null;
    target.nick = null;
    target.rate = null;
    target.rateLayout = null;
    target.time = null;
  }
}
