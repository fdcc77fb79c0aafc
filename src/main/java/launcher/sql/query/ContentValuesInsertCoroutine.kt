/*
 * In one database transaction, picks the row id for the wallpaper in the ContentValues and inserts
 * it. An explicit uid wins. Otherwise the package's stored row id is reused. Otherwise the id is
 * one past the largest stored uid.
 */
package launcher.sql.query

import android.content.ContentValues
import tv.huan.launcher.sql.AppDataBase
import tv.huan.launcher.sql.WallpaperBean

/**
 * 将内容提供者收到的ContentValues保存为壁纸：每个包名一行，已有的行被替换（在一个事务中选定行号并写入）
 */
class ContentValuesInsertCoroutine(private val db: AppDataBase, private val values: ContentValues) {

    suspend fun insert() = db.runInTransaction {
        val dao = db.wallpaperDao()
        val packageName = values.getAsString("packageName")
        val uid = values.getAsInteger("uid")
            ?: packageName?.let { dao.selectByPackageName(it)?.uid }
            ?: ((dao.getAll().maxOfOrNull { it.uid } ?: 0) + 1)
        dao.insert(
            WallpaperBean(
                uid,
                packageName,
                values.getAsInteger("showType"),
                values.getAsString("imageUri"),
                values.getAsString("videoUri")
            )
        )
    }
}
