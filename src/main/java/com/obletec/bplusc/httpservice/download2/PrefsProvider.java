/*
 * Opens the CMReader preferences file owned by the com.obletec.bplusc package, through a package
 * context built from the HttpUtils context; it returns null when that package cannot be found.
 */
package com.obletec.bplusc.httpservice.download2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.obletec.bplusc.httpservice.download.HttpUtils;

public final class PrefsProvider {
    public static SharedPreferences openPrefs() {
        SharedPreferences prefs = null;
        try {
            Context otherContext = HttpUtils.getContext().createPackageContext("com.obletec.bplusc",Context.CONTEXT_IGNORE_SECURITY);
            prefs = otherContext.getSharedPreferences("CMReader",Context.MODE_PRIVATE);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return prefs;
    }
}
