/*
 * Opens the app an OpenAppEntity describes, as a Callable that can be queued on an executor. call
 * runs launch, which passes the entity's package name, the callback and a mode 0 CallbackAdapter
 * to PluginLauncher.openWithCheck, and returns null. A StartAppException from the open propagates
 * out of call.
 */
package app.plugin.launcher;

import com.jalrevio.runtime.api.AppStartCallback;

import java.util.concurrent.Callable;

import app.callback.CallbackAdapter;
import tv.huan.plugin.loader.ApkLoader;
import tv.huan.plugin.loader.StartAppException;
import tv.huan.plugin.loader.entity.OpenAppEntity;

public class OpenEntityTask implements Callable {
    public static boolean startApp(final OpenAppEntity entity) throws StartAppException {
        return ApkLoader.getInstance().startApp(entity);
    }

    public Void launch() throws StartAppException {
            String targetPackage = entity.getPkgname();
            PluginLauncher.openWithCheck(targetPackage, callback, new CallbackAdapter(entity, 0));
        return null;
    }

    public OpenEntityTask(final OpenAppEntity entity, final AppStartCallback callback) {
        this.entity = entity;
        this.callback = callback;
    }

    public final OpenAppEntity entity;
    public final AppStartCallback callback;

    @Override
    public Object call() throws StartAppException {
        return launch();
    }
}
