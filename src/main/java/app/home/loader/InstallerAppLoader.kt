/*
 * Builds the home screen's installed-app list and posts it to the view model. Apps with a row in
 * the saved sort table come first, in that table's order, and are flagged as sorted. The remaining
 * apps follow, newest update first. A "system apps" entry is appended in both branches.
 */
package app.home.loader

import android.content.Context
import android.util.Log
import tv.huan.launcher.base.AppInfo
import tv.huan.launcher.sql.AppDataBase
import tv.huan.launcher.util.Utils
import tv.huan.launcher.viewmodel.HomeViewModel

/**
 * 负责加载已安装应用并结合保存的排序信息。
 */
class InstallerAppLoader(
    private val context: Context?,
    private val viewModel: HomeViewModel
) {
    suspend fun load() {
        Log.d("MainActivity", "getInstallerApp start")
        if (context == null) {
            Log.d("MainActivity", "getInstallerApp end")
            return
        }

        val installedApps = Utils.getLocalInstallToPackageInfo(context)
        val appDataBase = AppDataBase.getInstance(context)
        val savedList = appDataBase?.appSortDao()?.getAllByUpdateTime()
        val sortList: MutableList<AppInfo> = mutableListOf()

        if (!savedList.isNullOrEmpty()) {
            // Saved rows whose package is no longer installed are skipped. An app matching several
            // rows is added once per row.
            savedList.map { sortBean ->
                installedApps.find { it.packageName == sortBean.packageName }?.let {
                    it.isSort = true
                    sortList.add(it)
                }
            }
            // `subtract` compares by equality and returns a set of the apps not already placed.
            val unsortedApps = installedApps.subtract(sortList)
            sortList.addAll(sortList.size, unsortedApps.sortedByDescending { it.updateTime })
            sortList.add(AppInfo("系统应用", false, true, false, null, "system", 0))
            viewModel.installerApplication.postValue(sortList)
        } else {
            // Here the system entry, with update time 0, is sorted together with the apps, so it
            // lands after every app with a positive update time.
            installedApps.add(AppInfo("系统应用", false, true, false, null, "system", 0))
            viewModel.installerApplication.postValue(installedApps.sortedByDescending { it.updateTime })
        }
        Log.d("MainActivity", "getInstallerApp end")
    }
}
