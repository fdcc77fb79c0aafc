package tv.huan.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import tv.huan.launcher.base.AppInfo;
import tv.huan.launcher.base.WeatherItemInfo;
import tv.huan.launcher.bean.InstallerNotBGAppBean;

@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {


    /** L1: the manifest's Application and MainActivity come up; the home screen holds the rows. */
    @Test
    public void startShowsWeatherRowAndRowsOfSix() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        for (int i = 0; i < 9; i++) {
            Device.install("com.example.app" + i, "App " + i, false, 1000L * i);
        }
        Device.install("com.example.sys0", "Sys 0", true, 0);
        Device.install("com.example.sys1", "Sys 1", true, 0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.await(() -> activity.getRowsAdapter() != null && activity.getRowsAdapter().size() == 2);

        WeatherItemInfo weather = (WeatherItemInfo) activity.getRowsAdapter().get(0);
        assertEquals(6, weather.getData().size());
        assertEquals("com.example.app8", weather.getData().get(0).getPackageName());
        InstallerNotBGAppBean row = (InstallerNotBGAppBean) activity.getRowsAdapter().get(1);
        assertEquals(4, row.getData().size());
        assertEquals("system", row.getData().get(3).getPackageName());
        assertEquals(2, activity.getSystemApps().size());
        // E1: the Application has started the runtime (its plugin folder is set)
        assertEquals(new java.io.File(activity.getFilesDir(), "plugin"), app.reflect.PluginPaths.cacheDir);
        // PluginLoadTask: the plugins whose keys it sets come from the app store stand-in
        java.io.File plugins = new java.io.File(activity.getFilesDir(), "plugin");
        Device.await(() -> plugins.list() != null && java.util.Arrays.asList(plugins.list())
                .containsAll(java.util.Arrays.asList("huanLauncher.zip", "huanLauncher-spirit.zip", "hw-message.zip")));
    }

    /** Every resource that the code reads through AppResources has the same id in R. */
    @Test
    public void appResourcesAgreeWithR() throws Exception {
        int checked = 0;
        for (Class<?> type : AppResources.class.getDeclaredClasses()) {
            Class<?> r;
            try {
                r = Class.forName(R.class.getName() + "$" + type.getSimpleName());
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Field f : type.getDeclaredFields()) {
                try {
                    assertEquals(type.getSimpleName() + "." + f.getName(), f.getInt(null), r.getField(f.getName()).getInt(null));
                    checked++;
                } catch (NoSuchFieldException notInRes) {
                    // a resource of the larger program that this launcher does not read
                }
            }
        }
        assertTrue(checked >= 25);
    }
}
