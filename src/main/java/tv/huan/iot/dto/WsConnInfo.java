/*
 * Bean that InitIotTask fills from string resources (API address, WebSocket address, access id)
 * and from the device's AuthInfoDTO before passing it to WsUtil.conn. Until something sets them,
 * the token stays null and the two timings and the reconnect count stay 0.
 */
package tv.huan.iot.dto;

/** Where and as whom to connect; auth fills in the token and the timings (seconds). */
public class WsConnInfo {

    private String connAddress;
    private String apiAddress;
    private String accessId;
    private String accessToken;
    /**
     * Holds the device details for the auth request; InitIotTask sets the version code, device id
     * and mac on it.
     */
    private AuthInfoDTO authInfoDTO;
    private int heartbeatTime;
    private int reconnTime;
    private int reconnCount;

    public String getConnAddress() {
        return connAddress;
    }

    public void setConnAddress(String connAddress) {
        this.connAddress = connAddress;
    }

    public String getApiAddress() {
        return apiAddress;
    }

    public void setApiAddress(String apiAddress) {
        this.apiAddress = apiAddress;
    }

    public String getAccessId() {
        return accessId;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public AuthInfoDTO getAuthInfoDTO() {
        return authInfoDTO;
    }

    public void setAuthInfoDTO(AuthInfoDTO authInfoDTO) {
        this.authInfoDTO = authInfoDTO;
    }

    public int getHeartbeatTime() {
        return heartbeatTime;
    }

    public void setHeartbeatTime(int heartbeatTime) {
        this.heartbeatTime = heartbeatTime;
    }

    public int getReconnTime() {
        return reconnTime;
    }

    public void setReconnTime(int reconnTime) {
        this.reconnTime = reconnTime;
    }

    public int getReconnCount() {
        return reconnCount;
    }

    public void setReconnCount(int reconnCount) {
        this.reconnCount = reconnCount;
    }
}
