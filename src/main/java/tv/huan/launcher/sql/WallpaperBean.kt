/*
 * Room row for wallpaper_bean_info, keyed by a caller-supplied _id (default 0, not generated),
 * tying a package name to a display type and image or video URI.
 */
package tv.huan.launcher.sql

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "wallpaper_bean_info")
data class WallpaperBean(
    @PrimaryKey() @ColumnInfo(name = "_id") val uid: Int = 0,
    @ColumnInfo(name = "package_name") val packageName: String? = "",
    @ColumnInfo(name = "show_type") val showType: Int? = 0,
    @ColumnInfo(name = "image_uri") var imageUri: String? = "",
    @ColumnInfo(name = "video_uri") var videoUri: String? = "",
)
