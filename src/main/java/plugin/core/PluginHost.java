/*
 * Tracks one plugin by partKey, together with the zip path that PluginPaths gives for it.
 * updatePlugin posts device and app details to the plugin endpoint and unwraps the reply into a
 * list of plugin records. It then has PluginHttp download the first record's URL into that zip,
 * passing the record's MD5 along. Each failure becomes an EsException whose code marks the stage:
 * -1001 for sending, -1002 for a status other than 200, -2001 for an unreadable reply, -2002 for
 * an empty list, or the server's own code when it reports failure.
 */
package plugin.core;

import android.os.Build;
import android.util.Base64;

import com.jalrevio.runtime.InitConfig;
import com.jalrevio.runtime.entity.BaseEntity;
import com.jalrevio.runtime.entity.PluginInfoEntity;
import com.jalrevio.runtime.utils.EsException;
import com.talterio.toolkit.utils.Utils;
import com.talterio.toolkit.utils.log.L;
import com.talterio.toolkit.utils.net.HttpRequest;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import app.reflect.PluginHttp;
import app.reflect.PluginPaths;

/**
 * One plugin (by partKey) and its zip on disk. updatePlugin asks the plugin endpoint for it
 * (pluginType 1; the reply is read as PluginLauncher.downloadApk reads its own) and downloads it.
 */
public final class PluginHost {
    public final String partKey;
    public final File cacheFile;

    public PluginHost(String partKey) {
        this.partKey = partKey;
        this.cacheFile = PluginPaths.zipFileFor(partKey);
    }

    /** The zip is already here: nothing to fetch. */
    public void preload() {
        L.logIF("preload " + partKey + " from " + cacheFile);
    }

    public void ensureReady() {
        PluginPaths.checkInit();
    }

    public void updatePlugin(boolean progress) {
        HashMap<String, String> map = new HashMap<>(8);
        map.put("osVer", String.valueOf(Build.VERSION.SDK_INT));
        map.put("channelCode", InitConfig.getDefault().getChannel());
        map.put("pluginType", String.valueOf(1));
        map.put("partKey", partKey);
        map.put("packageName", Utils.getApp().getPackageName());
        HttpRequest request;
        try {
            request = PluginHttp.applyDefaults(HttpRequest.post("https://api.service.example/openapi/api/v2/plugin/apk", true));
            request.send(PluginHttp.encodeBody(map));
        } catch (Exception e) {
            throw new EsException(-1001, e.getMessage());
        }
        int code = request.code();
        if (code != 200) {
            // The HTTP status is kept as the reason code, so a 404 reply gives code -1002 with
            // reason 404.
            throw new EsException(-1002, request.message()).setReasonCode(code);
        }
        String json;
        try {
            // The reply is a JSON object whose body field holds Base64 text. Decoding that text
            // yields the JSON that BaseEntity parses below.
            json = new String(Base64.decode(new JSONObject(request.body()).getString("body"), Base64.NO_WRAP));
        } catch (Exception e) {
            throw new EsException(-2001, e.getMessage());
        }
        BaseEntity<PluginInfoEntity> entity = BaseEntity.getJsonObject(json, PluginInfoEntity.class);
        if (entity == null) throw new EsException(-2001, "解析参数出错");
        if (!entity.isSuccess()) throw new EsException(entity.getCode(), entity.getMessage());
        List<PluginInfoEntity> list = entity.getResult();
        if (list == null || list.isEmpty()) throw new EsException(-2002, "没有找到插件,请确认已发布");
        // When the server returns several records, only the first is used.
        PluginInfoEntity info = list.get(0);
        PluginHttp.downloadPlugin(partKey, progress, info.getUrl(), info.getMd5(), cacheFile);
    }
}
