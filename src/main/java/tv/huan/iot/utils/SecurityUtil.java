package tv.huan.iot.utils;

import java.util.Base64;

/** Encodes the auth payload for the transport (Base64). */
public class SecurityUtil {

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
