/*
 * Binds the six widgets of one order-history row to the matching ViewHolder fields by looking up
 * each id through the supplied ButterKnife Finder, and reset clears them again. inject must run
 * before any holder field is read. If a required view is missing, binding stops with an
 * IllegalStateException. Fields bound before that point stay set and later ones stay null.
 */
package com.quabeno.android.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quabeno.android.R;

public class TaobaoOrderHistoryFragment$OrderHistoryAdapter$ViewHolder$$ViewInjector {
  /**
   * Each found view is cast straight to the field's widget type. A view of another type under the
   * same id fails with ClassCastException, not with the IllegalStateException used for a missing
   * view.
   */
  public static void inject(ButterKnife.Finder finder, final TaobaoOrderHistoryFragment.OrderHistoryAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.order_id);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427463' for field 'id' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.id = (TextView) view;

    view = finder.findById(source, R.id.icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427418' for field 'icon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.icon = (ImageView) view;

    view = finder.findById(source, R.id.order_amount);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427591' for field 'amount' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.amount = (TextView) view;

    view = finder.findById(source, R.id.order_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427590' for field 'name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.name = (TextView) view;

    view = finder.findById(source, R.id.order_time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427464' for field 'time' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.time = (TextView) view;

    view = finder.findById(source, R.id.order_rebate);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427576' for field 'rebate' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rebate = (TextView) view;
  }

  /**
   * Nulls all six fields so the holder no longer refers to the views of the row it was bound to;
   * reading any field after this throws NullPointerException.
   */
  public static void reset(TaobaoOrderHistoryFragment.OrderHistoryAdapter.ViewHolder target) {
    target.id = null;
    target.icon = null;
    target.amount = null;
    target.name = null;
    target.time = null;
    target.rebate = null;
  }
}
