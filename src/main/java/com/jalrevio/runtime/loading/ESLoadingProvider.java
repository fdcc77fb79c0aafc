/*
 * Exposes one launch state value plus the last error code, real code and message as a single-row
 * cursor, and lets callers set the state through inserts. markStarted writes 1 and isAfterStart
 * reads the first column back and compares it with 1; both go through the app's content resolver
 * with a URI built on the same authority that getAuthority returns. The instance field state is
 * guarded by lock, while the three error fields are static and are read without it.
 */
package com.jalrevio.runtime.loading;

import app.receiver.BaseStateProvider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.talterio.toolkit.utils.Utils;
import com.talterio.toolkit.utils.log.L;

public class ESLoadingProvider extends BaseStateProvider {
    /**
     * Static, so every instance and every cursor share these; -1 and an empty message are what the
     * cursor reports until something assigns them.
     */
    public static int errorCode = -1;
    public static int errorRealCode = -1;
    public static String errorMessage = "";

    public int state = 0; // 当前状态，1表示插件已开始打开
    public final Object lock = new Object();

    /**
     * opCode does not affect the result; holding the lock keeps the state column consistent with a
     * concurrent insertRecord.
     */
    @Override
    public MatrixCursor buildCursor(int opCode) {
        synchronized (lock) {
            L.logIF("get state: " + state);

            L.logIF("get state: " + errorCode);
            L.logIF("get state: " + errorRealCode);
            L.logIF("get state: " + errorMessage);
            MatrixCursor cursor = new MatrixCursor(
                    new String[]{"state", "error_code", "error_real_code", "error_message"});
            cursor.addRow(new Object[]{state, errorCode, errorRealCode, errorMessage});
            return cursor;
        }
    }

    @Override
    public Uri insertRecord(ContentValues values) {
        synchronized (lock) {
            // Null values leave state as it was; the method always returns null, so callers never
            // get a row URI back.
            if (values != null) state = values.getAsInteger("state");
            L.logIF("set state: " + state);
        }
        return null;
    }

    @Override
    public String getAuthority() {
        return getContext().getPackageName() + ".content.provider.ESLoadingProvider";
    }

    public static boolean isAfterStart() {
        Context context = Utils.getApp();
        Uri queryUri = Uri.parse(new StringBuilder("content://").
                append(context.getPackageName()).
                append(".content.provider.ESLoadingProvider").
                append("/query").toString());
        try {
            boolean isAfterStart = false;
            try (Cursor cursor = context.getContentResolver().query(queryUri, null, null, null, null)) {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    L.logIF("isAfterStart " + cursor.getInt(0));
                    // Column 0 is state in buildCursor's row; a missing provider, an empty cursor
                    // or any exception yields false.
                    isAfterStart = cursor.getInt(0) == 1; // 状态为1表示正在启动
                }
            }
            return isAfterStart;
        } catch (Exception e) {
            L.logEF(new StringBuilder("isAfterStart: ").append(e.getMessage()).toString());
        }
        return false;
    }

    public static void markStarted() {
        Context context = Utils.getApp();
        Uri writeUri = Uri.parse(new StringBuilder("content://").
                append(context.getPackageName()).
                append(".content.provider.ESLoadingProvider").
                append("/insert").toString());
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("state", 1); // 设置为启动状态
            context.getContentResolver().insert(writeUri, contentValues);
        } catch (Exception e) {
            L.logEF(new StringBuilder("setStateE: ").append(e.getMessage()).toString());
        }
    }

    @Override
    public boolean onCreate() {
        super.onCreate();
        L.logIF(new StringBuilder("onCreate ").append(state).toString());
        return true;
    }

}
