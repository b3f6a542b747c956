/** Stand-in for the maker's toolkit logger (com.quabeno.tools.log.L): one logger writing formatted lines to android.util.Log. */
package com.quabeno.tools.log;

import android.util.Log;

public final class L {

    private static final String TAG = "quabeno";

    private static final L INSTANCE = new L();

    private L() {
    }

    /** The one accessor; getInstance() and getLogger() are the same logger under the callers' other names. */
    public static L get() {
        return INSTANCE;
    }

    public static L getInstance() {
        return get();
    }

    public static L getLogger() {
        return get();
    }

    /** Writes String.format(fmt, args) at debug level. */
    public void debug(String fmt, Object... args) {
        Log.d(TAG, String.format(fmt, args));
    }

    public void d(String fmt, Object... args) {
        debug(fmt, args);
    }

    public void log(String fmt, Object... args) {
        debug(fmt, args);
    }
}
