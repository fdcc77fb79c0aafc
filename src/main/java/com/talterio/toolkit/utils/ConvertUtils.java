/*
 * Turns bytes into hex text, two digits per byte, high nibble first.
 */
package com.talterio.toolkit.utils;

/** Byte to text conversions. */
public final class ConvertUtils {
    public static String bytes2HexString(byte[] bytes, boolean upperCase) {
        if (bytes == null) return "";
        String digits = upperCase ? "0123456789ABCDEF" : "0123456789abcdef";
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        // The masks drop sign extension, so byte -1 gives "ff" (or "FF") and never a negative
        // index.
        for (byte b : bytes) sb.append(digits.charAt((b >> 4) & 0xF)).append(digits.charAt(b & 0xF));
        return sb.toString();
    }
}
