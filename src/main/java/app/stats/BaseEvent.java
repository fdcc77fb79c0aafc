/*
 * Base tracking event: a named action plus a parameter map that starts as a copy of device and app
 * fields collected when the class loads. Subclasses supply the action and any extra params.
 * track() stamps the time, copies the event and hands the copy to the shared EventSender executor,
 * so the caller may keep changing its own event afterwards.
 */
package app.stats;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.jalrevio.runtime.InitConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talterio.toolkit.utils.AppUtils;
import com.talterio.toolkit.utils.NetworkUtils;
import com.talterio.toolkit.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BaseEvent {
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);

    public static final Gson gson = new GsonBuilder().create();

    public final String action;
    public final Map<String, Object> params = new HashMap<>();
    public static final Map<String, Object> commonInfo;

    static {
        Context context = Utils.getApp();
        String packageName = context.getPackageName();
        commonInfo = new HashMap<>();
        commonInfo.put("model", Build.MODEL);
        commonInfo.put("es_android_version", Build.VERSION.RELEASE);
        commonInfo.put("manufacturer", Build.MANUFACTURER);
        commonInfo.put("brand", Build.BRAND);
        commonInfo.put("pid", android.os.Process.myPid());
        commonInfo.put("pkg", packageName);
        commonInfo.put("ver", AppUtils.getAppVersionName());

        String androidId;
        // A failing settings lookup yields an empty Android ID instead of stopping class setup.
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            androidId = "";
        }
        commonInfo.put("es_android_id", androidId);

        commonInfo.put("appid", InitConfig.getDefault().getAppId());
        commonInfo.put("chcode", InitConfig.getDefault().getChannel());
        commonInfo.put("sver", "huan-lc-1.0.10");
        commonInfo.put("es_mac", NetworkUtils.getEthMac());
        commonInfo.put("es_wifimac", NetworkUtils.getWifiMac());
        commonInfo.put("unet", NetworkUtils.getNetworkType().getName());
    }

    /**
     * Used by track(): the copy gets its own params map, so later puts on the original don't reach
     * the queued event, though the values themselves are shared.
     */
    public BaseEvent(BaseEvent event) {
        this.action = event.action;
        params.putAll(event.params); // 复制
    }

    /**
     * Every event starts with all the common fields; params put later under the same key replace
     * them.
     */
    public BaseEvent(String action) {
        this.action = action;
        params.putAll(commonInfo);
    }

    public void track() {
        // SimpleDateFormat is not thread-safe, and events are tracked from several threads.
        synchronized (timeFormat) {
            params.put("itime", timeFormat.format(System.currentTimeMillis()));
        }
        BaseEvent event = new BaseEvent(this);
        EventSender.executor.execute(new EventSender(event));
    }
}
