/*
 * Shows long toasts for a resource id, plain text or a Volley error, and does nothing when the
 * context is null.
 */
package com.quabeno.android.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quabeno.android.R;
import com.quabeno.tools.volley.VolleyError;

public class ToastUtils {

    public static void showResToast(Context context, int stringResId) {
        if (context != null) {
            Toast.makeText(context, stringResId, Toast.LENGTH_LONG).show();
        }
    }

    public static void showToast(Context context, CharSequence text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A null message falls back to the generic network error string, while an empty message shows
     * nothing at all.
     */
    public static void showErrorToast(Context context, VolleyError error) {
        if (context == null || error == null) {
            return;
        }

        if (error.getMessage() != null) {
            if (TextUtils.isEmpty(error.getMessage())) {
                return;
            }

            Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, R.string.network_error, Toast.LENGTH_LONG).show();
        }
    }
}
