/*
 * Base for content providers that expose a loading state through four fixed paths under the
 * subclass's authority. onCreate registers insert, delete, update and query with codes 1 to 4.
 * query hands the matched code to buildCursor, and insert passes the values to insertRecord.
 * Unmatched URIs yield null from both; delete and update do nothing and return 0.
 */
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
     * authority. Constructing it with NO_MATCH makes the root URI also match as NO_MATCH.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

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
        // getAuthority is called from onCreate, so a subclass must be able to answer it before its
        // own fields are set up there.
        uriMatcher.addURI(this.getAuthority(), "insert", 1);
        uriMatcher.addURI(this.getAuthority(), "delete", 2);
        uriMatcher.addURI(this.getAuthority(), "update", 3);
        uriMatcher.addURI(this.getAuthority(), "query", 4);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any of the four registered paths is accepted, not only "query". A ".../insert" URI
        // reaches buildCursor with code 1, so subclasses must handle every code.
        int what = uriMatcher.match(uri);
        if (what == UriMatcher.NO_MATCH) {
            return null;
        }
        return buildCursor(what);
    }

    public abstract MatrixCursor buildCursor(int match);

    public abstract Uri insertRecord(ContentValues values);

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the match result matters: any registered path, even ".../query", leads to
        // insertRecord, and the URI itself is not passed on.
        return uriMatcher.match(uri) == UriMatcher.NO_MATCH ? null : insertRecord(values);
    }
}
