/*
 * Stateless helpers for device memory checks, dp/px conversion, reading a saved city record,
 * launching activities, opening settings screens and reading the app version. The three city
 * getters each re-read the same "sp_city_key" JSON string through SPUtils and decode it with a
 * fresh Gson into CityData. Nothing is cached between calls. The deep-link and package launchers
 * set FLAG_ACTIVITY_NEW_TASK so a non-activity context can start them. The settings helpers try
 * manufacturer-specific branches first, then a standard Settings action, then a scan of installed
 * packages.
 */
package tv.huan.common.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.Toast
import com.google.gson.Gson
import java.util.Locale
import tv.huan.common.base.CityData

object Utils {

    /**
     * 是否是低内存终端设备（少于2GB内存）
     */
    fun deviceIsLowMemory(context: Context?): Boolean {
        // A null context or a missing ActivityManager reports the device as not low-memory.
        val am = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        val outInfo = ActivityManager.MemoryInfo()
        am.getMemoryInfo(outInfo)
        Log.d("utils", "devices memory is ${outInfo.totalMem}")
        // The threshold is decimal bytes. A device reporting 2 GiB (2,147,483,648) is not low, but
        // 1.5 GiB is.
        if (outInfo.totalMem < 2_000_000_000) {
            return true
        }
        return false
    }

    fun dp2px(context: Context?, dpValue: Float): Int {
        // Adding 0.5 before truncation rounds to nearest. At density 1.5, 3dp gives 4.5 + 0.5 =
        // 5px. A missing context or metrics falls back to density 2.0.
        val scale = context?.resources?.displayMetrics?.density ?: 2.0F // 获取手机屏幕信息
        return (dpValue * scale + 0.5F).toInt()
    }

    fun px2dp(context: Context, pxValue: Float): Int {
        // Inverse of dp2px. At density 1.5, 5px gives 3.33 + 0.5, which truncates to 3dp.
        val scale = context.resources?.displayMetrics?.density ?: 2.0F // 获取手机屏幕信息
        return (pxValue / scale + 0.5F).toInt()
    }

    fun getCityCode(context: Context?): String? {
        // An empty default means "no saved city". In that case this returns "" rather than null.
        val cityJson = SPUtils.getStringData(context, "sp_city_key", "")
        if (cityJson != null && cityJson.isNotEmpty()) {
            // Malformed JSON lets Gson's parse exception reach the caller.
            return Gson().fromJson(cityJson, CityData::class.java).cid
        }
        return ""
    }

    fun getCityData(context: Context?): CityData? {
        val cityJson = SPUtils.getStringData(context, "sp_city_key", "")
        // Unlike getCityCode and getCityName, a missing or empty record yields null here.
        return cityJson?.takeIf { it.isNotEmpty() }?.let {
            Gson().fromJson(cityJson, CityData::class.java)
        }
    }

    fun getCityName(context: Context?): String? {
        val cityJson = SPUtils.getStringData(context, "sp_city_key", "")
        val cityName: String?

        if (cityJson != null && cityJson.isNotEmpty()) {
            val cityData = Gson().fromJson(cityJson, CityData::class.java)
            cityName = cityData.city
        } else {
            cityName = ""
        }
        return cityName
    }

    @SuppressLint("QueryPermissionsNeeded")
    fun startActivityByDeepLink(context: Context, deeplink: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        val uri = Uri.parse(deeplink)
        // esapp links are pinned to this app's own package, so only its activities can resolve
        // them.
        if (deeplink.contains("esapp://")) {
            intent.setPackage(context.packageName)
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.data = uri

        // When nothing resolves, the call does nothing, which avoids ActivityNotFoundException.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }

    fun startActivityByPackageName(
        context: Context, packageName: String, name: String,
    ) {
        val packageManager = context.packageManager
        // This returns null when the package is absent or has no launch activity, which produces
        // the "not installed" toast.
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        if (intent == null) {
            Log.d("MainActivity", "not found $name application")
            Toast.makeText(context, "$name" + "未安装", Toast.LENGTH_SHORT).show()
            return
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    fun startSettings(context: Context) {
        val intent = Intent()
        val appname = "设置"
        // Lowercasing with Locale.ROOT keeps the manufacturer match independent of the device
        // language.
        if (Build.MANUFACTURER.lowercase(Locale.ROOT).contains("tcl")) {
            startActivityByPackageName(context, "com.tcl.settings", appname)
            return
        }
        if (Build.MANUFACTURER.lowercase(Locale.ROOT).contains("changhong")) {
            startActivityByPackageName(context, "com.changhong.easysetting", appname)
            return
        }
        intent.action = android.provider.Settings.ACTION_SETTINGS
        // 判断是否存在该activity再决定是否启动
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
            return
        }
        // Last resort: the first package whose name contains "settings" and either contains the
        // manufacturer name or has a label containing the Chinese word for settings. The package
        // list order decides ties.
        val settingsPackageInfo = context.packageManager?.getInstalledPackages(0)?.firstOrNull { info ->
            return@firstOrNull info.packageName.lowercase(Locale.ROOT).contains("settings") &&
                    (info.packageName.lowercase(Locale.ROOT).contains(Build.MANUFACTURER.lowercase(Locale.ROOT)) ||
                            info.applicationInfo.loadLabel(context.packageManager).toString()
                                .contains("设置"))
        }
        settingsPackageInfo?.packageName?.let {
            startActivityByPackageName(context, it, appname)
        }
        // Reached only on the fallback path, since every earlier branch returns.
        Log.d("MainActivity", "start setting = ${Build.MANUFACTURER}")
    }

    fun startWifiSettings(context: Context) {
        val intent = Intent()
        if (Build.MANUFACTURER.lowercase(Locale.ROOT).contains("tcl")) {
            // The TCL branch starts its custom action without a resolve check.
            intent.action = "android.intent.action.WIFISETTING"
            context.startActivity(intent)
            return
        }
        if (Build.MANUFACTURER.lowercase(Locale.ROOT).contains("changhong")) {
            intent.action = "Changhong.EasySetting"
            intent.setPackage("com.changhong.easysetting")
            intent.putExtra("StatusBar_to_netset", true)
            // On Changhong devices, Wi-Fi setup is reached by starting a service with a flag
            // extra, not an activity.
            context.startService(intent)
            return
        }
        intent.action = android.provider.Settings.ACTION_WIFI_SETTINGS
        // 判断是否存在该activity再决定是否启动
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
            return
        }
        // This fallback opens the general settings app, not a Wi-Fi page.
        val settingsPackageInfo = context.packageManager?.getInstalledPackages(0)?.firstOrNull { info ->
            return@firstOrNull info.packageName.lowercase(Locale.ROOT).contains("settings") &&
                    (info.packageName.lowercase(Locale.ROOT).contains(Build.MANUFACTURER.lowercase(Locale.ROOT)) ||
                            info.applicationInfo.loadLabel(context.packageManager).toString()
                                .contains("设置"))
        }
        settingsPackageInfo?.packageName?.let {
            startActivityByPackageName(context, it, "设置")
        }
        Log.d("MainActivity", "start setting = ${Build.MANUFACTURER}")
    }

    fun getVersion(context: Context?): String {
        try {
            val packInfo: PackageInfo? = context?.packageManager?.getPackageInfo(context.packageName, 0)
            // A null versionName falls back to the OS build codename, not an app version.
            return packInfo?.versionName ?: Build.VERSION.CODENAME
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Reached only after NameNotFoundException.
        return Build.VERSION.CODENAME
    }
}
