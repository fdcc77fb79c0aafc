package com.talterio.toolkit.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File deletes, renames and stream copies. */
public final class FileUtils {
    /** Deletes a file or a whole folder; true when nothing is left. */
    public static boolean delete(File file) {
        if (file == null) return false;
        File[] children = file.listFiles();
        if (children != null) for (File c : children) delete(c);
        return !file.exists() || file.delete();
    }

    /** Renames within the same folder. */
    public static boolean rename(File file, String newName) {
        return file.renameTo(new File(file.getParentFile(), newName));
    }

    /** Copies and closes both streams. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        try (InputStream i = in; OutputStream o = out) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = i.read(buf)) != -1) o.write(buf, 0, n);
        }
    }
}
