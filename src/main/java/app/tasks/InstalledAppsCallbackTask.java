/*
 * Hands the plugin loader's installed-app list to an ESCallback when run. The list is fetched at
 * run time, not at construction, so it reflects whatever the loader holds at that moment.
 */
package app.tasks;

import com.jalrevio.runtime.api.ESCallback;

import java.util.List;

import tv.huan.plugin.loader.ApkLoader;
import tv.huan.plugin.loader.entity.VPackageInfo;

/** Hands the installed apps to the callback (ESAppPackageManager.getAllInstalledApps). */
public final class InstalledAppsCallbackTask implements Runnable {
    public final ESCallback<List<VPackageInfo>> callback;

    public InstalledAppsCallbackTask(ESCallback<List<VPackageInfo>> callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onCallback(ApkLoader.getInstance().getInstalledApps());
    }
}
