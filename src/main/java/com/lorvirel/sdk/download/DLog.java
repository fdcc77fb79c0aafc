/*
 * Sends debug, error and info messages to android.util.Log under the tag "DLog".
 */
package com.lorvirel.sdk.download;

import android.util.Log;

public class DLog {

    public static void d(String msg) {
        Log.d("DLog", msg);
    }

    public static void e(String msg) {
        Log.e("DLog", msg);
    }

    public static void i(String msg) {
        Log.i("DLog", msg);
    }
}
