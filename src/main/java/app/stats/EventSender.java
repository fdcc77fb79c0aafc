/*
 * Sends one tracking event by HTTP POST on a shared executor. run() turns {action, data} into JSON
 * with the shared Gson, Base64-encodes it, wraps it as {"body": ...} and posts it. A non-200 reply
 * is retried by resubmitting the same instance, while an exception is only logged.
 */
package app.stats;

import android.util.Base64;

import com.jalrevio.runtime.utils.ESExecutors;
import com.talterio.toolkit.utils.log.L;
import com.talterio.toolkit.utils.net.HttpRequest;

import app.reflect.PluginHttp;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class EventSender implements Runnable {
    public static final ExecutorService executor = ESExecutors.createExecutor("count", 0, 1);
    public final BaseEvent event;
    /**
     * Shared by every resubmission of this instance: starting at 2, the post-decrement check
     * allows retries at 2 and 1, so at most three attempts are made, each retry after a 500 ms
     * pause on the executor thread.
     */
    public int retryCount = 2;

    public EventSender(BaseEvent event) {
        this.event = event;
    }

    @Override
    public void run() {
        try {
            HttpRequest request = PluginHttp.configureShortConnection(HttpRequest.post("https://track.service.example/rp/api/v2/zero/event/track", true));
            StringBuilder builder;

            HashMap<String, Object> data = new HashMap<>(2);
            data.put("action", event.action);
            data.put("data", event.params);
            String json = BaseEvent.gson.toJson(data);
            if (L.DEBUG) {
                builder = new StringBuilder();
                L.logD(builder.toString() + request.url());
            }


            if (L.DEBUG) {
                L.logD("params: " + json);
            }

            Map<String, String> params = getParams(json);

            json = BaseEvent.gson.toJson(params);

            request.send(json);

            int code = request.code();
            if (code == 200) {
                if (L.DEBUG) {
                    L.logD("count:" + request.body());
                }
            } else {
                builder = new StringBuilder();
                L.logEF(builder.append(code).append("  ").append(request).append("  ").append(request.message()).toString());
                // 重试
                if (retryCount-- > 0) {
                    Thread.sleep(500);
                    executor.execute(this);
                }
            }
        } catch (Throwable e) {
            // Exceptions, unlike non-200 replies, are not retried; only the endpoint and action
            // are logged.
            L.logEF("https://track.service.example/rp/api/v2/zero/event/track");
            L.logEF("track!!! " + event.action + " " + e.getMessage());
        }
    }

    /**
     * Empty JSON gives an empty body instead of Base64 of nothing; either way the result is a
     * one-entry map keyed body.
     */
    private Map<String, String> getParams(String json) {
        byte[] data = json.getBytes();
        if (data != null && data.length != 0) {
            json = Base64.encodeToString(data, Base64.NO_WRAP);
        } else {
            json = "";
        }

        Map<String, String> map = new HashMap<>(1);
        map.put("body", json);
        return map;
    }
}
