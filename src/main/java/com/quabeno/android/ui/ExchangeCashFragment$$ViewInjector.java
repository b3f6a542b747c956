/*
 * Connects ExchangeCashFragment's prompt, point input and tip fields to views in a source, and
 * clears them. inject looks each id up through the finder and throws IllegalStateException if one
 * is missing. The exchange button is also looked up and required, but it is not stored in a field;
 * it only gets a click listener that calls target.submitExchange(). reset therefore nulls just the
 * three stored fields, and the button keeps its listener.
 */
package com.quabeno.android.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.quabeno.android.R;

public class ExchangeCashFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quabeno.android.ui.ExchangeCashFragment target, Object source) {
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
    view = finder.findById(source, R.id.exchange_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427522' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The anonymous listener captures target, which is why that parameter is declared final.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.submitExchange();
        }
      });
  }

  public static void reset(com.quabeno.android.ui.ExchangeCashFragment target) {
    target.exchangePrompt = null;
    target.pointEdit = null;
    target.exchangeTip = null;
  }
}
