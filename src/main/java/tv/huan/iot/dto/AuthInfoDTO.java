package tv.huan.iot.dto;

/** The device's auth info, sent (as JSON, encoded) to {apiAddress}/device/auth. */
public class AuthInfoDTO {

    private String deviceVerCode;
    private String deviceId;
    private String mac;

    public String getDeviceVerCode() {
        return deviceVerCode;
    }

    public void setDeviceVerCode(String deviceVerCode) {
        this.deviceVerCode = deviceVerCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /** The version of this IoT SDK, sent as "ver" and as the SDK_VERSION header. */
    public String getIotSdkVersion() {
        return "1.0";
    }
}
