package tv.huan.launcher

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tv.huan.common.base.CityData
import tv.huan.common.utils.SPUtils
import tv.huan.launcher.base.WeatherBase
import tv.huan.launcher.network.RetrofitUtils
import tv.huan.launcher.util.Utils
import tv.huan.launcher.work.QuickAppDataWork
import tv.huan.launcher.work.WeatherWork
import java.util.concurrent.CopyOnWriteArrayList

/** City, weather and quick apps from the launcher API stand-in (stubs/servers/launcher-api.data). */
@RunWith(RobolectricTestRunner::class)
class WeatherTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private val shanghai = CityData("上海", "上海", "电信", "127.0.0.1", "101020100")


    private fun MainActivity.weatherText(): String {
        val row = binding!!.root.findViewById<android.view.ViewGroup>(R.id.weather_view) ?: return ""
        return (0 until row.childCount).joinToString(" ") { (row.getChildAt(it) as TextView).text }
    }

    /**
     * L7: MainActivity asks for the city, then its weather; the row shows it and prefs keep both:
     * the city replaces another cached one. A plain Application: the hourly WeatherWork that
     * BaseApplication enqueues would post the stored city's weather into the row at any moment
     * (the workers have their own test).
     */
    @Test
    @Config(application = Application::class)
    fun startShowsWeatherOfTheCityAndCachesBoth() {
        Device.reset()
        SPUtils.saveStringData(app, "sp_city_key", Gson().toJson(shanghai))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Device.await { activity.weatherText() == "北京 3℃ 晴 西北风3级 -5-6℃" }
        assertEquals("101010100", tv.huan.common.utils.Utils.getCityCode(app))
        assertEquals("3", Gson().fromJson(SPUtils.getStringData(app, "sp_weather_key"), WeatherBase::class.java).temp)

        // a second city gives other text; an unknown one leaves the row as it is
        activity.viewModel!!.getWeather(shanghai)
        Device.await { activity.weatherText() == "上海 9℃ 小雨 东风2级 5-11℃" }
        activity.viewModel!!.getWeather(CityData("无", null, null, null, "0"))
        Thread.sleep(500)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("上海", activity.weatherItem.weatherBase?.city)
    }

    /** The error reply and the code names that the row rests on. */
    @Test
    fun unknownCityAnswersNullAndCodesName() {
        assertNull(runBlocking { RetrofitUtils.instance.getWeather("无", "0") })
        assertEquals("晴", Utils.getWeatherForCode("100"))
        assertEquals("未知", Utils.getWeatherForCode(null))
    }

    /** L8: the Wi-Fi and settings buttons start their settings; focus gives a button its icon and label. */
    @Test
    fun weatherRowButtonsOpenSettingsAndShowLabelsOnFocus() {
        for (action in listOf(Settings.ACTION_WIFI_SETTINGS, Settings.ACTION_SETTINGS)) {
            val settings = ComponentName("com.android.settings", action)
            shadowOf(app.packageManager).addActivityIfNotPresent(settings)
            shadowOf(app.packageManager).addIntentFilterForActivity(settings, IntentFilter(action).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Device.await { activity.binding!!.root.findViewById<View>(R.id.wifi) != null }
        val wifi = activity.binding!!.root.findViewById<TextView>(R.id.wifi)
        val setting = activity.binding!!.root.findViewById<TextView>(R.id.setting)
        wifi.performClick()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).nextStartedActivity.action)
        setting.performClick()
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).nextStartedActivity.action)
        wifi.onFocusChangeListener.onFocusChange(wifi, true)
        assertEquals("网络", wifi.text)
        wifi.onFocusChangeListener.onFocusChange(wifi, false)
        assertEquals("", wifi.text)
    }

    /** L8: on an xhdpi screen the buttons take their dimensions once (dp_33 plain, dp_70 focused). */
    @Test
    @Config(qualifiers = "xhdpi")
    fun weatherRowButtonsSizedOnceOnDenseScreens() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Device.await { activity.binding!!.root.findViewById<View>(R.id.wifi) != null }
        val wifi = activity.binding!!.root.findViewById<TextView>(R.id.wifi)
        assertEquals(app.resources.getDimension(R.dimen.dp_33).toInt(), wifi.minWidth)
        wifi.onFocusChangeListener.onFocusChange(wifi, true)
        assertEquals(app.resources.getDimension(R.dimen.dp_70).toInt(), wifi.minWidth)
    }

    class Receiver {
        val weather = CopyOnWriteArrayList<WeatherBase>()

        @Subscribe
        fun onWeather(w: WeatherBase) {
            weather.add(w)
        }
    }

    /**
     * L7/L11: the workers fetch again through WorkManager; with no city cached, WeatherWork stores
     * the city of the address and posts its weather; quick apps are stored.
     */
    @Test
    fun workersFetchWeatherAndQuickApps() {
        SPUtils.saveStringData(app, "sp_quick_app_package_name_key", "")
        val receiver = Receiver()
        EventBus.getDefault().register(receiver)
        try {
            WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(WeatherWork::class.java))
            WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(QuickAppDataWork::class.java))
            Device.await { Gson().fromJson(SPUtils.getStringData(app, "sp_weather_key"), WeatherBase::class.java)?.temp == "3" }
            assertEquals("101010100", tv.huan.common.utils.Utils.getCityCode(app))
            Device.await { receiver.weather.any { it.temp == "3" } }
            Device.await { SPUtils.getStringData(app, "sp_quick_app_package_name_key") == "com.example.quick," }
        } finally {
            EventBus.getDefault().unregister(receiver)
        }
    }

    /** L7/L11: a worker's run ends only once its fetch is stored (a plain Application: no periodic runs). */
    @Test
    @Config(application = Application::class)
    fun workersEndOnlyOnceTheirFetchIsStored() {
        Device.reset()
        val atEnd = CopyOnWriteArrayList<Pair<String?, String?>>()
        WorkManager.initialize(app, Configuration.Builder().setExecutor {
            it.run()  // a worker's run: what is stored when it has ended
            atEnd.add(SPUtils.getStringData(app, "sp_weather_key") to SPUtils.getStringData(app, "sp_quick_app_package_name_key"))
        }.build())
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(WeatherWork::class.java))
        Device.await { atEnd.size == 1 }
        assertEquals("3", Gson().fromJson(atEnd[0].first, WeatherBase::class.java)?.temp)
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(QuickAppDataWork::class.java))
        Device.await { atEnd.size == 2 }
        assertEquals("com.example.quick,", atEnd[1].second)
    }
}
