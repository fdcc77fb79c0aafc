/*
 * Reads the wallpaper stored for one package from the local database and posts it to the view
 * model, posting null when nothing is found.
 */
package app.home.loader

import android.content.Context
import tv.huan.launcher.sql.AppDataBase
import tv.huan.launcher.viewmodel.HomeViewModel

/**
 * 负责加载桌面背景壁纸配置。
 */
class WallpaperLoader(
    private val context: Context,
    private val packageName: String,
    private val viewModel: HomeViewModel
) {

    suspend fun load() {
        val wallpaper = AppDataBase.getInstance(context)?.wallpaperDao()?.selectByPackageName(packageName)
        viewModel.wallpaper.postValue(wallpaper)
    }
}
