/*
 * Robolectric tests of the toolkit's public helpers, each driven through its public entry point
 * and checked against Robolectric shadows of the platform. They cover alarms, PendingIntent flags,
 * the USB permission reply, the default cookie handler, the named-thread executor, file MD5,
 * content provider calls and a twice-registered crash handler. setUp hands Utils the test
 * application before each test, and Ping and EchoProvider are the minimal components the helpers
 * are pointed at.
 */
package com.talterio.toolkit.utils;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.dralerio.helper.compat.ContentProviderCompat;
import com.lanbefen.plugin.core.introduce_host_lib.BaseCrashHandler;
import com.talterio.toolkit.utils.net.cookie.CookieUtil;
import com.talterio.toolkit.utils.net.cookie.HttpUrlConnCookieManager;
import com.talterio.toolkit.utils.thread.Executors;
import com.tencent.shadow.core.utils.Md5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.net.CookieHandler;
import java.net.URI;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** U1: the public helpers, each through its own public call. */
@RunWith(RobolectricTestRunner.class)
public class PublicHelpersTest {
    /**
     * The Robolectric application, set anew in setUp for every test.
     */
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
    }

    /**
     * A no-op receiver; only its class is needed to build the alarm intents.
     */
    public static class Ping extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    public static class EchoProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Returns "method:arg" under the key echo, plus any extras, so a call can be checked
            // end to end; the other overrides return null or 0.
            Bundle b = new Bundle();
            b.putString("echo", method + ":" + arg);
            if (extras != null) b.putAll(extras);
            return b;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri u) {
            return null;
        }

        @Override
        public Uri insert(Uri u, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri u, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri u, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void alarmIsSetAtItsTimeAndCancelled() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // 123456 is an absolute time in milliseconds, and the shadow's next alarm must carry it
        // along with RTC_WAKEUP.
        AlarmManagerUtils.AlarmInfo info = AlarmManagerUtils.obtainBroadcastAlarm(app, Ping.class).setTime(123456L);
        info.register();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(123456L, alarm.getTriggerAtMs());
        info.unRegister();
        // unRegister must cancel the alarm that register set, leaving none scheduled.
        assertNull(alarms.getNextScheduledAlarm());
    }

    /** Android 12 and later refuse a PendingIntent without FLAG_IMMUTABLE or FLAG_MUTABLE. */
    @Test
    public void alarmPendingIntentsAreImmutable() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        AlarmManagerUtils.obtainServiceAlarm(app, Ping.class).setTime(2000L).register();
        // The shadow reports whether FLAG_IMMUTABLE was set on the alarm's PendingIntent when it
        // was created.
        assertTrue(shadowOf(alarms.getNextScheduledAlarm().operation).isImmutable());
        AlarmManagerUtils.obtainBroadcastAlarm(app, Ping.class).setTime(1000L).register();
        assertTrue(shadowOf(alarms.getNextScheduledAlarm().operation).isImmutable());
    }

    @Test
    public void usbPermissionReplyReachesTheCallbackOnce() {
        AtomicReference<Boolean> granted = new AtomicReference<>();
        // granted::set records the reply; a null device is enough to set up the request and its
        // receiver.
        UsbUtils.requestDevicePermission(null, granted::set);
        // the system adds the grant result to the request's PendingIntent, so it must be mutable
        PendingIntent request = PendingIntent.getBroadcast(app, 0, new Intent("ACTION_REQUEST_USB_DEVICE_PERMISSION")
                .setPackage(app.getPackageName()), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        assertTrue((shadowOf(request).getFlags() & PendingIntent.FLAG_MUTABLE) != 0);
        // This broadcast plays the system's reply with permission=true, and idling the main looper
        // delivers it to the helper's receiver.
        app.sendBroadcast(new Intent("ACTION_REQUEST_USB_DEVICE_PERMISSION").setPackage(app.getPackageName()).putExtra("permission", true));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, granted.get());
        // After one reply the helper's receiver field is null, so a second reply cannot reach the
        // callback.
        assertNull(UsbUtils.permissionReceiver);
    }

    @Test
    public void cookiesGoThroughTheWebkitStore() throws Exception {
        // The helper installs HttpUrlConnCookieManager as the JVM-wide CookieHandler; a cookie put
        // for a URI must then come back as that URI's Cookie header.
        assertTrue(CookieUtil.InitCookieHandler(app));
        CookieHandler handler = CookieHandler.getDefault();
        assertTrue(handler instanceof HttpUrlConnCookieManager);
        URI uri = new URI("http://shop.example.com/a");
        handler.put(uri, Collections.singletonMap("Set-Cookie", Collections.singletonList("sid=42")));
        Map<String, List<String>> sent = handler.get(uri, Collections.emptyMap());
        assertEquals("sid=42", sent.get("Cookie").get(0));
    }

    @Test
    public void executorRunsOnItsNamedThreads() throws Exception {
        CompletableFuture<String> name = new CompletableFuture<>();
        Executors.get().execute(() -> name.complete(Thread.currentThread().getName()));
        // The pool names its threads with the prefix "mini # ", so the thread name shows the task
        // ran there.
        assertTrue(name.get(5, TimeUnit.SECONDS).startsWith("mini # "));
    }

    @Test
    public void md5OfAFileKeepsLeadingZeros() throws Exception {
        File f = File.createTempFile("md5", ".txt");
        Files.write(f.toPath(), "363".getBytes());
        // The expected digest begins with two zero characters, so all 32 hex digits must be kept.
        assertEquals("00411460f7c92d2124a67ea0f4cb5f85", Md5.md5File(f));
    }

    @Test
    public void providerCallReturnsTheProvidersBundle() {
        Robolectric.setupContentProvider(EchoProvider.class, "u1.echo");
        Bundle out = ContentProviderCompat.call(app, Uri.parse("content://u1.echo"), "ping", "x", null);
        assertEquals("ping:x", out.getString("echo"));
    }

    @Test
    public void providerCallWithoutAProviderGivesNull() {
        // No provider has the authority u1.none, and the helper must return null instead of
        // throwing.
        assertNull(ContentProviderCompat.call(app, Uri.parse("content://u1.none"), "ping", "x", null));
    }

    @Test
    public void crashHandlerRegisteredTwicePassesACrashOn() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        AtomicReference<Throwable> passed = new AtomicReference<>();
        // A recording handler is installed first. Registering twice must still pass the crash on
        // to this handler and not back to the crash handler itself.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passed.set(e));
        try {
            BaseCrashHandler.getInstance().register(app);
            BaseCrashHandler.getInstance().register(app);
            RuntimeException crash = new RuntimeException("crash");
            BaseCrashHandler.getInstance().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, passed.get());
        } finally {
            // Restores the JVM's default handler so later tests are not affected.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
