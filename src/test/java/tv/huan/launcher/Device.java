package tv.huan.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.function.BooleanSupplier;

import androidx.work.impl.WorkManagerImpl;

import com.lorvirel.sdk.download.Dm;

import org.greenrobot.eventbus.EventBus;

import tv.huan.launcher.sql.AppDataBase;
import tv.huan.launcher.viewmodel.HomeViewModel;
import tv.huan.plugin.PluginManager;

/** The device's part in the launcher's tests: installed apps, and waiting for background work. */
final class Device {

    private Device() {
    }

    /** Forgets the per-process singletons that the previous test's application left behind. */
    static void reset() throws Exception {
        Dm.queues.clear();
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            // Android always has one; the runtime's crash handler wraps it
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        }
        for (String name : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
            java.lang.reflect.Field f = WorkManagerImpl.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        for (Class<?> c : new Class<?>[]{HomeViewModel.class, AppDataBase.class, PluginManager.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // activities of earlier tests stay subscribed to the default bus
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Installs a launchable app; system apps carry the flags that the launcher reads as such. */
    static void install(String packageName, String label, boolean system, long installTime) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.firstInstallTime = installTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM | 0x40000 : 0;
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** Runs the main looper until the condition holds (background coroutines post to it). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 40_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
