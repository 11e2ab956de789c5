/*
 * The example host app's ThemeUtil, which CommonUtil.ThemeUtil calls by name.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.widget.ImageView;

public class ThemeUtil {
    public static void setImageResource(Context context, ImageView iv, int id) {
        iv.setImageResource(id);
    }
}
