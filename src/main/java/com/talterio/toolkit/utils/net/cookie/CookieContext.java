/*
 * Installs HttpUrlConnCookieManager, accepting all cookies, as the process-wide default
 * CookieHandler and returns true once it is set.
 */
package com.talterio.toolkit.utils.net.cookie;

import android.content.Context;

import java.net.CookieHandler;
import java.net.CookiePolicy;

public class CookieContext {

    public static boolean InitCookieHandler(Context context) {
        // 使用自定义CookieHandler
        CookieHandler.setDefault(new HttpUrlConnCookieManager(CookiePolicy.ACCEPT_ALL, context));
        return true;
    }
}
