/*
 * Inserts an app-sort row carrying only the package name, and does nothing when the database
 * instance is null.
 */
package app.tasks

import android.content.Context
import tv.huan.launcher.sql.AppDataBase
import tv.huan.launcher.sql.AppSortBean

suspend fun insertAppSortTask(context: Context, packageName: String) {
    AppDataBase.getInstance(context)?.appSortDao()
        ?.insertByAppSort(AppSortBean(packageName = packageName))
}
