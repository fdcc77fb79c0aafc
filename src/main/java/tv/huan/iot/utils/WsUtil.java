/*
 * Keeps one WebSocket connection from a device to a push server, held entirely in static fields.
 * conn checks the settings and authenticates over HTTP through authDevice to get an access token
 * and timing values. It then builds and starts one of two clients, chosen by the device version
 * code: below 19 uses the v140 library, otherwise v152. After a client's onOpen, startHeartbeat
 * sends periodic pings, incoming messages are acknowledged or forwarded to the IotMsg listener,
 * and checkLimit and msgConfirm send requests over the same socket. A close nobody asked for runs
 * reconn, which calls conn again in a loop, while connClose stops the heartbeat and marks the
 * close as requested; conn must run first because the sending, heartbeat and reconnect methods
 * read the connInfo and listener it stores.
 */
package tv.huan.iot.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.java_websocket.v152.client.WebSocketClient;

import tv.huan.iot.config.IotMsg;
import tv.huan.iot.dto.MsgDTO;
import tv.huan.iot.dto.WsConnInfo;
import tv.huan.iot.dto.WsConnOther;
import tv.huan.iot.dto.WsConnResult;

public class WsUtil {

    /**
     * Gates most of the console output in this class; openDebug and closeDebug set it and
     * debugStatus reads it.
     */
    public static boolean debug;

    /**
     * Resolves to the package name plus ".WsUtil", so with this package it reads
     * "tv.huan.iot.utils.WsUtil"; logPrefix puts it in every debug line.
     */
    public static final String logTag = WsUtil.class.getPackage().getName() + ".WsUtil";

    /**
     * Set by conn after its parameter checks, then read by the clients, heartbeat, senders and
     * reconn; reconn passes this same object back into conn, so the token and timings authDevice
     * writes into it replace the old ones.
     */
    public static WsConnInfo connInfo = null;

    /**
     * Set by conn before any client is created; the client callbacks, the heartbeat task and
     * reconn all report to it.
     */
    public static IotMsg iotMsgListener = null;

    /**
     * Client used when the device version code is 19 or higher.
     */
    public static WebSocketClient wsClient = null;

    /**
     * Client used when the device version code is below 19.
     */
    public static org.java_websocket.v140.client.WebSocketClient wsClient_v140 = null;

    /**
     * Shared by successive heartbeat tasks; connClose cancels and nulls it, so startHeartbeat
     * creates a fresh Timer after each close, since a cancelled Timer accepts no new tasks.
     */
    public static Timer heartbeatTimer = null;

    /**
     * The task currently scheduled on heartbeatTimer, kept so startHeartbeat and connClose can
     * cancel it.
     */
    public static TimerTask heartbeatTask = null;

    /**
     * True from a client's onOpen until its onClose; reconn polls it to tell whether an attempt
     * succeeded.
     */
    public static boolean connStatus = false;

    /**
     * True only while reconn's retry loop runs, so a close that happens during reconnection
     * returns from reconn at once instead of starting a second loop.
     */
    public static boolean reconnStatus = false;

    /**
     * Set true by connClose and back to false by the onClose that follows, which then starts no
     * reconnect: a close that a caller asked for stays closed.
     */
    public static boolean closeStatus = false;

    /**
     * Starts sending ping frames at a quarter of the heartbeat interval.
     */
    public static void startHeartbeat () {

        try {

            // Cancels any earlier task so only the newest ping task runs on the timer.
            if (WsUtil.heartbeatTask != null) {
                WsUtil.heartbeatTask.cancel();
            }

        } catch (Exception e) {
            // ignore 
        }

        if (WsUtil.heartbeatTimer == null) {
            WsUtil.heartbeatTimer = new Timer();
        }

        WsUtil.heartbeatTask = new TimerTask() {

            @Override
            public void run () {

                try {

                    // The version code is parsed on every tick and the ping goes to the matching
                    // client, e.g. "18" selects wsClient_v140 and "19" or more selects wsClient.
                    if (Integer.valueOf(connInfo.getAuthInfoDTO().getDeviceVerCode()).intValue() < 19) {
    
                        org.java_websocket.v140.framing.FramedataImpl1 heartbeatMsg = 
                                        org.java_websocket.v140.framing.FramedataImpl1.get(
                                                    org.java_websocket.v140.enums.Opcode.PING);
    
                        if (WsUtil.wsClient_v140 != null) {
    
                            WsUtil.wsClient_v140.sendFrame(heartbeatMsg);
                        }

                    } else {
                        
                        org.java_websocket.v152.framing.FramedataImpl1 heartbeatMsg = 
                                        org.java_websocket.v152.framing.FramedataImpl1.get(
                                                    org.java_websocket.v152.enums.Opcode.PING);
    
                        if (WsUtil.wsClient != null) {
    
                            WsUtil.wsClient.sendFrame(heartbeatMsg);
                        }
                    }

                    if (debug) {
                        System.out.println(logPrefix() + " :: \u53d1\u9001\u5fc3\u8df3\u5305");
                    }

                } catch (Exception e) {

                    if (debug) {
                        System.out.println(logPrefix() + " :: \u53d1\u9001\u5fc3\u8df3\u5305\u5f02\u5e38");
                        e.printStackTrace();
                    }

                    // Errors in building or sending the ping reach the listener on each tick they
                    // happen; because they are caught here, the task stays scheduled.
                    iotMsgListener.heartbeatError(e);
                }
            }
        };

        // Starts with no delay and repeats every heartbeatTime * 1000 / 4 milliseconds in integer
        // arithmetic: a heartbeatTime of 40 seconds gives a ping every 10000 ms, and 2 gives 500
        // ms.
        WsUtil.heartbeatTimer.schedule(WsUtil.heartbeatTask, 0, connInfo.getHeartbeatTime() * 1000 / 4);
    }

    /**
     * Builds the v140 client for devices below version 19 without connecting it; the token goes
     * both in the ACCESS_TOKEN query parameter and in the headers from buildAuthHeaders. Any
     * failure, such as a malformed address, goes to the listener's error and yields null, which
     * conn turns into code 4.
     */
    public static org.java_websocket.v140.client.WebSocketClient createClient_v140 () {

        org.java_websocket.v140.client.WebSocketClient retClient = null;
        try {

            retClient = new org.java_websocket.v140.client.WebSocketClient(new URI(connInfo.getConnAddress() + "?ACCESS_TOKEN=" + connInfo.getAccessToken()), buildAuthHeaders()) {

                @Override
                public void onOpen (org.java_websocket.v140.handshake.ServerHandshake handshakedata) {

                    if (debug) {
                        System.out.println(logPrefix() + " :: web socket is open");
                    }

                    iotMsgListener.conned();

                    // connStatus turning true here is what reconn's loop waits for, and the
                    // heartbeat starts only after the handshake.
                    connStatus = true;

                    startHeartbeat();
                }

                @Override
                public void onMessage (String message) {
                    
                    // The literal placeholder REPORT_STAT_ACCESS_TOKEN in the raw text is replaced
                    // with the current token before parsing, so the listener sees the real value.
                    String temp = message.replaceAll("REPORT_STAT_ACCESS_TOKEN", connInfo.getAccessToken());
                    if (debug) {
                        System.out.println(logPrefix() + " :: web socket message = " + temp);
                    }

                    MsgDTO msgData = JSON.parseObject(temp, MsgDTO.class);

                    // Only type 1 messages with a non-empty pushId are acknowledged and passed to
                    // the listener's msg; a type 1 message without a pushId is neither
                    // acknowledged nor forwarded.
                    if (msgData.getMsgType() == 1
                                && msgData.getPushId() != null
                                    && !msgData.getPushId().isEmpty()) {

                        // acknowledge receipt of the pushed message
                        MsgDTO tempMsg = new MsgDTO();
                        // The acknowledgement echoes the pushId with message type 80.
                        tempMsg.setMsgType((byte)80);
                        tempMsg.setPushId(msgData.getPushId());

                        // Sent on the static v140 client, which conn set to this client when it
                        // was built.
                        wsClient_v140.send(JSON.toJSONString(tempMsg));

                        if (iotMsgListener != null) {

                            iotMsgListener.msg(msgData);
                        }
                    }

                    // Independent of the type 1 check: type 102 passes its flag and pushId to the
                    // listener's checkLimit, and any other type is dropped after parsing.
                    if (msgData.getMsgType() == 102) {

                        if (iotMsgListener != null) {

                            iotMsgListener.checkLimit(msgData.getFlag(),
                                msgData.getPushId());
                        }
                    }
                    
                }

                @Override
                public void onClose (int code, String reason, boolean remote) {

                    if (debug) {
                        System.out.println(logPrefix() + " :: web socket is close, "
                            + "close info : code = " + code
                            + ", reason = " + reason
                            + ", wasClean = " + remote);
                    }

                    // The order matters. The heartbeat stops first, and connStatus is cleared
                    // before reconn because the retry loop only attempts while it is false. A close
                    // that a caller asked for through connClose starts no reconn. reconn blocks
                    // this thread until it ends, so close reaches the listener only after
                    // reconnection has finished.
                    boolean closeCalled = closeStatus;

                    connClose();

                    connStatus = false;

                    closeStatus = false;

                    if (!closeCalled) {
                        reconn();
                    }

                    iotMsgListener.close(code, reason);
                }

                @Override
                public void onError (Exception e) {

                    if (debug) {
                        System.out.println(logPrefix() + " :: web socket is error, error info: message = " + e.getMessage());
                        e.printStackTrace();
                    }

                    // onError changes no connection state; connStatus and reconnection are handled
                    // only in onClose.
                    iotMsgListener.connectError();
                }

            };

        } catch (Exception e) {

            if (debug) {
                System.out.println(logPrefix() + " :: get client is error, error info: message = " + e.getMessage());
                e.printStackTrace();
            }

            iotMsgListener.error(e);
        }

        return retClient;
    }

    /**
     * The v152 counterpart of createClient_v140, used from version 19 on; it differs in choosing
     * the acknowledgement's client by version code and in overriding onSetSSLParameters.
     */
    public static WebSocketClient createClient () {

        WebSocketClient retClient = null;
        try {

            retClient = new WebSocketClient(new URI(connInfo.getConnAddress() + "?ACCESS_TOKEN=" + connInfo.getAccessToken()), buildAuthHeaders()) {

                @Override
                public void onOpen (org.java_websocket.v152.handshake.ServerHandshake handshakedata) {

                    if (debug) {
                        System.out.println(logPrefix() + " :: web socket is open");
                    }

                    iotMsgListener.conned();

                    connStatus = true;

                    startHeartbeat();
                }

                @Override
                public void onMessage (String message) {
                    
                    String temp = message.replaceAll("REPORT_STAT_ACCESS_TOKEN", connInfo.getAccessToken());
                    if (debug) {
                        System.out.println(logPrefix() + " :: web socket message = " + temp);
                    }

                    MsgDTO msgData = JSON.parseObject(temp, MsgDTO.class);

                    if (msgData.getMsgType() == 1
                                && msgData.getPushId() != null
                                    && !msgData.getPushId().isEmpty()) {

                        // acknowledge receipt of the pushed message
                        MsgDTO tempMsg = new MsgDTO();
                        tempMsg.setMsgType((byte)80);
                        tempMsg.setPushId(msgData.getPushId());
                        
                        // The acknowledgement goes to whichever static client matches the version
                        // code.
                        if (Integer.valueOf(connInfo.getAuthInfoDTO().getDeviceVerCode()).intValue() < 19) {
    
                            org.java_websocket.v140.framing.FramedataImpl1 heartbeatMsg = 
                                            org.java_websocket.v140.framing.FramedataImpl1.get(
                                                        org.java_websocket.v140.enums.Opcode.PING);

                            wsClient_v140.send(JSON.toJSONString(tempMsg));

                        } else {
                            
                            org.java_websocket.v152.framing.FramedataImpl1 heartbeatMsg = 
                                            org.java_websocket.v152.framing.FramedataImpl1.get(
                                                        org.java_websocket.v152.enums.Opcode.PING);

                            wsClient.send(JSON.toJSONString(tempMsg));
                        }
                        
                        if (iotMsgListener != null) {

                            iotMsgListener.msg(msgData);
                        }
                    }

                    if (msgData.getMsgType() == 102) {

                        if (iotMsgListener != null) {

                            iotMsgListener.checkLimit(msgData.getFlag(),
                                msgData.getPushId());
                        }
                    }
                    
                }

                @Override
                public void onClose (int code, String reason, boolean remote) {

                    if (debug) {
                        System.out.println(logPrefix() + " :: web socket is close, "
                            + "close info : code = " + code
                            + ", reason = " + reason
                            + ", wasClean = " + remote);
                    }

                    // As in the v140 client: stop the heartbeat and clear connStatus before
                    // reconn, and skip reconn after a close that a caller asked for. reconn
                    // blocks until it finishes, so the listener's close comes after.
                    boolean closeCalled = closeStatus;

                    connClose();

                    connStatus = false;

                    closeStatus = false;

                    if (!closeCalled) {
                        reconn();
                    }

                    iotMsgListener.close(code, reason);
                }

                @Override
                public void onError (Exception e) {

                    if (debug) {
                        System.out.println(logPrefix() + " :: web socket is error, error info: message = " + e.getMessage());
                        e.printStackTrace();
                    }

                    iotMsgListener.connectError();
                }

                @Override
                public void onSetSSLParameters (javax.net.ssl.SSLParameters sslParameters) {

                    try {
                        // Catching NoSuchMethodError lets the TLS connection go ahead with the
                        // parameters as they are when the platform lacks a method the parent uses.
                        super.onSetSSLParameters(sslParameters);
                    } catch (NoSuchMethodError e) {
                        // endpoint identification is not available on this platform
                    }
                }

            };

        } catch (Exception e) {

            if (debug) {
                System.out.println(logPrefix() + " :: get client is error, error info: message = " + e.getMessage());
                e.printStackTrace();
            }

            iotMsgListener.error(e);
        }

        return retClient;
    }

    /**
     * Authenticates the device and stores the returned token and connection settings.
     */
    public static boolean authDevice (WsConnInfo wsConnInfo, WsConnResult wsConnResult) {

        String resultStr = null;

        // Each request carries a fresh random UUID and a Unix timestamp in whole seconds, e.g.
        // 12345 ms since the epoch becomes "12".
        String seq = UUID.randomUUID().toString();

        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

        JSONObject reqBody = new JSONObject();

        // The auth DTO is serialised to JSON, encoded by SecurityUtil and sent as "data", with the
        // SDK version as "ver".
        reqBody.put("data", SecurityUtil.encode(JSON.toJSONString(wsConnInfo.getAuthInfoDTO()).getBytes()));

        reqBody.put("ver", wsConnInfo.getAuthInfoDTO().getIotSdkVersion());

        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("seq", seq);
        headers.put("accessId", wsConnInfo.getAccessId());
        headers.put("timeStamp", timeStamp);
        headers.put("sign", null);

        resultStr = HttpClient.doPost(wsConnInfo.getApiAddress() + "/device/auth", headers, reqBody.toJSONString());
        if (debug) {
            System.out.println (logPrefix()
                + " :: auth result = " + resultStr);
        }

        // A null or empty response, a non-zero "code" or a missing "result" object all return
        // false, which conn reports as code 3; wsConnInfo is left unchanged in those cases.
        if (resultStr == null || resultStr.isEmpty()) {

            return false;
        }

        JSONObject result = JSON.parseObject(resultStr);

        if (result.getIntValue("code") != 0 || result.getJSONObject("result") == null) {

            return false;
        }

        // AccessToken
        wsConnInfo.setAccessToken(result.getJSONObject("result").getString("accessToken"));

        // heartbeatTime
        wsConnInfo.setHeartbeatTime(result.getJSONObject("result").getInteger("heartbeatTime"));

        // ReconnTime
        wsConnInfo.setReconnTime(result.getJSONObject("result").getInteger("reconnTime"));

        // ReconnCount
        wsConnInfo.setReconnCount(result.getJSONObject("result").getInteger("reconnCount"));

        // The token, heartbeat interval, retry delay and retry count above go into wsConnInfo
        // itself, the object conn stores; the pull limits, unInterstitialTime and the white list
        // go into a separate WsConnOther attached to the result.
        WsConnOther wsConnOther = new WsConnOther();
        wsConnOther.setLimitPullDay(result.getJSONObject("result").getLong("limitPullDay"));
        wsConnOther.setLimitPullWeek(result.getJSONObject("result").getLong("limitPullWeek"));
        wsConnOther.setLimitPullMonth(result.getJSONObject("result").getLong("limitPullMonth"));
        wsConnOther.setLimitPullYear(result.getJSONObject("result").getLong("limitPullYear"));

        wsConnOther.setUnInterstitialTime(result.getJSONObject("result").getLong("unInterstitialTime"));

        try {
            // distActiveWL is a comma-separated string, e.g. "a,b" becomes [a, b]; when the field
            // is absent, the exception is swallowed and the list stays unset.
            wsConnOther.setDistActiveWL(Arrays.asList(result.getJSONObject("result").getString("distActiveWL").split(",")));
        } catch (Exception e1) {
            // the white list is optional
        }

        wsConnResult.setOther(wsConnOther);

        return true;
    }

    /**
     * Both client builders send these as handshake headers, so connInfo must already hold the
     * token from authDevice.
     */
    public static HashMap<String, String> buildAuthHeaders () {

        HashMap<String, String> reqHeaders = new HashMap<String, String>();
        reqHeaders.put("ACCESS_TOKEN", connInfo.getAccessToken());
        reqHeaders.put("SDK_VERSION", connInfo.getAuthInfoDTO().getIotSdkVersion());

        return reqHeaders;
    }

    public static String logPrefix () {

        // Gives "<current time> :: tv.huan.iot.utils.WsUtil :: ", to which callers append their
        // own " :: " and text.
        return DateUtil.getCurrentDateTimeStr() + " :: " + logTag + " :: ";
    }

    /**
     * @param cpId
     * @param pushId
     */
    public static void checkLimit (final Long cpId, final String pushId) {

        // Sends a type 101 request with cpId, pushId and the current token over the client
        // matching the version code; any failure, including a client not yet created, goes to the
        // listener's error if one is set.
        try {

            MsgDTO msgDto = new MsgDTO();
            msgDto.setMsgType((byte)101);
            msgDto.setPushId(pushId);
            msgDto.setCpId(cpId);
            msgDto.setAccessToken(connInfo.getAccessToken());

            if (Integer.valueOf(connInfo.getAuthInfoDTO().getDeviceVerCode()).intValue() < 19) {

                wsClient_v140.send(JSON.toJSONString(msgDto));

            } else {

                WsUtil.wsClient.send(JSON.toJSONString(msgDto));
            }

        } catch (Exception e) {

            if (debug) {
                e.printStackTrace();
            }

            if (iotMsgListener != null) 
                iotMsgListener.error(e);
        }
    }

    public static void closeDebug () {

        debug = false;
    }

    /**
     * @param connInfo
     * @param iotMsg
     * @return
     */
    public static WsConnResult conn (WsConnInfo connInfo, IotMsg iotMsg) {

        // The result code shows where conn stopped: 1 for missing arguments or addresses, 3 when
        // authentication fails, 4 when no client could be built, 99 for an exception, and 0 once
        // connect has been started.
        WsConnResult result = new WsConnResult();

        // These early returns change no static state and call no listener, since the listener
        // itself may be null.
        if (connInfo == null || iotMsg == null) {

            result.setSuccess(false);
            result.setCode((byte)1);

            if (debug) {
                System.out.println (logPrefix()
                    + " :: param error: connInfo is null or iotMsg is null");
            }

            return result;
        }

        // Only connAddress is also tested for the empty string; an empty apiAddress passes this
        // check.
        if (connInfo.getConnAddress() == null || "".equals(connInfo.getConnAddress()) 
                || connInfo.getApiAddress() == null
                    || connInfo.getAuthInfoDTO() == null) {

            result.setCode((byte)1);
            result.setSuccess(false);

            if (debug) {
                System.out.println (logPrefix() +
                    " :: param error: api address is null or conn address is null");
            }

            return result;
        }

        if (connInfo.getAuthInfoDTO().getDeviceVerCode() == null 
                || connInfo.getAuthInfoDTO().getDeviceVerCode().isEmpty()) {
            
            // A missing version code defaults to "19", which selects the v152 client.
            connInfo.getAuthInfoDTO().setDeviceVerCode("19");
        }

        // The parameter shadows the static field; this assignment publishes it so the callbacks
        // and heartbeat read the same object that authDevice fills in next.
        WsUtil.connInfo = connInfo;

        WsUtil.iotMsgListener = iotMsg;

        try {

            if (!authDevice(connInfo, result)) {
            
                result.setCode((byte)3);
                result.setSuccess(false);

                iotMsgListener.getTokenError();

                if (debug) {
                    System.out.println (logPrefix() + " :: accessToken is null");
                }

                return result;
            }

            // E.g. version "18" builds wsClient_v140 and "19" or above builds wsClient; a
            // non-numeric code throws NumberFormatException, which the catch below turns into code
            // 99.
            if (Integer.valueOf(WsUtil.connInfo.getAuthInfoDTO().getDeviceVerCode()).intValue() < 19) {
    
                WsUtil.wsClient_v140 = WsUtil.createClient_v140();
                if (WsUtil.wsClient_v140 != null) {
    
                    // A timeout of 0 turns off the library's own lost-connection check, leaving
                    // liveness to the pings from startHeartbeat.
                    WsUtil.wsClient_v140.setConnectionLostTimeout(0);

                    // connect returns without waiting for the handshake, so success below means
                    // only that the attempt has started; connStatus becomes true later, in onOpen.
                    WsUtil.wsClient_v140.connect();

                } else {

                    result.setCode((byte)4);
                    result.setSuccess(false);

                    iotMsgListener.connectError();

                    if (WsUtil.debug) {
                        System.out.println (WsUtil.logPrefix() + " :: ws client is null");
                    }

                    return result;
                }

            } else {
                
                WsUtil.wsClient = WsUtil.createClient();
                if (WsUtil.wsClient != null) {
    
                    WsUtil.wsClient.setConnectionLostTimeout(0);

                    WsUtil.wsClient.connect();

                } else {

                    result.setCode((byte)4);
                    result.setSuccess(false);

                    iotMsgListener.connectError();

                    if (WsUtil.debug) {
                        System.out.println (WsUtil.logPrefix() + " :: ws client is null");
                    }

                    return result;
                }
            }
            
            result.setSuccess(true);
            result.setCode((byte)0);
            result.setAccessToken(connInfo.getAccessToken());

        } catch (Exception e) {

            if (debug) {
                e.printStackTrace();
            }

            result.setCode((byte)99);
            result.setSuccess(false);

            iotMsgListener.error(e);
        }

        return result;
    }

    /**
     * Stops the heartbeat and closes the current client.
     */
    public static void connClose () {

        // The onClose that follows sees this and starts no reconnect.
        closeStatus = true;

        // Clears the timer fields so the next startHeartbeat creates a new Timer. Before the
        // handshake or after an earlier close there is no heartbeat, and the client is still closed.
        try {

            if (heartbeatTask != null) {
                heartbeatTask.cancel();
            }
            if (heartbeatTimer != null) {
                heartbeatTimer.cancel();
            }
            heartbeatTask = null;
            heartbeatTimer = null;

            // Closes whichever client matches the version code; any exception, such as a client
            // never created, is swallowed, and the timer cleanup above still stands.
            if (Integer.valueOf(connInfo.getAuthInfoDTO().getDeviceVerCode()).intValue() < 19) {
                
                wsClient_v140.close();

            } else {
                
                wsClient.close();
            }

        } catch (Exception e) {

            // ignore 
        }
    }

    public static boolean debugStatus () {

        return debug;
    }

    public static boolean isConnStatus () {
        return connStatus;
    }

    public static boolean isReconnStatus () {
        return reconnStatus;
    }

    /**
     * @param msgType
     * @param pushId
     */
    public static void msgConfirm (final int msgType, final String pushId) {

        // Sends msgType and pushId with the current token over the matching client; failures go to
        // the listener's error, as in checkLimit.
        try {

            MsgDTO msgDto = new MsgDTO();
            // The int is narrowed to a byte, so values from -128 to 127 pass unchanged while e.g.
            // 200 becomes -56.
            msgDto.setMsgType((byte)msgType);
            msgDto.setPushId(pushId);
            msgDto.setAccessToken(connInfo.getAccessToken());

            if (Integer.valueOf(connInfo.getAuthInfoDTO().getDeviceVerCode()).intValue() < 19) {

                wsClient_v140.send(JSON.toJSONString(msgDto));

            } else {

                WsUtil.wsClient.send(JSON.toJSONString(msgDto));
            }

        } catch (Exception e) {

            if (debug) {
                e.printStackTrace();
            }

            if (iotMsgListener != null) 
                iotMsgListener.error(e);
        }
    }

    public static void openDebug () {

        debug = true;
    }

    /**
     * Reconnects until connected or the configured number of attempts is used up.
     */
    public static void reconn () {

        // Returns at once if a loop is already running, which happens when a client closes while
        // this loop is still retrying.
        if (reconnStatus) {
            return;
        } else {

            if (debug) {
                System.out.println (logPrefix() + " :: start reconn");
            }

            reconnStatus = !reconnStatus;

            if (Integer.valueOf(connInfo.getAuthInfoDTO().getDeviceVerCode()).intValue() < 19) {
    
                // Closes the current client before retrying; any onClose this causes finds
                // reconnStatus set, so its own call to reconn returns at once.
                WsUtil.wsClient_v140.close();

            } else {
                
                WsUtil.wsClient.close();
            }

            int reconnCount = 0;

            // Each pass tries conn once, sleeps reconnTime seconds, then checks connStatus; with
            // reconnTime 5 and reconnCount 3, at most three attempts run over about 15 seconds
            // before reconnectError reports "reconn finish".
            while (true) {

                if (!connStatus) {

                    try {

                        reconnCount++;

                        if (debug) {
                            System.out.println (logPrefix() + " :: reconn count : " + reconnCount);
                        }

                        // conn authenticates again and creates a new client each time, replacing
                        // the static client fields; only connStatus decides success, not the
                        // returned code.
                        WsUtil.conn(connInfo, iotMsgListener);

                    } catch (Exception e) {

                        iotMsgListener.reconnectError(e);

                        e.printStackTrace();

                    } finally {

                        try {
                            // The sleep gives the asynchronous handshake time to finish before
                            // connStatus is read; a reconnTime of 0 gives no wait.
                            Thread.sleep(connInfo.getReconnTime() * 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (debug) {
                            System.out.println (logPrefix() + " :: reconn count : " + reconnCount + ", result : " + connStatus);
                        }
                        if (connStatus) {

                            iotMsgListener.reconned();

                            // reconnStatus flips back to false on every exit from the loop, so a
                            // later close can start a new one.
                            reconnStatus = !reconnStatus;

                            return;
                        }

                        // reconnCount is incremented before this test, so a configured count of 0
                        // or 1 still allows exactly one attempt.
                        if (reconnCount >= connInfo.getReconnCount()) {

                            iotMsgListener.reconnectError(new RuntimeException("reconn finish"));

                            reconnStatus = !reconnStatus;

                            return;
                        }

                        if (debug) {
                            System.out.println (logPrefix() + " :: start next reconn");
                        }
                    }
                } else {

                    // onOpen ran after the check above and before this one, so the last attempt
                    // worked.
                    iotMsgListener.reconned();

                    reconnStatus = !reconnStatus;

                    return;
                }
            }
        }
    }
}
