/*
 * Binds MoreFragment's profile and menu views to its fields and wires their clicks to
 * MoreFragment.onClick. MoreFragment.onCreateView reaches inject through ButterKnife.inject(this,
 * view) on the inflated fragment_more layout, so every view looked up here must exist in it.
 * inject throws IllegalStateException at the first missing view, casts and stores the found ones,
 * and gives each clickable view a listener that forwards to target.onClick, which picks the action
 * by view id. reset clears the fifteen stored fields again.
 */
package com.quabeno.android.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quabeno.android.R;

public class MoreFragment$$ViewInjector {
  /**
   * target is final because each anonymous listener captures it, so the listeners hold a reference
   * to the fragment for as long as the views keep them.
   */
  public static void inject(ButterKnife.Finder finder, final MoreFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.signIn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427533' for field 'signIn' and method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.signInView = (TextView) view;
    // The same View that was stored gets the listener, so signInView both displays text and starts
    // LuckyActivity through onClick.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findById(source, R.id.userImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427534' for field 'userImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    // userImage has no click handler; MoreFragment.onActivityCreated loads a round-cropped
    // drawable into it with Glide.
    target.userImage = (ImageView) view;
    view = finder.findById(source, R.id.loginBtn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427535' for field 'loginBtn' and method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // refreshUserInfo shows loginBtn only while logged out, and a click on it reaches the
    // authorize call in onClick.
    target.loginBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findById(source, R.id.userName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427537' for field 'userName' was not found. If this view is optional add '@Optional' annotation.");
    }
    // refreshUserInfo fills userName from the stored User.
    target.userName = (TextView) view;
    view = finder.findById(source, R.id.membership);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427538' for field 'membership' and method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // membershipView carries the "G" plus level text written by refreshUserInfo, and a click on it
    // opens Config.memberUrl in WebActivity.
    target.membershipView = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findById(source, R.id.fanliNum);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427539' for field 'fanliNum' and method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // fanliNum and jifenNum act both as display fields and as buttons. refreshUserInfo writes
    // their counts and hides them when logged out. Clicks open RebateHistoryActivity and
    // PointHistoryActivity respectively.
    target.fanliNum = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findById(source, R.id.jifen);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427542' for field 'jifen' was not found. If this view is optional add '@Optional' annotation.");
    }
    // jifenLabel and fanliLabel have no listeners; refreshUserInfo switches their text size
    // between 12 and 16.
    target.jifenLabel = (TextView) view;
    view = finder.findById(source, R.id.fanli);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427540' for field 'fanli' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.fanliLabel = (TextView) view;
    view = finder.findById(source, R.id.jifenNum);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427541' for field 'jifenNum' and method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.jifenNum = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findById(source, R.id.userMsg);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427536' for field 'userMsg' was not found. If this view is optional add '@Optional' annotation.");
    }
    // userMsg is the container refreshUserInfo shows when logged in, and hides in favour of
    // loginBtn when logged out.
    target.userMsg = (LinearLayout) view;
    view = finder.findById(source, R.id.help);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427338' for field 'help' and method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // helpView is stored as a RelativeLayout row, and a click on it opens Config.faqUrl in
    // WebActivity.
    target.helpView = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findById(source, R.id.yijian);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427550' for field 'yijian' and method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // From here to dingdan, each field is named apart from its id: yijian goes to feedbackView,
    // zuji to footprintView, shoppoing to mallOrderView and dingdan to taobaoOrderView. Their
    // clicks open the feedback activity, BrowseHistoryActivity, MallOrderHistoryActivity and
    // TaobaoOrderHistoryActivity.
    target.feedbackView = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findById(source, R.id.zuji);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427548' for field 'zuji' and method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.footprintView = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findById(source, R.id.shoppoing);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427546' for field 'shoppoing' and method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mallOrderView = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findById(source, R.id.dingdan);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427544' for field 'dingdan' and method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.taobaoOrderView = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onClick(v);
        }
      });
    // zhifubao, invite and more are required for their click listeners only and are not stored in any
    // field.
    view = finder.findById(source, R.id.zhifubao);
    // The messages for these three views mention only the method, since no field receives them.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427503' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findById(source, R.id.invite);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427340' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Through onClick, invite opens Config.inviteUrl, more opens MoreActivity, and zhifubao starts
    // ZhifubaoActivity only when the user is logged in.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findById(source, R.id.more);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427554' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onClick(v);
        }
      });
  }

  /**
   * Nulls the fifteen fields inject stored but leaves the click listeners on the views. A view
   * still held elsewhere would therefore keep calling target.onClick.
   */
  public static void reset(MoreFragment target) {
    target.signInView = null;
    target.userImage = null;
    target.loginBtn = null;
    target.userName = null;
    target.membershipView = null;
    target.fanliNum = null;
    target.jifenLabel = null;
    target.fanliLabel = null;
    target.jifenNum = null;
    target.userMsg = null;
    target.helpView = null;
    target.feedbackView = null;
    target.footprintView = null;
    target.mallOrderView = null;
    target.taobaoOrderView = null;
  }
}
