/*
 * Binds the four text views of one invite-record row to a ViewHolder and unbinds them again.
 * inject() looks up each id in the source through the Finder and stores the view in the matching
 * holder field, throwing IllegalStateException as soon as one id is missing; reset() sets the same
 * four fields back to null.
 */
package com.quabeno.android.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quabeno.android.R;

// Generated code from Butter Knife. Do not modify!
public class InviteHistoryFragment$InviteHistoryAdapter$ViewHolder$$ViewInjector {
  /**
   * Fields are filled in the order time, name, check-in, rebate, so a missing view stops the call
   * with the earlier fields already set and the later ones left untouched.
   */
  public static void inject(ButterKnife.Finder finder, final InviteHistoryFragment.InviteHistoryAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427560' for field 'time' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.timeView = (TextView) view;

    view = finder.findById(source, R.id.name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427569' for field 'name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.nameView = (TextView) view;

    view = finder.findById(source, R.id.is_checkin);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427568' for field 'isCheckin' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.checkinView = (TextView) view;

    view = finder.findById(source, R.id.is_rebate);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427570' for field 'isRebate' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rebateView = (TextView) view;
  }

  public static void reset(InviteHistoryFragment.InviteHistoryAdapter.ViewHolder target) {
    target.timeView = null;
    target.nameView = null;
    target.checkinView = null;
    target.rebateView = null;
  }
}
