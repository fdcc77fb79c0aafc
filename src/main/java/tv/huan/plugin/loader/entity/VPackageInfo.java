/*
 * Holds one app's listing data as plain get and set pairs: name, package, the icon as a Drawable
 * and as bytes, and both version forms. No field is checked or derived from another.
 */
package tv.huan.plugin.loader.entity;

import android.graphics.drawable.Drawable;

/** An installed app as the loader lists it. */
public class VPackageInfo {
    private String appName;
    private String packageName;
    private Drawable icon;
    /**
     * A byte form of the icon kept apart from icon. Setting one never updates the other.
     */
    private byte[] iconByte;
    private String versionName;
    private int versionCode;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public byte[] getIconByte() {
        return iconByte;
    }

    public void setIconByte(byte[] iconByte) {
        this.iconByte = iconByte;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Shows only the package and version name. For example, package "a.b" with versionName "v3"
     * prints "a.b v3", and null fields print as "null".
     */
    @Override
    public String toString() {
        return packageName + " " + versionName;
    }
}
