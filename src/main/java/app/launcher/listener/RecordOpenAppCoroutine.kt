/*
 * Adds an opened app's package to a comma-separated preference list once, and hides the not-opened
 * mark on text presenter item holders.
 */
package app.launcher.listener

import androidx.leanback.widget.Presenter
import tv.huan.common.utils.SPUtils
import tv.huan.launcher.adapter.InstallerAppTextPresenter
import tv.huan.launcher.MainActivity
import tv.huan.launcher.base.AppInfo

suspend fun recordOpenApp(
    activity: MainActivity,
    app: AppInfo,
    viewHolder: Presenter.ViewHolder?
) {
    val value = SPUtils.getStringData(activity, "sp_open_app_key", "")
    value?.let {
        // Entries are appended with a trailing comma, so the split lists every stored package. A
        // null package is checked as "unknown".
        if (!it.split(",").contains(app.packageName ?: "unknown")) {
            SPUtils.appendStringData(
                activity,
                "sp_open_app_key",
                "${app.packageName},"
            )
            if (viewHolder is InstallerAppTextPresenter.ViewHolder) {
                viewHolder.hideNotOpenFlag()
            }
        }
    }
}
