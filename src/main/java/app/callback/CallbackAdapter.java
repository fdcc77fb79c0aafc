/*
 * Defers opening an app behind the launcher's Opener interface. The constructor stores an untyped
 * target with a kind, and check later casts the target by kind and hands it to the matching start
 * method.
 */
package app.callback;

import app.plugin.launcher.OpenEntityTask;
import app.plugin.launcher.PluginLauncher;

import android.content.Intent;

import tv.huan.plugin.loader.StartAppException;
import tv.huan.plugin.loader.entity.OpenAppEntity;

/**
 * Opens an OpenAppEntity (kind 0) or an Intent (any other kind).
 */
public final class CallbackAdapter implements
        PluginLauncher.Opener {

    public final int kind;
    public final Object target;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean check() throws StartAppException {
        switch (kind) {
            case 0:
                // The cast throws ClassCastException if the target does not match the kind given
                // to the constructor.
                OpenAppEntity entity = (OpenAppEntity) target;
                return OpenEntityTask.startApp(entity);
            default:
                return PluginLauncher.startApp((Intent) target);
        }
    }
}
