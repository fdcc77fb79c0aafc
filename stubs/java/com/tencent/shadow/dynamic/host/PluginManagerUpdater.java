// Stand-in for Tencent Shadow's com.tencent.shadow.dynamic.host.PluginManagerUpdater (with the
// deleteHistory member of the customised copy this project used).
package com.tencent.shadow.dynamic.host;

import java.io.File;
import java.util.concurrent.Future;

public interface PluginManagerUpdater {
    boolean wasUpdating();

    Future<File> update();

    File getLatest();

    Future<Boolean> isAvailable(File file);

    void deleteHistory(String slice, String currentFile);
}
