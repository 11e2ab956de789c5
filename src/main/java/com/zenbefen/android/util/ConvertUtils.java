package com.zenbefen.android.util;

public class ConvertUtils {
    /**
     * The number in the text; 0 when it is empty or not a number.
     */
    public static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
