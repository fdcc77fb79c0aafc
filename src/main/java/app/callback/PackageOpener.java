/*
 * Keeps one name string in two roles: as an Opener, check asks the launcher to open the app of
 * that name; as an Interpolator, the same string selects an easing curve.
 */
package app.callback;

import app.plugin.launcher.PluginLauncher;

import androidx.constraintlayout.core.motion.utils.Easing;
import androidx.constraintlayout.core.state.Interpolator;

import tv.huan.plugin.loader.StartAppException;

public final class PackageOpener implements PluginLauncher.Opener, Interpolator {

    public final String name;

    public PackageOpener(String str) {
        this.name = str;
    }

    @Override
    public final boolean check() throws StartAppException {
        return PluginLauncher.openApp(name);
    }

    @Override
    public final float getInterpolation(float fraction) {
        return (float) Easing.getInterpolator(name).get(fraction);
    }
}
