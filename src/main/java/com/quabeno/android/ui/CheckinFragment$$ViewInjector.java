/*
 * Binds CheckinFragment's check-in button and prompt text from a view source and clears them
 * again. inject looks up each id through the finder and throws IllegalStateException as soon as
 * one is missing. It casts each found view into its target field and wires the button's click to
 * target.checkin(). reset nulls both fields so the fragment stops holding the views.
 */
package com.quabeno.android.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.quabeno.android.R;

public class CheckinFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quabeno.android.ui.CheckinFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.checkin_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427514' for field 'checkinBtn' and method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.checkinBtn = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.checkin();
        }
      });
    view = finder.findById(source, R.id.checkin_prompt);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427513' for field 'checkinPrompt' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.checkinPrompt = (android.widget.TextView) view;
  }

  public static void reset(com.quabeno.android.ui.CheckinFragment target) {
    target.checkinBtn = null;
    target.checkinPrompt = null;
  }
}
