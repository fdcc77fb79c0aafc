/*
 * Supplies static values for request fields: fixed protocol, locale and placeholder strings, plus
 * device and location data read at call time. The location getters each call
 * Utils.INSTANCE.getCityData on the application context themselves and fall back to fixed defaults
 * when it returns null. The device getters read Build, Settings and MacUtil. The class has no
 * fields, so no state is kept between calls.
 */
package com.lorvirel.appstore.json.portal;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.huan.common.base.CityData;
import tv.huan.common.logger.LoggerKt;
import tv.huan.common.utils.MacUtil;
import tv.huan.common.utils.Utils;

public class JsonMerge {

    @SuppressWarnings("unused")
    public static String getCallID() {
        return "0";

    }

    /**
     * 协议版本号
     */
    public static String getApiVersion() {
        return "3.0";
    }

    public static String getActiveKey() {
        return "";
    }

    /**
     * 国家编码
     */
    public static String getCountry() {
        return "cn";
    }

    /**
     * 国家区域
     */
    public static String getRegion() {
        return "CN";
    }

    /**
     * 语言编码
     */
    public static String getLanguageType() {
        return "zh_CN";
    }

    /**
     * 时区
     */
    public static String getTimeZone() {
        // Keeps everything from the first '+' of the short display name, so a name such as
        // "GMT+08:00" gives "+08:00". A null name, or one without '+' (for example "GMT-05:00" or
        // a letter code), gives "+0800".
        String value = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);

        if (value != null && value.contains("+")) {
            value = value.substring(value.indexOf("+"), value.length());
        } else {
            value = "+0800";    // default zone
        }
        return value;
    }

    /**
     * 　区域码
     */
    @SuppressWarnings("unused")
    public static String getAreaCode() {
        return "";
    }

    /**
     * 　城市中文名
     */
    public static String getCity() {
        // Falls back to "北京" only when getCityData returns null; a CityData whose city is empty or
        // null is returned as it is.
        CityData cityData = Utils.INSTANCE.getCityData(LoggerKt.applicationContext());
        if (cityData == null) {
            return "北京";
        }
        return cityData.getCity();
    }

    /**
     * 　省份中文名
     */
    public static String getProvince() {
        CityData cityData = Utils.INSTANCE.getCityData(LoggerKt.applicationContext());
        if (cityData == null) {
            return "北京市";
        }
        return cityData.getProvince();
    }

    /**
     * 　运营商
     */
    public static String getIsp() {
        CityData cityData = Utils.INSTANCE.getCityData(LoggerKt.applicationContext());
        if (cityData == null) {
            return "";
        }
        return cityData.getIsp();
    }

    /**
     * 经度
     */
    public static Double getLongitude() {
        return 0d;
    }

    /**
     * 　纬度
     */
    public static Double getLatitude() {
        return 0d;
    }

    /**
     * 　用户地址
     */
    public static String getAddress() {
        // Returns the same value as getCity, including its fallback.
        return getCity();
    }

    /**
     * 　IP地址
     */
    public static String getIp() {
        return getOuterIp();
    }

    public static String getOuterIp() {
        CityData cityData = Utils.INSTANCE.getCityData(LoggerKt.applicationContext());
        if (cityData == null) {
            return "127.0.0.1";
        }
        return cityData.getIp();
    }

    /**
     * 用户token
     */
    @SuppressWarnings("unused")
    public static String getUserToken() {
        return "";
    }

    /**
     * 用户id
     */
    @SuppressWarnings("unused")
    public static String getUserId() {
        return "";
    }

    /**
     * Android ID，取不到时使用设备序列号
     */
    public static String getDeviceModel() {

        // Returns the Android ID when an application context exists and the ID is non-empty.
        // Otherwise it returns the device serial, read with Build.getSerial on API 26 (O) and
        // later and with Build.SERIAL below that.
        if (LoggerKt.applicationContext() != null) {
            String androidID = Settings.System.getString(LoggerKt.applicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidID)) {
                return androidID;
            }
        }

        String serial;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            serial = Build.getSerial();
        } else {
            serial = Build.SERIAL;
        }
        return serial;
    }


    public static String getAndroidOSVersion() {
        return "appstore3_oem";
    }

    /**
     * Gives the same value as getSystemModel.
     */
    public static String getDeviceModelReal() {
        return Build.MODEL;
    }

    public static String getDeviceId() {
        return Build.DEVICE;
    }

    public static String getSystemVersion() {
        // RELEASE is the version number, e.g. "15"; CODENAME is only "REL" on release builds.
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceToken() {
        return "";
    }



    /**
     * 设备号(MAC地址)
     */
    public static String getDeviceNumber() {

        // Without an application context this returns an empty string and does not call MacUtil.
        if (LoggerKt.applicationContext() != null) {
            return MacUtil.INSTANCE.getMac(LoggerKt.applicationContext());
        }
        return "";
    }

    @Deprecated
    @SuppressWarnings("ConstantConditions")
    public static String getMac() {
        return MacUtil.INSTANCE.getWifiMac(LoggerKt.applicationContext());
    }

    @Deprecated
    @SuppressWarnings("ConstantConditions")
    public static String getEthMac() {
        // Lowercases whatever MacUtil returns, so the result never has upper-case letters.
        return MacUtil.INSTANCE.getEthMac(LoggerKt.applicationContext()).toLowerCase();
    }

    /**
     * The whole string must be ASCII digits 0-9 to match. Because the pattern allows zero
     * repetitions, an empty string returns true, while "12a" or "-1" return false.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }
}
