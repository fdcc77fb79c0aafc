/*
 * Routes HttpURLConnection cookie handling through the shared webkit cookie database, so native
 * requests and WebView share cookies. put stores each Set-Cookie or Set-Cookie2 value under the
 * full request URL and flushes if anything was written. get reads the webkit cookie string back as
 * a single Cookie request header. The superclass store is bypassed, and getCookieStore refuses
 * access.
 */
package com.talterio.toolkit.utils.net.cookie;

import android.content.Context;
import android.webkit.CookieSyncManager;

import com.talterio.toolkit.utils.log.L;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// the cookiemanager for HttpURLConnection is overwritten here
/// to use the Android webkit.cookiemanager as the intermediary

public class HttpUrlConnCookieManager extends CookieManager {
    public final android.webkit.CookieManager webCookieManager;


    public HttpUrlConnCookieManager(CookiePolicy cookiePolicy, Context context) {
        // A null store makes the superclass build its own in-memory store, which the overridden
        // put and get never use.
        super(null, cookiePolicy);

        try {
            // A failure here is only logged, so construction still succeeds and the webkit manager
            // below is obtained regardless.
            CookieSyncManager.createInstance(context)
                    .startSync();
        } catch (Exception e) {
            if (L.DEBUG) e.printStackTrace();
        }
        // use shared webkit CookieManager to access the same cookies it uses for WebView
        webCookieManager = android.webkit.CookieManager.getInstance();
        webCookieManager.removeExpiredCookie();

    }
    @Override
    public CookieStore getCookieStore() {
        //not supported
        throw new UnsupportedOperationException();

    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) {
        // Missing or empty input is silently ignored, unlike get, which throws on null arguments.
        if (uri == null || responseHeaders == null || responseHeaders.size() == 0) {
            return;
        }
        String url = uri.toString();

        boolean cookieAdded = false;
        // save our url-cookie pair into the webkit cookie database
        for (String headerKey : responseHeaders.keySet()) {
            // Header names match case-insensitively; the null key, which holds the status line in
            // HttpURLConnection header maps, is skipped.
            if (headerKey == null
                    || !(headerKey.equalsIgnoreCase("Set-Cookie2") || headerKey
                    .equalsIgnoreCase("Set-Cookie"))) {
                continue;
            }

            for (String headerValue : responseHeaders.get(headerKey)) {
                if (L.DEBUG) L.logD("存储cookie：" + headerValue);
                if (L.DEBUG) L.logD("存储cookie，URL为：" + url);
                if(headerValue != null){
                    // Any value containing this token, in either of the two case forms checked, is
                    // not stored.
                    if(headerValue.contains("p00001") || headerValue.contains("P00001")){
                        if (L.DEBUG) L.logD("存储cookie：" + "it is seem to be qy cookie不存了");
                        continue;
                    }
                }

                webCookieManager.setCookie(url, headerValue);
                cookieAdded = true;
            }
        }
        // flush runs at most once per call, only when a value was stored, and any error from it is
        // logged and swallowed.
        if (cookieAdded) {
            // just to be sure they're in the DB for other usage like WebView
            try {
                webCookieManager.flush();
            } catch (Throwable e) {
                if (L.DEBUG) e.printStackTrace();
            }

        }
    }

    @Override
    public Map<String, List<String>> get(URI uri,
                                         Map<String, List<String>> requestHeaders) {
        if (uri == null || requestHeaders == null) {
            throw new IllegalArgumentException("Argument is null");
        }
        String url = uri.toString();
        Map<String, List<String>> cookieMap = new HashMap<String, List<String>>();
        // get our url-cookie pair from the webkit cookie database
        String cookie = webCookieManager.getCookie(url);
        // When webkit has no cookie for the URL the map stays empty, so no Cookie header is sent.
        if (cookie != null) {
            cookieMap.put("Cookie", Arrays.asList(cookie));
        }
        if (L.DEBUG) L.logD(url + "  获得cookie：" + Arrays.asList(cookie));
        return cookieMap;
    }
}
