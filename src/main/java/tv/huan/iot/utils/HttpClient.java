/*
 * Sends one JSON POST and returns the reply body as UTF-8 text, or null for any status other than
 * 200 or any thrown exception, so callers only need to test for null. The connection is opened,
 * configured, written and read in one try block, and the finally block disconnects it whenever it
 * was opened.
 */
package tv.huan.iot.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpClient {

    /**
     * POSTs body as JSON with the headers (a null value is left out); returns the reply body of a
     * 200 answer, else null.
     */
    public static String doPost(String url, Map<String, String> headers, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read waits are each capped at ten seconds; a timeout throws and ends as
            // null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            // Content-Type is set before the caller's headers, so a caller entry with that key
            // replaces it.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getValue() != null) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any other code returns null without reading the body, including other 2xx codes such
            // as 201.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] bytes = new byte[4096];
                int length;
                while ((length = in.read(bytes)) != -1) {
                    buffer.write(bytes, 0, length);
                }
                // Chunks are collected as raw bytes and decoded once at the end, so a multi-byte
                // character split across two reads stays intact.
                return buffer.toString("UTF-8");
            }
        } catch (Exception e) {
            if (WsUtil.debug) {
                e.printStackTrace();
            }
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
