/*
 * Wraps PluginLauncher.startActivityInternal as a Callable, capturing partKey, path and callback
 * at construction. The page start can then be submitted to an executor and awaited through its
 * Future.
 */
package launch;

import java.util.concurrent.Callable;

import app.executor.PluginLauncher;
import tv.lanbefen.base_lib.irouter.listener.StartCallback;

/** Opens the plugin page that path names (PluginLauncher.startActivityInternal). */
public final class StartActivityTask implements Callable<Void> {
    public final String partKey;
    public final String path;
    public final StartCallback callback;

    public StartActivityTask(String partKey, String path, StartCallback callback) {
        this.partKey = partKey;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public Void call() {
        return PluginLauncher.startActivityInternal(partKey, path, callback);
    }
}
