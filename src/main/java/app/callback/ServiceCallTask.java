/*
 * Packs one of four deferred calls into a Callable: opening an Intent with a start callback,
 * preparing or loading a plugin, or adding a GPS status listener. Target and argument stay untyped
 * until call casts them by kind, so callers must pair them with the kind.
 */
package app.callback;

import app.plugin.launcher.PluginLauncher;

import android.content.Intent;
import android.location.LocationManager;

import com.jalrevio.runtime.api.AppStartCallback;
import com.jalrevio.runtime.api.PluginStartCallback;

import java.util.concurrent.Callable;

import tv.huan.plugin.loader.StartAppException;
import tv.lanbefen.base_lib.irouter.listener.StartCallback;

public final class ServiceCallTask implements Callable {
    public final int kind;

    public final Object target;
    public final Object argument;

    public ServiceCallTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object call() throws StartAppException {
        switch (kind) {
            case 0:
                Intent intent = (Intent) target;
                AppStartCallback appCallback = (AppStartCallback) argument;
                return PluginLauncher.openIntent(intent, appCallback);
            case 1:
                PluginStartCallback pluginStartCallback = (PluginStartCallback) target;
                String name = (String) argument;
                // Cases 1 and 2 use the launcher in app.executor, not the imported one, and case 1
                // takes the callback as target and the name as argument, the reverse of case 2.
                return app.executor.PluginLauncher.preparePlugin(pluginStartCallback, name);
            case 2:
                String pluginName = (String) target;
                StartCallback callback = (StartCallback) argument;
                return app.executor.PluginLauncher.loadPluginInternal(pluginName, callback);
            default:
                LocationManager manager = (LocationManager) target;
                android.location.GpsStatus.Listener gpsListener = (android.location.GpsStatus.Listener) argument;
                // The boolean result is boxed and returned as the call result.
                return manager.addGpsStatusListener(gpsListener);
        }
    }
}
