// Stand-in for DroidPlugin's pm.PluginManager (360 DroidPlugin, renamed under com.dralerio).
// Its "installed" apps are the device's installed packages that are neither system apps nor the
// launcher itself: lookups go to the device's package manager; installPackage hands the apk to the
// device's PackageInstaller in a session, deletePackage asks the PackageInstaller to uninstall; both
// then wait (off the main thread, up to 60 s) for the status that the device sends to their
// IntentSender on the main thread. Results: 1 for STATUS_SUCCESS with the package then installed
// (gone, for a delete), else -1.
package com.dralerio.droidplugin.pm;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
            if ((p.applicationInfo == null || (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
                    && !p.packageName.equals(PluginHelper.getInstance().getContext().getPackageName())) out.add(p);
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
                Status status = new Status(context, "com.dralerio.droidplugin.INSTALLED." + id);
                session.commit(status.sender());
                String installed = status.awaitSuccess();
                return installed != null && isPluginPackage(installed) ? 1 : -1;
            }
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
    }

    public int deletePackage(String packageName, int flags) throws RemoteException {
        if (!isPluginPackage(packageName)) return -1;
        Status status = new Status(PluginHelper.getInstance().getContext(), "com.dralerio.droidplugin.DELETED." + packageName);
        pm().getPackageInstaller().uninstall(packageName, status.sender());
        try {
            return status.awaitSuccess() != null && !isPluginPackage(packageName) ? 1 : -1;
        } catch (InterruptedException e) {
            throw new RemoteException(e.getMessage());
        }
    }

    /** Receives the status that the device sends to sender() once; awaitSuccess waits for it. */
    private static final class Status extends BroadcastReceiver {
        private final CountDownLatch received = new CountDownLatch(1);
        private final Context context;
        private final String action;
        private Intent status;

        Status(Context context, String action) {
            this.context = context;
            this.action = action;
            context.registerReceiver(this, new IntentFilter(action));
        }

        IntentSender sender() {
            // mutable: the device fills in EXTRA_STATUS and EXTRA_PACKAGE_NAME
            return PendingIntent.getBroadcast(context, 0, new Intent(action).setPackage(context.getPackageName()),
                    PendingIntent.FLAG_MUTABLE).getIntentSender();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            status = intent;
            received.countDown();
        }

        /** The package that a STATUS_SUCCESS names; null for another status or none within 60 s. */
        String awaitSuccess() throws InterruptedException {
            try {
                if (!received.await(60, TimeUnit.SECONDS)) return null;
            } finally {
                context.unregisterReceiver(this);
            }
            return status.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE) == PackageInstaller.STATUS_SUCCESS
                    ? status.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME) : null;
        }
    }
}
