/*
 * Static entry point for installing, opening, querying and uninstalling plugin apps. A start
 * request goes through startWithLoading. It cancels the previous launch, remembers the new
 * callback softly in currentImpl, marks loading state 0 through a content provider and shows
 * ESLoadingActivity. It then runs a LoadTask on the virtual executor. waitForTasks submits
 * download, install and open futures, hands them to the callback for cancellation, and blocks on
 * them in order. isTaskCanceled and cancelTasks both reach the running launch only through
 * currentImpl.
 */
package com.jalrevio.runtime.apkloader;

import app.executor.ExecutorPool;
import app.loader.LoadTask;
import app.plugin.launcher.OpenEntityTask;
import app.plugin.launcher.PluginLauncher;
import app.reflect.PluginHttp;
import app.receiver.ErrorReporter;
import app.start.StartTask;
import app.tasks.InstalledAppsCallbackTask;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalrevio.runtime.api.AppStartCallbackDefaultImpl;
import com.jalrevio.runtime.api.ESCallback;
import com.jalrevio.runtime.loading.ESLoadingActivity;
import com.jalrevio.runtime.utils.EsException;
import com.talterio.toolkit.utils.Utils;
import com.talterio.toolkit.utils.log.L;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

import tv.huan.plugin.loader.ApkLoader;
import tv.huan.plugin.loader.entity.OpenAppEntity;
import tv.huan.plugin.loader.entity.VPackageInfo;

public final class ESAppPackageManager {

    /**
     * Soft, so a callback nobody else holds can be collected. cancelTasks then cannot stop its
     * futures, and isTaskCanceled reports true.
     */
    public static SoftReference<AppStartCallbackDefaultImpl> currentImpl;

    /**
     * 打开intent
     */
    public static Future<Void> openIntent(Intent intent, AppStartCallbackDefaultImpl callback) {
        return PluginLauncher.submitOpenIntent(intent, callback);
    }

    /**
     * 打开intent
     */
    public static void startApp(final Intent intent, final AppStartCallbackDefaultImpl callback) {
        // Fills in the package from the component so startWithLoading has a name to check. If both
        // are missing, startWithLoading throws EsException -1.
        if (TextUtils.isEmpty(intent.getPackage())) {
            ComponentName component = intent.getComponent();
            if (component != null) intent.setPackage(component.getPackageName());
        }

        TaskProvider provider = new StartTask(15, intent, callback);
        startWithLoading(intent.getPackage(), callback, provider);
    }

    public static Future<Void> openPackage(String packageName, AppStartCallbackDefaultImpl callback) {
        return PluginLauncher.submitOpenTask(packageName, callback);
    }

    public static void startApp(final String packageName, final AppStartCallbackDefaultImpl callback) {
        TaskProvider provider = new StartTask(13,packageName, callback);
        startWithLoading(packageName, callback, provider);
    }

    public static Future<Void> openEntity(OpenAppEntity entity, AppStartCallbackDefaultImpl callback) {
        return ExecutorPool.taskExecutor.submit(new OpenEntityTask(entity, callback));
    }

    public static void startApp(final OpenAppEntity entity, final AppStartCallbackDefaultImpl callback) {
        TaskProvider provider = new StartTask(14,entity, callback);
        startWithLoading(entity.getPkgname(), callback, provider);
    }

    /**
     * 查询已安装的插件apk
     * callback的参数为List类型
     */
    public static void queryInstalledApps(ESCallback callback) {
        callback.onCallback(ApkLoader.getInstance().getInstalledApps());
    }

    /**
     * 卸载插件apk
     * 返回Boolean类型，未安装时返回true
     */
    public static void uninstallCallback(ESCallback callback, String packageName) {
        // Short-circuits: a package that is not installed yields true without calling
        // uninstallApp.
        callback.onCallback(!isInstalled(packageName)
                || ApkLoader.getInstance().uninstallApp(packageName));
    }

    public static void startWithLoading(String packageName,
                                        AppStartCallbackDefaultImpl callback,
                                        TaskProvider provider) {
        if (TextUtils.isEmpty(packageName)) {
            throw new EsException(-1, "'packageName' can not be NULL");
        }

        // Only one launch is tracked: the previous callback's futures are cancelled before
        // currentImpl is replaced.
        cancelTasks();
        currentImpl = new SoftReference<>(callback);

        // Chosen by class name alone: a callback whose class name contains "ESPluginApkModule"
        // starts the loading screen in mini-app mode. A null callback gives false.
        boolean isMiniApp = callback != null && callback.getClass().getName().contains("ESPluginApkModule");
        Context context = Utils.getApp();
        Uri uri = Uri.parse(new StringBuilder("content://")
                .append(context.getPackageName())
                .append(".content.provider.ESLoadingProvider")
                .append("/insert")
                .toString());
        // A failed insert of the loading state is only logged, and the loading activity still
        // starts.
        try {
            ContentValues values = new ContentValues();
            values.put("state", 0);
            context.getContentResolver().insert(uri, values);
        } catch (Exception e) {L.logEF("setStateB: " + e.getMessage());}
        L.logIF("call start loading, from miniapp? "+isMiniApp);
        Intent intent = new Intent(context, ESLoadingActivity.class);
        // Needed because the context is the application, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("shadow",false);
        intent.putExtra("miniApp", isMiniApp);
        context.startActivity(intent);

        // The load itself runs off the calling thread, so this method returns once the activity
        // has been asked to start.
        LoadTask task = new LoadTask(packageName, callback, provider);
        ExecutorPool.virtualExecutor.execute(task);
    }

    /**
     * Blocks the calling thread. All three tasks are submitted at once, then awaited in array
     * order: download, install, open (the provider's task).
     */
    public static void waitForTasks(final String packageName,
                                    final AppStartCallbackDefaultImpl callback,
                                    final TaskProvider provider) {
        // All three futures are created before any is awaited, so install and open may already be
        // running while download is still in progress.
        Future<Void> download = PluginLauncher.submitDownload(packageName, callback);

        Future<Void> install = PluginLauncher.submitInstall(packageName, callback);

        Future<Void> open = provider.getTask();

        Future<Void>[] tasks = new Future[]{download, install, open};
        // With a null callback, the futures are never registered, so cancelTasks cannot stop them.
        if (callback != null) {
            callback.setTasks(tasks);
        }

        // 依次等待任务完成，任务被取消或出错时停止
        for (int i = 0; i < tasks.length; i++) {
            try {
                // The future is read into a local first, so a slot nulled by a concurrent cancel
                // does not break the get that follows.
                Future<Void> task = tasks[i];
                task.get();
            } catch (Exception e) {
                Throwable t = PluginHttp.rootCause(e);
                // Cancellation (or a slot that cancel has cleared) ends the wait quietly. Other
                // exceptions are reported and passed to onError once before the wait stops.
                // Non-Exception throwables are only printed.
                if (t instanceof CancellationException || tasks[i] == null) {
                    break;
                } else if (t instanceof Exception) {
                    Exception ce = (Exception) t;
                    ErrorReporter.Holder.instance.reportError(ce);
                    if (callback != null) {
                        callback.onError(packageName, ce);
                    }
                } else {
                    t.printStackTrace();
                }
                // Any exception ends the loop. For example, if install fails, download has
                // completed, onError is called once, and the open future is left as it is.
                break;
            }
        }
    }

    /**
     * Does nothing if no launch was started or its callback has been collected.
     */
    public static void cancelTasks() {
        if (currentImpl != null) {
            AppStartCallbackDefaultImpl cb = currentImpl.get();
            if (cb != null) {
                cb.cancel();
            }
        }
    }

    /**
     * 异步查询已安装的插件信息
     */
    public static void getAllInstalledApps(final ESCallback<List<VPackageInfo>> callback) {
        ExecutorPool.virtualExecutor.execute(new InstalledAppsCallbackTask(callback));
    }

    /**
     * 获取应用信息
     */
    public static VPackageInfo getAppInfo(String packageName) {
        return ApkLoader.getInstance().getPackageInfo(packageName);
    }

    /**
     * 应用是否已安装
     */
    public static boolean isInstalled(String packageName) {
        return ApkLoader.getInstance().checkAppInstalled(packageName);
    }

    /**
     * True unless a current callback is still reachable and still holds its futures. This includes
     * before any launch, and after the callback is collected.
     */
    public static boolean isTaskCanceled() {
        AppStartCallbackDefaultImpl cb;
        if (currentImpl != null
                && (cb = currentImpl.get()) != null
                && !cb.isCanceled()) {
            return false;
        }
        return true;
    }

    /**
     * 卸载指定应用
     * 回调参数为 Boolean #{true:成功, false: 失败}
     */
    public static void uninstallApp(String packageName,
                                    final ESCallback<Boolean> callback) {
        // Runs uninstallCallback off the caller's thread, so the callback is invoked on an
        // executor thread.
        ExecutorPool.virtualExecutor.execute(() -> uninstallCallback(callback, packageName));
    }

    /**
     * Supplies the open-phase future. waitForTasks asks for it only after submitting download and
     * install.
     */
    public interface TaskProvider {
        Future<Void> getTask();
    }

}
