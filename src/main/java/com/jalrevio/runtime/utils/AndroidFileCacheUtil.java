/*
 * Formats byte counts and reads storage figures from StatFs on the external storage directory,
 * plus directory size and file ordering helpers. formatSize turns byte totals into text for the
 * two cache size reports. getAppSpaceLength gives 95% of free bytes, the figure AndroidFileUtils
 * compares against its threshold.
 */
package com.jalrevio.runtime.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class AndroidFileCacheUtil {

    /**
     * 将字节转化为KB、MB、GB
     */
    public static String formatSize(long size) {
        return formatSize(size, false);
    }

    /**
     * The byte count is divided by 1024 as a whole number before becoming a double, so 1536 bytes
     * gives "1.00KB" and 1023 bytes gives "1023B"; the default locale decides the decimal
     * separator, and with model set, sizes of a gigabyte or more also show the megabyte figure.
     */
    public static String formatSize(long size, boolean model) {
        double kilobyte = size / 1024;
        if (kilobyte < 1) {
            return size + "B";
        }

        double megabyte = kilobyte / 1024;
        if (megabyte < 1) {
            return String.format("%.2f", kilobyte) + "KB";
        }

        double gigabyte = megabyte / 1024;
        if (gigabyte < 1) {
            return String.format("%.2f", megabyte) + "MB";
        }
        if (model) {
            return String.format("%.2f", gigabyte) + "GB   &   " + String.format("%.2f", megabyte) + "MB";
        }
        return String.format("%.2f", gigabyte) + "GB";

    }

    /**
     * 获取指定文件夹内所有文件大小的和
     *
     * @param file file
     * @return size
     */
    public static long getDirSize(File file) {
        long size = 0;
        // Sums file lengths recursively; if listFiles returns null or the loop throws, the
        // exception is caught and that directory adds only what was summed before, so a plain file
        // passed in gives 0.
        try {
            //子目录递归获取其中的文件大小
            for (File item : file.listFiles()) {
                size += item.isDirectory() ? getDirSize(item) : item.length();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return size;
    }

    //获得SD卡总大小
    public static long getAppAllSpaceLength() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long totalBytes = stat.getTotalBytes();
        formatSize(totalBytes);
        return totalBytes;
    }

    //获得空闲空间的百分之95
    public static long getAppSpaceLength() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Divides before multiplying, so the result rounds down to whole hundredths: 1050 free
        // bytes give 10 * 95 = 950.
        return stat.getFreeBytes() / 100 * 95;
    }

    public static String getCacheSize(Context context) {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long totalBytes = statFs.getTotalBytes();
        long freeBytes = statFs.getFreeBytes();
        statFs.getBlockSizeLong();
        long availableBytes = statFs.getAvailableBytes();
        statFs.getAvailableBlocksLong();
        // Used is total minus free; available, which can be lower than free, is reported on its
        // own.
        long avail = totalBytes - freeBytes;
        Log.d("CacheUtil", "总共--->" + formatSize(totalBytes) + "空闲--->" + formatSize(freeBytes) + "使用--->" + formatSize(avail) + "实际文件系统可用--->" + formatSize(availableBytes));
        return "总共--->" + formatSize(totalBytes) + "空闲--->" + formatSize(freeBytes) + "使用---->" + formatSize(avail) + "文件系统可用--->" + formatSize(availableBytes);
    }

    public static String getCacheSize2(Context context) {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());

        long totalBytes = statFs.getTotalBytes();
        long freeBytes = statFs.getFreeBytes();
        // Differs from getCacheSize in reporting 95% of available bytes, with the same
        // divide-then-multiply as getAppSpaceLength but on available rather than free bytes.
        long availableBytes = statFs.getAvailableBytes() / 100 * 95;
        long avail = totalBytes - freeBytes;
        Log.d("CacheUtil", "总共--->" + formatSize(totalBytes) + "空闲--->" + formatSize(freeBytes) + "使用--->" + formatSize(avail) + "实际文件系统可用--->" + formatSize(availableBytes));
        return "总共--->" + formatSize(totalBytes) + "空闲--->" + formatSize(freeBytes) + "使用---->" + formatSize(avail) + "文件系统可用--->" + formatSize(availableBytes);
    }

    /**
     * 按时间对文件列表排序
     */
    public static ArrayList<File> orderByDate(String path) {
        ArrayList<File> list = new ArrayList<File>();
        File dir = new File(path);
        File[] files = dir.listFiles();
        // Sorts oldest first by last modified time; listFiles returning null, for a missing path
        // or a non-directory, makes this call throw.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public boolean equals(Object o) {
                return true;
            }

            @Override
            public int compare(File file1, File file2) {
                long diff = file1.lastModified() - file2.lastModified();
                if (diff > 0)
                    return 1;
                else if (diff == 0)
                    return 0;
                else
                    return -1;
            }

        });

        // Only regular files are kept after sorting, so directories never appear in the result.
        for (File file : files) {
            if (file.isFile())
                list.add(file);
        }
        return list;
    }

}
