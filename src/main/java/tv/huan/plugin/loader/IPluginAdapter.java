/*
 * Declares what a plugin framework must supply: launching apps by package name, Intent, intent
 * string or OpenAppEntity; the two Application lifecycle hooks; and listing, querying, installing
 * and uninstalling apps.
 */
package tv.huan.plugin.loader;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import tv.huan.plugin.loader.entity.InstallApkResult;
import tv.huan.plugin.loader.entity.OpenAppEntity;
import tv.huan.plugin.loader.entity.VPackageInfo;

/** The plugin framework that ApkLoader installs, lists and opens apps through. */
public interface IPluginAdapter {
    boolean openApp(String packageName) throws StartAppException;

    boolean startApp(Intent intent) throws StartAppException;

    boolean startApp(String intentParams) throws StartAppException;

    boolean startApp(OpenAppEntity params) throws StartAppException;

    /**
     * ApkLoader.init calls this with the context it receives. This happens before
     * applicationOnCreate is forwarded.
     */
    void applicationAttachBaseContext(Context context);

    void applicationOnCreate(Application application);

    List<VPackageInfo> getInstalledApps();

    VPackageInfo getPackageInfo(String packageName);

    boolean checkAppInstalled(String packageName);

    String getModuleName();

    InstallApkResult installApp(String apkPath);

    boolean uninstallApp(String packageName);
}
