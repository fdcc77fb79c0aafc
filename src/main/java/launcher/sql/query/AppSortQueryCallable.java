/*
 * Runs a prepared Room query against the DAO's database and maps the rows to AppSortBean objects,
 * choosing the result by kind. Kind 0 returns every row as a list, and any other value returns
 * only the first row or null. Both paths look up the four columns by name and turn SQL NULL in the
 * package name and timestamps into Java null. Both also close the cursor and release the statement
 * in a finally block.
 */
package launcher.sql.query;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import tv.huan.launcher.sql.AppSortBean;
import tv.huan.launcher.sql.AppSortDao_Impl;

public final class AppSortQueryCallable implements Callable {
    public final int kind;
    public final AppSortDao_Impl dao;
    /**
     * Released at the end of call() whether the query succeeds or fails.
     */
    public final RoomSQLiteQuery statement;

    public AppSortQueryCallable(AppSortDao_Impl dao, RoomSQLiteQuery statement, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.statement = statement;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0: {
                // Every row of the query
                Cursor cursor = DBUtil.query(this.dao.__db, this.statement, false, null);
                ArrayList<AppSortBean> list;
                try {
                    // Throws if any of the four columns is missing from the result, before any row
                    // is read.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "package_name");
                    int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
                    int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_time");
                    // The list is sized from the row count up front, and an empty result gives an
                    // empty list rather than null.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Only id is read without a null check; the other three columns map SQL
                        // NULL to Java null.
                        int id = cursor.getInt(idIndex);
                        String packageName = cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex);
                        Long createTime = cursor.isNull(createTimeIndex) ? null
                                : Long.valueOf(cursor.getLong(createTimeIndex));
                        Long updateTime = cursor.isNull(updateTimeIndex) ? null
                                : Long.valueOf(cursor.getLong(updateTimeIndex));
                        list.add(new AppSortBean(id, packageName, createTime, updateTime));
                    }
                } finally {
                    cursor.close();
                    this.statement.release();
                }
                return list;
            }
            default: {
                // First row only, or null when there is none
                Cursor cursor = DBUtil.query(this.dao.__db, this.statement, false, null);
                AppSortBean bean = null;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "package_name");
                    int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
                    int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_time");
                    // Only the first row is mapped; extra rows are ignored, and an empty result
                    // returns null.
                    if (cursor.moveToFirst()) {
                        int id = cursor.getInt(idIndex);
                        String packageName = cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex);
                        Long createTime = cursor.isNull(createTimeIndex) ? null
                                : Long.valueOf(cursor.getLong(createTimeIndex));
                        Long updateTime = cursor.isNull(updateTimeIndex) ? null
                                : Long.valueOf(cursor.getLong(updateTimeIndex));
                        bean = new AppSortBean(id, packageName, createTime, updateTime);
                    }
                } finally {
                    cursor.close();
                    this.statement.release();
                }
                return bean;
            }
        }
    }
}
