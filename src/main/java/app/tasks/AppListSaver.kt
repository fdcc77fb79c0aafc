/*
 * Stores the package names of all locally installed apps in shared preferences as one
 * comma-separated string.
 */
package app.tasks

import android.content.Context
import tv.huan.common.utils.SPUtils
import tv.huan.launcher.util.Utils

suspend fun saveAppList(context: Context) {
    StringBuilder().let {
        Utils.getLocalInstallToPackageInfo(context).forEach { info ->
            it.append(info.packageName)
            // Every name gets a trailing comma, so two apps give "a,b,".
            it.append(",")
        }
        SPUtils.saveStringData(context, "sp_open_app_key", it.toString())
    }
}
