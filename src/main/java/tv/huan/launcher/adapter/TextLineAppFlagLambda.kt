/*
 * Decides whether an app's not-opened flag shows in a text-line item, using a comma-separated
 * record of package names kept in shared preferences. Apps already in the record, or a null
 * record, leave the item unchanged.
 */
package tv.huan.launcher.adapter

import android.view.View
import tv.huan.common.utils.SPUtils
import tv.huan.common.utils.TimeUtils
import tv.huan.launcher.base.AppInfo

class TextLineAppFlagLambda(val holder: InstallerAppTextPresenter.ViewHolder, val info: AppInfo) {
    /** 未记录的应用在安装时间满足条件后写入记录并隐藏未打开标记，否则显示未打开标记 */
    fun setTextLineAppFlag() {
        val openedApps = SPUtils.getStringData(holder.binding?.fastAppFlag?.context, "sp_open_app_key", "")
        // Apps already in the comma-separated record (whole names) are left as they are.
        if (openedApps != null && !openedApps.split(",").contains(info.packageName ?: "unknown")) {
            // 24 * 60 * 60 * 3 = 259200, the number of seconds in three days.
            val pastThreeDays = TimeUtils.isOlderThan(info.installTime, 24 * 60 * 60 * 3L)
            if (pastThreeDays) {
                SPUtils.appendStringData(holder.binding?.fastAppFlag?.context,
                    "sp_open_app_key", "${info.packageName},")
                holder.hideNotOpenFlag()
            } else {
                // Only unrecorded apps that fail the three-day check reach here, so the flag is
                // shown and the record is left unchanged.
                holder.binding?.appNotOpen?.setVisibility(View.VISIBLE)
            }
        }

    }
}
