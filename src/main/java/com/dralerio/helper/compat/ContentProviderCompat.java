/*
 * Acquires unstable ContentProviderClients with a short retry loop and releases them while
 * ignoring errors, and combines the two into a single provider call. call acquires a client,
 * invokes the method and always releases it, returning null when nothing could be acquired or the
 * remote call fails.
 */
package com.dralerio.helper.compat;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;

public class ContentProviderCompat {
    /**
     * 尝试获取ContentProvider,当连接失败时,尝试多次连接
     */
    public static ContentProviderClient crazyAcquireContentProvider(Context context, Uri uri) {
        ContentProviderClient client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
        int i = 0;
        // i is tested before it is incremented, so the loop retries at most five times after the
        // first attempt: six attempts in all, sleeping 100 ms before each retry, which blocks the
        // calling thread for about 500 ms in the worst case. Returns null if every attempt fails.
        while (i++ < 5 && client == null) {
            SystemClock.sleep(100);
            client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
        }
        return client;
    }


    /**
     * 尝试获取ContentProvider,当连接失败时,尝试多次连接
     */
    public static ContentProviderClient crazyAcquireContentProvider(Context context, String uriStr) {
        // Same retry rule, but the string goes to the resolver's name-based overload instead of a
        // parsed Uri.
        ContentProviderClient client = context.getContentResolver().acquireUnstableContentProviderClient(uriStr);
        int i = 0;
        while (i++ < 5 && client == null) {
            SystemClock.sleep(100);
            client = context.getContentResolver().acquireUnstableContentProviderClient(uriStr);
        }
        return client;
    }

    /**
     * 保证链接关闭后再关闭
     */
    public static void releaseQuietly(ContentProviderClient client) {
        // A null client is ignored, and any exception thrown while releasing is swallowed.
        if (client != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    client.release();
                } else {
                    client.release();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Makes one provider call and always releases the client afterwards. Returns null on a
     * RemoteException or when no provider could be acquired.
     */
    public static Bundle call(Context context, Uri uri, String method, String arg, Bundle extras) {

        ContentProviderClient client = crazyAcquireContentProvider(context, uri);
        if (client == null) {
            return null;
        }
        try {
            return client.call(method, arg, extras);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        } finally {
            // Runs after a successful call as well as after a RemoteException, so the client is
            // released on every path once it has been acquired.
            releaseQuietly(client);
        }
        return null;
    }
}
