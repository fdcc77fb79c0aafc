/*
 * Receives the push connection's lifecycle events: connect, reconnect, close, heartbeats and
 * errors. It also receives each incoming message and each limit check, with its flag and pushId.
 */
package tv.huan.iot.config;

import tv.huan.iot.dto.MsgDTO;

/** Callbacks of the IoT push connection (WsUtil). */
public interface IotMsg {

    void conned();

    void reconned();

    void connectError();

    void getTokenError();

    void close(int code, String message);

    void heartbeat();

    void heartbeatError(Exception exception);

    void error(Exception exception);

    void reconnectError(Exception exception);

    void msg(MsgDTO msg);

    void checkLimit(Boolean flag, String pushId);
}
