/*
 * Computes a file's MD5 as a 32-character lowercase hex string, reading the file in chunks and
 * wrapping any failure in a RuntimeException.
 */
package com.tencent.shadow.core.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5 {

    public static String md5File(File file) {

        RandomAccessFile raf = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            raf = new RandomAccessFile(file, "r");
            // Only the bytes actually read on each pass are fed to the digest, so a short last
            // chunk is handled correctly.
            byte[] buf = new byte[1024 * 1024 * 2]; //2m
            int len;
            while ((len = raf.read(buf)) != -1) {
                md5.update(buf, 0, len);
            }
            byte[] digest = md5.digest();
            // Signum 1 keeps the 16-byte digest non-negative, so toString(16) never produces a
            // minus sign.
            BigInteger bigInt = new BigInteger(1, digest);
            //BigInteger转成的16进制会丢掉前导0，这里手动加上前面的0。
            String hexString = bigInt.toString(16);
            StringBuilder stringBuilder = new StringBuilder(hexString);
            // Example: a digest whose first byte is 0x0a converts to 31 hex characters, so one '0'
            // is prepended.
            while (stringBuilder.length() < 32) {
                stringBuilder.insert(0, "0");
            }
            return stringBuilder.toString();
        } catch (Exception e) {

            throw new RuntimeException(e);

        } finally {
            // Errors on close are ignored so they cannot replace the returned hash or the
            // exception already being thrown.
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    //Nop
                }
            }
        }
    }
}
