/*
 * The example host app's Util: the app's one FinalDb, which CommonUtil.Util looks up by name.
 */
package com.zenbefen.android.factory.util;

import android.app.Application;

import net.tsz.afinal.db.FinalDb;

import org.robolectric.RuntimeEnvironment;

public class Util {
    private static Application sApp;
    private static FinalDb sFinalDb;

    public static FinalDb getFinalDb() {
        Application app = RuntimeEnvironment.getApplication();
        if (sApp != app) {
            sApp = app;
            sFinalDb = FinalDb.create(app);
        }
        return sFinalDb;
    }
}
