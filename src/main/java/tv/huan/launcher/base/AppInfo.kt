/*
 * Serializable app record for the launcher lists. appInfo is marked transient, so it is not
 * serialized and is null after deserialization; applicationInfo simply returns it.
 */
package tv.huan.launcher.base

import android.content.pm.ApplicationInfo
import androidx.annotation.Keep
import java.io.Serializable

/**
 * 一个可启动的应用；"system"包名表示系统应用入口
 */
@Keep
data class AppInfo(
    val name: String?,
    val isUser: Boolean?,
    var isSort: Boolean?,
    val isQuickApp: Boolean?,
    val versionName: String?,
    val packageName: String?,
    val installTime: Long,
    val versionCode: Int = 0,
    @Transient val appInfo: ApplicationInfo? = null,
) : Serializable {

    val applicationInfo: ApplicationInfo?
        get() = appInfo

    /** 排序用的更新时间：列表只带有首次安装时间 */
    val updateTime: Long
        get() = installTime
}
