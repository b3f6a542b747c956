/*
 * Binds ExchangeJfbFragment's prompt, point input and tip views from a source, and clears them. It
 * resolves the same ids as the cash exchange binder and throws IllegalStateException when one is
 * missing. The exchange button is required but is kept in no field; its click listener calls
 * target.submitExchange(). reset nulls only the three stored fields.
 */
package com.quabeno.android.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.quabeno.android.R;

public class ExchangeJfbFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quabeno.android.ui.ExchangeJfbFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.exchange_prompt);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427519' for field 'exchangePrompt' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.exchangePrompt = (android.widget.TextView) view;
    view = finder.findById(source, R.id.point_edit);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427521' for field 'pointEdit' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pointEdit = (android.widget.EditText) view;
    view = finder.findById(source, R.id.exchange_tip);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427523' for field 'exchangeTip' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.exchangeTip = (android.widget.TextView) view;
    // The button is looked up only so the click listener can be attached, and a layout without it
    // still fails binding here.
    view = finder.findById(source, R.id.exchange_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427522' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.submitExchange();
        }
      });
  }

  public static void reset(com.quabeno.android.ui.ExchangeJfbFragment target) {
    target.exchangePrompt = null;
    target.pointEdit = null;
    target.exchangeTip = null;
  }
}
