/*
 * Process-wide crash handler that register installs, keeping the context and the handler it
 * replaced. On an uncaught exception it prints the trace and looks up the current process name. If
 * that name ends with PluginHelper's plugin-process suffix, it kills the process outright.
 * Otherwise it passes the crash to the replaced handler, unless that handler's class is named
 * KillApplicationHandler. When no handler was recorded, nothing happens at all.
 */
package com.lanbefen.plugin.core.introduce_host_lib;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

public class BaseCrashHandler implements Thread.UncaughtExceptionHandler {

    public static final BaseCrashHandler instance = new BaseCrashHandler();
    public Thread.UncaughtExceptionHandler previousHandler;
    public Context context;

    public static BaseCrashHandler getInstance() {
        return instance;
    }

    /**
     * Records the current default handler before installing this one, so crashes can be passed on
     * to it. A null context leaves everything unchanged; registering again keeps the recorded one.
     */
    public void register(Context ctx) {
        if (ctx != null) {
            if (Thread.getDefaultUncaughtExceptionHandler() != this) {
                previousHandler = Thread.getDefaultUncaughtExceptionHandler();
                Thread.setDefaultUncaughtExceptionHandler(this);
            }
            Log.e("BaseCrashHandler", previousHandler.getClass().getSimpleName());
            this.context = ctx;
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (previousHandler != null) {
            Log.e("BaseCrashHandler", previousHandler.getClass().getSimpleName());
            e.printStackTrace();
            String processSuffix = PluginHelper.processSuffix;
            String processName = null;
            // previousHandler is only set inside register's non-null-context branch, so context
            // has been set whenever this line runs.
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == android.os.Process.myPid()) {
                    processName = appProcess.processName;
                    break;
                }
            }
            // For example, with the suffix ":plugin", a process whose name ends in ":plugin" is
            // killed here and the crash never reaches the replaced handler.
            if (processName != null && processName.endsWith(processSuffix)) {
                // killing me
                android.os.Process.killProcess(android.os.Process.myPid());
                return;
            }
            //非Plugin进程崩溃，绕过KillApplicationHandler
            if (!"KillApplicationHandler".equals(previousHandler.getClass().getSimpleName())) {
                previousHandler.uncaughtException(t, e);
            }
        }
    }
}
