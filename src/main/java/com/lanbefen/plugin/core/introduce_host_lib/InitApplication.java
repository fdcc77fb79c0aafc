/*
 * Runs at application startup. It schedules a StartupTask five seconds later, installs the Android
 * logger factory, restores the Shadow dynamic runtime in the plugin process, and then initializes
 * PluginHelper. PluginHelper in turn calls loadPluginManager on its background thread. The
 * resulting manager is kept in a static field that getPluginManager reads.
 */
package com.lanbefen.plugin.core.introduce_host_lib;

import startup.StartupTask;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.lanbefen.plugin.core.introduce_host_lib.manager.Shadow;
import com.tencent.shadow.core.common.LoggerFactory;
import com.tencent.shadow.dynamic.host.DynamicRuntime;
import com.tencent.shadow.dynamic.host.PluginManager;

import java.io.File;

public class InitApplication {
    private static PluginManager sPluginManager;

    public static void onApplicationCreate(Application app, boolean external) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new StartupTask(app), 5000);
        LoggerFactory.setILoggerFactory(new AndroidLoggerFactory());
        String processName = "";
        String processSuffix = PluginHelper.processSuffix;
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == android.os.Process.myPid()) {
                processName = appProcess.processName;
                break;
            }
        }
        // If no running process matches this pid, processName stays empty, endsWith is false and
        // the runtime is not recovered.
        if (processName.endsWith(processSuffix)) {
            DynamicRuntime.recoveryRuntime(app);
        }
        PluginHelper.getInstance()
                .init(app.getApplicationContext(), external);
    }

    public static PluginManager getPluginManager() {
        return sPluginManager;
    }

    public static void loadPluginManager(File apk) {
        // Only the first call creates a manager; later calls do nothing even with a different
        // file, and getPluginManager returns null until this has run.
        if (sPluginManager == null) {
            sPluginManager = Shadow.getPluginManager(apk);
        }
    }
}
