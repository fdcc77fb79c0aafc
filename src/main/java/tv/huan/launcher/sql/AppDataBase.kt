/*
 * Room database holding the wallpaper and app-sort tables, opened once through a companion
 * singleton and exposing one DAO per table. Callers must go through getInstance, which builds the
 * database the first time and returns the same object afterwards. insertByContentValues hands its
 * values to a helper coroutine on the IO dispatcher and returns before it runs.
 */
package tv.huan.launcher.sql

import android.content.ContentValues
import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import launcher.sql.query.ContentValuesInsertCoroutine

@Database(
    entities = [
        WallpaperBean::class,
        AppSortBean::class
    ],
    version = 1,
    exportSchema = false
)
public abstract class AppDataBase : RoomDatabase() {
    companion object {
        //单例，首次调用时创建数据库
        private var instance: AppDataBase? = null

        fun getInstance(context: Context): AppDataBase? {
            if (instance == null) {
                // The application context keeps the singleton from holding an Activity, and
                // destructive fallback drops the tables on a version change that has no migration.
                instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDataBase::class.java,
                    "content_provide_db"
                )
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build()
            }
            return instance
        }
    }

    abstract fun wallpaperDao(): WallpaperDao

    abstract fun appSortDao(): AppSortDao

    /**
     *  @param values
     *  @description 在 IO 线程中异步插入 ContentValues 数据
     **/
    fun insertByContentValues(values: ContentValues) {
        // Fire-and-forget: the caller cannot see when the insert finishes or whether it failed.
        GlobalScope.launch(Dispatchers.IO) {
            ContentValuesInsertCoroutine(this@AppDataBase, values).insert()
        }
    }


}
