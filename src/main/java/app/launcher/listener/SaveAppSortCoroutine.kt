/*
 * Saves an app's sort entry: it inserts a row for the package when none is found and otherwise
 * updates that row.
 */
package app.launcher.listener

import tv.huan.launcher.MainActivity
import tv.huan.launcher.base.AppInfo
import tv.huan.launcher.sql.AppDataBase
import tv.huan.launcher.sql.AppSortBean
import tv.huan.launcher.util.SqlUtils

suspend fun saveAppSort(activity: MainActivity, app: AppInfo) {
    var info: AppSortBean? = null
    AppDataBase.getInstance(activity)?.appSortDao()?.let {
        info = it.getByPackageName(app.packageName ?: "")
    }
    // A missing database or DAO also leaves info null, which takes the insert path.
    if (info == null) {
        SqlUtils.insertAppSort(activity, app.packageName ?: "")
    } else {
        SqlUtils.updateAppSort(activity, app.packageName ?: "")
    }
}
