/*
 * Binds MallFragment's views by first running WebFragment's injector for the inherited fields,
 * then finding the rebate text box and the query button, whose click calls queryRebate(). reset()
 * likewise clears the parent's fields before rebateEdit.
 */
package com.quabeno.android.ui;

import android.view.View;
import android.widget.AutoCompleteTextView;

import butterknife.ButterKnife;

import com.quabeno.android.R;

// Generated code from Butter Knife. Do not modify!
public class MallFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MallFragment target, Object source) {
    WebFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.rebate_edit);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427531' for field 'rebateEdit' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rebateEdit = (AutoCompleteTextView) view;

    // The query button is not kept in any field and only gets a click listener, yet a missing id
    // still throws here.
    view = finder.findById(source, R.id.query_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427532' for method 'onClickQuery' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.queryRebate();
        }
      });
  }

  public static void reset(MallFragment target) {
    WebFragment$$ViewInjector.reset(target);
    target.rebateEdit = null;
  }
}
