/*
 * Starts, installs and cancels plugin launches driven by a router string whose first path segment
 * names the plugin. startApp turns intent extras into a query on the router, cancels any earlier
 * launch, resets the loading provider's state to 0, shows the loading activity and hands a
 * LaunchTask to the install executor. installPlugin and installAndOpenPlugin build prepare, load
 * and optionally start futures, give them to the callback and block until each finishes, reporting
 * failures other than cancellations. The static pendingCallback ties these together: cancelTasks
 * and isTaskCanceled read it, and startApp and loadPlugin replace it.
 */
package com.jalrevio.runtime.plugin;

import launch.LaunchTask;

import app.router.PluginRouterLoader;

import app.executor.ExecutorPool;

import app.executor.PluginLauncher;

import app.reflect.PluginHttp;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.jalrevio.runtime.api.PluginStartCallback;
import com.jalrevio.runtime.loading.ESLoadingActivity;
import com.jalrevio.runtime.loading.ESLoadingProvider;
import com.jalrevio.runtime.utils.EsException;
import com.talterio.toolkit.utils.Utils;
import com.talterio.toolkit.utils.log.L;

import java.lang.ref.SoftReference;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

import tv.lanbefen.base_lib.irouter.listener.StartCallback;

public final class ESPluginManager {

    /**
     * Held softly, so the callback can be collected once nothing else refers to it; a cleared
     * reference makes cancelTasks do nothing and isTaskCanceled report true.
     */
    public static SoftReference<PluginStartCallback> pendingCallback;

    /**
     * Builds the final router from the "router" extra plus the remaining extras. For
     * "plugin-eskit" routers, the extras go into one "args" JSON value, with the router's "path"
     * query value as "url". Other routers get plain k=v pairs, e.g. "a/b" with {x=1} becomes
     * "a/b?x=1". Values are URI-encoded, so "&", "=" or "#" in them stay part of the value.
     */
    public static void startApp(Intent intent, final PluginStartCallback callback) {
        String router = intent.getStringExtra("router");
        if (TextUtils.isEmpty(router)) {
            router = null;
        } else {
            StringBuilder builder = new StringBuilder();
            Bundle extras = intent.getExtras();
            if (extras == null) extras = new Bundle();
            // Taken out so the router is not appended to itself as a query value.
            extras.remove("router");
            if (router.startsWith("plugin-eskit")) {
                Bundle routerExtras = PluginRouterLoader.parseQuery(router);
                if (routerExtras == null) routerExtras = new Bundle();
                String path = routerExtras.getString("path");
                if (!TextUtils.isEmpty(path)) routerExtras.remove("path");
                try {
                    JSONObject args = new JSONObject();
                    if (path != null) args.putOpt("url", path);
                    if (extras.size() > 0) {
                        JSONObject params = new JSONObject();
                        args.putOpt("params", params);
                        Set<String> set = extras.keySet();
                        for (String k : set) {
                            // Values go in as their Bundle objects, e.g. path "p" and extra k="v"
                            // give {"url":"p","params":{"k":"v"}}.
                            params.putOpt(k, extras.get(k));
                        }
                    }
                    if (args.length() > 0) {
                        builder.append("args=");
                        builder.append(Uri.encode(args.toString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (extras.size() > 0) {
                boolean first = true;
                Set<String> set = extras.keySet();
                for (String k : set) {
                    if (!first) builder.append("&");
                    builder.append(k);
                    builder.append("=");
                    builder.append(Uri.encode(String.valueOf(extras.get(k))));
                    first = false;
                }
            }
            if (builder.length() > 0) {
                // Uses "&" when the router already has a query, e.g. "a/b?y=2" with {x=1} becomes
                // "a/b?y=2&x=1"; the router's own query, including any path value, is kept.
                router += (router.contains("?") ? "&" : "?") + builder;
            }
        }
        if (L.DEBUG) L.logD("router: " + router);
        if (!TextUtils.isEmpty(router)) {
            startApp(router, callback);
        } else {
            // Reached only when the router extra is missing or empty; the error carries code -2
            // and an empty plugin name, and no loading screen or task is started.
            callback.onError("", new EsException(-2, "'router' can not be NULL"));
        }
    }

    public static void startApp(String router, final PluginStartCallback callback) {
        // Cancels the previous pending callback before it is replaced, since once pendingCallback
        // is overwritten cancelTasks can no longer reach it.
        cancelTasks();

        pendingCallback = new SoftReference<>(callback);

        // Decided by class name alone: any callback whose class name contains ESPluginPageModule
        // counts as a mini app launch.
        boolean fromMiniApp = callback.getClass().getName().contains("ESPluginPageModule");

        Context context = Utils.getApp();
        Uri writeUri = Uri.parse(new StringBuilder("content://").
                append(context.getPackageName()).
                append(".content.provider.ESLoadingProvider").
                append("/insert").toString());
        try {
            // Resetting state to 0 makes isAfterStart return false until installAndOpenPlugin's
            // start task calls markStarted; a failing insert is only logged and the launch
            // continues.
            ContentValues contentValues = new ContentValues();
            contentValues.put("state", 0); // 设置为未启动状态
            context.getContentResolver().insert(writeUri, contentValues);
        } catch (Exception e) {
            L.logEF(new StringBuilder("setStateB: ").append(e.getMessage()).toString());
        }

        // 显示加载页面
        L.logIF("call start loading, from miniapp? " + fromMiniApp);
        Intent loading = new Intent(context, ESLoadingActivity.class);
        // Required because the application context has no activity task to start into.
        loading.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        loading.putExtra("shadow", true);
        loading.putExtra("miniApp", fromMiniApp);
        context.startActivity(loading);

        // The loading activity is started before the task is queued; the task runs on the install
        // executor thread, not on this caller's thread.
        ExecutorPool.pluginInstallExecutor.execute(new LaunchTask(router, callback, 1));
    }

    public static void installPlugin(String router, final PluginStartCallback callback) {
        // Only the part before the first "/" is used, e.g. "demo/home" installs "demo"; a router
        // without "/" is taken whole.
        final String pluginName = getPluginInfo(router).first;

        Future<Void> prepare = PluginLauncher.preparePluginAsync(pluginName, callback);

        Future<Void> load = PluginLauncher.loadPluginAsync(pluginName, new StartCallback() {
            @Override
            public void beforeStart() {
                callback.onInstallStart(pluginName);
            }

            @Override
            public void afterStart() {
                callback.onInstallEnd(pluginName);
            }

            @Override
            public void onError(Exception e) {
                // The failure is thrown from the callback as an unchecked exception instead of
                // being passed to the caller's callback here.
                throw new RuntimeException(e);
            }
        });
        Future<?>[] taskArray = new Future<?>[]{prepare, load};
        callback.setTasks((Future<Void>[]) taskArray);
        try {
            // Waits in order, prepare then load, blocking this thread; the first failing get jumps
            // to the catch, so later tasks are not awaited.
            for (Future<?> task : taskArray) {
                //等待线程都执行完
                task.get();
            }
        } catch (Exception e) {
            L.logEF("exit load with exception huan-lc-1.0.10");
            e.printStackTrace();
            Throwable throwable = PluginHttp.rootCause(e);
            // A cancelled launch (also one whose cleared slot gave a null task) ends silently,
            // without onError.
            if (throwable instanceof CancellationException || callback.isCanceled()) {
                //被取消，不回调
                return;
            }
            if (throwable instanceof Exception) {
                callback.onError(pluginName, (Exception) throwable);
            } else {
                // A Throwable that is not an Exception, such as an Error, is passed on as an
                // EsException with code -1 and only its message.
                callback.onError(pluginName, new EsException(throwable.getMessage()));
            }
        }
    }

    public static void installAndOpenPlugin(String router, final PluginStartCallback callback) {
        final String pluginName = getPluginInfo(router).first;

        Future<Void> prepare = PluginLauncher.preparePluginAsync(pluginName, callback);

        Future<Void> load = PluginLauncher.loadPluginAsync(pluginName, new StartCallback() {
            @Override
            public void beforeStart() {
                callback.onInstallStart(pluginName);
            }

            @Override
            public void afterStart() {
                callback.onInstallEnd(pluginName);
            }

            @Override
            public void onError(Exception e) {
                throw new RuntimeException(e);
            }
        });

        // Its beforeStart sets the provider state to 1, so isAfterStart turns true once opening
        // begins, after startApp reset it to 0.
        Future<Void> start = PluginLauncher.startActivityAsync(pluginName, router, new StartCallback() {
            @Override
            public void beforeStart() {
                callback.onOpenStart(pluginName);
                ESLoadingProvider.markStarted();
            }

            @Override
            public void afterStart() {
                callback.onOpenEnd(pluginName, true);
            }

            @Override
            public void onError(Exception e) {
                throw new RuntimeException(e);
            }
        });
        Future<?>[] taskArray = new Future<?>[]{prepare, load, start};
        callback.setTasks((Future<Void>[]) taskArray);
        try {
            for (Future<?> task : taskArray) {
                //等待线程都执行完
                task.get();
            }
        } catch (Exception e) {
            L.logEF("exit start with exception huan-lc-1.0.10");
            e.printStackTrace();
            Throwable throwable = PluginHttp.rootCause(e);
            // Also silent when cancelTasks cancelled the callback, even if the failure itself was
            // not a CancellationException.
            if (throwable instanceof CancellationException || callback.isCanceled()) {
                //被取消，不回调
                return;
            }
            if (throwable instanceof Exception) {
                callback.onError(pluginName, (Exception) throwable);
            } else {
                callback.onError(pluginName, new EsException(throwable.getMessage()));
            }
        }
    }

    /**
     * Cancels at most the one launch last stored and clears the slot either way, so a second call
     * does nothing.
     */
    public static void cancelTasks() {
        if (pendingCallback != null) {
            PluginStartCallback callback = pendingCallback.get();
            if (callback != null) {
                callback.cancel();
            }
            pendingCallback = null;
        }
    }

    /**
     * Splits at the first "/": "a/b/c" gives ("a","b/c"), "a" gives ("a",null), and null or ""
     * gives (null,null).
     */
    public static Pair<String, String> getPluginInfo(String router) {
        if (TextUtils.isEmpty(router)) return new Pair<>(null, null);
        int subIndex = router.indexOf("/");
        if (subIndex == -1) return new Pair<>(router, null);
        return new Pair<>(router.substring(0, subIndex), router.substring(subIndex + 1));
    }

    public static boolean isPluginLoaded(String router) {
        // Both lookups reduce the router to its first segment, so "demo/home" and "demo" both
        // check "demo".
        if (router.contains("/")) router = getPluginInfo(router).first;
        String pluginName = getPluginInfo(router).first;
        return PluginRouterLoader.isPluginLoaded(pluginName);
    }

    public static boolean isTaskCanceled() {
        if (pendingCallback != null) {
            PluginStartCallback callback = pendingCallback.get();
            if (callback != null) {
                return callback.isCanceled();
            }
        }
        // No pending callback, or one already collected, counts as cancelled.
        return true;
    }

    public static void loadPlugin(String router, PluginStartCallback callback) {
        // Unlike startApp, this neither cancels the earlier launch nor resets the provider state
        // or shows the loading screen; it only replaces pendingCallback and queues a LaunchTask
        // with 0.
        pendingCallback = new SoftReference<>(callback);
        ExecutorPool.pluginInstallExecutor.execute(new LaunchTask(router, callback, 0));
    }
}
