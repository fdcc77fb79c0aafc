/*
 * Picks the open call for one app start by kind and returns its Future, so the caller can wait on
 * it. Kind 13 casts target to a package name and kind 14 to an OpenAppEntity. Any other kind, not
 * only 15, treats target as an Intent, so a target of another type fails the cast.
 */
package app.start;

import android.content.Intent;

import com.jalrevio.runtime.api.AppStartCallbackDefaultImpl;
import com.jalrevio.runtime.apkloader.ESAppPackageManager;

import java.util.concurrent.Future;

import tv.huan.plugin.loader.entity.OpenAppEntity;

/** The open step of a start: kind 13 opens a package, 14 an OpenAppEntity, 15 an Intent. */
public final class StartTask implements ESAppPackageManager.TaskProvider {
    public final int kind;
    public final Object target;
    public final AppStartCallbackDefaultImpl callback;

    public StartTask(int kind, Object target, AppStartCallbackDefaultImpl callback) {
        this.kind = kind;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public Future<Void> getTask() {
        switch (kind) {
            case 13:
                return ESAppPackageManager.openPackage((String) target, callback);
            case 14:
                return ESAppPackageManager.openEntity((OpenAppEntity) target, callback);
            default:
                return ESAppPackageManager.openIntent((Intent) target, callback);
        }
    }
}
