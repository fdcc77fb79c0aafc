/*
 * Gives the MAC address of the wlan0 or eth0 interface as lowercase colon-separated hex, and
 * classifies the active connection through ConnectivityManager. The MAC helpers read the address
 * from java.net.NetworkInterface. getNetworkType needs Utils to have been given the Application
 * first.
 */
package com.talterio.toolkit.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;

/** Network type and the MAC addresses of the Wi-Fi and Ethernet interfaces ("" when unknown). */
public final class NetworkUtils {
    public enum NetworkType {
        NETWORK_ETHERNET("ethernet"), NETWORK_WIFI("wifi"), NETWORK_MOBILE("mobile"),
        NETWORK_UNKNOWN("unknown"), NETWORK_NO("no");

        private final String name;

        NetworkType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static String getWifiMac() {
        return mac("wlan0");
    }

    public static String getEthMac() {
        return mac("eth0");
    }

    private static String mac(String ifName) {
        try {
            NetworkInterface ni = NetworkInterface.getByName(ifName);
            byte[] b = ni == null ? null : ni.getHardwareAddress();
            // An absent interface, or one with no hardware address or an empty one, yields "".
            if (b == null || b.length == 0) return "";
            StringBuilder sb = new StringBuilder();
            // Each byte prints as two lowercase hex digits, with colons only between bytes, so
            // bytes 0x0A and 0xFF give "0a:ff".
            for (byte x : b) sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static NetworkType getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No ConnectivityManager, no active network, or a network that is not connected all count
        // as NETWORK_NO.
        if (info == null || !info.isConnected()) return NetworkType.NETWORK_NO;
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET: return NetworkType.NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_WIFI: return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE: return NetworkType.NETWORK_MOBILE;
            // Any other transport type, such as Bluetooth or VPN, maps to NETWORK_UNKNOWN.
            default: return NetworkType.NETWORK_UNKNOWN;
        }
    }
}
