/*
 * Binds ItemActivity's two view fields from a layout source: inject looks up each id through the
 * Finder, throws IllegalStateException when one is absent, and casts the found view to the field's
 * type; reset clears both fields.
 */
package com.quabeno.android;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ItemActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ItemActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.web_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131427506" + "' for field 'webview' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.webView = (WebView) view;
    view = finder.findById(source, R.id.child_container);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131427508" + "' for field 'childContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.childContainer = (FrameLayout) view;
  }

  /**
   * Nulls exactly the fields inject sets, so the target no longer refers to these views.
   */
  public static void reset(ItemActivity target) {
    target.webView = null;
    target.childContainer = null;
  }
}
