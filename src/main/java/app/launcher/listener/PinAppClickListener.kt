/*
 * Handles a popup click that moves an app to the front of the launcher's first row and then
 * persists the new order. With toPin set, an app from the other-apps list takes the front of the
 * top row. The displaced last top app goes to the front of the other apps, and every later row is
 * rebuilt in chunks of six. Otherwise an app already in the top row moves to its front. Both paths
 * then reset selection and alignment, load the app's wallpaper, close the popup and save the sort
 * on an IO coroutine.
 */
package app.launcher.listener

import android.view.View
import android.widget.PopupWindow
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import tv.huan.launcher.MainActivity
import tv.huan.launcher.base.AppInfo
import tv.huan.launcher.bean.InstallerNotBGAppBean

/**
 * activity
 * [toPin] 是否置顶
 * [app] app信息
 * [popupWindow] 弹窗信息
 */
class PinAppClickListener(
    private val toPin: Boolean,
    private val activity: MainActivity,
    private val app: AppInfo,
    private val popupWindow: PopupWindow
) : View.OnClickListener {
    @OptIn(DelicateCoroutinesApi::class)
    override fun onClick(v: View?) {
        if (toPin) {
            // topApps must hold at least six entries here. The sixth is captured before removal so
            // it can move to the other list.
            val lastTopApp = activity.topApps[5]
            var appIndex = -1
            activity.otherApps.forEachIndexed { index, oldApp ->
                if (appIndex == -1 && app.packageName == oldApp.packageName) {
                    appIndex = index
                    // The appIndex == -1 check keeps the first match, since return@forEachIndexed
                    // only skips to the next element.
                    return@forEachIndexed
                }
            }
            if (appIndex != -1) {
                activity.topApps.removeAt(5)
                activity.topApps.add(0, activity.otherApps[appIndex])
                activity.otherApps.removeAt(appIndex)
            }
            activity.weatherItem.data = activity.topApps
            activity.rowsAdapter?.replace(0, activity.weatherItem)
            // Example: pinning other app 3 puts it at top index 0, and the former sixth top app
            // becomes other app 0, so both list sizes stay the same.
            if (appIndex != -1) activity.otherApps.add(0, lastTopApp)
            val otherApps = activity.otherApps.chunked(6)
            for (index in otherApps.indices) {
                activity.rowsAdapter?.replace(
                    index + 1,
                    InstallerNotBGAppBean(
                        otherApps[index],
                        index + 1,
                        otherApps.size
                    )
                )
            }
            activity.binding?.installRecycleView?.scrollToPosition(0)
        } else {
            var appIndex = -1
            run breaking@{
                activity.topApps.forEachIndexed { index, oldApp ->
                    if (app.packageName == oldApp.packageName) {
                        appIndex = index
                        return@breaking
                    }
                }
            }
            // Nothing moves when the app is already first in the top row.
            if (appIndex != 0) {
                activity.topApps.removeAt(appIndex)
                activity.topApps.add(0, app)
                activity.weatherItem.data = activity.topApps
                activity.rowsAdapter?.replace(0, activity.weatherItem)
            }
        }
        activity.selectedPosition = 0
        activity.resetAlignment()
        activity.loadWallpaper(app.packageName)
        popupWindow.dismiss()
        GlobalScope.launch(Dispatchers.IO) {
            saveAppSort(activity, app)
        }
    }
}
