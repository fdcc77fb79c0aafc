package app.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.talterio.toolkit.utils.Utils;

public class ShadowProviderClient {

    public final String authorityPrefix;
    public static volatile ShadowProviderClient INSTANCE = null;

    public ShadowProviderClient() {
        authorityPrefix = new StringBuilder("content://")
                .append(Utils.getApp().getPackageName())
                .append(".contentprovider.authority.dynamic/")
                .toString();
    }

    public static ShadowProviderClient getInstance() {
        // Double-checked locking: volatile on INSTANCE lets threads that skip the lock see a fully
        // built object.
        if (null == INSTANCE) {
            synchronized (ShadowProviderClient.class) {
                if (null == INSTANCE) {
                    INSTANCE = new ShadowProviderClient();
                }
            }
        }
        return INSTANCE;
    }

    public Bundle callProvider(Context context, String partKey, String method, Bundle param) {
        String uriStr = authorityPrefix + partKey;
        Bundle input = new Bundle();
        // The caller's parameters, if any, travel in the extras too.
        if (param != null) {
            input.putAll(param);
        }
        // Put after putAll, so it overwrites any shadow_cp_bundle_key that param may carry.
        input.putString("shadow_cp_bundle_key", uriStr);
        Uri uri = Uri.parse(uriStr);
        Bundle result = context.getContentResolver().call(uri, method, partKey, input);
        // A null result is logged and still returned, so every caller has to handle null.
        if (result == null) {
            Log.e("a", "get " + partKey + " method " + method + " failed");
        }
        return result;
    }
}
