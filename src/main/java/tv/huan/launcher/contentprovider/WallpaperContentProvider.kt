/*
 * Serves the wallpaper_bean_info table through a content provider backed by the AppDataBase
 * singleton. onCreate fetches the database and its wallpaper DAO. insert, query and getType then
 * work against the database, and query and getType route through the shared uriMatcher. Inserts
 * add a showType column before passing the values to the database. update and delete only log, and
 * report zero rows changed.
 */
package tv.huan.launcher.contentprovider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.util.Log
import tv.huan.common.utils.Utils
import tv.huan.launcher.sql.AppDataBase
import tv.huan.launcher.sql.WallpaperDao

class WallpaperContentProvider : ContentProvider() {

    companion object {
        const val WALLPAPER_DATA = 100
        const val AUTHORITY = "com.lanbefen.launcher.wallpaper"
    }

    /**
     * Both lateinit fields are set only when onCreate has a context.
     */
    lateinit var wallpaperDao: WallpaperDao

    lateinit var appDatabase: AppDataBase

    override fun onCreate(): Boolean {
        context?.let {
            appDatabase = AppDataBase.getInstance(it)!!
            wallpaperDao = appDatabase.wallpaperDao()
        }
        return true
    }

    /**
     * Returns the caller's uri unchanged rather than a per-row uri; null values return null and
     * skip the database.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        Log.d(ContentProvider::class.java.simpleName, "insert wallpaper")
        values?.let {
            // 1 on low-memory devices, 2 otherwise
            it.put("showType",
                if (Utils.deviceIsLowMemory(context))
                    1
                else
                    2)
            // showType is already in the map here, so any showType the caller sent is overwritten.
            appDatabase.insertByContentValues(it)
            return uri
        } ?: return null
    }

    /**
     * Only the wallpaper_bean_info path resolves to a MIME type; any other uri gives null.
     */
    override fun getType(uri: Uri): String? = when(uriMatcher.match(uri)) {
        WALLPAPER_DATA -> "vnd.android.cursor.dir/vnd.com.lanbefen.launcher.wallpaper.wallpaper_bean_info"
        else -> null
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = when (uriMatcher.match(uri)) {
        // Ignores projection, selection, selectionArgs and sortOrder, so every matched query
        // returns all rows.
        WALLPAPER_DATA -> appDatabase.query("select * from wallpaper_bean_info",
            null)
        else -> null
    }

    /**
     * Both update and delete ignore their arguments and always return 0.
     */
    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ) : Int = Log.d("WallpaperProvider", "no update").let { 0 }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = Log.d("WallpaperProvider", "no delete").let { 0 }
}
