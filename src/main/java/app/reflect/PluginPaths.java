package app.reflect;

import com.lanbefen.plugin.core.introduce_host_lib.PluginHelper;
import com.talterio.toolkit.utils.Utils;

import java.io.File;

/** Where the runtime keeps plugin zips (cacheDir) and downloaded apks (dataDir). */
public final class PluginPaths {
    public static boolean debugEnabled;
    public static File cacheDir;
    public static File dataDir;

    public static File createSubDir(File parent, String name) {
        File dir = new File(parent, name);
        dir.mkdirs();
        return dir;
    }

    /** Sets the folders from the app's files folder when ESRuntime.init has not. */
    public static void checkInit() {
        if (cacheDir == null) cacheDir = createSubDir(Utils.getApp().getFilesDir(), "plugin");
        if (dataDir == null) dataDir = createSubDir(Utils.getApp().getFilesDir(), "apk");
    }

    public static File zipFileFor(String partKey) {
        checkInit();
        return new File(cacheDir, partKey + ".zip");
    }

    public static File managerApkFile() {
        checkInit();
        return new File(cacheDir, PluginHelper.sPluginManagerName);
    }
}
