package com.talterio.toolkit.utils.net;

/** The served com.github.kevinsawicki:http-request client under the toolkit's name. */
public class HttpRequest extends com.github.kevinsawicki.http.HttpRequest {
    public HttpRequest(CharSequence url, String method) {
        super(url, method);
    }

    /** POST to url; encode escapes the url's path and query first. */
    public static HttpRequest post(CharSequence url, boolean encode) {
        return new HttpRequest(encode ? encode(url) : url, METHOD_POST);
    }
}
