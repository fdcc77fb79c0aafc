/*
 * Starts a plugin runtime inside an Android app. attachBaseContext sets up the ApkLoader first.
 * init then sets logging, plugin directories, the router and the loader, works out which kind of
 * process it is running in from the process name, and does setup for that kind only. In the host
 * process a PluginPreloader runs on the plugin install executor: it copies bundled assets into
 * PluginPaths.cacheDir, stores a hash per file in preferences, then loads "plugin-base" through
 * the Router and waits for the result. The plugin process writes its pid to "sd_pid" in the cache
 * dir, and killStalePluginProcess reads that file back.
 */
package com.jalrevio.runtime;

import app.executor.ExecutorPool;
import app.lifecycle.ActivityTracker;
import app.lifecycle.RestartReceiver;
import app.plugin.launcher.DroidPluginApp;
import preload.PreloadRunnable;
import app.reflect.PluginPaths;
import app.reflect.StartPluginReceiver;
import app.router.PluginRouterLoader;
import app.stats.ActiveEvent;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.webkit.WebView;

import com.lanbefen.plugin.core.introduce_host_lib.InitApplication;
import com.talterio.toolkit.utils.ConvertUtils;
import com.talterio.toolkit.utils.EncryptUtils;
import com.talterio.toolkit.utils.FileIOUtils;
import com.talterio.toolkit.utils.FileUtils;
import com.talterio.toolkit.utils.ReflectUtils;
import com.talterio.toolkit.utils.SPUtils;
import com.talterio.toolkit.utils.Utils;
import com.talterio.toolkit.utils.log.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import tv.huan.plugin.loader.ApkLoader;
import tv.lanbefen.base_lib.irouter.Router;
import tv.lanbefen.base_lib.irouter.listener.StartCallback;

public final class ESRuntime {
    /**
     * Queues a PreloadRunnable on the same executor that init uses for PluginPreloader in the host
     * process.
     */
    public static void startPreload() {
        ExecutorPool.pluginInstallExecutor.execute(new PreloadRunnable());
    }

    public static void attachBaseContext(Context context) {
        // The literal matches SDK.SDK_INFO but is written out separately, so a version bump must
        // change both.
        L.logIF("sdk acme-lc-1.0.10");
        // init later calls applicationOnCreate on this same singleton, so this runs from the
        // base-context hook before init.
        ApkLoader.getInstance().init(context, new DroidPluginApp());
    }

    /**
     * Kills the process whose pid the PLUGIN branch of init wrote to "sd_pid", then waits one
     * second. Uses Utils.getApp(), so Utils.init must already have run.
     */
    public static void killStalePluginProcess() {
        try {
            String pid = FileIOUtils.readFile2String(new File(Utils.getApp().getCacheDir(), "sd_pid"));
            L.logDF("read pid " + pid);
            // TextUtils.isEmpty treats both null and "" as empty, so no kill is attempted for
            // either.
            if (!TextUtils.isEmpty(pid)) {
                // A non-numeric value throws NumberFormatException. The catch below handles it,
                // and the one-second sleep is then skipped.
                int pidValue = Integer.parseInt(pid);
                L.logEF("force kill plugin: " + pidValue);
                Process.killProcess(pidValue);
            }
            //杀死插件后延迟1秒
            Thread.sleep(1000);
        } catch (Throwable e) {
            // Catches Throwable, which includes an InterruptedException from the sleep.
            e.printStackTrace();
        }
    }

    public static void init(Application application, InitConfig config) {
        Utils.init(application);
        //debug
        L.SHOW_LINE = L.DEBUG = config.isDebug();
        // PluginPaths follows the debug flag that was just copied into L.DEBUG from the config.
        PluginPaths.debugEnabled = L.DEBUG;
        SDK.HOST_PKG = application.getPackageName();
        // Debug builds keep plugin files in the external cache dir, where they are easier to
        // reach; release builds use the private files dir.
        final File cacheDir = PluginPaths.debugEnabled ? application.getExternalCacheDir() : application.getFilesDir();
        // The "plugin" subdirectory is where PluginPreloader copies bundled assets, so it must be
        // set before the host branch queues that task.
        PluginPaths.cacheDir = PluginPaths.createSubDir(cacheDir, "plugin");
        PluginPaths.dataDir = PluginPaths.createSubDir(cacheDir, "apk");
        InitApplication.onApplicationCreate(application, config.isDebug());
        Router.init(new PluginRouterLoader(), true);
        // The steps up to here run in every process, including one that later turns out to be
        // unknown.
        ApkLoader.getInstance().applicationOnCreate(application);
        ProcessState state = null;
        final ActivityManager activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        String processName = "";
        // Finds this process's name by matching its pid. If no entry matches, processName stays ""
        // and none of the branches below apply.
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.pid == Process.myPid()) {
                processName = appProcess.processName;
                break;
            }
        }
        // For package "com.x.app": "com.x.app" gives HOST, "com.x.app:plugin" gives PLUGIN, and
        // "com.x.app:PluginP03" or "com.x.app:x" gives PLUGIN_V8, because contains also matches
        // suffixes after "PluginP0".
        if (application.getPackageName().equals(processName)) {
            state = ProcessState.HOST;
        } else if (processName.endsWith(":plugin")) {
            state = ProcessState.PLUGIN;
        } else if (processName.contains(":PluginP0") || processName.endsWith(":x")) {
            state = ProcessState.PLUGIN_V8;
        }

        // unknown process: nothing to set up
        if (state == null) {
            return;
        }
        switch (state) {
            case HOST:
                // PluginPaths.cacheDir is already set above, which the preloader needs.
                ExecutorPool.pluginInstallExecutor.execute(new PluginPreloader());
                // Listens for the plugin-exit broadcast in the host.
                application.registerReceiver(new RestartReceiver(), new IntentFilter("com.jalrevio.runtime.PLUGIN_EXIT"));
                // Listens for the debug launcher broadcast in the host.
                application.registerReceiver(new StartPluginReceiver(), new IntentFilter("eskit.sdk.core.ACTION_LAUNCHER_DEBUG"));
                new ActiveEvent().track();
                break;
            // PLUGIN_V8 processes need nothing beyond the common setup above.
            case PLUGIN_V8:
                break;
            case PLUGIN:
                // Overwrites, rather than appends, this process's pid in the file
                // killStalePluginProcess reads. getCacheDir is per app package, so every process
                // of the app reaches the same file.
                FileIOUtils.writeFileFromString(new File(Utils.getApp().getCacheDir(), "sd_pid"), String.valueOf(Process.myPid()), false);
                application.registerActivityLifecycleCallbacks(new ActivityTracker());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // From Android P a WebView data directory cannot be shared between processes,
                    // so this process gets its own suffix. The call must come before any WebView
                    // is created in this process.
                    WebView.setDataDirectorySuffix(Application.getProcessName());
                }
                break;
            // Not reached: state is non-null here and every enum value has its own case.
            default:
                break;
        }
    }

    /**
     * Process kinds init tells apart by process name; any other name leaves state null.
     */
    enum ProcessState {
        HOST, PLUGIN, PLUGIN_V8
    }

    /**
     * Forwards each of the seven lifecycle callbacks, unchanged, to the wrapped delegate.
     */
    public static final class ActivityLifecycleCallbacksProxy implements Application.ActivityLifecycleCallbacks {

        public final Application.ActivityLifecycleCallbacks delegate;

        public ActivityLifecycleCallbacksProxy(Application.ActivityLifecycleCallbacks delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            delegate.onActivityCreated(activity, savedInstanceState);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            delegate.onActivityDestroyed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            delegate.onActivityPaused(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            delegate.onActivityResumed(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            delegate.onActivitySaveInstanceState(activity, outState);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            delegate.onActivityStarted(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            delegate.onActivityStopped(activity);
        }
    }

    public static final class PluginPreloader implements Runnable {
        /**
         * Copies asset "eskit-plugin-base/<dest name>" into "<dest name>.part" first and renames
         * it only after the copy, so dest appears only once it is complete. A leftover .part file
         * from an earlier run is deleted first.
         */
        public final void copyAssetIfAbsent(AssetManager am, File dest) throws IOException {
            if (dest.exists()) return;
            final File temporaryFile = new File(dest.getParent(), dest.getName() + ".part");
            FileUtils.delete(temporaryFile);

            FileUtils.copy(am.open("eskit-plugin-base/" + dest.getName()), new FileOutputStream(temporaryFile));
            // rename takes only the new name, so the file stays in the same directory.
            FileUtils.rename(temporaryFile, dest.getName());
        }

        @Override
        public void run() {
            try {
                long copyStart = System.currentTimeMillis();
                final AssetManager am = Utils.getApp().getAssets();
                final String[] list = am.list("eskit-plugin-base");
                // If the asset folder is missing or empty, the method returns before any plugin is
                // loaded.
                if (list == null || list.length <= 0) return;
                for (String name : list) {
                    final File dest = new File(PluginPaths.cacheDir, name);
                    // Only files that are missing are copied and rehashed; files that already
                    // exist keep their stored hash and timestamp.
                    if (!dest.exists()) {
                        if (L.DEBUG) {
                            L.logD("copy...");
                        }
                        copyAssetIfAbsent(am, dest);
                        final String fileName = dest.getName();
                        // Drops the last extension, so "plugin-base.zip" becomes "plugin-base". A
                        // name with no dot throws, which ends the whole run through the outer
                        // catch.
                        String baseName = fileName.substring(0, fileName.lastIndexOf("."));
                        final byte[] fileMd5 = EncryptUtils.encryptMD5File(dest);
                        // The stored value is the MD5 of the file's MD5 bytes, not the file's MD5
                        // itself.
                        final byte[] md5OfMd5 = EncryptUtils.encryptMD5(fileMd5);
                        String md5 = ConvertUtils.bytes2HexString(md5OfMd5, false);

                        //TODO 重名风险
                        SPUtils spUtils = SPUtils.getInstance(baseName);
                        // Each asset gets its own preference file, named by its base name, with
                        // "md5" and an "update" timestamp in milliseconds.
                        spUtils.put("md5", md5);
                        spUtils.put("update", System.currentTimeMillis());
                    }
                }
                L.logIF("释放耗时:" + (System.currentTimeMillis() - copyStart) + "ms");
                //预安装
                long installStart = System.currentTimeMillis();
                String[] paths = new String[]{
                        "plugin-base",
                };

                // The latch counts paths.length, but only paths[0] is loaded. If entries are
                // added, the load calls must grow with them or await never returns.
                CountDownLatch latch = new CountDownLatch(paths.length);
                // afterStart and onError each count the latch down once, so the wait below ends on
                // both success and failure.
                Router.loadPlugin(paths[0], new StartCallback() {
                    @Override
                    public void afterStart() {
                        latch.countDown();
                    }

                    @Override
                    public void onError(Exception throwable) {
                        throwable.printStackTrace();

                        L.logEF("预加载失败,清除缓存");
                        //删除缓存
                        PluginPaths.checkInit();
                        final String[] names = new String[]{
                                "plugin-base",
                        };
                        for (String name : names) {
                            // Deletes the cached zip for each name, then the plugin manager apk,
                            // so the next start installs them again.
                            FileUtils.delete(PluginPaths.zipFileFor(name));
                        }
                        FileUtils.delete(PluginPaths.managerApkFile());

                        // Sets the static plugin manager to null before reloading it from
                        // managerApkFile.
                        ReflectUtils.reflect(InitApplication.class).field("sPluginManager", null);
                        InitApplication.loadPluginManager(PluginPaths.managerApkFile());
                        latch.countDown();
                    }
                });
                // Blocks the executor thread with no timeout until the callback runs. An interrupt
                // reaches the catch below.
                latch.await();
                L.logIF("安装耗时:" + (System.currentTimeMillis() - installStart) + "ms");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
