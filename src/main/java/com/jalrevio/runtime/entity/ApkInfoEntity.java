/*
 * Describes one downloadable app package as Gson reads it from JSON. @SerializedName maps the
 * server keys "pluginTitle", "pluginCode", "toast", "verCode" and "verName" onto fields, while
 * md5, url and useSpace use their own field names as keys. Setters return this so calls can be
 * chained.
 */
package com.jalrevio.runtime.entity;

import com.google.gson.annotations.SerializedName;

public final class ApkInfoEntity {

    @SerializedName("pluginTitle")
    private String appName;
    private String md5;
    @SerializedName("pluginCode")
    private String packageName;
    /**
     * Kept as the raw integer from "toast"; isShowToast reads any nonzero value, such as 1 or -1,
     * as true and 0 as false.
     */
    @SerializedName("toast")
    private int showToast;
    private String url;
    /**
     * Only read through its getter; no setter assigns it, so only JSON parsing sets it.
     */
    private String useSpace;
    @SerializedName("verCode")
    private int versionCode;
    @SerializedName("verName")
    private String versionName;

    public String getAppName() {
        return appName;
    }

    public String getMd5() {
        return md5;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }

    public String getUseSpace() {
        return useSpace;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isShowToast() {
        return showToast != 0;
    }

    public ApkInfoEntity setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public ApkInfoEntity setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    public ApkInfoEntity setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public ApkInfoEntity setShowToast(int showToast) {
        this.showToast = showToast;
        return this;
    }

    public ApkInfoEntity setUrl(String url) {
        this.url = url;
        return this;
    }

    public ApkInfoEntity setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public ApkInfoEntity setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }
}
