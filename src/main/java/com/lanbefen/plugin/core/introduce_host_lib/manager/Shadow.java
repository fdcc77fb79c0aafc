/*
 * Wraps the given apk file in a fixed-path updater and builds a Shadow DynamicPluginManager from
 * it; a null file yields null instead of a manager.
 */
package com.lanbefen.plugin.core.introduce_host_lib.manager;

import com.tencent.shadow.dynamic.host.DynamicPluginManager;
import com.tencent.shadow.dynamic.host.PluginManager;

import java.io.File;

public class Shadow {

    public static PluginManager getPluginManager(File file) {
        FixedPathPmUpdater updater = new FixedPathPmUpdater(file);
        File latestPMApkFile = updater.getLatest();
        if (latestPMApkFile != null) {
            return new DynamicPluginManager(updater);
        }
        return null;
    }
}
