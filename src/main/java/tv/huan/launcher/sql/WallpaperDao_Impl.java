/*
 * Blocking DAO for wallpaper_bean_info. Writes run in an explicit transaction, and reads go
 * through select, which maps each cursor row into a WallpaperBean. Insert is an upsert made from
 * an insert adapter and an update adapter that share bindBean; update is delegated to
 * EntityUpdateAdapter.
 */
package tv.huan.launcher.sql;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import launcher.sql.query.EntityUpdateAdapter;

/** Room's implementation of WallpaperDao; update goes through EntityUpdateAdapter. */
public final class WallpaperDao_Impl implements WallpaperDao {

    private final RoomDatabase __db;

    private final EntityUpsertionAdapter<WallpaperBean> __upsertionAdapterOfWallpaperBean;

    private final EntityUpdateAdapter __updateAdapterOfWallpaperBean;

    public WallpaperDao_Impl(RoomDatabase db) {
        __db = db;
        // The upsert tries the plain INSERT first and runs the UPDATE with the same bean when the
        // existing _id makes the insert fail. For example, inserting uid 3 twice leaves one row
        // with the second bean's values.
        __upsertionAdapterOfWallpaperBean = new EntityUpsertionAdapter<>(new EntityInsertionAdapter<WallpaperBean>(db) {
            @Override
            protected String createQuery() {
                return "INSERT INTO `wallpaper_bean_info` (`_id`,`package_name`,`show_type`,`image_uri`,`video_uri`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, WallpaperBean entity) {
                bindBean(statement, entity);
            }
        }, new EntityDeletionOrUpdateAdapter<WallpaperBean>(db) {
            @Override
            protected String createQuery() {
                return "UPDATE `wallpaper_bean_info` SET `_id` = ?,`package_name` = ?,`show_type` = ?,`image_uri` = ?,`video_uri` = ? WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, WallpaperBean entity) {
                bindBean(statement, entity);
                // Placeholder 6 is the WHERE _id and takes the bean's own uid, so the upsert
                // updates the row it collided with.
                statement.bindLong(6, entity.getUid());
            }
        });
        __updateAdapterOfWallpaperBean = new EntityUpdateAdapter(db, 0);
    }

    /**
     * Binds the five columns in table order; the INSERT uses all five and the UPDATE uses them as
     * its first five placeholders. uid is always bound as an integer.
     */
    static void bindBean(SupportSQLiteStatement statement, WallpaperBean entity) {
        statement.bindLong(1, entity.getUid());
        AppSortDao_Impl.bindNullable(statement, 2, entity.getPackageName());
        // showType is widened to Long because bindNullable binds only Long values as integers; a
        // null showType stays SQL NULL.
        AppSortDao_Impl.bindNullable(statement, 3, entity.getShowType() == null ? null : entity.getShowType().longValue());
        AppSortDao_Impl.bindNullable(statement, 4, entity.getImageUri());
        AppSortDao_Impl.bindNullable(statement, 5, entity.getVideoUri());
    }

    @Override
    public void insert(WallpaperBean wallpaperBean) {
        // Room's check throws when this blocking call is made from a coroutine context inherited
        // from a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __upsertionAdapterOfWallpaperBean.upsert(wallpaperBean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(WallpaperBean wallpaperBean) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the number of rows the update changed, read inside the transaction before it
            // commits.
            int rows = __updateAdapterOfWallpaperBean.handle(wallpaperBean);
            __db.setTransactionSuccessful();
            return rows;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<WallpaperBean> getAll() {
        return select(RoomSQLiteQuery.acquire("select * from wallpaper_bean_info", 0));
    }

    @Override
    public WallpaperBean selectByPackageName(String packageName) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from wallpaper_bean_info where package_name = ?", 1);
        statement.bindString(1, packageName);
        List<WallpaperBean> rows = select(statement);
        // package_name is not unique, so several rows can match; only the first returned row is
        // used, and no match gives null.
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<WallpaperBean> select(RoomSQLiteQuery statement) {
        __db.assertNotSuspendingTransaction();
        // false skips copying the cursor into memory, so rows are read straight from the live
        // cursor.
        Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            // Column indexes are looked up once by name, so the mapping does not depend on the
            // column order of select *; a missing column throws.
            int uid = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int packageName = CursorUtil.getColumnIndexOrThrow(cursor, "package_name");
            int showType = CursorUtil.getColumnIndexOrThrow(cursor, "show_type");
            int imageUri = CursorUtil.getColumnIndexOrThrow(cursor, "image_uri");
            int videoUri = CursorUtil.getColumnIndexOrThrow(cursor, "video_uri");
            List<WallpaperBean> rows = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Nullable columns are checked with isNull first, because getInt on a NULL returns
                // 0 rather than null; _id is NOT NULL and is read directly.
                rows.add(new WallpaperBean(cursor.getInt(uid),
                        cursor.isNull(packageName) ? null : cursor.getString(packageName),
                        cursor.isNull(showType) ? null : cursor.getInt(showType),
                        cursor.isNull(imageUri) ? null : cursor.getString(imageUri),
                        cursor.isNull(videoUri) ? null : cursor.getString(videoUri)));
            }
            return rows;
        } finally {
            // The cursor is closed and the query is released back to Room's pool even when mapping
            // throws.
            cursor.close();
            statement.release();
        }
    }
}
