/*
 * Reads pkg from the intent URI's query and asks ESAppPackageManager to start it with the default
 * start callback, then finishes at once.
 */
package com.jalrevio.runtime.loading;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalrevio.runtime.api.AppStartCallbackDefaultImpl;
import com.jalrevio.runtime.apkloader.ESAppPackageManager;

/** Handles esapp://action/start?pkg=...: starts pkg through ESAppPackageManager, then closes. */
public class ESAppLinkActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        String pkg = data == null ? null : data.getQueryParameter("pkg");
        // A missing URI, or a missing or empty pkg, skips the start, but finish below still runs.
        if (!TextUtils.isEmpty(pkg)) {
            ESAppPackageManager.startApp(pkg, new AppStartCallbackDefaultImpl());
        }
        finish();
    }
}
