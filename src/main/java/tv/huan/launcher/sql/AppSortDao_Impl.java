/*
 * Suspend DAO for app_sort_info. Each method hands its work to CoroutinesRoom.execute: writes run
 * in a transaction, and reads go through AppSortQueryCallable. Insert uses an insertion adapter,
 * while delete and update share runStatement, which binds their arguments onto a reused prepared
 * statement through bindNullable. WallpaperDao_Impl also uses bindNullable.
 */
package tv.huan.launcher.sql;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import launcher.sql.query.AppSortQueryCallable;

/** Room's implementation of AppSortDao; its queries run through AppSortQueryCallable. */
public final class AppSortDao_Impl implements AppSortDao {

    public final RoomDatabase __db;

    private final EntityInsertionAdapter<AppSortBean> __insertionAdapterOfAppSortBean;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByPackageName;

    private final SharedSQLiteStatement __preparedStmtOfUpdateByPackageName;

    public AppSortDao_Impl(RoomDatabase db) {
        __db = db;
        __insertionAdapterOfAppSortBean = new EntityInsertionAdapter<AppSortBean>(db) {
            @Override
            protected String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a new bean with id 0 gets an
                // autoincremented id, and any other id is inserted as given. OR ABORT makes a
                // duplicate id fail the insert.
                return "INSERT OR ABORT INTO `app_sort_info` (`id`,`package_name`,`create_time`,`update_time`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, AppSortBean entity) {
                statement.bindLong(1, entity.getId());
                bindNullable(statement, 2, entity.getPackageName());
                bindNullable(statement, 3, entity.getCreateTime());
                bindNullable(statement, 4, entity.getUpdateTime());
            }
        };
        __preparedStmtOfDeleteByPackageName = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "delete from app_sort_info where package_name = ?";
            }
        };
        __preparedStmtOfUpdateByPackageName = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "update app_sort_info set update_time = ? where package_name = ?";
            }
        };
    }

    /**
     * Binds by runtime type: null as SQL NULL, a Long as an integer, and anything else as its
     * toString text. For example, an Integer 7 is bound as the string "7", so numbers are
     * converted to Long before they reach this method.
     */
    static void bindNullable(SupportSQLiteStatement statement, int index, Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof Long) {
            statement.bindLong(index, (Long) value);
        } else {
            statement.bindString(index, value.toString());
        }
    }

    @Override
    public Object insertByAppSort(AppSortBean appSortBean, Continuation<? super Unit> continuation) {
        // true runs the callable inside a Room transaction; the insert commits only if
        // setTransactionSuccessful is reached before endTransaction, so an exception rolls it
        // back.
        return CoroutinesRoom.execute(__db, true, () -> {
            __db.beginTransaction();
            try {
                __insertionAdapterOfAppSortBean.insert(appSortBean);
                __db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                __db.endTransaction();
            }
        }, continuation);
    }

    @Override
    public Object getByPackageName(String packageName, Continuation<? super AppSortBean> continuation) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from app_sort_info where package_name = ?", 1);
        statement.bindString(1, packageName);
        // false means no transaction; the cancellation signal lets a cancelled coroutine stop the
        // running query.
        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(),
                (Callable<AppSortBean>) (Callable) new AppSortQueryCallable(this, statement, 1), continuation);
    }

    @Override
    public Object getAllByUpdateTime(Continuation<? super List<AppSortBean>> continuation) {
        // Newest update_time comes first; rows whose update_time is NULL sort last, because SQLite
        // orders NULL below every value.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from app_sort_info order by update_time desc", 0);
        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(),
                (Callable<List<AppSortBean>>) (Callable) new AppSortQueryCallable(this, statement, 0), continuation);
    }

    @Override
    public Object deleteByPackageName(String packageName, Continuation<? super Unit> continuation) {
        return runStatement(__preparedStmtOfDeleteByPackageName, continuation, packageName);
    }

    @Override
    public Object updateByPackageName(String packageName, long updateTime, Continuation<? super Unit> continuation) {
        // Arguments follow the placeholder order: updateTime binds to 1 (the SET) and packageName
        // to 2 (the WHERE).
        return runStatement(__preparedStmtOfUpdateByPackageName, continuation, updateTime, packageName);
    }

    private Object runStatement(SharedSQLiteStatement shared, Continuation<? super Unit> continuation, Object... args) {
        return CoroutinesRoom.execute(__db, true, () -> {
            // The statement is borrowed from the shared holder; the release in finally returns it
            // even when the update throws, so later calls can reuse it.
            SupportSQLiteStatement statement = shared.acquire();
            for (int i = 0; i < args.length; i++) {
                // i + 1 because SQLite placeholders start at 1; for example, deleteByPackageName
                // binds its one name at index 1.
                bindNullable(statement, i + 1, args[i]);
            }
            __db.beginTransaction();
            try {
                // The changed-row count is discarded and Unit is returned; a package name that
                // matches no row changes nothing.
                statement.executeUpdateDelete();
                __db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                __db.endTransaction();
                shared.release(statement);
            }
        }, continuation);
    }
}
