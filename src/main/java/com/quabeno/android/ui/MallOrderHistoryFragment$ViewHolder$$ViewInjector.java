/*
 * Binds the nine row views of an order-history list item onto a
 * MallOrderHistoryFragment.ViewHolder, and can clear them again. OrderHistoryAdapter.getView calls
 * ButterKnife.inject(holder, row), which reaches inject here with the freshly inflated row as
 * source. inject looks each view up through the Finder, stops with an IllegalStateException at the
 * first id it cannot find, and casts each found view into the holder's fields. reset nulls the
 * same nine fields.
 */
package com.quabeno.android.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quabeno.android.R;

public class MallOrderHistoryFragment$ViewHolder$$ViewInjector {
  /**
   * Lookups run in field order, and each view is assigned before the next check. When a later id
   * is missing, the exception leaves the earlier fields already set on target. A found view whose
   * class doesn't match its field fails at the cast with ClassCastException, not with this
   * message.
   */
  public static void inject(ButterKnife.Finder finder, final MallOrderHistoryFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.order_id);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427463' for field 'id' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.orderId = (TextView) view;
    view = finder.findById(source, R.id.mall);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427571' for field 'mall' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mallName = (TextView) view;
    view = finder.findById(source, R.id.add_time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427572' for field 'addTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.addTime = (TextView) view;
    view = finder.findById(source, R.id.price);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427573' for field 'price' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.price = (TextView) view;
    view = finder.findById(source, R.id.rebate_line);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427574' for field 'rebateLine' was not found. If this view is optional add '@Optional' annotation.");
    }
    // rebateLine and deleteBtn are kept as plain View because getView only toggles their
    // visibility and, for deleteBtn, sets a click listener.
    target.rebateLine = (View) view;
    view = finder.findById(source, R.id.rebate_time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427575' for field 'rebateTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rebateTime = (TextView) view;
    view = finder.findById(source, R.id.order_rebate);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427576' for field 'rebateAmount' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rebateAmount = (TextView) view;
    view = finder.findById(source, R.id.state);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427577' for field 'state' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.state = (TextView) view;
    view = finder.findById(source, R.id.delete);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427578' for field 'deleteBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deleteBtn = (View) view;
  }

  /**
   * Nulls exactly the fields inject assigns, so the holder stops referencing the row's views. It
   * removes no listener from the views themselves.
   */
  public static void reset(MallOrderHistoryFragment.ViewHolder target) {
    target.orderId = null;
    target.mallName = null;
    target.addTime = null;
    target.price = null;
    target.rebateLine = null;
    target.rebateTime = null;
    target.rebateAmount = null;
    target.state = null;
    target.deleteBtn = null;
  }
}
