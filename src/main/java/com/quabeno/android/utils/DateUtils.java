package com.quabeno.android.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's times, which are unix seconds (as numbers, or as strings in MallOrder), as
 * "yyyy-MM-dd HH:mm".
 */
public class DateUtils {

    public static String formatTime(long seconds) {
        // The seconds are multiplied as a long, so large times do not overflow. The text is in the
        // device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000L));
    }

    /**
     * Seconds given as a string; null or empty gives "".
     */
    public static String formatDate(String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        // A string that is not a whole number throws NumberFormatException.
        return formatTime(Long.parseLong(seconds));
    }
}
