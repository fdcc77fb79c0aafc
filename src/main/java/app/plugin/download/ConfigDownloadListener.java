/*
 * Listener for the plugin config download. Before the download starts, it deletes any file left at
 * the local path. When the download completes, it parses the file with the downloader's plugin
 * keys and asks the downloader to fetch each listed plugin. Errors are ignored, validation always
 * answers 0, and a read or parse failure is only printed.
 */
package app.plugin.download;

import com.lorvirel.sdk.download.DInfo;
import com.lorvirel.sdk.download.Dm;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import tv.huan.plugin.Plugin;
import tv.huan.plugin.PluginDownloader;
import tv.huan.plugin.utils.PluginLog;
import tv.huan.plugin.xmlParser.ConfigXmlPullParser;

public final class ConfigDownloadListener implements Dm.OnDownloadStateListener {
    public final PluginDownloader downloader;

    @Override
    public void onError(DInfo info, Exception e) {
    }

    @Override
    public int onValid(DInfo info) {
        return 0;
    }

    @Override
    public boolean onReady(DInfo info, int mode) {
        // Removes a leftover file at the target path; the result of delete is not checked.
        if (info.getLocalFile().exists()) {
            info.getLocalFile().delete();
        }
        return true;
    }

    public ConfigDownloadListener(PluginDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onComplete(DInfo info) {
        PluginLog.i("配置文件下载成功");

        try {
            // The config is read from the local file, and downloader.pluginKeys goes to the parser
            // along with it.
            ConfigXmlPullParser parser = new ConfigXmlPullParser(info.getLocalFile(), downloader.pluginKeys);
            List<Plugin> plugins = parser.getPlugins();
            Iterator<Plugin> iterator = plugins.iterator();

            // Plugins are requested one by one in list order; a runtime exception from
            // downloadPlugin is not caught and ends the loop.
            while(iterator.hasNext()) {
                Plugin plugin = iterator.next();
                downloader.downloadPlugin(plugin);
            }
        } catch (IOException e) {
            // An I/O or XML error is only printed, and nothing more is reported to the downloader.
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

    }

}
