/*
 * Robolectric tests of the plugin side: plugin pages opened by route through ESPluginManager,
 * router path parsing and error codes, provider method calls, the exit broadcast and restart after
 * the last plugin activity closes, and dropping loaded plugins under low space. Each test starts
 * the runtime on a plain Application with a default InitConfig. pluginZip writes a plugin zip
 * whose routes.properties maps routes to class names.
 */
package com.jalrevio.runtime;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.jalrevio.runtime.api.PluginStartCallback;
import com.jalrevio.runtime.plugin.ESPluginManager;
import com.jalrevio.runtime.utils.AndroidFileUtils;
import com.jalrevio.runtime.utils.EsException;
import com.lanbefen.plugin.core.introduce_host_lib.InitApplication;
import com.talterio.toolkit.utils.PublicHelpersTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.executor.ExecutorPool;
import app.lifecycle.ActivityTracker;
import app.reflect.PluginPaths;
import app.router.PluginRouterLoader;
import tv.lanbefen.base_lib.irouter.Router;
import tv.lanbefen.base_lib.irouter.listener.IProviderMethodCall;
import tv.lanbefen.base_lib.irouter.listener.StartCallback;

import static com.jalrevio.runtime.EsStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E3 plugin pages through ESPluginManager and the router, E5 plugin-process exit and restart. */
@RunWith(RobolectricTestRunner.class)
// The runtime on its own, started as BaseApplication starts it: a plain Application, so that the
// launcher's own start (which also loads plugins) does not change the loading state under the test.
@org.robolectric.annotation.Config(application = Application.class)
public class ESPluginManagerTest {
    Application app;
    /**
     * Keeps every drained started Intent, since getNextStartedActivity hands each one out only
     * once.
     */
    final List<Intent> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        EsStandIn.ensure();
        app = RuntimeEnvironment.getApplication();
        ESRuntime.attachBaseContext(app);
        ESRuntime.init(app, new InitConfig());
    }

    /**
     * Returns the first started intent whose component class is cls, or null. Repeated calls can
     * find the same intent again.
     */
    Intent startedClass(String cls) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started.add(i);
        for (Intent i : started) if (i.getComponent() != null && cls.equals(i.getComponent().getClassName())) return i;
        return null;
    }

    /**
     * Keeps the last error given to onError, then runs the default handling.
     */
    static final class Recorder extends PluginStartCallback {
        final AtomicReference<Exception> error = new AtomicReference<>();

        @Override
        public void onError(String partKey, Exception e) {
            error.set(e);
            super.onError(partKey, e);
        }
    }

    /**
     * Starting "plugin-demo/home?x=1" must fetch the plugin zip, show the loading screen, open
     * HomeActivity with the query value as an extra, and leave the plugin loaded.
     */
    @Test
    public void pluginPageIsFetchedLoadedAndOpenedByItsRoute() throws Exception {
        ESPluginManager.startApp("plugin-demo/home?x=1", new PluginStartCallback());
        assertTrue(await(() -> startedClass("tv.huan.plugin.demo.HomeActivity") != null));
        // Query values reach the activity as String extras, so "x=1" gives "1".
        assertEquals("1", startedClass("tv.huan.plugin.demo.HomeActivity").getStringExtra("x"));
        assertTrue(startedClass("com.jalrevio.runtime.loading.ESLoadingActivity") != null);
        assertTrue(PluginPaths.zipFileFor("plugin-demo").isFile());
        // Here isPluginLoaded is given a full path; the low-space test gives it a bare part key.
        assertTrue(ESPluginManager.isPluginLoaded("plugin-demo/home"));
    }

    @Test
    public void routerPathRulesAndErrors() throws Exception {
        // Only pairs with a non-empty value are kept. Of "id=3&f&g=", only id survives, so the
        // Bundle has one entry, "3".
        Bundle q = PluginRouterLoader.parseQuery("x/y?id=3&f&g=");
        assertEquals(1, q.size());
        assertEquals("3", q.getString("id"));
        // A path without "?" gives null, not an empty Bundle.
        assertNull(PluginRouterLoader.parseQuery("x/y"));
        // The path splits at its first "/": "p/page/x" gives "p" and "page/x", and "p" alone gives
        // a null second part.
        assertEquals("p", ESPluginManager.getPluginInfo("p/page/x").first);
        assertEquals("page/x", ESPluginManager.getPluginInfo("p/page/x").second);
        assertNull(ESPluginManager.getPluginInfo("p").second);

        Recorder noRouter = new Recorder();
        // An Intent without a router path fails with code -2 at once, so no await is needed.
        ESPluginManager.startApp(new Intent(), noRouter);
        assertEquals(-2, ((EsException) noRouter.error.get()).getCode());

        Recorder unknown = new Recorder();
        // An unknown part key fails only later, with code -2002, so the check waits.
        ESPluginManager.startApp("plugin-none/home", unknown);
        assertTrue(await(() -> unknown.error.get() != null));
        assertEquals(-2002, ((EsException) unknown.error.get()).getCode());
    }

    /**
     * When the only tracked activity is destroyed, the exit broadcast must not appear within 9 s
     * but must appear by 10 s. The restart that follows must then queue at least two install
     * tasks.
     */
    @Test
    public void lastPluginActivityClosingSendsExitAndRestartsPreload() throws Exception {
        // Android always has a default handler, which the crash handler (installed 5 s after init) keeps
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
        // RestartReceiver drops a restart while install work is queued or running
        assertTrue(await(() -> ExecutorPool.pluginInstallExecutor.getTaskCount()
                == ExecutorPool.pluginInstallExecutor.getCompletedTaskCount()));
        // Task count before the exit, so the restart's new tasks can be counted from here.
        long queued = ExecutorPool.pluginInstallExecutor.getTaskCount();
        ActivityTracker tracker = new ActivityTracker();
        Activity page = new Activity();
        // Creating and then destroying one activity leaves the tracker with none open.
        tracker.onActivityCreated(page, null);
        tracker.onActivityDestroyed(page);
        ShadowLooper.idleMainLooper(9, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(shadowOf(app).getBroadcastIntents().stream().noneMatch(i -> "com.jalrevio.runtime.PLUGIN_EXIT".equals(i.getAction())));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.jalrevio.runtime.PLUGIN_EXIT".equals(i.getAction())));
        assertTrue(await(() -> ExecutorPool.pluginInstallExecutor.getTaskCount() >= queued + 2));
    }

    /** A plugin zip on disk with the route table routes. */
    static void pluginZip(String partKey, String routes) throws Exception {
        // Overwrites any zip at the part key's path. routes becomes the only entry, encoded in the
        // platform default charset.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(PluginPaths.zipFileFor(partKey)))) {
            out.putNextEntry(new ZipEntry("routes.properties"));
            out.write(routes.getBytes());
        }
    }

    /**
     * A provider method call must pass the caller's Bundle through. EchoProvider, listed under
     * "method/echo" in plugin-echo, returns id "7" unchanged.
     */
    @Test
    public void providerMethodGetsTheCallersParameters() throws Exception {
        pluginZip("plugin-echo", "method/echo=" + PublicHelpersTest.EchoProvider.class.getName());
        // Waits until the plugin manager exists before calling into the router.
        assertTrue(await(() -> InitApplication.getPluginManager() != null));
        Bundle param = new Bundle();
        param.putString("id", "7");
        AtomicReference<Bundle> result = new AtomicReference<>();
        new PluginRouterLoader().getProviderMethod("plugin-echo/echo", param, new IProviderMethodCall() {
            @Override
            public void onEndLoad(Bundle b) {
                result.set(b);
            }

            @Override
            public void onError(Exception e) {
            }
        });
        // Read without await, so onEndLoad must have run before getProviderMethod returned.
        assertEquals("7", result.get().getString("id"));
    }

    /**
     * A loaded plugin, passed in the map with value 1, must no longer be loaded after
     * initUserSpace is asked for an unreachable amount of space, whether or not that call throws.
     */
    @Test
    public void lowSpaceDeletesThePluginsNotKept() throws Exception {
        pluginZip("plugin-old", "");
        assertTrue(await(() -> InitApplication.getPluginManager() != null));
        Router.loadPlugin("plugin-old", new StartCallback());
        assertTrue(ESPluginManager.isPluginLoaded("plugin-old"));
        try {
            // The required size far exceeds any disk, so the space check cannot be met. The
            // resulting EsException is caught and ignored.
            AndroidFileUtils.getInstance().initUserSpace("999999999999999999", Collections.singletonMap("plugin-old", 1L));
        } catch (EsException stillLow) {
            // the plugin stand-in frees no disk space
        }
        assertFalse(ESPluginManager.isPluginLoaded("plugin-old"));
    }
}
