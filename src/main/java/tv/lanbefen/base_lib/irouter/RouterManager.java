package tv.lanbefen.base_lib.irouter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Route tables (IRouter) and providers of the plugins loaded in this process, by partKey. */
public final class RouterManager {
    private static final Map<String, IRouter> IMPLS = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, RouteMeta>> PROVIDERS = new ConcurrentHashMap<>();

    public static IRouter getImpl(String partKey) {
        return IMPLS.get(partKey);
    }

    public static Map<String, Map<String, RouteMeta>> getCacheProviders() {
        return PROVIDERS;
    }
}
