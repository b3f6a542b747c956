/** Stand-in for the maker's toolkit view helpers (com.quabeno.tools.utils.ViewUtils): setBackground. */
package com.quabeno.tools.utils;

import android.view.View;

public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Sets the background drawable resource and keeps the view's own padding, which a nine-patch
     * background would otherwise replace with its padding.
     */
    public static void setBackground(View view, int resId) {
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        view.setBackgroundResource(resId);
        view.setPadding(left, top, right, bottom);
    }
}
