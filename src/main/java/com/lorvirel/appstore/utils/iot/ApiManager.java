package com.lorvirel.appstore.utils.iot;

import java.util.Map;

import tv.lanbefen.base_lib.irouter.RouteMeta;
import tv.lanbefen.base_lib.irouter.RouterManager;

/**
 * Services that loaded plugins offer to the launcher, by interface: the providers that the plugin
 * runtime caches for each loaded plugin; null while no loaded plugin offers one.
 */
public class ApiManager {

    public static <T> T getImpl(Class<T> api) {
        for (Map<String, RouteMeta> providers : RouterManager.getCacheProviders().values()) {
            for (RouteMeta meta : providers.values()) {
                if (api.isInstance(meta.iProvider)) {
                    return api.cast(meta.iProvider);
                }
            }
        }
        return null;
    }
}
