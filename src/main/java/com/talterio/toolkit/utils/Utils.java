package com.talterio.toolkit.utils;

import android.app.Application;

/** Holds the Application that the toolkit works with; init must run before getApp. */
public final class Utils {
    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        return sApp;
    }
}
