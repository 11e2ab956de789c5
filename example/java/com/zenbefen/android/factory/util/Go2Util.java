/*
 * The example host app's page links, which CommonUtil.Go2Util calls by name: a page is opened as
 * a view of sign://ClassName.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.Map;

public class Go2Util {
    public static String join(String sign, String className, Map<String, String> args) {
        return sign + "://" + className;
    }

    public static void goTo(Context context, String defaultOutLink, String outLink, String configOutLink, Bundle bundle) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(defaultOutLink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
