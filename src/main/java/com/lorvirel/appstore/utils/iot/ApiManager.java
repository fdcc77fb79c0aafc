package com.lorvirel.appstore.utils.iot;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Services that loaded plugins provide to the launcher, by interface: a plugin registers its
 * implementation when the plugin runtime loads it; getImpl gives null until then.
 */
public class ApiManager {

    private static final ConcurrentHashMap<Class<?>, Object> impls = new ConcurrentHashMap<>();

    public static <T> void register(Class<T> api, T impl) {
        impls.put(api, impl);
    }

    public static <T> T getImpl(Class<T> api) {
        return api.cast(impls.get(api));
    }
}
