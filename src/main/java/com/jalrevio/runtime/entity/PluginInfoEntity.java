/*
 * Carries one plugin's download details as parsed from JSON by Gson. "pluginCode" fills partKey
 * and "toast" fills showToast, and the other fields take their own names as keys. Setters return
 * this for chaining, and toString prints all seven fields for logging.
 */
package com.jalrevio.runtime.entity;

import com.google.gson.annotations.SerializedName;

public final class PluginInfoEntity {
    @SerializedName("pluginCode")
    private String partKey;
    private String verName;
    /**
     * Unannotated, so the JSON key must be exactly "verCode"; a missing key leaves 0.
     */
    private int verCode;
    private String url;
    private String md5;
    /**
     * Unlike ApkInfoEntity.isShowToast, which returns a boolean, isShowToast here returns this
     * integer unchanged, so callers compare it themselves, for example against 0.
     */
    @SerializedName("toast")
    private int showToast;
    /**
     * Has a getter but no setter, so only JSON parsing assigns it.
     */
    private String useSpace;

    public String getMd5() {
        return md5;
    }

    public String getPartKey() {
        return partKey;
    }

    public String getUrl() {
        return url;
    }

    public String getUseSpace() {
        return useSpace;
    }

    public int getVerCode() {
        return verCode;
    }

    public String getVerName() {
        return verName;
    }

    public int isShowToast() {
        return showToast;
    }


    public PluginInfoEntity setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    public PluginInfoEntity setPartKey(String partKey) {
        this.partKey = partKey;
        return this;
    }

    public PluginInfoEntity setShowToast(int showToast) {
        this.showToast = showToast;
        return this;
    }

    public PluginInfoEntity setUrl(String url) {
        this.url = url;
        return this;
    }

    public PluginInfoEntity setVerCode(int verCode) {
        this.verCode = verCode;
        return this;
    }

    public PluginInfoEntity setVerName(String verName) {
        this.verName = verName;
        return this;
    }

    @Override
    public String toString() {
        return new StringBuilder("InfoEntity{")
                .append("partKey='").append(partKey).append('\'')
                .append(", verName='").append(verName).append('\'')
                .append(", verCode=").append(verCode)
                .append(", url='").append(url).append('\'')
                .append(", md5='").append(md5).append('\'')
                .append(", showToast=").append(showToast)
                .append(", useSpace='").append(useSpace).append('\'')
                .append('}').toString();
    }
}
