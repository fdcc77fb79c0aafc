/*
 * Wraps the private SharedPreferences file of the given name and writes string or long values into
 * it.
 */
package com.talterio.toolkit.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Shared preferences by file name. */
public final class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(String name) {
        sp = Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String name) {
        return new SPUtils(name);
    }

    public void put(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so the call returns
        // without waiting.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
