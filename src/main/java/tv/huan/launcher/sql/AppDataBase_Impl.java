/*
 * Room subclass that builds the SQLite open helper for the two tables and hands out one DAO of
 * each kind. createOpenHelper passes a RoomOpenHelper delegate for schema version 1 to the
 * configured factory. onOpen keeps the database and starts invalidation tracking over both tables.
 */
package tv.huan.launcher.sql;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/** Room's implementation of AppDataBase: the two tables and their DAOs. */
public final class AppDataBase_Impl extends AppDataBase {

    /**
     * Volatile, so the double-checked creation in wallpaperDao hands other threads a fully built
     * DAO.
     */
    private volatile WallpaperDao _wallpaperDao;

    private volatile AppSortDao _appSortDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // _id has no AUTOINCREMENT here, so the wallpaper bean's uid supplies the key on
                // insert.
                db.execSQL("CREATE TABLE IF NOT EXISTS `wallpaper_bean_info` (`_id` INTEGER NOT NULL, `package_name` TEXT, `show_type` INTEGER, `image_uri` TEXT, `video_uri` TEXT, PRIMARY KEY(`_id`))");
                // Ids are autoincremented; an insert that passes 0 becomes NULL, and SQLite then
                // assigns the next id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `app_sort_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `package_name` TEXT, `create_time` INTEGER, `update_time` INTEGER)");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `wallpaper_bean_info`");
                db.execSQL("DROP TABLE IF EXISTS `app_sort_info`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // The open database is kept on RoomDatabase before invalidation tracking is set up
                // on it.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
                // Runs before migrations to drop any FTS sync triggers.
                DBUtil.dropFtsSyncTriggers(db);
            }
        }, "", "");
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow-table or view mappings; changes are tracked against the two table
        // names.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0),
                "wallpaper_bean_info", "app_sort_info");
    }

    @Override
    public void clearAllTables() {
        // Empties both tables but keeps their schema.
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        db.execSQL("DELETE FROM `wallpaper_bean_info`");
        db.execSQL("DELETE FROM `app_sort_info`");
    }

    @Override
    public WallpaperDao wallpaperDao() {
        // Double-checked locking: the unlocked check skips the lock once the DAO exists, and the
        // second check under the lock stops two threads from creating two instances.
        if (_wallpaperDao == null) {
            synchronized (this) {
                if (_wallpaperDao == null) {
                    _wallpaperDao = new WallpaperDao_Impl(this);
                }
            }
        }
        return _wallpaperDao;
    }

    @Override
    public AppSortDao appSortDao() {
        if (_appSortDao == null) {
            synchronized (this) {
                if (_appSortDao == null) {
                    _appSortDao = new AppSortDao_Impl(this);
                }
            }
        }
        return _appSortDao;
    }
}
