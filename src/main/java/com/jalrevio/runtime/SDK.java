/*
 * Static SDK version tag and host identity; ESRuntime.init fills HOST_PKG.
 */
package com.jalrevio.runtime;

public class SDK {
    public static String SDK_INFO = "acme-lc-1.0.10";

    public static String HOST_PKG; //宿主包名
    public static int HOST_V;  //宿主版本
}
