package tv.huan.plugin;

import android.content.Context;

import java.io.File;

import tv.lanbefen.base_lib.irouter.Router;
import tv.lanbefen.base_lib.irouter.listener.StartCallback;

import tv.huan.plugin.utils.PluginLog;

/**
 * Keeps the plugins whose keys are set up to date from the app store's config XML and loads them
 * from filesDir/plugin, the folder that the plugin runtime reads.
 */
public class PluginManager {

    private static PluginManager instance;

    private final Context context;
    private String[] pluginKeys = new String[0];

    private PluginManager(Context context) {
        this.context = context;
    }

    public static synchronized PluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginManager(context.getApplicationContext());
        }
        return instance;
    }

    public PluginManager setPluginKeys(String... keys) {
        pluginKeys = keys;
        return this;
    }

    /**
     * Loads the selected plugins already on disk, then checks the config at configUrl in the
     * background and downloads what is new. A config server that cannot be reached changes nothing.
     */
    public void loadPlugin(String configUrl) {
        PluginDownloader downloader = new PluginDownloader(context, pluginKeys);
        for (String key : pluginKeys) {
            if (loadLocalPlugin(key)) {
                downloader.loadedFromLocal = true;
            }
        }
        downloader.downloadConfig(configUrl);
    }

    /**
     * Hands the plugin file of key (filesDir/plugin/key.*) to the plugin runtime; false when there
     * is none.
     */
    public boolean loadLocalPlugin(String key) {
        File file = findPluginFile(key);
        if (file == null) {
            PluginLog.i("本地没有插件：" + key);
            return false;
        }
        PluginLog.i("加载本地插件：" + file);
        Router.loadPlugin(key, new StartCallback());
        return true;
    }

    private File findPluginFile(String key) {
        File[] files = new File(context.getFilesDir(), "plugin").listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                int dot = name.lastIndexOf('.');
                if (key.equals(dot < 0 ? name : name.substring(0, dot))) {
                    return file;
                }
            }
        }
        return null;
    }
}
