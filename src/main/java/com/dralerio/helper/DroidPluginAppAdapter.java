/*
 * Bridges the IPluginAdapter interface to the plugin framework reached through PluginHelper and
 * PluginManager, so callers can launch, list, query, install and uninstall plugin apps through one
 * object. applicationAttachBaseContext must run first, because it is the only method that sets
 * mContext. The launch methods throw StartAppException when mContext is still null, and
 * getInstalledApps logs and returns an empty list. Launch failures of any kind are rethrown as
 * StartAppException carrying only the message. The query and install methods print remote errors
 * and fall back to null, false or an unset result.
 */
package com.dralerio.helper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.util.Log;

import com.dralerio.droidplugin.PluginHelper;
import com.dralerio.droidplugin.pm.PluginManager;

import java.util.ArrayList;
import java.util.List;

import tv.huan.plugin.loader.IPluginAdapter;
import tv.huan.plugin.loader.StartAppException;
import tv.huan.plugin.loader.entity.InstallApkResult;
import tv.huan.plugin.loader.entity.OpenAppEntity;
import tv.huan.plugin.loader.entity.VPackageInfo;
import tv.huan.plugin.loader.utils.DrawableTool;
import tv.huan.plugin.loader.utils.OpenAppUtil;

public class DroidPluginAppAdapter implements IPluginAdapter {
    public Context mContext;

    public static VPackageInfo toVPackageInfo(PackageManager pm
            , PackageInfo packageInfo) {
        // Label and icon are read from the ApplicationInfo held by PluginManager rather than from
        // pm's own lookup, so the values describe the plugin copy of the package.
        ApplicationInfo applicationInfo = PluginManager.getInstance().getApplicationInfo(packageInfo.packageName, 0);
        String appName = pm.getApplicationLabel(applicationInfo).toString();
        //当前应用的图标
        Drawable iconDrawable = pm.getApplicationIcon(applicationInfo);
        VPackageInfo vPackageInfo = new VPackageInfo();
        vPackageInfo.setAppName(appName);
        vPackageInfo.setPackageName(packageInfo.packageName);
        vPackageInfo.setIcon(iconDrawable);
        // The icon is kept twice: as the Drawable itself and as a byte array converted through a
        // bitmap.
        vPackageInfo.setIconByte(DrawableTool.bitmap2Bytes(DrawableTool.drawableToBitamp(iconDrawable)));
        vPackageInfo.setVersionName(packageInfo.versionName);
        vPackageInfo.setVersionCode(packageInfo.versionCode);

        return vPackageInfo;
    }

    @Override
    public boolean openApp(String packageName) throws StartAppException {
        // Installation means registered with PluginManager, and this is checked before mContext,
        // so an unknown package fails even when a context exists.
        if (!checkAppInstalled(packageName)) {
            throw new StartAppException(packageName + "not install");
        }

        if (mContext == null) {
            throw new StartAppException("mContext = null ,please call applicationAttachBaseContext first");
        }
        try {
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
            // This exception is thrown inside the try, so the catch below rethrows it as a new
            // StartAppException with the same message.
            if (intent == null) {
                throw new StartAppException("getLaunchIntentForPackage error");
            }
            // mContext may be a non-Activity context, and starting an activity from one requires
            // FLAG_ACTIVITY_NEW_TASK; setFlags also replaces any flags the launch intent already
            // had.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return true;
        } catch (Exception e) {
            throw new StartAppException(e.getMessage());
        }
    }

    @Override
    public boolean startApp(Intent intent) throws StartAppException {
        try {
            if (mContext == null) {
                throw new StartAppException("mContext = null ,please call applicationAttachBaseContext first");
            }
            // addFlags keeps the caller's own flags and changes the passed Intent itself.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return true;
        } catch (Exception e) {
            throw new StartAppException(e.getMessage());
        }
    }

    @Override
    public boolean startApp(String intentParams) throws StartAppException {
        // Both null and an empty string are rejected before any context check.
        if (intentParams == null || intentParams.isEmpty()) {
            throw new StartAppException("intentParams == null");
        }
        try {
            if (mContext == null) {
                throw new StartAppException("mContext = null ,please call applicationAttachBaseContext first");
            }
            OpenAppUtil.openApp(mContext, intentParams);
            return true;
        } catch (Exception e) {
            throw new StartAppException(e.getMessage());
        }
    }

    @Override
    public boolean startApp(OpenAppEntity params) throws StartAppException {
        if (params == null) {
            throw new StartAppException("params == null");
        }
        // A non-empty intent extra takes priority, and the package name is then neither required
        // nor checked for installation.
        if (params.getIntentExtra() != null && !params.getIntentExtra().isEmpty()) {
            return startApp(params.getIntentExtra());
        }
        if (params.getPkgname() == null) {
            throw new StartAppException("pkgname == null");
        }
        try {
            if (!checkAppInstalled(params.getPkgname())) {
                throw new StartAppException(params.getPkgname() + "not install");
            }
            if (mContext == null) {
                throw new StartAppException("mContext = null ,please call applicationAttachBaseContext first");
            }

            OpenAppUtil.openApp(mContext, params);
            return true;
        } catch (Exception e) {
            throw new StartAppException(e.getMessage());
        }
    }

    @Override
    public void applicationAttachBaseContext(Context context) {
        // The plugin framework is attached before the context is stored, so mContext is set only
        // once that call has returned normally.
        PluginHelper.getInstance().applicationAttachBaseContext(context);
        this.mContext = context;
    }

    @Override
    public void applicationOnCreate(Application application) {
        // Only the base context is handed on; mContext is not touched here.
        PluginHelper.getInstance().applicationOnCreate(application.getBaseContext());
    }

    @Override
    public List<VPackageInfo> getInstalledApps() {

        List<VPackageInfo> apps = new ArrayList<>();
        if (mContext != null) {
            try {
                // Unlike the other query methods, a RemoteException here surfaces as an unchecked
                // RuntimeException instead of a fallback value.
                List<PackageInfo> infoList = PluginManager.getInstance().getInstalledPackages(0);
                if (infoList != null && infoList.size() > 0) {
                    PackageManager pm = mContext.getPackageManager();
                    for (PackageInfo packageInfo : infoList) {
                        VPackageInfo resultItem = toVPackageInfo(pm, packageInfo);
                        apps.add(resultItem);
                    }
                }
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        } else {
            Log.e("error", "mContext = null ,please call applicationAttachBaseContext first");
        }

        return apps;
    }

    @Override
    public VPackageInfo getPackageInfo(String packageName) {
        try {
            PackageInfo packageInfo = PluginManager.getInstance().getPackageInfo(packageName, 0);
            // Returns null both for a package the plugin manager does not know and after a remote
            // failure.
            if (packageInfo != null) {
                return toVPackageInfo(mContext.getPackageManager(), packageInfo);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean checkAppInstalled(String packageName) {
        try {
            // True only for packages the plugin manager reports as plugins, not for apps installed
            // on the device itself.
            return PluginManager.getInstance().isPluginPackage(packageName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String getModuleName() {
        return "360 DroidPlugin";
    }

    @Override
    public InstallApkResult installApp(String apkPath) {
        InstallApkResult result = new InstallApkResult();
        try {
            // flags 2: replace existing; result 1: success
            int ret = PluginManager.getInstance().installPackage(apkPath, 2);
            // Any other return code yields success false with no error message; the error is set
            // only when an exception was thrown.
            result.setSuccess(ret == 1);
        } catch (Exception e) {
            e.printStackTrace();
            result.setError(e.getMessage());
        }
        return result;
    }

    @Override
    public boolean uninstallApp(String packageName) {
        // Starting at 0 makes a remote failure report false.
        int ret = 0;
        try {
            ret = PluginManager.getInstance().deletePackage(packageName, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // result 1: success
        return ret == 1;
    }
}
