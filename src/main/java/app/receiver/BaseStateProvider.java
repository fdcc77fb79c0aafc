package app.receiver;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public abstract class BaseStateProvider extends ContentProvider {
    /**
     * This matcher is static and shared by all subclasses, and every onCreate adds its own
     * authority. Constructing it with -1 makes the root URI also match as -1.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(-1);

    public String getType(Uri uri) {
        return null;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    public abstract String getAuthority();

    public boolean onCreate() {
        // Codes 1 to 4 are what buildCursor receives as its match argument.
        uriMatcher.addURI(this.getAuthority(), "insert", 1);
        uriMatcher.addURI(this.getAuthority(), "delete", 2);
        uriMatcher.addURI(this.getAuthority(), "update", 3);
        uriMatcher.addURI(this.getAuthority(), "query", 4);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int what = uriMatcher.match(uri);
        if (what == -1) {
            return null;
        }
        return buildCursor(what);
    }

    public abstract MatrixCursor buildCursor(int match);

    public abstract Uri insertRecord(ContentValues values);

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Any matched path, including "query", performs an insert; only unmatched URIs return
        // null.
        return uriMatcher.match(uri) == -1 ? null : insertRecord(values);
    }
}
