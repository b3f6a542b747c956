/** Stand-in for the maker's toolkit logger (com.quabeno.tools.log.L): one logger writing formatted lines to android.util.Log. */
package com.quabeno.tools.log;

import android.util.Log;

public final class L {

    private static final String TAG = "quabeno";

    private static final L INSTANCE = new L();

    private L() {
    }

    public static L getInstance() {
        return INSTANCE;
    }

    /** Writes String.format(fmt, args) at debug level. */
    public void debug(String fmt, Object... args) {
        Log.d(TAG, String.format(fmt, args));
    }
}
