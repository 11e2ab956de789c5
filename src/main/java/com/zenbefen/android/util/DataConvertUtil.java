package com.zenbefen.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataConvertUtil {
    /**
     * Unix seconds as text to milliseconds. Throws NumberFormatException on a non-number.
     */
    public static long timestampToLong(String timestamp) {
        return Long.parseLong(timestamp.trim()) * 1000L;
    }

    public static String timestampToString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
