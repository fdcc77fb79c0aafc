package tv.huan.iot.utils;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import standins.StandIns;
import tv.huan.iot.config.IotMsg;
import tv.huan.iot.dto.AuthInfoDTO;
import tv.huan.iot.dto.MsgDTO;
import tv.huan.iot.dto.WsConnInfo;

/** WsUtil's result codes and message branches against the IoT stand-in (device "demo"). */
public class WsUtilTest {

    final List<String> calls = new CopyOnWriteArrayList<>();

    final IotMsg listener = new IotMsg() {
        public void conned() { calls.add("conned"); }
        public void reconned() { }
        public void connectError() { }
        public void getTokenError() { calls.add("getTokenError"); }
        public void close(int code, String message) { }
        public void heartbeat() { }
        public void heartbeatError(Exception e) { }
        public void error(Exception e) { calls.add("error"); }
        public void reconnectError(Exception e) { }
        public void msg(MsgDTO msg) { calls.add("msg " + msg.getPushId()); }
        public void checkLimit(Boolean flag, String pushId) { calls.add("checkLimit " + flag + " " + pushId); }
    };

    static WsConnInfo info(String accessId, String deviceVerCode) {
        WsConnInfo info = new WsConnInfo();
        info.setApiAddress("http://iot.example:8090");
        info.setConnAddress("ws://iot.example:8090/ws");
        info.setAccessId(accessId);
        AuthInfoDTO auth = new AuthInfoDTO();
        auth.setDeviceVerCode(deviceVerCode);
        info.setAuthInfoDTO(auth);
        return info;
    }

    @Test
    public void resultCodes() throws Exception {
        StandIns.iotServer();
        assertEquals(1, WsUtil.conn(null, listener).getCode());
        assertEquals(3, WsUtil.conn(info("nobody", "35"), listener).getCode());
        assertEquals("[getTokenError]", calls.toString());
        assertEquals(99, WsUtil.conn(info("demo", "x"), listener).getCode());
        assertEquals("[getTokenError, error]", calls.toString());
    }

    @Test
    public void onlyPushesWithAPushIdAreAckedAndHandedOn() throws Exception {
        StandIns.iotServer();
        assertEquals(0, WsUtil.conn(info("demo", "35"), listener).getCode());
        StandIns.waitFor(() -> calls.contains("conned"), 10);
        String admin = "http://iot.example:8090/admin/";
        int acks = StandIns.http("GET", admin + "state?accessId=demo", null).split("\"msgType\":80").length;
        StandIns.http("POST", admin + "push?accessId=demo", "{\"msgType\":1,\"topic\":\"none\"}");
        StandIns.http("POST", admin + "push?accessId=demo", "{\"msgType\":1,\"pushId\":\"q1\"}");
        StandIns.waitFor(() -> StandIns.http("GET", admin + "state?accessId=demo", null).contains("\"pushId\":\"q1\""), 10);
        StandIns.waitFor(() -> calls.contains("msg q1"), 5);
        assertEquals("[conned, msg q1]", calls.toString());
        assertEquals(acks + 1, StandIns.http("GET", admin + "state?accessId=demo", null).split("\"msgType\":80").length);
    }
}
