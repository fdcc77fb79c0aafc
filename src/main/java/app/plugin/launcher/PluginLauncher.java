/*
 * Starts, downloads and installs plugin APKs through the plugin loader and reports progress
 * through AppStartCallback. Opening goes through openWithCheck, which wraps an Opener's check()
 * with start and end callbacks and a loading-state broadcast. openIntent and openWithEvent each
 * build that Opener, one from an intent and one from a package name. downloadApk asks the plugin
 * API which APK build to use and compares it with the installed version. It may free space by
 * uninstalling plugins, then leaves a verified <package>.apk in PluginPaths.dataDir for installApk
 * to install and delete, so a download must come before an install. The submit methods only queue
 * tasks on ExecutorPool.taskExecutor.
 */
package app.plugin.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.jalrevio.runtime.InitConfig;
import com.jalrevio.runtime.api.AppStartCallback;
import com.jalrevio.runtime.apkloader.ESAppPackageManager;
import com.jalrevio.runtime.entity.ApkInfoEntity;
import com.jalrevio.runtime.entity.BaseEntity;
import com.jalrevio.runtime.loading.ESLoadingProvider;
import com.jalrevio.runtime.utils.AndroidFileCacheUtil;
import com.jalrevio.runtime.utils.EsException;
import com.talterio.toolkit.utils.ConvertUtils;
import com.talterio.toolkit.utils.EncryptUtils;
import com.talterio.toolkit.utils.FileUtils;
import com.talterio.toolkit.utils.NetworkUtils;
import com.talterio.toolkit.utils.Utils;
import com.talterio.toolkit.utils.log.L;
import com.talterio.toolkit.utils.net.HttpRequest;

import app.callback.AppStartTask;
import app.callback.CallbackAdapter;
import app.callback.PackageOpener;
import app.callback.ServiceCallTask;
import app.executor.ExecutorPool;
import app.receiver.StateIntent;
import app.reflect.PluginHttp;
import app.reflect.PluginPaths;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

import org.json.JSONObject;

import tv.huan.plugin.loader.ApkLoader;
import tv.huan.plugin.loader.StartAppException;
import tv.huan.plugin.loader.entity.InstallApkResult;
import tv.huan.plugin.loader.entity.VPackageInfo;

public class PluginLauncher {

    public static Void openIntent(Intent intent, AppStartCallback callback) throws StartAppException {
        // When the intent names only a component, its package is copied into the intent, because
        // the install check below needs a package name. An intent with neither a package nor a
        // component keeps no package.
        if (TextUtils.isEmpty(intent.getPackage())) {
            ComponentName component = intent.getComponent();
            if (component != null) {
                intent.setPackage(component.getPackageName());
            }
        }

        String packageName = intent.getPackage();

        // A package that isn't installed is not opened and no callback fires; the caller gets the
        // same null either way.
        if (ESAppPackageManager.isInstalled(packageName)) {
            openWithCheck(packageName, callback, new CallbackAdapter(intent, 1));
        }

        return null;
    }

    /**
     * Each submit method returns at once while the work runs on the shared task executor; the
     * outcome, including any exception the task throws, is read from the returned Future.
     */
    public static Future<Void> submitOpenIntent(Intent intent, AppStartCallback callback) {
        return ExecutorPool.taskExecutor.submit(new ServiceCallTask(0, intent, callback));
    }

    public static Future<Void> submitDownload(String packageName, AppStartCallback callback) {
        return ExecutorPool.taskExecutor.submit(new AppStartTask(packageName, callback, 2));
    }

    public static Future<Void> submitInstall(String packageName, AppStartCallback callback) {
        return ExecutorPool.taskExecutor.submit(new AppStartTask(packageName, callback, 1));
    }

    /**
     * Order is fixed: loading is marked started, onOpenStart fires, the opener runs, the
     * loading-state broadcast goes out with state 3, and onOpenEnd reports the opener's result. If
     * check() throws, the broadcast and onOpenEnd are skipped and the exception reaches the
     * caller. callback may be null, but opener is dereferenced and must be set.
     */
    public static void openWithCheck(String pluginKey, AppStartCallback callback, Opener opener) throws StartAppException {
        ESLoadingProvider.markStarted();
        if (callback != null) {
            callback.onOpenStart(pluginKey);
        }
        boolean opened = opener.check();

        Utils.getApp().sendBroadcast(new StateIntent("com.jalrevio.runtime.ACTION_ESKIT_LOADING_STATE_CHANGE").putExtra("state", 3));

        if (callback != null) {
            callback.onOpenEnd(pluginKey, opened);
        }
    }

    /**
     * The step that actually opens the app; check() returns whether it opened, and openWithCheck
     * hands that flag to onOpenEnd.
     */
    public interface Opener {
        boolean check() throws StartAppException;
    }

    public static boolean startApp(Intent intent) throws StartAppException {
        return ApkLoader.getInstance().startApp(intent);
    }

    public static boolean openApp(String packageName) throws StartAppException {
        return ApkLoader.getInstance().openApp(packageName);
    }

    /**
     * 下载apk
     */
    public static Void downloadApk(String packageName, AppStartCallback callback) {
        // The request fields describe the device, the channel and the requested plugin as partKey.
        // The host app's own package name and versionCode are added below when the package manager
        // supplies them, and are left out if that lookup fails.
        HashMap<String, String> map = new HashMap<>(10);
        map.put("osVer", String.valueOf(Build.VERSION.SDK_INT));
        map.put("osBrand", String.valueOf(Build.BRAND));
        map.put("osBoard", String.valueOf(Build.BOARD));
        map.put("osModel", String.valueOf(Build.MODEL));
        map.put("channelCode", InitConfig.getDefault().getChannel());
        map.put("pluginType", String.valueOf(0));
        map.put("partKey", packageName);

        // 版本号
        try {
            Context app = Utils.getApp();
            PackageInfo packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            map.put("packageName", packageInfo.packageName);
            map.put("versionCode", String.valueOf(packageInfo.versionCode));
        } catch (Exception e) {
            L.logEF("get version error: " + e.getMessage());
        }

        // The Ethernet MAC is the fallback when no Wi-Fi MAC is known. The chosen address goes out
        // only as its MD5 hex digest in tag, and tag is empty when neither address is known.
        String wifiMac = NetworkUtils.getWifiMac();
        if (TextUtils.isEmpty(wifiMac)) {
            wifiMac = NetworkUtils.getEthMac();
        }

        String tag;
        if (TextUtils.isEmpty(wifiMac)) {
            tag = "";
        } else {
            byte[] bytes = EncryptUtils.encryptMD5(wifiMac.getBytes());
            tag = ConvertUtils.bytes2HexString(bytes, false);
        }

        map.put("tag", tag);

        HttpRequest request;
        try {
            // Any failure while building or sending the request becomes EsException -1001. A reply
            // other than HTTP 200 becomes -1002, with the HTTP status kept as the reason code.
            request = PluginHttp.applyDefaults(HttpRequest.post("https://api.service.example/openapi/api/v2/plugin/apk", true));
            // 发送数据
            request.send(PluginHttp.encodeBody(map));
        } catch (Exception e) {
            throw new EsException(-1001, e.getMessage());
        }
        int code = request.code();
        if (code != 200) {
            throw new EsException(-1002, request.message()).setReasonCode(code);
        }

        String json = request.body();

        if (L.DEBUG) {
            L.logD("json: " + json);
        }

        // The reply is an envelope whose body field holds Base64 text, and decoding it yields the
        // JSON that BaseEntity parses. A missing body or bad Base64 gives -2001.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String body = jsonObject.getString("body");

            // 解码
            json = new String(Base64.decode(body, Base64.NO_WRAP));
        } catch (Exception e) {
            throw new EsException(-2001, e.getMessage());
        }

        // Each failure below logs the request fields first: an unparseable payload gives -2001, a
        // server-side failure gives the server's own code and message, and an empty result list
        // gives -2002.
        BaseEntity baseEntity = BaseEntity.getJsonObject(json, ApkInfoEntity.class);
        if (baseEntity == null) {
            L.logDF(map.toString());
            throw new EsException(-2001, "解析参数出错");
        }

        if (!baseEntity.isSuccess()) {
            L.logDF(map.toString());
            throw new EsException(baseEntity.getCode(), baseEntity.getMessage());
        }

        List<ApkInfoEntity> infoList = baseEntity.getResult();
        if (infoList == null || infoList.size() == 0) {
            L.logDF(map.toString());
            throw new EsException(-2002, "没有找到APK,请确认已发布");
        }

        // Only the first result is used.
        ApkInfoEntity info = infoList.get(0);

        L.logIF("info: " + info.getPackageName() + ", " + info.getVersionCode());

        // A package that isn't installed is always downloaded. For an installed one, versionCode
        // decides: with 5 installed, a server value of 7 downloads an update, and 3 uninstalls the
        // plugin first and then downloads the older build. Equal versions skip the download, so no
        // download callbacks or broadcast happen.
        boolean download = !ESAppPackageManager.isInstalled(packageName);

        if (!download) { // 已安装
            // A package reported as installed but with no install info fails with -1.
            VPackageInfo appInfo = ESAppPackageManager.getAppInfo(packageName);
            if (appInfo == null) {
                throw new EsException(-1, "获取安装信息失败");
            }

            if (info.getVersionCode() > appInfo.getVersionCode()) { // 更新
                download = true;
            } else if (info.getVersionCode() < appInfo.getVersionCode()) { // 降级
                ApkLoader.getInstance().uninstallApp(packageName);
                download = true;
            }

            L.logIF("need download " + download);
        }

        if (download) {
            if (callback != null) {
                callback.onDownloadStart(packageName);
            }

            if (L.DEBUG) {
                L.logD("执行下载队列");
            }

            // A non-empty useSpace turns on the space check. The shared ApkCacheManager is created
            // under a class lock the first time, then its installed list, limit and app space are
            // reset for this call. The limit and app space stay 0 unless useSpace is all digits,
            // e.g. "524288000" sets limitSpace to that value and takes appSpace from
            // AndroidFileCacheUtil.getAppSpaceLength().
            if (!TextUtils.isEmpty(info.getUseSpace())) {
                List<VPackageInfo> installedApps = ApkLoader.getInstance().getInstalledApps();
                if (ApkCacheManager.instance == null) {
                    synchronized (ApkCacheManager.class) {
                        if (ApkCacheManager.instance == null) {
                            ApkCacheManager.instance = new ApkCacheManager();
                        }
                    }
                }
                ApkCacheManager manager = ApkCacheManager.instance;
                String useSpace = info.getUseSpace();
                manager.installedApps = installedApps;
                manager.limitSpace = 0L;
                manager.appSpace = 0L;
                if (!TextUtils.isEmpty(useSpace) && TextUtils.isDigitsOnly(useSpace)) {
                    manager.limitSpace = Long.parseLong(useSpace);
                    manager.appSpace = AndroidFileCacheUtil.getAppSpaceLength();
                }
                Log.d("test---apk---delete--->", "已安装集合--->" + manager.installedApps);
                Log.d("test---apk---delete--->",
                        "接口阈值--->" + manager.limitSpace + "\n" + AndroidFileCacheUtil.formatSize(manager.limitSpace));
                Log.d("test---apk---delete--->",
                        "应用阈值--->" + manager.appSpace + "\n" + AndroidFileCacheUtil.formatSize(manager.appSpace));
                Log.d("test---apk---delete--->", "是否超出阈值--->" + manager.checkExceeded());
                // 超出阈值时卸载已安装的插件
                if (manager.checkExceeded()) {
                    List<VPackageInfo> apps = manager.installedApps;
                    if (apps != null && apps.size() > 0) {
                        for (int i = 0; i < manager.installedApps.size(); i++) {
                            VPackageInfo app = manager.installedApps.get(i);
                            // Each listed plugin is checked again with ApkLoader before removal,
                            // and every one still installed is uninstalled, including the
                            // requested package if it is listed.
                            boolean installed = ApkLoader.getInstance().checkAppInstalled(app.getPackageName());
                            Log.d("test---apk---delete--->",
                                    "getPackageName--->" + app.getPackageName() + "是否安装--->" + installed);
                            if (installed) {
                                Log.d("test---apk---delete--->",
                                        "删除apk---->" + ApkLoader.getInstance().uninstallApp(app.getPackageName())
                                        + "包名:--->" + app.getPackageName());
                            }
                        }
                    }
                    // The return value of this second check is ignored; the exceeded field read
                    // next decides whether to stop with -7001.
                    manager.checkExceeded();
                    if (manager.exceeded) {
                        throw new EsException(-7001, "系统空间不足");
                    }
                }
            }

            // The cache file is named from the server's package name, but installApk looks for the
            // requested packageName, so the two must match for the download to be installed. A
            // cached file is reused only when its MD5 matches the server's; otherwise it is
            // deleted and fetched again.
            String pkg = info.getPackageName();
            File cacheFile = new File(PluginPaths.dataDir, pkg + ".apk");
            if (cacheFile.exists()) {
                if (PluginHttp.verifyMd5(cacheFile, info.getMd5())) {
                    if (L.DEBUG) {
                        L.logD("use cache");
                    }
                } else {
                    FileUtils.delete(cacheFile);
                    // 下载
                    PluginHttp.downloadPlugin(info.getPackageName(), true, info.getUrl(), info.getMd5(), cacheFile);
                }
            } else {
                // 下载
                PluginHttp.downloadPlugin(info.getPackageName(), true, info.getUrl(), info.getMd5(), cacheFile);
            }

            // The state-2 broadcast and onDownloadSuccess come after either the cache or the
            // network path; if downloadPlugin throws, both are skipped.
            Utils.getApp().sendBroadcast(new StateIntent("com.jalrevio.runtime.ACTION_ESKIT_LOADING_STATE_CHANGE").putExtra("state", 2));

            if (callback != null) {
                callback.onDownloadSuccess(packageName);
            }
        }

        return null;
    }

    /**
     * With no cached APK for packageName the method does nothing, not even a callback. The cache
     * file is deleted as soon as installApp returns, success or not, so a failed install needs a
     * fresh download. A failure is thrown as a RuntimeException carrying result.error, and
     * onInstallEnd is then not called.
     */
    public static Void installApk(String packageName, AppStartCallback callback) {
        File cacheFile = new File(PluginPaths.dataDir, packageName + ".apk");
        if (cacheFile.exists()) {
            if (callback != null) {
                callback.onInstallStart(packageName);
            }

            InstallApkResult result = ApkLoader.getInstance().installApp(cacheFile.getAbsolutePath());
            FileUtils.delete(cacheFile);

            if (!result.isSuccess) {
                throw new RuntimeException(String.valueOf(result.error));
            }

            if (callback != null) {
                callback.onInstallEnd(packageName, result);
            }
        }

        return null;
    }

    /**
     * Runs the openWithCheck sequence straight away, without the install check that openIntent
     * makes.
     */
    public static Void openWithEvent(String packageName, AppStartCallback callback) throws StartAppException {
        // Uses a PackageOpener keyed by package name.
        Opener opener = new PackageOpener(packageName);
        openWithCheck(packageName, callback, opener);
        return null;
    }

    public static Future<Void> submitOpenTask(String packageName, AppStartCallback callback) {
        return ExecutorPool.taskExecutor.submit(new AppStartTask(packageName, callback, 0));
    }
}
