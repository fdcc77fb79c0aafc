/*
 * Helpers for cookie setup and for clearing one host's WebView cookies. InitCookieHandler installs
 * the webkit-backed handler as the default and turns any failure into false.
 * deleteCookiesForDomain overwrites every cookie webkit returns for a URL with an empty, expired
 * value.
 */
package com.talterio.toolkit.utils.net.cookie;

import android.content.Context;
import android.net.Uri;
import android.webkit.CookieSyncManager;

import com.talterio.toolkit.utils.log.L;

import java.util.HashSet;

public class CookieUtil {

    //初始化自定义HttpUrlConnCookieManager
    public static boolean InitCookieHandler(Context context) {
        try {
            // Every Exception or Throwable is swallowed, so callers learn of a failure only from
            // the false return.
            return CookieContext.InitCookieHandler(context);

        } catch (Exception e) {
            if (L.DEBUG) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
            if (L.DEBUG) {
                t.printStackTrace();
            }
        }
        return false;
    }

    //清除与此域名相关的cookie
    public static void deleteCookiesForDomain(String url) {

        android.webkit.CookieManager mCookieManager = android.webkit.CookieManager.getInstance();
        if (mCookieManager == null) return;
        mCookieManager.setAcceptCookie(true);
        String cookie = mCookieManager.getCookie(url);
        if (L.DEBUG) L.logD(url + " 对应的cookie：" + cookie);
        // A URL with no cookies yields null, so nothing is changed or synced.
        if(cookie != null){
            String[] cookies = cookie.split(";");
            String[] split;
            for(String path : cookies){
                split = path.split("=");
                // 对主机、".主机"以及父域名都设置过期cookie
                HashSet<String> domainSet = new HashSet<>();
                // Example: host "a.b.c" yields "a.b.c", ".a.b.c" and ".b.c", while a host with a
                // single dot such as "b.c" gets only the first two, so a bare top-level suffix is
                // never targeted.
                String domain = Uri.parse(url).getHost();
                domainSet.add(domain);
                domainSet.add("."+domain);
                if(domain.indexOf(".") != domain.lastIndexOf(".")){
                    domainSet.add(domain.substring(domain.indexOf('.')));
                }

                for(String s : domainSet){
                    // Only the name before '=' is kept; the value is emptied and the Expires date
                    // is already past, so webkit drops the cookie.
                    mCookieManager.setCookie(s,split[0] + "=; Expires=Wed, 31 Dec 2015 23:59:59 GMT");
                    if (L.DEBUG) {
                        L.logD("包含的domain：" + s);
                    }
                }
            }
            CookieSyncManager.getInstance().sync();

        }
    }

}
