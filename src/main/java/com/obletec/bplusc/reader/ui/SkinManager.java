/*
 * Static skin lookup shared by the reader UI. setContext stores the app context and its base
 * Resources, and setSkin loads the Resources of an installed skin package. getDrawable and
 * getColor turn a base resource id into its entry name and return the skin's resource of the same
 * name and type, falling back to the base resource. setSkin reads the context stored by
 * setContext, and the getters return null or 0 until base resources exist. The night checks
 * combine the recorded skin package name with ReaderPreferences.
 */
package com.obletec.bplusc.reader.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.plugin.PluginHelper;

public final class SkinManager {

    private static Context context;
    /**
     * Non-null only while a skin package context was created successfully; skinResources follows
     * it.
     */
    private static Context skinContext;

    private static Resources baseResources;
    private static Resources skinResources;

    /**
     * Null until setSkin runs and "default" after a failed load; identifier lookups and
     * isNightSkin read it.
     */
    private static String skinPackage;

    public static Context getContext() {
        return SkinManager.context;
    }

    public static void setContext(Context context) {
        SkinManager.context = context;
        if (SkinManager.context != null) {
            SkinManager.baseResources = SkinManager.context.getResources();
            // 皮肤插件不可用时，恢复默认皮肤
            String skinMode = ReaderPreferences.getSkinMode();
            // Only the preference is reset here; no skin is loaded, which is left to setSkin.
            if (!skinMode.equals("default")) {
                if (!PluginHelper.isPackageInstalled(SkinManager.context, skinMode)) {
                    ReaderPreferences.setSkinMode("default");
                }
            }
        }
    }

    public static boolean setSkin(String skinPackage) {
        // A package that is not installed drops any previously loaded skin, and the method returns
        // false.
        if (!PluginHelper.isPackageInstalled(context, skinPackage)) {
            SkinManager.skinContext = null;
            SkinManager.skinPackage = "default";
            SkinManager.skinResources = null;
        } else {
            try {
                // createPackageContext throws if the package cannot be loaded; the catch below
                // then reverts to no skin.
                SkinManager.skinContext = context.createPackageContext(
                        skinPackage, Context.CONTEXT_IGNORE_SECURITY);
                SkinManager.skinPackage = "com.renvilia.reader.skin.night";
            } catch (Exception e) {
                e.printStackTrace();
                SkinManager.skinContext = null;
                SkinManager.skinPackage = "default";
            }

            if (SkinManager.skinContext != null) {
                SkinManager.skinResources = SkinManager.skinContext
                        .getResources();
            } else {
                SkinManager.skinResources = null;
            }
        }

        // True only when a skin context was created.
        return SkinManager.skinContext != null ? true : false;
    }

    public static Drawable getDrawable(int resid) {
        Drawable drawable = null;
        if (skinResources != null) {
            // For example, a base id for R.drawable.line gives the name "line", which is then
            // looked up as a drawable in the skin package.
            String name = SkinManager.baseResources.getResourceEntryName(resid);
            int id = SkinManager.skinResources.getIdentifier(name, "drawable",
                    SkinManager.skinPackage);
            // getIdentifier returns 0 when the skin lacks that name, so the base drawable is used
            // instead.
            if (id == 0) {
                drawable = SkinManager.baseResources.getDrawable(resid);
            } else {
                drawable = SkinManager.skinResources.getDrawable(id);
            }
        } else if (SkinManager.baseResources != null) {
            // With no skin loaded the base drawable is used; before setContext both Resources are
            // null and the result is null.
            drawable = SkinManager.baseResources.getDrawable(resid);
        }

        return drawable;
    }

    public static int getColor(int resid) {
        // Same name-based lookup as getDrawable but for the color type; it stays 0 when neither
        // Resources is set.
        int color = 0;
        if (skinResources != null) {
            String name = SkinManager.baseResources.getResourceEntryName(resid);
            int id = SkinManager.skinResources.getIdentifier(name, "color",
                    SkinManager.skinPackage);
            if (id == 0) {
                color = SkinManager.baseResources.getColor(resid);
            } else {
                color = SkinManager.skinResources.getColor(id);
            }
        } else if (SkinManager.baseResources != null) {
            color = SkinManager.baseResources.getColor(resid);
        }

        return color;
    }

    /**
     * 是否夜间皮肤
     */
    public static boolean isNightSkin() {
        boolean isNight = true;
        // A package name containing "night" counts as a night skin; "default" or null does not.
        if (skinPackage != null && skinPackage.contains("night")) {
            isNight = true;
        } else {
            isNight = false;
        }
        return isNight;
    }

    /**
     * 是否夜间皮肤已启用
     */
    public static boolean isNightEnabled() {
        boolean isNightEnabled = false;
        // False before setContext, even if a night skin package name is recorded.
        if (SkinManager.context != null) {
            isNightEnabled = isNightSkin() ? true : false;
        }
        return isNightEnabled;
    }

    /**
     * 是否夜间阅读已开启
     */
    public static boolean isNightReadingEnabled() {
        // Requires both a night skin and the night-theme preference.
        return isNightEnabled() && ReaderPreferences.isNightTheme();
    }
}
