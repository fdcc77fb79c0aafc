/*
 * Implements the host's ManagerFactory: each buildManager call returns a new DynamicPluginManager2
 * built from the given context.
 */
package com.tencent.shadow.dynamic.impl;

import pluginmanager.DynamicPluginManager2;

import android.content.Context;

import com.tencent.shadow.dynamic.host.ManagerFactory;
import com.tencent.shadow.dynamic.host.PluginManagerImpl;

public final class ManagerFactoryImpl implements ManagerFactory {
    @Override
    public PluginManagerImpl buildManager(Context context) {
        return new DynamicPluginManager2(context);
    }
}
