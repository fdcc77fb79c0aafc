/*
 * Listener for one plugin's download that keeps the item in the downloader's shared tasks
 * collection while it runs. On completion it verifies the MD5 when the plugin has one, then moves
 * the file to a name built from the plugin under the app's plugin directory. After that it records
 * the plugin version and points the download item at the new file. It loads the plugin only when
 * the downloader was not loaded from local files.
 */
package app.plugin.download;

import android.text.TextUtils;

import com.lorvirel.sdk.download.DInfo;
import com.lorvirel.sdk.download.Dm;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import tv.huan.plugin.Plugin;
import tv.huan.plugin.PluginDownloader;
import tv.huan.plugin.utils.MD5Util;
import tv.huan.plugin.utils.PluginLog;
import tv.huan.plugin.utils.VersionUtil;

public final class PluginDownloadListener implements Dm.OnDownloadStateListener {
    @Override
    public boolean onReady(DInfo info, int mode) {
        if (info.getLocalFile().exists()) {
            info.getLocalFile().delete();
        }
        // The item is added when the download is about to start, and onError or onComplete removes
        // it again.
        downloader.tasks.add(info);
        return true;
    }

    @Override
    public int onValid(DInfo info) {
        return 0;
    }

    @Override
    public void onError(DInfo info, Exception e) {
        downloader.tasks.remove(info);
    }

    @Override
    public void onComplete(DInfo info) {
        // Removal comes before any check, so a download that fails verification below is still no
        // longer tracked.
        downloader.tasks.remove(info);
        if (info != null && info.getLocalFile() != null) {
            PluginLog.i("downloadPlugin  onComplete");
            String serverMd5 = plugin.getMd5();
            String localMd5 = MD5Util.getMd5ByFile(info.getLocalFile());
            // With no server MD5, verification is skipped. With one, a missing local hash or a
            // mismatch returns here and leaves the file at its download path.
            if (!TextUtils.isEmpty(serverMd5)) {
                if (TextUtils.isEmpty(localMd5)) {
                    PluginLog.i("downloadPlugin  onComplete 获取文件MD5失败");
                    return;
                }

                if (!localMd5.equals(serverMd5)) {
                    PluginLog.i("downloadPlugin  onComplete MD5校验失败");
                    return;
                }
            }

            // Name and type are joined directly; for example, name "player" and type ".apk" give
            // "player.apk".
            String fileName = plugin.getName() + plugin.getFileType();
            File pluginDir = new File(downloader.context.getFilesDir(), "plugin");
            File targetFile = new File(pluginDir, fileName);
            // A name such as "../x.apk" resolves outside the plugin directory and is rejected
            // before anything is moved.
            if (!isWithinDirectory(pluginDir, targetFile)) {
                PluginLog.i("downloadPlugin  onComplete 插件文件名无效：" + fileName);
                return;
            }

            // The result of mkdirs is not checked; if the directory cannot be made, the move below
            // fails and takes the error path.
            File parentFile = targetFile.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }

            // REPLACE_EXISTING overwrites an older copy at the target; on failure the error is
            // logged and the version is not recorded.
            try {
                // Unlike renameTo, this also moves a download from another filesystem (a copy).
                Files.move(info.getLocalFile().toPath(), targetFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                PluginLog.i("downloadPlugin  onComplete 拷贝文件失败：" + e);
                return;
            }
            // The version is stored only after a successful move.
            VersionUtil.setVersion(downloader.context, plugin);
            PluginLog.i("拷贝文件到：" + targetFile);
            // The item now refers to the moved file, so a later load reads the new location.
            info.setLocalFile(targetFile);
            // When loadedFromLocal is set, the file is only stored here and is not loaded now.
            if (!downloader.loadedFromLocal) {
                downloader.loadDownloadedPlugin(info, plugin);
            }

        } else {
            PluginLog.i("插件下载异常，请重新下载");
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks before the prefix test. Appending the separator
     * stops a sibling such as "plugin2" from matching "plugin", and it also rejects the directory
     * itself. Any I/O error counts as outside.
     */
    private static boolean isWithinDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public final Plugin plugin;
    public final PluginDownloader downloader;

    public PluginDownloadListener(PluginDownloader downloader, Plugin plugin) {
        this.downloader = downloader;
        this.plugin = plugin;
    }
}
