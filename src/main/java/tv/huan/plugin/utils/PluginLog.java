/*
 * Writes info-level messages to Logcat under the tag "PluginLog".
 */
package tv.huan.plugin.utils;

import android.util.Log;

public class PluginLog {

    public static void i(String msg) {
        Log.i("PluginLog", msg);
    }
}
