/*
 * Tests the plugin manager on its own. Tests download only the plugins whose names are in KEYS
 * from a config XML served over HTTPS on a local port. An unchanged version is skipped when the
 * config is read again, and a raised version is fetched again. Tests also check that an
 * unreachable config server leaves no files and throws nothing. The downloader keeps a file only
 * if its MD5 matches and moves it in from another filesystem. setUp must run first: it clears the
 * manager singleton and the download queues so that each test starts empty.
 */
package tv.huan.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import org.robolectric.RuntimeEnvironment;

import app.plugin.download.PluginDownloadListener;

import com.lorvirel.sdk.download.DInfo;
import com.lorvirel.sdk.download.Dm;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.router.PluginRouterLoader;
import standins.StandIns;
import tv.lanbefen.base_lib.irouter.Router;
import tv.huan.plugin.utils.MD5Util;
import tv.huan.plugin.utils.VersionUtil;
import tv.huan.plugin.xmlParser.ConfigXmlPullParser;

/** PluginManager on its own: a plain Application, so that the launcher's start does not load too. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginLoadingTest {

    // PluginLoadTask's keys; the stand-in's folder also holds "appstore-ad", which is not set.
    static final String[] KEYS = {"huanLauncher", "huanLauncher-spirit", "hw-message"};

    Context app;
    File pluginDir;
    /**
     * Request lines that the HTTPS server reports; requests() counts them.
     */
    final List<String> log = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pluginDir = new File(app.getFilesDir(), "plugin");
        Field instance = PluginManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static instance makes getInstance build a new manager bound to this test's
        // Application.
        instance.set(null, null);  // each test is a new process with its own files
        // Clears download queues that a previous test or run may have left.
        Dm.queues.clear();
        Router.init(new PluginRouterLoader(), true);  // as ESRuntime.init does in the launcher
    }

    /**
     * Counts GET requests whose line ends with the suffix; for example, "hw-message.zip" counts
     * fetches of that one plugin.
     */
    long requests(String suffix) {
        return log.stream().filter(l -> l.startsWith("GET") && l.endsWith(suffix)).count();
    }

    @Test
    public void startDownloadsTheSetPluginsOnceAndANewVersionAgain() throws Exception {
        // Serves a temporary copy of the files, so that the plugins.tsv edit below leaves the
        // source folder unchanged.
        Path folder = Files.createTempDirectory("appstore");
        for (File f : new File("../stubs/servers/appstore").listFiles()) Files.copy(f.toPath(), folder.resolve(f.getName()));
        int port = StandIns.freePort();
        Process server = StandIns.start(log, "AppStore.java", "" + port, folder.toString(), "target/appstore.p12");
        StandIns.trust(new File("target/appstore.p12.crt"));
        String url = "https://appstore.example:" + port + "/appstore/resources/appstoreplugin/launcherconfigtest.xml";
        try {
            PluginManager.getInstance(app).setPluginKeys(KEYS).loadPlugin(url);
            // Each key's version is recorded once its download is done: hw-message 3,
            // huanLauncher-spirit 5, huanLauncher 12.
            StandIns.waitFor(() -> "3".equals(VersionUtil.getVersion(app, "hw-message"))
                    && "5".equals(VersionUtil.getVersion(app, "huanLauncher-spirit"))
                    && "12".equals(VersionUtil.getVersion(app, "huanLauncher")), 60);
            StandIns.waitFor(() -> pluginDir.list() != null && pluginDir.list().length == 3, 60);
            String[] names = pluginDir.list();
            Arrays.sort(names);
            assertEquals("[huanLauncher-spirit.zip, huanLauncher.zip, hw-message.zip]", Arrays.toString(names));
            // The stored zip matches the served one byte for byte, judged by MD5.
            assertEquals(MD5Util.getMd5ByFile(folder.resolve("hw-message.zip").toFile()),
                    MD5Util.getMd5ByFile(new File(pluginDir, "hw-message.zip")));
            // appstore-ad is listed in the config but not in KEYS, so it is never requested.
            assertEquals(0, requests("appstore-ad.zip"));
            assertTrue(PluginManager.getInstance(app).loadLocalPlugin("hw-message"));

            // second start: the config is read again, nothing is downloaded
            Dm.queues.clear();
            PluginManager.getInstance(app).loadPlugin(url);
            // The second start reads the config again: two XML requests in all.
            StandIns.waitFor(() -> requests(".xml") == 2, 60);
            // Gives any download the second run might start time to reach the log.
            Thread.sleep(1500);
            // Six zip lines are three plugins times two requests from the first start, so the
            // second start added none.
            assertEquals(6, log.stream().filter(l -> l.endsWith(".zip")).count());  // size, then file

            // a new version of one plugin on the store: only that one is downloaded
            Path tsv = folder.resolve("plugins.tsv");
            // Raises only hw-message from 3 to 4 on the served side.
            Files.write(tsv, new String(Files.readAllBytes(tsv)).replace("hw-message\t3", "hw-message\t4").getBytes());
            Dm.queues.clear();
            PluginManager.getInstance(app).loadPlugin(url);
            StandIns.waitFor(() -> "4".equals(VersionUtil.getVersion(app, "hw-message")), 60);
            // hw-message is now fetched twice more (2 + 2 = 4), while huanLauncher keeps its 2
            // from the first start.
            assertEquals(4, requests("hw-message.zip"));
            assertEquals(2, requests("huanLauncher.zip"));
        } finally {
            // Stops the server process even when an assertion fails.
            server.destroy();
        }
    }

    @Test
    public void configServerDownChangesNothingAndThrowsNowhere() throws Exception {
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        // Records exceptions that reach the top of any thread, including the download threads.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        // Nothing listens on this free port, so the config request cannot connect.
        int port = StandIns.freePort();
        PluginManager.getInstance(app).setPluginKeys(KEYS)
                .loadPlugin("https://appstore.example:" + port + "/appstore/resources/appstoreplugin/launcherconfigtest.xml");
        Thread.sleep(1500);
        // Passes if the plugin folder was never made or is empty.
        assertFalse(pluginDir.exists() && pluginDir.list().length > 0);
        assertTrue(uncaught.isEmpty());
        assertFalse(PluginManager.getInstance(app).loadLocalPlugin("hw-message"));
    }

    @Test
    public void downloadWithWrongMd5IsNotKept() throws Exception {
        PluginDownloader downloader = new PluginDownloader(app, KEYS);
        Plugin plugin = new Plugin("hw-message", "3", ".zip", "0123456789abcdef0123456789abcdef", "http://appstore.example/hw-message.zip");
        File file = new File(app.getCacheDir(), "hw-message.zip");
        // The content does not match the MD5 given to the Plugin, so onComplete must discard it.
        Files.write(file.toPath(), "not the plugin".getBytes());
        DInfo info = new DInfo(plugin.getUrl(), -1);
        info.setLocalFile(file);
        new PluginDownloadListener(downloader, plugin).onComplete(info);
        // Neither the file nor a version is kept for the mismatched download.
        assertFalse(new File(pluginDir, "hw-message.zip").exists());
        assertNull(VersionUtil.getVersion(app, "hw-message"));
    }

    @Test
    public void downloadOnAnotherFilesystemIsMovedAndItsVersionRecorded() throws Exception {
        // /dev/shm is a tmpfs, not the app's disk
        File file = File.createTempFile("hw-message", ".zip", new File("/dev/shm"));
        // Removes the temporary file if it was copied rather than moved.
        file.deleteOnExit();
        Files.write(file.toPath(), "the plugin".getBytes());
        // The MD5 is taken from the file itself, so the check passes.
        Plugin plugin = new Plugin("hw-message", "3", ".zip", MD5Util.getMd5ByFile(file), "http://appstore.example/hw-message.zip");
        DInfo info = new DInfo(plugin.getUrl(), -1);
        info.setLocalFile(file);
        new PluginDownloadListener(new PluginDownloader(app, KEYS), plugin).onComplete(info);
        assertEquals("the plugin", new String(Files.readAllBytes(new File(pluginDir, "hw-message.zip").toPath())));
        assertEquals("3", VersionUtil.getVersion(app, "hw-message"));
    }

    @Test
    public void parserKeepsOnlyThePluginsOfTheKeys() throws Exception {
        File xml = new File(app.getCacheDir(), "config.xml");
        Files.write(xml.toPath(), ("<plugins>\n"
                + "<plugin name=\"hw-message\" version=\"3\" fileType=\".zip\" md5=\"aa\" url=\"http://s/hw-message.zip\"/>\n"
                + "<plugin name=\"appstore-ad\" version=\"7\" fileType=\".zip\" md5=\"bb\" url=\"http://s/appstore-ad.zip\"/>\n"
                + "</plugins>").getBytes());
        // Only plugins whose names are in KEYS are returned, so appstore-ad is dropped.
        List<Plugin> plugins = new ConfigXmlPullParser(xml, KEYS).getPlugins();
        assertEquals(1, plugins.size());
        Plugin p = plugins.get(0);
        // Each attribute of the plugin element lands in its own getter, in this order.
        assertEquals("hw-message 3 .zip aa http://s/hw-message.zip",
                String.join(" ", p.getName(), p.getVersion(), p.getFileType(), p.getMd5(), p.getUrl()));
    }
}
