// Stand-in for Tencent Shadow's host-side PluginContainerContentProvider (authority
// <package>.contentprovider.authority.dynamic), which forwards calls to the plugin's providers.
// Here a plugin's "router" provider is answered from the route table of the stand-in
// DynamicPluginManager: call("router", partKey) gives {"data": BundleData(route -> class)}.
// Any other method goes to the plugin's provider that the table names as "method/<method>" (a
// ContentProvider class), with the caller's extras, as Shadow forwards it.
package com.tencent.shadow.core.runtime.container;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.shadow.dynamic.host.DynamicPluginManager;

import java.util.HashMap;
import java.util.Properties;

import tv.lanbefen.base_lib.irouter.data.BundleData;

public class PluginContainerContentProvider extends ContentProvider {
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Properties routes = DynamicPluginManager.routesOf(arg);
        if (routes != null && routes.getProperty("method/" + method) != null) {
            try {
                ContentProvider provider = (ContentProvider) Class.forName(routes.getProperty("method/" + method)).newInstance();
                return provider.call(method, arg, extras);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (!"router".equals(method) || routes == null) return null;
        HashMap<String, String> map = new HashMap<>();
        for (String k : routes.stringPropertyNames()) map.put(k, routes.getProperty(k));
        Bundle out = new Bundle();
        out.putSerializable("data", new BundleData(map));
        return out;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] a) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues v, String s, String[] a) {
        return 0;
    }
}
