/*
 * Runs plugin preparation, activity launch and plugin loading off the caller's thread. Each async
 * method wraps its arguments in a task and submits it to the shared taskExecutor, and a matching
 * static method does the work. Preparation either preloads a cached plugin or downloads it,
 * reporting progress to the callback. Launch and load call Router only when the plugin's zip file
 * exists on disk. Every worker method returns null so it fits a Future<Void>.
 */
package app.executor;

import app.reflect.PluginPaths;
import app.router.PluginRouterLoader;
import app.callback.ServiceCallTask;
import plugin.core.PluginHost;
import launch.StartActivityTask;

import com.jalrevio.runtime.InitConfig;
import com.jalrevio.runtime.api.PluginStartCallback;

import java.io.File;
import java.util.concurrent.Future;

import tv.lanbefen.base_lib.irouter.Router;
import tv.lanbefen.base_lib.irouter.listener.StartCallback;

/** 插件启动入口：封装异步任务并转发到 {@link Router}。 */
public class PluginLauncher {
    public static Future<Void> preparePluginAsync(final String partKey, final PluginStartCallback callback) {
        return ExecutorPool.taskExecutor.submit(new ServiceCallTask(1, callback, partKey));
    }

    /**
     * The part key is set on the callback first. With an existing cache file only preload runs and
     * no download callbacks fire. Otherwise onDownloadStart, ensureReady, updatePlugin(true) and
     * onDownloadSuccess run in that order, so success is reported only if the two host calls
     * return normally.
     */
    public static Void preparePlugin(PluginStartCallback callback, String partKey) {
        callback.setPartKey(partKey);
        PluginHost host = new PluginHost(partKey);
        if (host.cacheFile != null && host.cacheFile.exists()) {
            host.preload();
        } else {
            callback.onDownloadStart(partKey);
            host.ensureReady();
            host.updatePlugin(true);
            callback.onDownloadSuccess(partKey);
        }
        return null;
    }

    public static Future<Void> startActivityAsync(final String partKey, final String path, final StartCallback callback) {
        return ExecutorPool.taskExecutor.submit(new StartActivityTask(partKey, path, callback));
    }

    /**
     * When the zip is missing nothing happens and the callback is never called, so a caller
     * waiting on it gets no signal.
     */
    public static Void startActivityInternal(String partKey, String path, StartCallback callback) {
        File zip = PluginPaths.zipFileFor(partKey);
        if (zip.exists()) {
            // Only the plugin-eskit part key gets the runtime config appended to its route path;
            // every other path is passed to Router unchanged.
            if ("plugin-eskit".equals(partKey)) {
                StringBuilder builder = new StringBuilder(path);
                // Continues an existing query with '&' or starts one with '?': "plugin-eskit/home"
                // becomes
                // "plugin-eskit/home?___sp_eskit_appId=…&___sp_eskit_channel=…&___sp_eskit_debug=…".
                // The values are appended as they are.
                builder.append(path.contains("?") ? "&" : "?");
                InitConfig config = InitConfig.getDefault();
                builder.append("___sp_eskit_appId=").append(config.getAppId())
                        .append("&___sp_eskit_channel=").append(config.getChannel())
                        .append("&___sp_eskit_debug=").append(config.isDebug());
                path = builder.toString();
            }
            Router.startActivity(path, callback);
        }
        return null;
    }

    public static Future<Void> loadPluginAsync(final String partKey, final StartCallback callback) {
        return ExecutorPool.taskExecutor.submit(new ServiceCallTask(2, partKey, callback));
    }

    /**
     * A loaded plugin gets only afterStart. An unloaded one goes to Router.loadPlugin when its zip
     * exists; with no zip the callback hears nothing.
     */
    public static Void loadPluginInternal(String partKey, StartCallback callback) {
        boolean loaded = PluginRouterLoader.isPluginLoaded(partKey);
        if (!loaded) {
            File zip = PluginPaths.zipFileFor(partKey);
            if (zip.exists()) {
                Router.loadPlugin(partKey, callback);
            }
        } else {
            callback.afterStart();
        }
        return null;
    }
}
