/*
 * Reads a whole file as UTF-8 text, or writes a string to it as UTF-8, either replacing its
 * contents or appending to them.
 */
package com.talterio.toolkit.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Whole-file text reads and writes; failures give null or false. */
public final class FileIOUtils {
    public static String readFile2String(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean writeFileFromString(File file, String content, boolean append) {
        // With append false, opening truncates an existing file; with true, writing starts at its
        // current end. The stream closes on success and on failure.
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
