/*
 * Holds download limits and jump settings as public fields that also have getters and setters, so
 * either route reads and writes the same values. It holds per-day, per-week, per-month and
 * per-year pull limits, a non-interstitial jump time, and a whitelist list. The class has no
 * logic, and its fields start at 0, 0L and null until set.
 */
package com.lorvirel.appstore.utils.iot;

import java.util.List;

public class IotInitModel {

    /**
     * 包下载限制
     */
    public int limitPullDay;
    public int limitPullWeek ;
    public int limitPullMonth;
    public int limitPullYear;


    /**
     * 非插屏跳转时间
     */
    public long unInterstitialTime;
    /**
     * 非插屏跳转白名单
     */
    public List distActiveWL;


    /**
     * The field is a raw List, so this returns it as List<String> unchecked. A non-String element
     * fails only where the caller reads it as a String.
     */
    public List<String> getDistActiveWL() {
        return distActiveWL;
    }

    public void setDistActiveWL(List<String> distActiveWL) {
        this.distActiveWL = distActiveWL;
    }

    public long getUnInterstitialTime() {
        return unInterstitialTime;
    }

    public void setUnInterstitialTime(long unInterstitialTime) {
        this.unInterstitialTime = unInterstitialTime;
    }

    public int getLimitPullDay() {
        return limitPullDay;
    }

    public void setLimitPullDay(int limitPullDay) {
        this.limitPullDay = limitPullDay;
    }

    public int getLimitPullWeek() {
        return limitPullWeek;
    }

    public void setLimitPullWeek(int limitPullWeek) {
        this.limitPullWeek = limitPullWeek;
    }

    public int getLimitPullMonth() {
        return limitPullMonth;
    }

    public void setLimitPullMonth(int limitPullMonth) {
        this.limitPullMonth = limitPullMonth;
    }

    public int getLimitPullYear() {
        return limitPullYear;
    }

    public void setLimitPullYear(int limitPullYear) {
        this.limitPullYear = limitPullYear;
    }
}
