/*
 * Holds shared HTTP helpers for plugins: request defaults, a Base64-wrapped JSON body, MD5 checks
 * and a streamed download. downloadPlugin writes into a .part file beside dest and replaces dest
 * only after the transfer and the MD5 check pass. Failures are raised as EsException codes, and
 * thread interruption as CancellationException.
 */
package app.reflect;

import android.util.Base64;

import com.google.gson.Gson;
import com.jalrevio.runtime.utils.EsException;
import com.talterio.toolkit.utils.ConvertUtils;
import com.talterio.toolkit.utils.EncryptUtils;
import com.talterio.toolkit.utils.FileUtils;
import com.talterio.toolkit.utils.Utils;
import com.talterio.toolkit.utils.log.L;
import com.talterio.toolkit.utils.net.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import app.receiver.StateIntent;

/** HTTP helpers of the runtime: request defaults, the request body, plugin downloads. */
public final class PluginHttp {
    /** The innermost cause: through ExecutionException and RuntimeException wrappers. */
    public static Throwable rootCause(Throwable t) {
        // Only ExecutionException and exactly RuntimeException are unwrapped, not subclasses of
        // RuntimeException. A wrapper with no cause is returned as it is.
        while ((t instanceof ExecutionException || t.getClass() == RuntimeException.class)
                && t.getCause() != null) {
            t = t.getCause();
        }
        return t;
    }

    public static HttpRequest applyDefaults(HttpRequest request) {
        // Changes the given request and returns it, so calls can be chained.
        request.connectTimeout(10000).readTimeout(20000).contentType(HttpRequest.CONTENT_TYPE_JSON);
        return request;
    }

    public static HttpRequest configureShortConnection(HttpRequest request) {
        // Uses the same defaults and adds a Connection: close header.
        applyDefaults(request).header("Connection", "close");
        return request;
    }

    /** The map as JSON, Base64 without line breaks, wrapped as {"body":"..."} (as EventSender sends). */
    public static String encodeBody(Map<String, String> map) {
        Gson gson = new Gson();
        Map<String, String> body = new HashMap<>(1);
        // The map becomes JSON, then Base64 with no line breaks, then the only field of an outer
        // object: {"a":"b"} gives {"body":"eyJhIjoiYiJ9"}.
        body.put("body", Base64.encodeToString(gson.toJson(map).getBytes(), Base64.NO_WRAP));
        return gson.toJson(body);
    }

    /** True when the file's MD5 (hex, any case) is md5. */
    public static boolean verifyMd5(File file, String md5) {
        byte[] digest = EncryptUtils.encryptMD5File(file);
        // A null digest gives false, and so does a null md5.
        return digest != null && ConvertUtils.bytes2HexString(digest, false).equalsIgnoreCase(md5);
    }

    /**
     * Fetches url into dest (through dest.part), checks its MD5 and, with progress, broadcasts
     * loading state 1 with size/totalSize. -1001: no connection or a broken transfer; -1002 with
     * the HTTP status as reason: the server refused; -1003: wrong MD5.
     */
    public static void downloadPlugin(String name, boolean progress, String url, String md5, File dest) {
        L.logIF("download " + name + " " + url);
        File part = new File(dest.getParentFile(), dest.getName() + ".part");
        int code;
        HttpRequest request;
        try {
            request = new HttpRequest(url, HttpRequest.METHOD_GET);
            request.connectTimeout(10000).readTimeout(20000);
            // A failure while building the request or reading its status is reported as -1001.
            code = request.code();
        } catch (Exception e) {
            throw new EsException(-1001, e.getMessage());
        }
        if (code != 200) {
            throw new EsException(-1002, request.message()).setReasonCode(code);
        }
        // When total is 0 or less, progress reports size as totalSize too. For example, after two
        // full reads both extras are 16384.
        int total = request.contentLength();
        try (InputStream in = request.stream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buf = new byte[8192];
            int n, size = 0;
            while ((n = in.read(buf)) != -1) {
                // Interruption is noticed only after a read returns. The .part file is then
                // deleted and a CancellationException is thrown.
                if (Thread.currentThread().isInterrupted()) throw new InterruptedException();
                out.write(buf, 0, n);
                size += n;
                if (progress) {
                    Utils.getApp().sendBroadcast(new StateIntent("com.jalrevio.runtime.ACTION_ESKIT_LOADING_STATE_CHANGE")
                            .putExtra("state", 1).putExtra("size", size).putExtra("totalSize", total > 0 ? total : size));
                }
            }
        } catch (InterruptedException e) {
            FileUtils.delete(part);
            throw new java.util.concurrent.CancellationException(name);
        } catch (Exception e) {
            FileUtils.delete(part);
            throw new EsException(-1001, e.getMessage());
        }
        // A null or empty md5 skips the check, so the file is kept without verification.
        if (md5 != null && !md5.isEmpty() && !verifyMd5(part, md5)) {
            FileUtils.delete(part);
            throw new EsException(-1003, "md5 error: " + name);
        }
        // The old dest is deleted first, and the rename takes only the file name.
        FileUtils.delete(dest);
        FileUtils.rename(part, dest.getName());
    }
}
