package com.quabeno.android.utils;

import android.os.Build;

/**
 * Platform version checks.
 */
public class ApiUtils {

    /**
     * True from Gingerbread (API 9), where DownloadManager first exists.
     */
    public static final boolean HAS_GINGERBREAD = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
}
