package tv.huan.plugin;

import android.content.Context;
import android.text.TextUtils;

import app.plugin.download.ConfigDownloadListener;
import app.plugin.download.PluginDownloadListener;
import app.plugin.download.SanitizedDownloader;

import com.lorvirel.sdk.download.DInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.huan.plugin.utils.MD5Util;
import tv.huan.plugin.utils.PluginLog;
import tv.huan.plugin.utils.VersionUtil;

/**
 * One config check: downloads the config XML (ConfigDownloadListener parses it), then each selected
 * plugin whose version or md5 differs from the file on disk (PluginDownloadListener checks the md5,
 * moves the file to filesDir/plugin and records the version).
 */
public class PluginDownloader {

    public final Context context;
    public final String[] pluginKeys;
    /** Downloads under way. */
    public final List<DInfo> tasks = Collections.synchronizedList(new ArrayList<>());
    /**
     * True when this start has already handed the plugins on disk to the runtime; a newer file
     * downloaded afterwards is then used from the next start.
     */
    public boolean loadedFromLocal;

    public PluginDownloader(Context context, String[] pluginKeys) {
        this.context = context;
        this.pluginKeys = pluginKeys;
    }

    public void downloadConfig(String configUrl) {
        SanitizedDownloader dm = new SanitizedDownloader(context, "plugin_config", context.getCacheDir().getAbsolutePath());
        dm.setOnDownloadStateListener(new ConfigDownloadListener(this));
        dm.download(new DInfo(configUrl, -1));
    }

    public void downloadPlugin(Plugin plugin) {
        File local = new File(new File(context.getFilesDir(), "plugin"), plugin.getName() + plugin.getFileType());
        if (local.exists()
                && TextUtils.equals(plugin.getVersion(), VersionUtil.getVersion(context, plugin.getName()))
                && TextUtils.equals(plugin.getMd5(), MD5Util.getMd5ByFile(local))) {
            PluginLog.i("插件已是最新：" + plugin.getName());
            return;
        }
        PluginLog.i("下载插件：" + plugin.getName() + " " + plugin.getVersion());
        SanitizedDownloader dm = new SanitizedDownloader(context, "plugin_download", context.getCacheDir().getAbsolutePath());
        dm.setOnDownloadStateListener(new PluginDownloadListener(this, plugin));
        dm.download(new DInfo(plugin.getUrl(), -1));
    }

    public void loadDownloadedPlugin(DInfo info, Plugin plugin) {
        PluginManager.getInstance(context).loadLocalPlugin(plugin.getName());
    }
}
