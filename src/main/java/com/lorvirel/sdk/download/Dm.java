/*
 * Queues downloads into one directory and runs them one at a time through DTask. download records
 * each DInfo under dirPath in the static queues map, which all Dm instances share. It skips an
 * entry already listed by name. Otherwise it starts a thread when nothing runs, or adds the task
 * to pendingTasks. A listener must be set before the first download, because DTask calls it
 * without a null check.
 */
package com.lorvirel.sdk.download;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Dm {

    public final ArrayList pendingTasks = new ArrayList<>();
    /**
     * Keyed by absolute directory path. Two Dm objects for the same folder share one list but keep
     * separate pendingTasks and runningTask.
     */
    public static final HashMap queues = new HashMap<>();
    public DTask runningTask;
    public final String dirPath;
    public OnDownloadStateListener listener;

    public Dm(Context context, String dirFolderName, String rootFilePath) {
        File tempDir = new File(rootFilePath, dirFolderName);
        if (!tempDir.exists()) tempDir.mkdirs();
        dirPath = tempDir.getAbsolutePath();
    }

    /**
     * Sums total over every DInfo added through any Dm; the shown code only ever adds entries, so
     * finished downloads still count. DTask sets total on the same object, so a resolved size
     * replaces -1.
     */
    public static long getQueueSize() {
        long result = 0;
        Iterator iterator = queues.keySet().iterator();
        while (iterator.hasNext()) {
            List dInfos = (List) queues.get(iterator.next());
            for (Object item : dInfos) {
                DInfo dInfo = (DInfo) item;
                result += dInfo.getTotal();
            }
        }
        return result;
    }

    public void download(DInfo info) {
        // Reuses the directory's list when one exists; putting it back again is harmless.
        List<DInfo> infoList = queues.containsKey(dirPath) ? (ArrayList<DInfo>) queues.get(dirPath) : new ArrayList<DInfo>();

        queues.put(dirPath, infoList);
        if (!infoList.contains(info)) {
            infoList.add(info);

            DTask task = new DTask(this, info);
            if (runningTask == null) {
                DLog.i("加入下载队列++++++++");
                runningTask = task;
                new Thread(task).start();
            } else {
                DLog.i("加入排队队列++++++++");
                synchronized (pendingTasks) {
                    pendingTasks.add(task);
                }
            }
        } else {
            DLog.i("已经在下载队列+++++++++" + info.getName());
        }
        DLog.i("当前下载队列数为+++++++++ " + infoList.size());
    }

    public void download(String url, long total) {
        download(new DInfo(url, total));
    }

    /**
     * Only the last path segment of name is used. This checks existence, so a partly written file
     * also returns true.
     */
    public boolean has(String name) {
        DInfo info = new DInfo(name, -1);
        info.setLocalFile(new File(dirPath, info.getName()));
        return info.getLocalFile().exists();
    }

    public void setOnDownloadStateListener(OnDownloadStateListener listener) {
        this.listener = listener;
    }

    public interface OnDownloadStateListener {
        int onValid(DInfo info);

        boolean onReady(DInfo info, int valid);

        void onComplete(DInfo info);

        void onError(DInfo info, Exception e);
    }
}
