package app.loader;

import com.jalrevio.runtime.api.AppStartCallbackDefaultImpl;
import com.jalrevio.runtime.apkloader.ESAppPackageManager;

/** Runs one app start (download, install, open) behind the loading screen and waits for it. */
public final class LoadTask implements Runnable {
    public final String packageName;
    public final AppStartCallbackDefaultImpl callback;
    public final ESAppPackageManager.TaskProvider provider;

    public LoadTask(String packageName, AppStartCallbackDefaultImpl callback,
                    ESAppPackageManager.TaskProvider provider) {
        this.packageName = packageName;
        this.callback = callback;
        this.provider = provider;
    }

    @Override
    public void run() {
        ESAppPackageManager.waitForTasks(packageName, callback, provider);
    }
}
