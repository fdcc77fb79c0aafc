package com.talterio.toolkit.utils.log;

import android.util.Log;

/**
 * The toolkit's logger (its callers once also named it L_2). DEBUG gates the callers' debug
 * output; SHOW_LINE prefixes each message with the caller's file and line. The *F methods log
 * whatever DEBUG says.
 */
public class L {
    public static final String TAG = "ESKit";
    public static boolean DEBUG = false;
    public static boolean SHOW_LINE = false;

    private static String msg(String m) {
        if (!SHOW_LINE) return String.valueOf(m);
        StackTraceElement e = new Throwable().getStackTrace()[2];
        return "(" + e.getFileName() + ":" + e.getLineNumber() + ") " + m;
    }

    public static void logD(String m) {
        if (DEBUG) Log.d(TAG, msg(m));
    }

    public static void logW(String m) {
        if (DEBUG) Log.w(TAG, msg(m));
    }

    public static void logDF(String m) {
        Log.d(TAG, msg(m));
    }

    public static void logIF(String m) {
        Log.i(TAG, msg(m));
    }

    public static void logWF(String m) {
        Log.w(TAG, msg(m));
    }

    public static void logEF(String m) {
        Log.e(TAG, msg(m));
    }
}
