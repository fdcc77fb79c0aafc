/*
 * Supplies Room with the SQL and the bindings for updating one wallpaper_bean_info row matched by
 * uid. kind selects the conflict clause: 0 uses UPDATE OR ABORT, and any other value uses a plain
 * UPDATE, while binding is the same for every kind. Six placeholders are filled in order: uid,
 * package name, show type, image URI, video URI, and uid again for the WHERE clause.
 */
package launcher.sql.query;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import tv.huan.launcher.sql.WallpaperBean;

public final class EntityUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    /**
     * Read in createQuery, bind and bindValues, where only 0 is handled separately.
     */
    public final int kind;

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "UPDATE OR ABORT `wallpaper_bean_info` SET `uid` = ?,`package_name` = ?,`show_type` = ?,`imageUri` = ?,`videoUri` = ? WHERE `uid` = ?";
            default:
                return "UPDATE `wallpaper_bean_info` SET `uid` = ?,`package_name` = ?,`show_type` = ?,`imageUri` = ?,`videoUri` = ? WHERE `uid` = ?";
        }
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        // The entity cast is unchecked, so anything other than a WallpaperBean throws
        // ClassCastException.
        WallpaperBean wallpaperBean = (WallpaperBean) obj;
        switch (this.kind) {
            case 0:
                bindValues(statement, wallpaperBean);
                return;
            default:
                bindValues(statement, wallpaperBean);
                return;
        }
    }

    public EntityUpdateAdapter(RoomDatabase roomDatabase, int kind) {
        super(roomDatabase);
        this.kind = kind;
    }

    public final void bindValues(SupportSQLiteStatement statement, WallpaperBean entity) {
        switch (this.kind) {
            case 0:
                // Placeholder 1 writes uid back with the same value, so the key does not change.
                statement.bindLong(1, entity.getUid());
                // Each nullable field binds SQL NULL when it is null, so a null in the bean clears
                // that column instead of keeping the old value.
                if (entity.getPackageName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPackageName());
                }
                if (entity.getShowType() == null) {
                    statement.bindNull(3);
                } else {
                    // showType is an Integer widened to long for binding; for example, a show type
                    // of 2 binds as 2L.
                    statement.bindLong(3, entity.getShowType().intValue());
                }
                if (entity.getImageUri() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getImageUri());
                }
                if (entity.getVideoUri() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getVideoUri());
                }
                // Placeholder 6 is the WHERE key, and a uid that matches no row updates nothing.
                statement.bindLong(6, entity.getUid());
                return;
            default:
                // Uses the same bindings as kind 0; only the SQL text differs.
                statement.bindLong(1, entity.getUid());
                if (entity.getPackageName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPackageName());
                }
                if (entity.getShowType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getShowType().intValue());
                }
                if (entity.getImageUri() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getImageUri());
                }
                if (entity.getVideoUri() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getVideoUri());
                }
                statement.bindLong(6, entity.getUid());
                return;
        }
    }
}
