/*
 * Binds the four text views of one exchange record row to an ExchangeHistoryAdapter.ViewHolder,
 * and clears them. inject resolves time, score, type and status through the finder, throws
 * IllegalStateException for the first id the row layout lacks, and casts each view to TextView.
 * The adapter's getView runs it once per newly inflated row; recycled rows reuse the filled
 * holder. reset nulls all four fields.
 */
package com.quabeno.android.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.quabeno.android.R;

public class ExchangeHistoryFragment$ExchangeHistoryAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quabeno.android.ui.ExchangeHistoryFragment.ExchangeHistoryAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427560' for field 'time' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.time = (android.widget.TextView) view;
    view = finder.findById(source, R.id.score);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427564' for field 'score' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.score = (android.widget.TextView) view;
    view = finder.findById(source, R.id.type);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427563' for field 'type' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.type = (android.widget.TextView) view;
    view = finder.findById(source, R.id.status);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427566' for field 'status' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.status = (android.widget.TextView) view;
  }

  /**
   * reset does not touch the row view itself, so the holder stays attached to it as its tag.
   */
  public static void reset(com.quabeno.android.ui.ExchangeHistoryFragment.ExchangeHistoryAdapter.ViewHolder target) {
    target.time = null;
    target.score = null;
    target.type = null;
    target.status = null;
  }
}
