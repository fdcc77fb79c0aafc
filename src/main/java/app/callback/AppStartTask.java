/*
 * Wraps one launcher action on a target string and its start callback as a Callable, so the action
 * can run later. The kind fixed in the constructor chooses which action call performs.
 */
package app.callback;

import app.plugin.launcher.PluginLauncher;

import com.jalrevio.runtime.api.AppStartCallback;

import java.util.concurrent.Callable;

import tv.huan.plugin.loader.StartAppException;

public final class AppStartTask implements Callable {
    public final int kind;

    public final AppStartCallback callback;
    public final String target;

    public AppStartTask(String target, AppStartCallback callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final Object call() throws StartAppException {
        switch (kind) {
            case 0:
                return PluginLauncher.openWithEvent(target, callback);
            case 1:
                return PluginLauncher.installApk(target, callback);
            // Kind 2, and every other value except 0 and 1, downloads the target.
            default:
                return PluginLauncher.downloadApk(target, callback);
        }
    }
}
