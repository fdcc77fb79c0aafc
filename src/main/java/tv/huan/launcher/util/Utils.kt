/*
 * Holds launcher helpers that turn weather codes into display text, list launchable installed
 * apps, cache a quick-app package list, and start background tasks. getQuickApp fetches a list
 * through RetrofitUtils and stores two comma-joined package-name strings through SPUtils.
 * getLocalInstallToPackageInfo reads those two strings back to mark each listed app as a quick
 * app. getQuickApp must have finished first for those marks to appear. The last two functions
 * start tasks on the IO dispatcher and return without waiting for them.
 */
package tv.huan.launcher.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log

import app.tasks.saveAppList
import app.tasks.updateLocalCity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import kotlin.jvm.JvmStatic

import tv.huan.common.utils.SPUtils
import tv.huan.launcher.base.AppInfo
import tv.huan.launcher.base.QuickAppList
import tv.huan.launcher.network.RetrofitUtils

object Utils {
    /**
     * 将天气数据 code 值转为 具体的天气
     */
    @JvmStatic
    fun getWeatherForCode(code: String?): String {
        // The code is matched as an exact string, so "101" returns "多云". A null code, or any value
        // not listed such as "999", falls to the else branch and yields "未知".
        return when (code) {
            "100" -> {
                "晴"
            }
            "101" -> {
                "多云"
            }
            "102" -> {
                "少云"
            }
            "103" -> {
                "晴间多云"
            }
            "104" -> {
                "阴"
            }
            "200" -> {
                "有风"
            }
            "201" -> {
                "平静"
            }
            "202" -> {
                "微风"
            }
            "203" -> {
                "和风"
            }
            "204" -> {
                "清风"
            }
            "205" -> {
                "强风"
            }
            "206" -> {
                "疾风"
            }
            "207" -> {
                "大风"
            }
            "208" -> {
                "烈风"
            }
            "209" -> {
                "风暴"
            }
            "210" -> {
                "狂暴风"
            }
            "211" -> {
                "飓风"
            }
            "212" -> {
                "龙卷风"
            }
            "213" -> {
                "热带风暴"
            }
            "214" -> {
                "飑"
            }
            "300" -> {
                "阵雨"
            }
            "301" -> {
                "强阵雨"
            }
            "302" -> {
                "雷阵雨"
            }
            "303" -> {
                "强雷阵雨"
            }
            "304" -> {
                "雷阵雨伴有冰雹"
            }
            "305" -> {
                "小雨"
            }
            "306" -> {
                "中雨"
            }
            "307" -> {
                "大雨"
            }
            "308" -> {
                "极端降雨"
            }
            "309" -> {
                "细雨"
            }
            "310" -> {
                "暴雨"
            }
            "311" -> {
                "大暴雨"
            }
            "312" -> {
                "特大暴雨"
            }
            "313" -> {
                "冻雨"
            }
            "400" -> {
                "小雪"
            }
            "401" -> {
                "雪"
            }
            "402" -> {
                "大雪"
            }
            "403" -> {
                "暴雪"
            }
            "404" -> {
                "雨夹雪"
            }
            "405" -> {
                "雨雪天气"
            }
            "406" -> {
                "阵雨夹雪"
            }
            "407" -> {
                "阵雪"
            }
            "500" -> {
                "薄雾"
            }
            "501" -> {
                "雾"
            }
            "502" -> {
                "霾"
            }
            "503" -> {
                "扬沙"
            }
            "504" -> {
                "浮尘"
            }
            "505" -> {
                "烟"
            }
            "506" -> {
                "火山灰"
            }
            "507" -> {
                "沙尘暴"
            }
            "508" -> {
                "强沙尘暴"
            }
            "509" -> {
                "沙尘旋风"
            }
            "900" -> {
                "热"
            }
            "901" -> {
                "冷"
            }
            else -> {
                "未知"
            }
        }
    }

    /**
     * 获取所有已安装的app数据
     */
    @SuppressLint("QueryPermissionsNeeded")
    fun getLocalInstallToPackageInfo(context: Context?): ArrayList<AppInfo> {
        // This log line and the one at the end use the tag "MainActivity" whatever the caller is.
        Log.d("MainActivity", "getLocalInstallToPackageInfo start")
        // With a null context, pm and packageInfos are both null, so the loop is skipped and an
        // empty list is returned.
        val pm = context?.packageManager
        val packageInfos  = pm?.getInstalledPackages(0)
        val resultData = arrayListOf<AppInfo>()
        if (packageInfos != null) {
            for (packInfo in packageInfos) {
                // Skips the package of the context itself, so the calling app never lists itself.
                if (context!!.packageName == packInfo.packageName) continue
                // Drops packages that have no launch intent, so only apps that can be started from
                // a launcher are added.
                if (pm!!.getLaunchIntentForPackage(packInfo.packageName) == null) continue
                // The first Boolean is true when FLAG_EXTERNAL_STORAGE is clear, and the second
                // when FLAG_SYSTEM is clear. The quick-app Boolean looks the name up among
                // the comma-joined names saved by getQuickApp. A missing stored string counts as
                // false.
                resultData.add(
                    AppInfo(
                        packInfo.applicationInfo.loadLabel(pm).toString(),
                        packInfo.applicationInfo.flags and ApplicationInfo.FLAG_EXTERNAL_STORAGE != ApplicationInfo.FLAG_EXTERNAL_STORAGE,
                        packInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != ApplicationInfo.FLAG_SYSTEM,
                        (SPUtils.getStringData(context, "sp_quick_app_package_name_key")?.split(",")?.contains(packInfo.packageName) ?: false) ||
                                (SPUtils.getStringData(context, "sp_quick_app_es_package_name_key")?.split(",")?.contains(packInfo.packageName) ?: false),
                        packInfo.versionName,
                        packInfo.packageName,
                        packInfo.firstInstallTime,
                        packInfo.versionCode,
                        appInfo = packInfo.applicationInfo
                    )
                )
            }
        }
        Log.d("MainActivity", "getLocalInstallToPackageInfo end")
        // Entries come in the order getInstalledPackages returned them, with no sorting applied.
        return resultData
    }

    /**
     * 获取快应用列表并保存其包名，返回是否取到列表
     */
    suspend fun getQuickApp(context: Context?): Boolean {
        // The fetch may give null; then the loop below adds nothing and both strings stay empty.
        val apps: QuickAppList? = RetrofitUtils.instance.getQuickApp()
        val esResult = StringBuilder()
        val result = StringBuilder()
        // Each entry appends its name and then a comma, so apps "a" and "b" give "a,b,". Splitting
        // that later gives ["a", "b", ""], and the empty last item matches no package name.
        apps?.extAppAccountResultList?.forEach {
            esResult.append(it?.app?.esAppPackageName).append(",")
            result.append(it?.app?.packageName).append(",")
        }
        // Both keys are overwritten even when the fetch returned null. That stores empty strings
        // and replaces any earlier list, so no app is then marked as a quick app.
        SPUtils.saveStringData(context, "sp_quick_app_package_name_key", result.toString())
        SPUtils.saveStringData(context, "sp_quick_app_es_package_name_key", esResult.toString())
        // True whenever a list object came back, even one with no entries, and false only for a
        // null result.
        return apps != null
    }

    fun saveFirstOpenApp(context: Context?) {
        // The coroutine runs on GlobalScope with Dispatchers.IO, so the caller returns at once and
        // gets no result or completion signal. A null context makes the coroutine do nothing.
        GlobalScope.launch(Dispatchers.IO) {
            context?.let { saveAppList(it) }
        }
    }

    fun updateCity(context: Context?) {
        // Uses the same fire-and-forget pattern for updateLocalCity, with no way for the caller to
        // wait for the city update or learn whether it succeeded.
        GlobalScope.launch(Dispatchers.IO) {
            context?.let { updateLocalCity(it) }
        }
    }
}
