/*
 * Implements the irouter loader on top of the host plugin manager. A path "partKey/route?query" is
 * split into the plugin part key, a route key looked up to get a class name, and query extras.
 * Starts build a bundle with zip path, part key, class and extras, then enter the plugin by id,
 * 1002 for activities and 1005 for services. A plugin not yet loaded is first entered with id
 * 1001, and the work continues in afterStart. Providers come from RouterManager's cache; provider
 * methods go through ShadowProviderClient.
 */
package app.router;

import app.reflect.PluginPaths;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lanbefen.plugin.core.introduce_host_lib.InitApplication;
import com.talterio.toolkit.utils.Utils;
import com.talterio.toolkit.utils.log.L;
import com.tencent.shadow.dynamic.host.EnterCallback;

import java.io.File;
import java.util.Map;

import tv.lanbefen.base_lib.irouter.IProvider;
import tv.lanbefen.base_lib.irouter.IRouter;
import tv.lanbefen.base_lib.irouter.IRouterLoader;
import tv.lanbefen.base_lib.irouter.RouteMeta;
import tv.lanbefen.base_lib.irouter.Router;
import tv.lanbefen.base_lib.irouter.RouterManager;
import tv.lanbefen.base_lib.irouter.data.BundleData;
import tv.lanbefen.base_lib.irouter.listener.IProviderCall;
import tv.lanbefen.base_lib.irouter.listener.IProviderMethodCall;
import tv.lanbefen.base_lib.irouter.listener.StartCallback;

/** 插件路由加载器：解析 irouter 协议并委托给 Tencent 插件调用链。 */
public final class PluginRouterLoader implements IRouterLoader {
    /**
     * The route key is the text between the first '/' and the first '?', or to the end:
     * "plugin-a/detail?id=3" gives "detail". When Router.isProcess() is true, the route map comes
     * from the plugin's "router" provider call, but only if the plugin is already loaded.
     * Otherwise it comes from RouterManager's IRouter for the part key. A missing key, a null
     * provider result or any exception all end in null.
     */
    public String findTargetClass(String path, String partKey) {
        try {
            String key;
            if (path.contains("?")) {
                key = path.substring(path.indexOf("/") + 1, path.indexOf("?"));
            } else {
                key = path.substring(path.indexOf("/") + 1);
            }
            if (Router.isProcess()) {
                boolean pluginLoaded = isPluginLoaded(partKey);
                if (pluginLoaded) {
                    // A null bundle from the provider throws here, and the catch below turns that
                    // into a null class name.
                    Bundle pluginBundle = ShadowProviderClient.getInstance().callProvider(Utils.getApp(), partKey, "router", null);
                    if (pluginBundle.getSerializable("data") != null) {
                        BundleData data = (BundleData) pluginBundle.getSerializable("data");
                        Map routes = data.getNewsMap();
                        if (routes != null && routes.size() > 0) {
                            return (String) routes.get(key);
                        }
                    }
                }
            } else {
                IRouter irouter = RouterManager.getImpl(partKey);
                if (irouter == null) {
                    return null;
                }
                Map routes = irouter.register();
                if (routes != null && routes.size() > 0) {
                    return (String) routes.get(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The part key goes under KEY_PLUGIN_PART_KEY, the same key the enter bundles use, and the
     * answer is the plugin manager's own state check.
     */
    public static boolean isPluginLoaded(String partKey) {
        Bundle extras = new Bundle();
        extras.putString("KEY_PLUGIN_PART_KEY", partKey);
        return InitApplication.getPluginManager().checkPluginState(Utils.getApp(), extras);
    }

    /**
     * Returns null when there is no '?'. Only pairs with a non-empty value are kept, "a=b=c"
     * stores "b", and a repeated key keeps its last value. "x/y?id=3&f&g=" gives {id: "3"}.
     * Values are URI-decoded, so "u=a%26b" gives {u: "a&b"}.
     */
    public static Bundle parseQuery(String path) {
        // "x/y?" still returns an empty Bundle, not null: the empty query splits into one empty
        // item, and that item is skipped.
        if (path.contains("?")) {
            Bundle bundle = new Bundle();
            String split = path.substring(path.indexOf("?") + 1);
            String[] items = split.split("&");
            int count = items.length;
            for (int i = 0; i < count; ++i) {
                String item = items[i];
                String[] kv = item.split("=");
                if (kv.length > 1) {
                    bundle.putString(kv[0], Uri.decode(kv[1]));
                }
            }
            return bundle;
        }
        return null;
    }

    @Override
    public void startActivity(String path, StartCallback callback) {
        // Id 1002 is used for activity routes, and startService uses 1005. Everything else is
        // shared in startPluginRoute.
        startPluginRoute(path, callback, 1002L);
    }

    public void startService(String path, StartCallback callback) {
        startPluginRoute(path, callback, 1005L);
    }

    /**
     * The class name is looked up before the plugin is loaded, so it can be null then. The
     * unloaded branch looks it up again after loading.
     */
    public void startPluginRoute(String path, final StartCallback callback, final long pluginId) {
        try {
            // A path with no '/' is only logged. The callback gets no onError here, unlike
            // exceptions thrown later.
            if (TextUtils.isEmpty(path) || !path.contains("/")) {
                L.logEF("跳转路径不正确: " + path);
                return;
            }
            // "plugin-a/detail?id=3" gives part key "plugin-a".
            String partKey = path.substring(0, path.indexOf("/"));
            final String zipPath = PluginPaths.zipFileFor(partKey).getAbsolutePath();
            final String targetClass = findTargetClass(path, partKey);
            final Bundle extras = parseQuery(path);
            if (TextUtils.isEmpty(zipPath)) {
                L.logEF("跳转插件不存在: " + path);
                return;
            }
            final Bundle argv = new Bundle();
            argv.putString("pluginZipPath", zipPath);
            argv.putString("KEY_PLUGIN_PART_KEY", partKey);
            argv.putString("KEY_ACTIVITY_CLASSNAME", targetClass);
            argv.putBundle("KEY_EXTRAS", extras);
            // An unloaded plugin is entered first through id 1001. Its afterStart resolves the
            // class again into the same argv, then makes the real enter, so zip path and extras
            // carry over. The caller's callback sees afterStart only from that second enter.
            if (!isPluginLoaded(partKey)) {
                enterDefaultPlugin(argv, new StartCallback() {

                    @Override
                    public void afterStart() {
                        String updated = findTargetClass(path, partKey);
                        argv.putString("KEY_ACTIVITY_CLASSNAME", updated);
                        enterPluginById(pluginId, argv, callback);
                    }

                    @Override
                    public void onError(Exception e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                });
            } else {
                enterPluginById(pluginId, argv, callback);
            }
        } catch (Exception e) {
            // Any exception goes to the callback's onError, or is printed when there is no
            // callback.
            if (callback == null) {
                e.printStackTrace();
                return;
            }
            callback.onError(e);
        }
    }

    /**
     * Adds the plugin-base extras, then enters by id. Showing the manager's loading view maps to
     * beforeStart and closing it maps to afterStart; onEnterComplete does nothing. Only exceptions
     * thrown while calling enter reach onError from this method.
     */
    public void enterPluginById(long id, final Bundle data, final StartCallback callback) {
        try {
            data.putBundle("KEY_EXTRAS_BASE_PLUGIN", createBaseExtras());
            InitApplication.getPluginManager().enter(Utils.getApp(), id, data, new EnterCallback() {
                public void onShowLoadingView(View view) {
                    if (callback != null) {
                        callback.beforeStart();
                    }
                }

                public void onCloseLoadingView() {
                    if (callback != null) {
                        callback.afterStart();
                    }
                }

                public void onEnterComplete() {
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * Same as enterPluginById with the fixed id 1001. Every unloaded-plugin path in this class
     * goes through it before its real call.
     */
    public void enterDefaultPlugin(Bundle data, final StartCallback callback) {
        try {
            data.putBundle("KEY_EXTRAS_BASE_PLUGIN", createBaseExtras());
            InitApplication.getPluginManager().enter(Utils.getApp(), 1001L, data, new EnterCallback() {
                public void onShowLoadingView(View view) {
                    if (callback != null) {
                        callback.beforeStart();
                    }
                }

                public void onCloseLoadingView() {
                    if (callback != null) {
                        callback.afterStart();
                    }
                }

                public void onEnterComplete() {
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /** 基础插件 plugin-base 的启动参数。 */
    public Bundle createBaseExtras() {
        // A new bundle is built on each enter from plugin-base's zip path; whether that file
        // exists is not checked here.
        File zipFile = PluginPaths.zipFileFor("plugin-base");
        Bundle baseExtras = new Bundle();
        baseExtras.putString("pluginZipPath", zipFile.getAbsolutePath());
        baseExtras.putString("KEY_PLUGIN_PART_KEY", "plugin-base");
        return baseExtras;
    }

    /**
     * Here path is a bare part key, not "partKey/route": it goes straight to zipFileFor and
     * enterDefaultPlugin. The callback's afterStart marks the end of loading. An empty path throws
     * into the catch and reaches onError.
     */
    @Override
    public void loadPlugin(String path, StartCallback callback) {
        try {
            if (TextUtils.isEmpty(path)) {
                throw new IllegalArgumentException("不支持的path==" + path);
            }
            String zipPath = PluginPaths.zipFileFor(path).getAbsolutePath();
            if (TextUtils.isEmpty(zipPath)) {
                throw new IllegalArgumentException("暂不支持, 未找到pluginZip包， partKey= " + path);
            }
            Bundle argv = new Bundle();
            argv.putString("pluginZipPath", zipPath);
            argv.putString("KEY_PLUGIN_PART_KEY", path);
            enterDefaultPlugin(argv, callback);
        } catch (Exception e) {
            if (callback == null) {
                e.printStackTrace();
                return;
            }
            callback.onError(e);
        }
    }

    /**
     * "partKey/providerPath" is split at the first '/'. If RouterManager's cache already holds the
     * part key, the provider is handed over at once, and an unknown providerPath throws into
     * onError. Otherwise the plugin's zip path is resolved and the cache is read again after
     * loading.
     */
    @Override
    public <T extends IProvider> void getProvider(String path, final IProviderCall<T> callback) {
        try {
            if (TextUtils.isEmpty(path)) {
                throw new IllegalArgumentException("不支持的path==" + path);
            }
            if (!path.contains("/")) {
                throw new IllegalArgumentException("不支持的path==" + path);
            }
            final String partKey = path.substring(0, path.indexOf("/"));
            final String providerPath = path.substring(path.indexOf("/") + 1);
            // The cache is keyed by part key, then by provider path: "plugin-a/userService" reads
            // cache["plugin-a"]["userService"].
            Map<String, Map<String, RouteMeta>> cacheProviders = RouterManager.getCacheProviders();
            Map<String, RouteMeta> map;
            if (cacheProviders.containsKey(partKey)) {
                Log.d("getProvider", "plugin isLoad : " + partKey);
                map = cacheProviders.get(partKey);
                if (map != null && map.containsKey(providerPath)) {
                    RouteMeta routeMeta = map.get(providerPath);
                    if (callback != null) {
                        // AbstractMethodError arises when the callback's class has no onEndLoad
                        // implementation. It is logged with an upgrade hint, and the caller gets
                        // neither a provider nor onError.
                        try {
                            ((IProviderCall) callback).onEndLoad(routeMeta.iProvider);
                        } catch (AbstractMethodError e) {
                            L.logEF("请升级插件");
                            if (L.DEBUG) {
                                e.printStackTrace();
                            }
                        }
                    }
                    Log.d("getProvider", "plugin isLoad : getProvider from cache ");
                } else {
                    throw new IllegalArgumentException("不支持的path==" + path);
                }
            } else {
                String zipPath = PluginPaths.zipFileFor(partKey).getAbsolutePath();
                if (TextUtils.isEmpty(zipPath)) {
                    throw new IllegalArgumentException("暂不支持, 未找到plugin apk 路径: " + path);
                }
                // The plugin is entered only when RouterManager has no IRouter for the part key.
                // afterStart then reads the provider cache again under the same part key and
                // provider path.
                IRouter impl = RouterManager.getImpl(partKey);
                if (impl == null) {
                    Bundle argv = new Bundle();
                    argv.putString("pluginZipPath", zipPath);
                    argv.putString("KEY_PLUGIN_PART_KEY", partKey);
                    enterDefaultPlugin(argv, new StartCallback() {
                        public void afterStart() {
                            Map providers = RouterManager.getCacheProviders();
                            if (providers.containsKey(partKey)) {
                                Log.d("afterStart", new StringBuilder("plugin isLoad : ").append(partKey).toString());
                                Map<String, RouteMeta> map = (Map) providers.get(partKey);
                                if (map != null && map.containsKey(providerPath)) {
                                    RouteMeta routeMeta = map.get(providerPath);

                                    try {
                                        IProviderCall call = callback;
                                        if (call != null) {
                                            call.onEndLoad(routeMeta.iProvider);
                                        }
                                    } catch (AbstractMethodError e) {
                                        L.logEF("请升级插件");
                                        if (L.DEBUG) {
                                            e.printStackTrace();
                                        }
                                    }

                                } else {
                                    throw new IllegalArgumentException(new StringBuilder("不支持的path==").append(path).toString());
                                }
                            } else {
                                throw new IllegalArgumentException(new StringBuilder("不支持的path==").append(path).toString());
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            if (callback == null) {
                e.printStackTrace();
                return;
            }
            callback.onError(e);
        }
    }

    /**
     * This method has no try, so an empty path or one with no '/' throws straight to the caller
     * instead of reaching onError. "plugin-a/getUser" calls method "getUser" on plugin-a's
     * provider, entering the plugin through id 1001 first if it isn't loaded.
     */
    @Override
    public void getProviderMethod(String path, final Bundle param, final IProviderMethodCall callback) {
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("不支持的path==" + path);
        }
        if (!path.contains("/")) {
            throw new IllegalArgumentException("不支持的path==" + path);
        }
        final String partKey = path.substring(0, path.indexOf("/"));
        final String method = path.substring(path.indexOf("/") + 1);
        String zipPath = PluginPaths.zipFileFor(partKey).getAbsolutePath();
        if (TextUtils.isEmpty(zipPath)) {
            throw new IllegalArgumentException("暂不支持, 未找到plugin apk 路径: " + path);
        }
        boolean pluginLoaded = isPluginLoaded(partKey);
        if (!pluginLoaded) {
            Bundle argv = new Bundle();
            argv.putString("pluginZipPath", zipPath);
            argv.putString("KEY_PLUGIN_PART_KEY", partKey);
            enterDefaultPlugin(argv, new StartCallback() {
                @Override
                public void afterStart() {
                    callProviderMethod(partKey, method, param, callback);
                }
            });
        } else {
            callProviderMethod(partKey, method, param, callback);
        }
    }

    /**
     * A null result bundle reaches neither onEndLoad nor onError; only ShadowProviderClient logs
     * it. Exceptions go to onError, and the upgrade hint is logged in either case.
     */
    public void callProviderMethod(final String partKey, final String method, final Bundle param, final IProviderMethodCall callback) {
        try {
            Bundle bundle = ShadowProviderClient.getInstance().callProvider(Utils.getApp(), partKey, method, param);
            if (callback != null && bundle != null) {
                callback.onEndLoad(bundle);
            }

        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e);
            }
            L.logEF("请升级插件");
            if (L.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
