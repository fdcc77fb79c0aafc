/*
 * Room migration between two schema versions that hands the database to a supplied function, so
 * the migration steps come from that function.
 */
package app.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.functions.Function1;

public final class CallbackMigration extends Migration {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // The function's return value is ignored, and anything it throws leaves migrate.
        this.callback.invoke(database);
    }

    public final Function1 callback;

    public CallbackMigration(int startVersion, int endVersion, Function1 callback) {
        super(startVersion, endVersion);
        this.callback = callback;
    }
}
