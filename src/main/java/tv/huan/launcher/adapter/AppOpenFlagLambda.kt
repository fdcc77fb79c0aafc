package tv.huan.launcher.adapter

import tv.huan.common.utils.SPUtils
import tv.huan.common.utils.TimeUtils
import tv.huan.launcher.base.AppInfo

class AppOpenFlagLambda(val holder: InstallerAppPresenter.ViewHolder, val info: AppInfo) {
    /** 未记录的应用在安装时间满足条件后写入记录并隐藏未打开标记 */
    fun setAppOpenFlag() {
        val openedApps = SPUtils.getStringData(holder.binding?.fastAppFlag?.context, "sp_open_app_key", "")
        // The stored record is a comma-separated list such as "a.b,c.d,", looked up by whole
        // names; a null package name is looked up as "unknown".
        if (openedApps != null && !openedApps.split(",").contains(info.packageName ?: "unknown")) {
            // 24 * 60 * 60 * 3 = 259200, which is three days when counted in seconds.
            val pastThreeDays = TimeUtils.isOlderThan(info.installTime, 24 * 60 * 60 * 3L)
            if (pastThreeDays) {
                SPUtils.appendStringData(holder.binding?.fastAppFlag?.context,
                    "sp_open_app_key", "${info.packageName},")
                holder.hideNotOpenFlag()
            }
        }
    }
}
