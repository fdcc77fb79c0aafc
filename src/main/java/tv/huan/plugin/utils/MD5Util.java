/*
 * Computes a file's MD5 in 8 KB reads and returns it as lower-case hex. Any failure becomes a log
 * line and a null result.
 */
package tv.huan.plugin.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Util {

    /** Lower-case hex md5 of the file, or null when it cannot be read. */
    public static String getMd5ByFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                digest.update(buffer, 0, length);
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : digest.digest()) {
                // "%02x" keeps each byte's leading zero, so the result is always 32 characters.
                // For example, byte 0x0A gives "0a".
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            PluginLog.i("getMd5ByFile failed: " + e);
            return null;
        }
    }
}
