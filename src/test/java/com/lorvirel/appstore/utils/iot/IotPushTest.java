package com.lorvirel.appstore.utils.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import hwmessage.HwMessageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standins.StandIns;
import tv.huan.common.logger.LoggerKt;
import tv.huan.common.utils.SPUtils;
import tv.huan.iot.utils.WsUtil;

@RunWith(RobolectricTestRunner.class)
public class IotPushTest {

    static final String ADMIN = "http://iot.example:8090/admin/";

    static String state() throws Exception {
        return StandIns.http("GET", ADMIN + "state?accessId=launcher", null);
    }

    static int number(String key) throws Exception {
        // The greedy dotall regex keeps the digits after the last "key": in the state JSON, so a
        // state of {"auths":3} with key auths gives 3. If the key is absent, the text stays
        // unchanged and parseInt throws.
        return Integer.parseInt(state().replaceAll("(?s).*\"" + key + "\":(\\d+).*", "$1"));
    }

    @Test
    public void startAuthenticatesPingsHandsOnPushesAndReconnects() throws Exception {
        StandIns.iotServer();
        LoggerKt.setAppContext(RuntimeEnvironment.getApplication());
        // the hw-message plugin on disk, loaded through the plugin runtime, offers the message service
        java.io.File plugins = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "plugin");
        plugins.mkdirs();
        java.nio.file.Files.copy(java.nio.file.Paths.get("../stubs/servers/appstore/hw-message.zip"),
                new java.io.File(plugins, "hw-message.zip").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        tv.huan.plugin.PluginManager.getInstance(RuntimeEnvironment.getApplication()).loadLocalPlugin("hw-message");
        // The plugin load registers the service asynchronously, so the test polls for it for up to
        // 20 seconds.
        StandIns.waitFor(() -> ApiManager.getImpl(PluginMessageService.class) != null, 20);
        HwMessageService service = (HwMessageService) ApiManager.getImpl(PluginMessageService.class);
        int auths = number("auths");
        int pings = number("pings");

        IotManager.Companion.getInstance().connect();  // as PluginLoadTask does at start
        StandIns.waitFor(() -> number("auths") > auths && number("pings") > pings, 20);
        // The client keeps its init config in shared preferences, and this wait shows it was
        // received and saved with limitPullDay 3.
        StandIns.waitFor(() -> SPUtils.getStringData(RuntimeEnvironment.getApplication(), "iot_init_config", "")
                .contains("\"limitPullDay\":3"), 5);

        // a push with a body reaches the message service whole, the device's token filled in
        StandIns.http("POST", ADMIN + "push?accessId=launcher",
                "{\"msgType\":1,\"pushId\":\"p1\",\"topic\":\"alert\",\"content\":\"大风蓝色预警 REPORT_STAT_ACCESS_TOKEN\"}");
        StandIns.waitFor(() -> state().contains("{\"msgType\":80,\"pushId\":\"p1\"}"), 10);
        StandIns.waitFor(() -> service.calls.stream().anyMatch(c -> c.startsWith("sendMsg alert ")), 10);
        String sent = service.calls.stream().filter(c -> c.startsWith("sendMsg alert ")).findFirst().get();
        // Parsed JSON is compared, so field order does not matter; the placeholder in content is
        // expected to come through as the device's access token from WsUtil.connInfo.
        assertEquals(JSON.parseObject("{\"msgType\":1,\"pushId\":\"p1\",\"topic\":\"alert\",\"content\":\"大风蓝色预警 "
                + WsUtil.connInfo.getAccessToken() + "\"}"), JSON.parseObject(sent.substring("sendMsg alert ".length())));

        // A type-102 push with flag true is expected to become a limitShowDialog call carrying the
        // flag and the push id.
        StandIns.http("POST", ADMIN + "push?accessId=launcher", "{\"msgType\":102,\"flag\":true,\"pushId\":\"p2\"}");
        StandIns.waitFor(() -> service.calls.contains("limitShowDialog true p2"), 10);

        int connections = number("connections");
        assertTrue(StandIns.http("POST", ADMIN + "close?accessId=launcher", null).equals("closed"));
        // Waiting for the reconnect state to begin and then end, with a connection up and a higher
        // connection count, shows that a new connection was made after the server-side close.
        StandIns.waitFor(WsUtil::isReconnStatus, 10);
        StandIns.waitFor(() -> !WsUtil.isReconnStatus() && WsUtil.isConnStatus() && number("connections") > connections, 20);
    }
}
