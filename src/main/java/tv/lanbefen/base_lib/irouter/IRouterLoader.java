/*
 * Declares how a router path becomes a plugin action: start an activity, load a plugin by part
 * key, look up a provider, or call a provider method with a Bundle. Each result comes back through
 * the given callback.
 */
package tv.lanbefen.base_lib.irouter;

import android.os.Bundle;

import tv.lanbefen.base_lib.irouter.listener.IProviderCall;
import tv.lanbefen.base_lib.irouter.listener.IProviderMethodCall;
import tv.lanbefen.base_lib.irouter.listener.StartCallback;

/** Resolves router paths ("partKey/route?query") to plugins and starts them. */
public interface IRouterLoader {
    void startActivity(String path, StartCallback callback);

    void loadPlugin(String partKey, StartCallback callback);

    <T extends IProvider> void getProvider(String path, IProviderCall<T> callback);

    void getProviderMethod(String path, Bundle param, IProviderMethodCall callback);
}
