/*
 * Robolectric tests of the runtime's app side. Each test starts the runtime on a plain
 * Application, records broadcast loading states, then drives ESAppPackageManager, the loading
 * screen or the link activity, waiting for results with await. Covered: start-up and its "active"
 * event; starting an installed app from an esapp link; downloading, installing and opening a
 * missing app; three failure cases; the back-press confirmation; listing, querying and
 * uninstalling device packages; and the plugin folder used without external storage.
 */
package com.jalrevio.runtime;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;

import com.jalrevio.runtime.api.AppStartCallbackDefaultImpl;
import com.jalrevio.runtime.apkloader.ESAppPackageManager;
import com.jalrevio.runtime.loading.ESAppLinkActivity;
import com.jalrevio.runtime.loading.ESLoadingActivity;
import com.lanbefen.plugin.core.introduce_host_lib.InitApplication;
import com.lanbefen.plugin.core.introduce_host_lib.PluginHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.reflect.PluginPaths;
import standins.DeviceInstaller;
import tv.huan.plugin.loader.entity.InstallApkResult;
import tv.huan.plugin.loader.entity.VPackageInfo;

import static com.jalrevio.runtime.EsStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E1 runtime start, E2 starting apps behind the loading screen, E4 queries (ESAppPackageManager). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.ConscryptMode(org.robolectric.annotation.ConscryptMode.Mode.OFF)
// The runtime on its own, started as BaseApplication starts it: a plain Application, so that the
// launcher's own start (which also loads plugins) does not change the loading state under the test.
@org.robolectric.annotation.Config(application = Application.class)
public class ESAppPackageManagerTest {
    /**
     * Action of the broadcast sent when the loading state changes. The receiver in setUp collects
     * its int extra "state"; the tests check for the values 1, 2 and 3.
     */
    static final String STATE = "com.jalrevio.runtime.ACTION_ESKIT_LOADING_STATE_CHANGE";
    Application app;
    /**
     * Filled by the receiver in arrival order, so index 0 is the first state recorded after setUp.
     */
    final List<Integer> states = Collections.synchronizedList(new ArrayList<>());
    /**
     * Keeps every drained started Intent. getNextStartedActivity hands each one out only once, and
     * this list lets later checks see earlier starts again.
     */
    final List<Intent> started = new ArrayList<>();
    /**
     * Count of event-log lines before this test's runtime start, so a check can look only at lines
     * written after it.
     */
    int eventsBefore;

    @Before
    public void setUp() throws Exception {
        EsStandIn.ensure();
        eventsBefore = events().size();
        app = RuntimeEnvironment.getApplication();
        // Same order an Application follows: attachBaseContext before init. Debug is on for every
        // test in this class.
        ESRuntime.attachBaseContext(app);
        ESRuntime.init(app, new InitConfig().setDebug(true));
        // Each loading-state broadcast received appends its "state" extra, or 0 when the extra is
        // absent.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent.getIntExtra("state", 0));
            }
        }, new IntentFilter(STATE));
    }

    /**
     * Reads the event log one line per entry. A missing file counts as no events, so eventsBefore
     * is then 0.
     */
    static List<String> events() throws Exception {
        return EsStandIn.EVENTS.exists() ? Files.readAllLines(EsStandIn.EVENTS.toPath()) : new ArrayList<>();
    }

    /**
     * Registers pkg with the shadow PackageManager as installed, with versionName "v" plus the
     * code, and adds a Main activity filtered for MAIN and LAUNCHER so a launch intent can be
     * found. For example, install("a.b", 3) gives "v3" and component a.b/a.b.Main.
     */
    void install(String pkg, int versionCode) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionCode = versionCode;
        pi.versionName = "v" + versionCode;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(pi);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /**
     * Drains new starts into started, then looks for one aimed at pkg. For the runtime's own
     * package, only ESLoadingActivity counts, so the link activity itself does not satisfy a
     * loading-screen check.
     */
    boolean startedTo(String pkg) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started.add(i);
        for (Intent i : started) {
            if (i.getComponent() != null && pkg.equals(i.getComponent().getPackageName())
                    && (!pkg.equals(app.getPackageName()) || ESLoadingActivity.class.getName().equals(i.getComponent().getClassName()))) return true;
        }
        return false;
    }

    /**
     * init must make the plugin manager available, register receivers for the plugin-exit and
     * launcher-debug actions, and write an event line containing "action":"active" after this test
     * began.
     */
    @Test
    public void initSetsUpTheRuntimeAndReportsTheActiveEvent() throws Exception {
        assertTrue(await(() -> InitApplication.getPluginManager() != null));
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent("com.jalrevio.runtime.PLUGIN_EXIT")).isEmpty());
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent("eskit.sdk.core.ACTION_LAUNCHER_DEBUG")).isEmpty());
        assertTrue(await(() -> {
            try {
                List<String> e = events();
                // Math.min keeps subList from throwing if the log now holds fewer lines than
                // eventsBefore.
                return e.subList(Math.min(eventsBefore, e.size()), e.size()).stream().anyMatch(l -> l.contains("\"action\":\"active\""));
            } catch (Exception ex) {
                // A failed read counts as false for this check.
                return false;
            }
        }));
    }

    /**
     * An esapp link to an installed app must resolve to ESAppLinkActivity, start both that app and
     * the runtime's loading screen, and reach loading state 3.
     */
    @Test
    public void wallpaperLinkStartsTheAppBehindTheLoadingScreen() throws Exception {
        install("es.com.livewallpaper.tv", 1);
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("esapp://action/start?pkg=es.com.livewallpaper.tv&from=tv.huan.launcher"))
                .setPackage(app.getPackageName());
        // Confirms the manifest's filter matches the link before the activity is built directly
        // with it.
        assertEquals(ESAppLinkActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(ESAppLinkActivity.class, link).setup();
        assertTrue(await(() -> startedTo("es.com.livewallpaper.tv")));
        // Checked without await. It passes only if the loading screen was already started when the
        // previous wait saw the app start.
        assertTrue(startedTo(app.getPackageName()));
        assertTrue(await(() -> states.contains(3)));
    }

    /**
     * Starting an absent app must download it with progress, install it, remove the downloaded
     * apk, show the timeout text when state 2 lasts, open the app, and finish the loading screen
     * once it is covered.
     */
    @Test
    public void missingAppIsDownloadedWithProgressInstalledAndOpened() throws Exception {
        ActivityController<ESLoadingActivity> loading = Robolectric.buildActivity(ESLoadingActivity.class).setup();
        ESLoadingActivity screen = loading.get();
        List<String> steps = Collections.synchronizedList(new ArrayList<>());
        ESAppPackageManager.startApp("es.com.demo.app", recording(steps));
        assertTrue(await(() -> steps.contains("installed true")));
        // Both conditions are needed: state 2 was reported at some point, and the first state
        // recorded was 1.
        assertTrue(await(() -> states.contains(2) && states.get(0) == 1));
        // The downloaded apk must not remain in the plugin data folder after the install.
        assertFalse(new java.io.File(PluginPaths.dataDir, "es.com.demo.app.apk").exists());
        assertEquals(100, screen.progressBar.getProgress());
        // state 2: the start takes long; 4 s later the timeout text shows
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals(android.view.View.VISIBLE, screen.findViewById(ResourceIds.id.tv_start_loading_start_timeout).getVisibility());
        assertEquals(2, ESAppPackageManager.getAppInfo("es.com.demo.app").getVersionCode());
        assertTrue(await(() -> startedTo("es.com.demo.app") && states.contains(3)));
        // Pausing and stopping the loading screen, as when another activity covers it, must make
        // it finish.
        loading.pause().stop(); // the app's activity covers the screen
        assertTrue(screen.isFinishing());
    }

    /**
     * Records "installed " plus the success flag, for example "installed true", then keeps the
     * default handling through super.
     */
    AppStartCallbackDefaultImpl recording(List<String> steps) {
        return new AppStartCallbackDefaultImpl() {
            @Override
            public void onInstallEnd(String pkg, InstallApkResult result) {
                steps.add("installed " + result.isSuccess);
                super.onInstallEnd(pkg, result);
            }
        };
    }

    /**
     * Three failures in turn, each on a fresh loading screen. A failed download shows -1002 with
     * real code 404. A too-large app shows the space error text. A refused install shows "(-1)",
     * never reaches onInstallEnd, and leaves the app uninstalled.
     */
    @Test
    public void failedDownloadFullStorageAndRefusedInstallShowTheirErrorStates() throws Exception {
        ESLoadingActivity screen = Robolectric.buildActivity(ESLoadingActivity.class).setup().get();
        TextView text = screen.findViewById(ResourceIds.id.tv_start_loading_state);
        ESAppPackageManager.startApp("es.com.gone.app", new AppStartCallbackDefaultImpl());
        assertTrue(await(() -> text.getText().toString().contains("-1002")));
        // errorRealCode is read as a static field of ESLoadingProvider, not from this screen.
        assertEquals(404, com.jalrevio.runtime.loading.ESLoadingProvider.errorRealCode);

        ESLoadingActivity screen2 = Robolectric.buildActivity(ESLoadingActivity.class).setup().get();
        TextView text2 = screen2.findViewById(ResourceIds.id.tv_start_loading_state);
        ESAppPackageManager.startApp("es.com.big.app", new AppStartCallbackDefaultImpl());
        // contentEquals compares the text on screen with the resource string's characters.
        assertTrue(await(() -> app.getString(ResourceIds.string.eskit_start_loading_error_space).contentEquals(text2.getText())));
        // the space check never asks Android to remove the launcher itself
        assertNull(shadowOf(app.getPackageManager().getPackageInstaller()).getLastUninstalledStatusReceiver(app.getPackageName()));

        // Shadow.extract gives the package installer's shadow as DeviceInstaller. Setting refuse
        // makes the install that follows be refused.
        DeviceInstaller device = Shadow.extract(app.getPackageManager().getPackageInstaller());
        device.refuse = true;
        ESLoadingActivity screen3 = Robolectric.buildActivity(ESLoadingActivity.class).setup().get();
        TextView text3 = screen3.findViewById(ResourceIds.id.tv_start_loading_state);
        List<String> steps = Collections.synchronizedList(new ArrayList<>());
        ESAppPackageManager.startApp("es.com.demo.app", recording(steps));
        assertTrue(await(() -> text3.getText().toString().contains("(-1)")));
        // Still empty, because the refused install never called onInstallEnd.
        assertTrue(steps.isEmpty());
        assertFalse(ESAppPackageManager.isInstalled("es.com.demo.app"));
    }

    /**
     * The first back press opens a dialog. Cancel closes it and leaves the screen running;
     * confirm, after a second back press, finishes the screen.
     */
    @Test
    public void backOnTheLoadingScreenAsksBeforeLeaving() {
        ESLoadingActivity screen = Robolectric.buildActivity(ESLoadingActivity.class).setup().get();
        screen.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(ResourceIds.id.loading_btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.id.loading_btn_confirm).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * An installed package must appear in queryInstalledApps with its version, and the runtime's
     * own package must never appear. isInstalled must tell present from absent, and uninstallApp
     * must report true and remove the package.
     */
    @Test
    public void queryInspectAndUninstallGoThroughTheDevicePackages() throws Exception {
        install("es.com.demo.one", 3);
        AtomicReference<List<VPackageInfo>> apps = new AtomicReference<>();
        // apps is read right after without await, so the list must be delivered before
        // queryInstalledApps returns.
        ESAppPackageManager.queryInstalledApps(list -> apps.set((List<VPackageInfo>) list));
        boolean listed = false;
        for (VPackageInfo v : apps.get()) {
            listed |= "es.com.demo.one".equals(v.getPackageName());
            assertNotEquals(app.getPackageName(), v.getPackageName());
        }
        assertTrue(listed);
        assertEquals(3, ESAppPackageManager.getAppInfo("es.com.demo.one").getVersionCode());
        assertTrue(ESAppPackageManager.isInstalled("es.com.demo.one"));
        assertFalse(ESAppPackageManager.isInstalled("es.com.absent"));
        AtomicReference<Boolean> removed = new AtomicReference<>();
        // The result may arrive later, so the check below waits for removed to be set.
        ESAppPackageManager.uninstallApp("es.com.demo.one", removed::set);
        assertTrue(await(() -> removed.get() != null));
        assertTrue(removed.get());
        assertFalse(ESAppPackageManager.isInstalled("es.com.demo.one"));
    }

    /**
     * With getExternalCacheDir returning null, PluginHelper init must use filesDir plus "/plugin/"
     * as the plugin path.
     */
    @Test
    public void withoutExternalStorageTheRuntimeKeepsPluginsInItsFiles() {
        Context noExternalStorage = new ContextWrapper(app) {
            @Override
            public java.io.File getExternalCacheDir() {
                return null;
            }
        };
        PluginHelper.getInstance().init(noExternalStorage, true);  // InitConfig debug: external
        assertEquals(app.getFilesDir().getPath() + "/plugin/", PluginHelper.sPluginPath);
    }
}
