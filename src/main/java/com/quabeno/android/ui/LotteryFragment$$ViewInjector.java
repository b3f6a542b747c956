/*
 * Wires LotteryFragment's draw button and prompt text to its fields. inject() finds each view by
 * id in the source, throws IllegalStateException if one is missing, and makes a click on the
 * button call drawLottery(); reset() clears both fields.
 */
package com.quabeno.android.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quabeno.android.R;

// Generated code from Butter Knife. Do not modify!
public class LotteryFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LotteryFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.lottery_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427528' for field 'lotteryBtn' and method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lotteryButton = (Button) view;
    // The listener calls drawLottery() on the target captured here; reset() clears only the
    // fields, not this listener.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.drawLottery();
        }
      });

    view = finder.findById(source, R.id.lottery_prompt);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427527' for field 'lotteryPrompt' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.promptView = (TextView) view;
  }

  public static void reset(LotteryFragment target) {
    target.lotteryButton = null;
    target.promptView = null;
  }
}
