/*
 * Computes MD5 digests of a byte array or of a file's contents. The file is streamed in 8 KB
 * chunks, so it is never held in memory whole. Any IOException while opening or reading yields
 * null, and a platform without MD5 raises IllegalStateException.
 */
package com.talterio.toolkit.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests; a missing file gives null. */
public final class EncryptUtils {
    public static byte[] encryptMD5(byte[] data) {
        return md5().digest(data);
    }

    public static byte[] encryptMD5File(File file) {
        MessageDigest md = md5();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) md.update(buf, 0, n);
            return md.digest();
        } catch (IOException e) {
            return null;
        }
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
