/*
 * Drives WsUtil.conn against the IoT server that StandIns.iotServer() starts, and records each
 * IotMsg callback as a string in calls so each test can compare the exact order of events. The
 * code returned by conn is checked first. Later callbacks arrive on other threads, so tests poll
 * with StandIns.waitFor before asserting on calls. The opening latch lets one test stall conned(),
 * which holds a reconnect attempt's open while WsUtil's debug output is watched.
 */
package tv.huan.iot.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

import standins.StandIns;
import tv.huan.iot.config.IotMsg;
import tv.huan.iot.dto.AuthInfoDTO;
import tv.huan.iot.dto.MsgDTO;
import tv.huan.iot.dto.WsConnInfo;

/** WsUtil's result codes and message branches against the IoT stand-in (device "demo"). */
public class WsUtilTest {

    /**
     * Callbacks add entries from WsUtil's threads while the test thread reads. A copy-on-write
     * list lets contains and toString read it without locking.
     */
    final List<String> calls = new CopyOnWriteArrayList<>();

    /** conned() returns once this is open. */
    volatile CountDownLatch opening = new CountDownLatch(0);

    /**
     * Only conned, reconned, getTokenError, close, error, msg and checkLimit leave a trace.
     * Heartbeats and connect errors add nothing, so the asserted strings hold only the events the
     * tests expect.
     */
    final IotMsg listener = new IotMsg() {
        public void conned() {
            calls.add("conned");
            // Blocks the callback thread until opening is counted down. With the initial count of
            // 0 this returns at once, and an interrupt ends the wait silently.
            try { opening.await(); } catch (InterruptedException e) { }
        }
        public void reconned() { calls.add("reconned"); }
        public void connectError() { }
        public void getTokenError() { calls.add("getTokenError"); }
        public void close(int code, String message) { calls.add("close"); }
        public void heartbeat() { }
        public void heartbeatError(Exception e) { }
        public void error(Exception e) { calls.add("error"); }
        public void reconnectError(Exception e) { }
        public void msg(MsgDTO msg) { calls.add("msg " + msg.getPushId()); }
        public void checkLimit(Boolean flag, String pushId) { calls.add("checkLimit " + flag + " " + pushId); }
    };

    /**
     * Builds connection settings with fixed API and socket addresses. accessId picks the device on
     * the server and deviceVerCode goes into the auth info; in these tests "35" connects and "x"
     * does not.
     */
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
        // A null WsConnInfo yields code 1 without any callback, as the single entry checked after
        // the next call shows.
        assertEquals(1, WsUtil.conn(null, listener).getCode());
        // An unknown accessId fails at the token step with code 3 and one getTokenError callback.
        assertEquals(3, WsUtil.conn(info("nobody", "35"), listener).getCode());
        assertEquals("[getTokenError]", calls.toString());
        // The known device with deviceVerCode "x" gives code 99 and an error callback. The
        // callback is appended after the earlier getTokenError because calls is shared across all
        // three calls.
        assertEquals(99, WsUtil.conn(info("demo", "x"), listener).getCode());
        assertEquals("[getTokenError, error]", calls.toString());
    }

    @Test
    public void onlyPushesWithAPushIdAreAckedAndHandedOn() throws Exception {
        StandIns.iotServer();
        assertEquals(0, WsUtil.conn(info("demo", "35"), listener).getCode());
        StandIns.waitFor(() -> calls.contains("conned"), 10);
        String admin = "http://iot.example:8090/admin/";
        // Counts earlier acks. Splitting the state JSON on "msgType":80 gives one more piece than
        // there are matches, and the count is taken again at the end, so only the difference
        // matters.
        int acks = StandIns.http("GET", admin + "state?accessId=demo", null).split("\"msgType\":80").length;
        // This push has no pushId, so it should produce neither an ack nor a msg callback.
        StandIns.http("POST", admin + "push?accessId=demo", "{\"msgType\":1,\"topic\":\"none\"}");
        StandIns.http("POST", admin + "push?accessId=demo", "{\"msgType\":1,\"pushId\":\"q1\"}");
        StandIns.waitFor(() -> StandIns.http("GET", admin + "state?accessId=demo", null).contains("\"pushId\":\"q1\""), 10);
        StandIns.waitFor(() -> calls.contains("msg q1"), 5);
        assertEquals("[conned, msg q1]", calls.toString());
        // Exactly one new msgType 80 entry means the q1 push was acked and the push without pushId
        // was not.
        assertEquals(acks + 1, StandIns.http("GET", admin + "state?accessId=demo", null).split("\"msgType\":80").length);
    }

    @Test
    public void connCloseShutsTheConnectionDownWithoutAReconnect() throws Exception {
        StandIns.iotServer();
        assertEquals(0, WsUtil.conn(info("demo", "35"), listener).getCode());
        StandIns.waitFor(() -> calls.contains("conned"), 10);
        WsUtil.connClose();
        StandIns.waitFor(() -> calls.contains("close"), 10);
        assertEquals("[conned, close]", calls.toString());
        // Both status flags being false means no reconnect loop was started by the close.
        assertFalse(WsUtil.isConnStatus() || WsUtil.isReconnStatus());
    }

    /** The attempt's onOpen is held until reconn has checked connStatus and goes round again. */
    @Test
    public void reconnEndsWhenItsAttemptOpensJustAfterTheCheck() throws Exception {
        StandIns.iotServer();
        assertEquals(0, WsUtil.conn(info("demo", "35"), listener).getCode());
        StandIns.waitFor(() -> calls.contains("conned"), 10);
        // From here on, conned() blocks until the reconnect loop's debug line releases the latch.
        opening = new CountDownLatch(1);
        PrintStream out = System.out;
        // Wraps System.out. When WsUtil's debug output reports "start next reconn", the latch is
        // released so the held open can finish. println then waits up to 10 s for connStatus,
        // which keeps the printing thread from going round before the connection is up.
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String line) {
                super.println(line);
                if (line.endsWith("start next reconn")) {
                    opening.countDown();
                    try { StandIns.waitFor(WsUtil::isConnStatus, 10); } catch (Exception e) { }
                }
            }
        });
        WsUtil.openDebug();
        try {
            // The server closes the device's session, which starts WsUtil's reconnect. The
            // expected order is the first conned, then the reconnect's conned and reconned, then
            // close.
            StandIns.http("POST", "http://iot.example:8090/admin/close?accessId=demo", null);
            StandIns.waitFor(() -> calls.contains("close"), 15);
            assertEquals("[conned, conned, reconned, close]", calls.toString());
        } finally {
            // Restored in finally so that a failed assertion does not leave debug output or the
            // wrapped stream behind for later tests.
            WsUtil.closeDebug();
            System.setOut(out);
        }
    }
}
