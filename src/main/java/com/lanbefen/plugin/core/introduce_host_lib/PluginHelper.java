/*
 * Singleton holding plugin directory settings and a single-thread executor. init chooses the
 * plugin directory, either internal files or the external cache. It creates that directory and an
 * internal tmp directory, then queues loading of the plugin manager on the executor. The archive
 * names pick a debug or release form from the other library's DEBUG flag.
 */
package com.lanbefen.plugin.core.introduce_host_lib;

import android.content.Context;


import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.FileUtils;

public class PluginHelper {

    public static final PluginHelper instance = new PluginHelper();
    public static final String sPluginBaseName = com.lanbefen.netease.youdao.introduce_host_lib1.BuildConfig.DEBUG ? "pluginBase-debug.zip" : "pluginBase-release.zip";
    public static final String sPluginAdName = com.lanbefen.netease.youdao.introduce_host_lib1.BuildConfig.DEBUG ? "pluginAd-debug.zip" : "pluginAd-release.zip";
    public static final String sPluginLauncherName = com.lanbefen.netease.youdao.introduce_host_lib1.BuildConfig.DEBUG ? "pluginLauncher-debug.zip" : "pluginLauncher-release.zip";
    public static final String sPluginManagerName = "plugin-manager.apk";
    public static final String sLocalVersions = "local_versions.json";
    public static String sPluginPath;

    /**
     * InitApplication and BaseCrashHandler match this with endsWith against the running process
     * name to recognise the plugin process.
     */
    public static String processSuffix = ":plugin";

    /**
     * It has a single thread, so queued tasks run one at a time in submission order.
     */
    public ExecutorService singlePool;

    public File pluginFiles;
    public File tmpPluginFiles;

    public PluginHelper() {
        singlePool = Executors.newSingleThreadExecutor();
    }

    public static PluginHelper getInstance() {
        return instance;
    }

    public void init(Context context, boolean external) {
        context.getApplicationContext();
        File filesDir = context.getFilesDir();
        // sPluginPath is static and always ends with a slash, and each init call overwrites it.
        sPluginPath = filesDir.getPath() + "/plugin/";
        if (external && context.getExternalCacheDir() != null) {
            // External storage, when there is any, changes only the plugin directory.
            // tmpPluginFiles stays under the internal files directory.
            sPluginPath = context.getExternalCacheDir().getPath() + "/plugin/";
        }
        try {

            pluginFiles = new File(sPluginPath);
            FileUtils.forceMkdir(pluginFiles);
            tmpPluginFiles = new File(filesDir, "tmp");
            FileUtils.forceMkdir(tmpPluginFiles);

            // The manager apk path comes from PluginPaths, not from pluginFiles. If either mkdir
            // throws, the trace is printed and this load is never queued.
            singlePool.execute(() -> InitApplication.loadPluginManager(app.reflect.PluginPaths.managerApkFile()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
