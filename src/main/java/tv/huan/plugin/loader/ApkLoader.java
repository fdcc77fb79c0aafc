/*
 * Routes app management for the process through one holder. The singleton keeps the IPluginAdapter
 * given to init, and each other method forwards its call, its return value and any
 * StartAppException unchanged to that adapter. init must run first: until then adapter is null,
 * and any other call throws NullPointerException.
 */
package tv.huan.plugin.loader;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import tv.huan.plugin.loader.entity.InstallApkResult;
import tv.huan.plugin.loader.entity.OpenAppEntity;
import tv.huan.plugin.loader.entity.VPackageInfo;

/** One loader per process; every call goes to the adapter given to init. */
public final class ApkLoader {
    private static final ApkLoader INSTANCE = new ApkLoader();
    /**
     * Set only by init. A second init replaces it and calls the new adapter's
     * applicationAttachBaseContext again.
     */
    private IPluginAdapter adapter;

    public static ApkLoader getInstance() {
        return INSTANCE;
    }

    /** From the Application's attachBaseContext. */
    public void init(Context context, IPluginAdapter adapter) {
        this.adapter = adapter;
        adapter.applicationAttachBaseContext(context);
    }

    /**
     * Passed on as given. Call it after init, once the Application exists.
     */
    public void applicationOnCreate(Application application) {
        adapter.applicationOnCreate(application);
    }

    public List<VPackageInfo> getInstalledApps() {
        return adapter.getInstalledApps();
    }

    public VPackageInfo getPackageInfo(String packageName) {
        return adapter.getPackageInfo(packageName);
    }

    public boolean checkAppInstalled(String packageName) {
        return adapter.checkAppInstalled(packageName);
    }

    public InstallApkResult installApp(String apkPath) {
        return adapter.installApp(apkPath);
    }

    public boolean uninstallApp(String packageName) {
        return adapter.uninstallApp(packageName);
    }

    public boolean startApp(Intent intent) throws StartAppException {
        return adapter.startApp(intent);
    }

    public boolean startApp(OpenAppEntity entity) throws StartAppException {
        return adapter.startApp(entity);
    }

    public boolean openApp(String packageName) throws StartAppException {
        return adapter.openApp(packageName);
    }
}
