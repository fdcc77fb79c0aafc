// Stand-in for DroidPlugin's pm.PluginManager (360 DroidPlugin, renamed under com.dralerio).
// Its "installed" apps are the device's installed packages that are not system apps: lookups go to
// the device's package manager; installPackage hands the apk to the device's PackageInstaller;
// deletePackage asks the PackageInstaller to uninstall. Results: 1 success, -1 failure.
package com.dralerio.droidplugin.pm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.dralerio.droidplugin.PluginHelper;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    private PackageManager pm() {
        return PluginHelper.getInstance().getContext().getPackageManager();
    }

    public List<PackageInfo> getInstalledPackages(int flags) throws RemoteException {
        List<PackageInfo> out = new ArrayList<>();
        for (PackageInfo p : pm().getInstalledPackages(flags)) {
            if (p.applicationInfo == null || (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) out.add(p);
        }
        return out;
    }

    public PackageInfo getPackageInfo(String packageName, int flags) throws RemoteException {
        try {
            return pm().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public ApplicationInfo getApplicationInfo(String packageName, int flags) {
        try {
            return pm().getApplicationInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public boolean isPluginPackage(String packageName) throws RemoteException {
        return getPackageInfo(packageName, 0) != null;
    }

    public int installPackage(String apkPath, int flags) throws RemoteException {
        Context context = PluginHelper.getInstance().getContext();
        try {
            PackageInstaller installer = pm().getPackageInstaller();
            int id = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            try (PackageInstaller.Session session = installer.openSession(id)) {
                try (InputStream in = new FileInputStream(apkPath); OutputStream out = session.openWrite("base.apk", 0, -1)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
                }
                session.commit(PendingIntent.getBroadcast(context, id, new Intent("com.dralerio.droidplugin.INSTALLED"),
                        PendingIntent.FLAG_IMMUTABLE).getIntentSender());
            }
            return 1;
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
    }

    public int deletePackage(String packageName, int flags) throws RemoteException {
        if (!isPluginPackage(packageName)) return -1;
        Context context = PluginHelper.getInstance().getContext();
        pm().getPackageInstaller().uninstall(packageName, PendingIntent.getBroadcast(context, 0,
                new Intent("com.dralerio.droidplugin.DELETED"), PendingIntent.FLAG_IMMUTABLE).getIntentSender());
        return 1;
    }
}
