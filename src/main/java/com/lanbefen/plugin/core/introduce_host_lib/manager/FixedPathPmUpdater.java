/*
 * Plugin manager updater fixed to the one file given to its constructor. It never reports an
 * update in progress and returns that file as the latest. Its update and availability checks both
 * return null, and deleting history does nothing.
 */
package com.lanbefen.plugin.core.introduce_host_lib.manager;

import com.tencent.shadow.dynamic.host.PluginManagerUpdater;

import java.io.File;
import java.util.concurrent.Future;

public class FixedPathPmUpdater implements PluginManagerUpdater {

    public final File pluginFile;

    public FixedPathPmUpdater(File file) {
        pluginFile = file;
    }

    @Override
    public boolean wasUpdating() {
        return false;
    }

    @Override
    public File getLatest() {
        return pluginFile;
    }

    @Override
    public Future<File> update() {
        return null;
    }

    @Override
    public Future<Boolean> isAvailable(File file) {
        return null;
    }

    @Override
    public void deleteHistory(String slice, String currentFile) {

    }
}
