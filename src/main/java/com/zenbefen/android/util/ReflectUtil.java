package com.zenbefen.android.util;

public class ReflectUtil {
    /**
     * The value of a static int field; 0 when the class or the field is missing.
     */
    public static int getInt(String className, String fieldName) {
        try {
            return Class.forName(className).getField(fieldName).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}
