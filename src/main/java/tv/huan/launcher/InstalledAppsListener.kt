/*
 * Each new app list replaces the old layout: the three groups and the rows adapter are emptied,
 * then addItem splits the list again.
 */
package tv.huan.launcher

import tv.huan.launcher.base.AppInfo

/** 应用列表更新：清空旧的分组与行后重新拆分 */
class InstalledAppsListener(private val activity: MainActivity) : (List<AppInfo>) -> Unit {
    override fun invoke(list: List<AppInfo>) {
        activity.systemApps.clear()
        activity.topApps.clear()
        activity.otherApps.clear()
        activity.rowsAdapter?.clear()
        activity.addItem(list)
    }
}
