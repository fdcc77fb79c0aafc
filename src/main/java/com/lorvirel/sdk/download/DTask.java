/*
 * Runs one download on its own thread and then starts the next queued task. run resolves the size
 * when total is -1 and asks the listener's onValid and onReady whether to go on. It then continues
 * the local file from its current length with an HTTP Range request and reports onComplete or
 * onError. release runs at the end of each branch of run. It moves the head of the manager's
 * pendingTasks into runningTask and starts it, so the tasks of one Dm run one after another.
 */
package com.lorvirel.sdk.download;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DTask implements Runnable {

    public DInfo info;
    public Dm manager;
    public Exception error;

    public DTask(Dm manager, DInfo info) {
        this.manager = manager;
        this.info = info;
    }

    /**
     * Sends "bytes=start-end"; resuming at 1000 of a 5000-byte file sends "bytes=1000-5000". The
     * caller reads the answer from the connection: 206 carries the range, 200 the whole file.
     */
    public static HttpURLConnection openRangeStream(String url, long start, long end) throws IOException {

        URL tempUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) tempUrl.openConnection();
        conn.setConnectTimeout(1000 * 25);
        conn.setReadTimeout(1000 * 25);
        conn.setUseCaches(false);
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Referer", tempUrl.toString());
        conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
        conn.setRequestProperty("Connection", "Keep-Alive");
        return conn;
    }

    /**
     * Sends a GET and reads Content-Length. It returns that length only for response 200; any
     * other code, or a missing header, raises IOException.
     */
    public static long fetchContentLength(String url) throws IOException {

        URL downloadUrl = new URL(url);
        HttpURLConnection urlc = (HttpURLConnection) downloadUrl.openConnection();
        urlc.setReadTimeout(1000 * 25);
        urlc.setUseCaches(false);
        urlc.setRequestMethod("GET");
        urlc.setRequestProperty(
                "User-Agent",
                " Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37" +
                        ".0.2062.120 Safari/537.36");
        // Asks for an uncoded body, so the reported length is the byte count of the file itself
        // rather than of a compressed transfer.
        urlc.setRequestProperty("Accept-Encoding", "identity");

        String headerField = urlc.getHeaderField("Content-Length");

        urlc.disconnect();
        Log.e("getLength", "下载APK前，获取文件真实大小 ResponseCode " + urlc.getResponseCode());

        if (urlc.getResponseCode() == 200) {
            if (headerField != null) {
                return Long.valueOf(headerField);
            } else {
                throw new IOException("content-length is null");
            }
        } else {
            Log.e("getLength", "下载APK前，获取文件真实大小失败...");
            throw new IOException("content-length is null");
        }

    }

    /**
     * When pendingTasks is empty, runningTask becomes null, so the next Dm.download starts at
     * once. Clearing info and manager means this task must not be run again.
     */
    public final void release() {

        if (manager.pendingTasks.size() > 0) {
            synchronized (manager.pendingTasks) {
                manager.runningTask = (DTask) manager.pendingTasks.remove(0);
            }
            new Thread(manager.runningTask).start();
        } else {
            manager.runningTask = null;
        }
        this.info = null;
        this.manager = null;
        DLog.i("释放对象");
    }

    @Override
    public void run() {
        DLog.i("开始下载++++++++++" + info.getName());
        DLog.i("下载地址为+++++++++" + info.getFileUrl());

        RandomAccessFile randomAccessFile = null;
        InputStream is = null;

        // The target is dirPath/name, so name must be set before the task runs.
        info.setLocalFile(new File(manager.dirPath, info.getName()));

        // A total of -1 marks an unknown size. A failed lookup reports onError and ends the task
        // without touching the file.
        if (info.getTotal() == -1) {
            DLog.i("请求真实大小......");
            try {
                info.setTotal(fetchContentLength(info.getFileUrl()));
            } catch (IOException e) {
                DLog.e("请求真实大小失败+++++++++" + e);
                manager.listener.onError(info, e);
                release();
                return;
            }
            DLog.i("真实大小为" + info.getTotal());
        }

        DLog.i("文件大小为+++++++++" + info.getTotal());
        // onValid's result goes straight to onReady. When onReady returns false, the task releases
        // without calling onComplete or onError.
        int valid = manager.listener.onValid(info);
        if (manager.listener.onReady(info, valid)) {
            if (!info.getLocalFile().exists()) {
                try {
                    info.getLocalFile().createNewFile();
                } catch (IOException e) {
                    manager.listener.onError(info, e);
                    DLog.e("创建文件失败++++++++++" + e);
                    release();
                    return;
                }
                DLog.i("创建新文件");
            }

            // Progress starts at the size already on disk. A file whose length equals total counts
            // as finished and gets onComplete with no request.
            info.setProgress(info.getLocalFile().length());
            DLog.i("同步进度+++++++++[" + info.getProgress() + "/" + info.getTotal() + "]");

            if (info.getProgress() != info.getTotal()) {
                DLog.i("开始下载......");

                try {
                    HttpURLConnection conn = openRangeStream(info.getFileUrl(), info.getProgress(), info.getTotal());
                    is = conn.getInputStream();
                    randomAccessFile = new RandomAccessFile(info.getLocalFile(), "rw");
                    // A server that ignores the range answers 200 with the whole file, which is
                    // then written from the start; 206 continues after the existing bytes.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                        info.setProgress(0);
                        randomAccessFile.setLength(0);
                    }
                    randomAccessFile.seek(info.getProgress());

                    DLog.i("开始下载！");
                    // The loop reads 2048 bytes at a time. After each write, progress is set to
                    // the file's length, so getProgress reflects bytes on disk while the download
                    // runs.
                    byte[] bytes = new byte[2048];
                    int length;
                    while ((length = is.read(bytes, 0, bytes.length)) != -1) {
                        randomAccessFile.write(bytes, 0, length);
                        info.setProgress(info.getLocalFile().length());
                    }
                    randomAccessFile.close();
                    is.close();
                    DLog.i("下载完成！");
                } catch (Exception e) {
                    // error is set only here, so the finally block reports onComplete when the
                    // loop finished without an exception and onError otherwise.
                    error = e;
                    // A failed read or write leaves the stream and the file open; close both here.
                    try {
                        if (randomAccessFile != null) randomAccessFile.close();
                        if (is != null) is.close();
                    } catch (IOException ignored) {
                    }
                    DLog.e(e instanceof MalformedURLException ?
                            "地址错误+++++++++" + info.getFileUrl() :
                            "下载过程中发生异常+++++++++" + info.getFileUrl());
                } finally {
                    if (error == null) {
                        manager.listener.onComplete(info);
                    } else {
                        manager.listener.onError(info, error);
                    }
                }
            } else {
                DLog.i("已经下载成功");
                manager.listener.onComplete(info);
            }
            // Both the download and the already-finished branch end in release, which hands
            // control to the next pending task.
            release();
        } else {
            release();
        }
    }
}
