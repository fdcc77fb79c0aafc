// Stand-in for Tencent Shadow's com.tencent.shadow.dynamic.host.DynamicPluginManager. It "loads"
// a plugin zip that the runtime has on disk (bundle "pluginZipPath", "KEY_PLUGIN_PART_KEY") by
// reading its route table, the zip entry "routes.properties" (route=activity class), and
// "enters" it in the launcher's own process: id 1002 starts the activity named by
// "KEY_ACTIVITY_CLASSNAME" with the "KEY_EXTRAS" extras, 1005 starts that class as a service,
// other ids only load. A table entry "provider/<name>=<class>" is a service the plugin offers: it is
// made on loading and cached with the router's providers (RouterManager.getCacheProviders()).
// A missing zip, a zip without the table or an entry with no class throws.
package com.tencent.shadow.dynamic.host;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import tv.lanbefen.base_lib.irouter.IProvider;
import tv.lanbefen.base_lib.irouter.RouteMeta;
import tv.lanbefen.base_lib.irouter.RouterManager;

public class DynamicPluginManager implements PluginManager {
    private static final Map<String, Properties> LOADED = new ConcurrentHashMap<>();
    private final PluginManagerUpdater updater;

    public DynamicPluginManager(PluginManagerUpdater updater) {
        this.updater = updater;
    }

    private static RouteMeta newProvider(String className) {
        RouteMeta meta = new RouteMeta();
        try {
            meta.iProvider = (IProvider) Class.forName(className).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return meta;
    }

    /** The route table of a loaded plugin, or null. */
    public static Properties routesOf(String partKey) {
        return partKey == null ? null : LOADED.get(partKey);
    }

    @Override
    public void enter(Context context, long fromId, Bundle bundle, EnterCallback callback) {
        String partKey = bundle.getString("KEY_PLUGIN_PART_KEY");
        String zipPath = bundle.getString("pluginZipPath");
        if (zipPath == null || !new File(zipPath).isFile()) {
            throw new IllegalStateException("plugin zip not found: " + zipPath);
        }
        Properties routes = new Properties();
        try (ZipFile zip = new ZipFile(zipPath)) {
            ZipEntry entry = zip.getEntry("routes.properties");
            if (entry == null) throw new IllegalStateException("not a plugin zip: " + zipPath);
            try (InputStream in = zip.getInputStream(entry)) {
                routes.load(in);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        LOADED.put(partKey, routes);
        for (String name : routes.stringPropertyNames()) {
            if (name.startsWith("provider/")) {
                // one object per loaded plugin: loading it again keeps the one already made
                RouterManager.getCacheProviders().computeIfAbsent(partKey, k -> new ConcurrentHashMap<>())
                        .computeIfAbsent(name.substring("provider/".length()), k -> newProvider(routes.getProperty(name)));
            }
        }
        callback.onShowLoadingView(null);
        if (fromId == 1002 || fromId == 1005) {
            String cls = bundle.getString("KEY_ACTIVITY_CLASSNAME");
            if (cls == null) throw new IllegalArgumentException("no route in " + partKey);
            Intent intent = new Intent().setClassName(context, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle extras = bundle.getBundle("KEY_EXTRAS");
            if (extras != null) intent.putExtras(extras);
            if (fromId == 1002) context.startActivity(intent);
            else context.startService(intent);
        }
        callback.onCloseLoadingView();
        callback.onEnterComplete();
    }

    @Override
    public boolean checkPluginState(Context context, Bundle bundle) {
        return routesOf(bundle.getString("KEY_PLUGIN_PART_KEY")) != null;
    }

    @Override
    public void delPlugin(Context context, Bundle bundle, OnBooleanCallback callback) {
        boolean removed = LOADED.remove(bundle.getString("KEY_PLUGIN_PART_KEY")) != null;
        if (callback != null) callback.onResult(removed);
    }
}
