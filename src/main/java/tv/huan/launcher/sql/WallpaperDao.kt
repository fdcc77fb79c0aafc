/*
 * Blocking Room access to wallpaper_bean_info: list all rows, upsert by _id, update an existing
 * row returning how many changed, or find one by package name.
 */
package tv.huan.launcher.sql

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Update
import androidx.room.Upsert

@Dao()
public interface WallpaperDao {
    @Query("select * from wallpaper_bean_info")
    fun getAll(): List<WallpaperBean>

    @Upsert
    fun insert(wallpaperBean: WallpaperBean)

    @Update
    fun update(wallpaperBean: WallpaperBean): Int

    @Query("select * from wallpaper_bean_info where package_name = :packageName")
    fun selectByPackageName(packageName: String): WallpaperBean?

}
