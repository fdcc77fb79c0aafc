/*
 * Returns the running app's version name from the package manager, or an empty string if the
 * lookup throws.
 */
package com.talterio.toolkit.utils;

/** The running app's own package facts. */
public final class AppUtils {
    public static String getAppVersionName() {
        try {
            return Utils.getApp().getPackageManager()
                    .getPackageInfo(Utils.getApp().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
