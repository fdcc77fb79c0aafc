/*
 * Runs a plugin start on whatever executor it is given. Mode 1 installs the plugin named by router
 * and opens it. Any other value, not just 0, only installs it. Both paths report to the callback.
 */
package launch;

import com.jalrevio.runtime.api.PluginStartCallback;
import com.jalrevio.runtime.plugin.ESPluginManager;

/** A plugin start on the install executor: mode 1 installs and opens, 0 only installs. */
public final class LaunchTask implements Runnable {
    public final String router;
    public final PluginStartCallback callback;
    public final int mode;

    public LaunchTask(String router, PluginStartCallback callback, int mode) {
        this.router = router;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 1) {
            ESPluginManager.installAndOpenPlugin(router, callback);
        } else {
            ESPluginManager.installPlugin(router, callback);
        }
    }
}
