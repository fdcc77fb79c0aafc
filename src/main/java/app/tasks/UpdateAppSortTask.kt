/*
 * Stamps the package's app-sort row with the current epoch milliseconds, and skips this when the
 * database instance is null.
 */
package app.tasks

import android.content.Context
import tv.huan.launcher.sql.AppDataBase

suspend fun updateAppSortTask(context: Context, packageName: String) {
    AppDataBase.getInstance(context)?.appSortDao()
        ?.updateByPackageName(packageName = packageName, updateTime = System.currentTimeMillis())
}
