/*
 * Bean returned by WsUtil.conn, holding a success flag, a status code, the access token and the
 * extra settings. InitIotTask logs the code and saves the result only when success is true.
 */
package tv.huan.iot.dto;

/** Result of WsUtil.conn: code 0 ok, 1 bad arguments, 3 auth failed, 4 no client, 99 exception. */
public class WsConnResult {

    private boolean success;
    private byte code;
    private String accessToken;
    private WsConnOther other;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public byte getCode() {
        return code;
    }

    public void setCode(byte code) {
        this.code = code;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public WsConnOther getOther() {
        return other;
    }

    public void setOther(WsConnOther other) {
        this.other = other;
    }
}
