/*
 * Both suspend methods pass the context and package name on to the matching task function and
 * return its result.
 */
package tv.huan.launcher.util

import android.content.Context
import app.tasks.insertAppSortTask
import app.tasks.updateAppSortTask

/** 应用排序表app_sort_info的写入 */
object SqlUtils {

    suspend fun insertAppSort(context: Context, packageName: String) = insertAppSortTask(context, packageName)

    suspend fun updateAppSort(context: Context, packageName: String) = updateAppSortTask(context, packageName)
}
