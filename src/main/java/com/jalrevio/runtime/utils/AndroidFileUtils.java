/*
 * Keeps one shared instance that decides whether storage is low and, if so, asks the plugin
 * manager to delete plugins to free space. initUserSpace stores the plugin map and threshold,
 * marks three plugins as kept and runs checkLowSpace, calling deleteFileList when space is low.
 * checkLowSpace compares the threshold with 95% of free external storage and sets the shared
 * lowSpace flag, which the delete callbacks, deleteFileList and isNotSpace read or write.
 * deleteFileList throws EsException -7001 when space is still low after issuing deletions.
 */
package com.jalrevio.runtime.utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lanbefen.plugin.core.introduce_host_lib.InitApplication;
import com.talterio.toolkit.utils.FileUtils;
import com.talterio.toolkit.utils.Utils;
import com.tencent.shadow.dynamic.host.OnBooleanCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AndroidFileUtils {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    public volatile static AndroidFileUtils instance;

    public long thresholdSize;

    public long appSpaceThreshold;

    public Map<String, Long> pluginSizeMap = null;

    /**
     * Starts true, so isNotSpace reports low space until a check or a delete callback clears it.
     */
    public boolean lowSpace = true;

    //不参与删除的插件
    public List<String> keptPlugins = new ArrayList<>();

    public AndroidFileUtils() {
    }

    public static AndroidFileUtils getInstance() {
        if (instance == null) {
            synchronized (AndroidFileUtils.class) {
                if (instance == null) {
                    instance = new AndroidFileUtils();
                }
            }
        }
        return instance;
    }


    public void deleteFile(File file) {
        FileUtils.delete(file);
    }

    public void deleteFileList() {
        Bundle bundle = new Bundle();
        // The same Bundle is reused for every entry; only the part key changes per iteration.
        bundle.putString("KEY_PLUGIN_UUID_KEY", "87e4871523c414f11f9db59e");
        //当字典不为空开始执行删除逻辑
        if (null != pluginSizeMap && pluginSizeMap.size() > 0) {
            //遍历插件及其大小
            for (Map.Entry<String, Long> entry : pluginSizeMap.entrySet()) {
                Log.d("songsong", "key--->" + entry.getKey() + "value--->" + entry.getValue());

                String pluginKey = entry.getKey();
                bundle.putString("KEY_PLUGIN_PART_KEY", pluginKey);
                // After initUserSpace this list holds the three kept names, so this branch is the
                // one that runs; empty keys and kept keys are skipped here.
                if (keptPlugins.size() > 0) {
                    if (TextUtils.isEmpty(pluginKey)) {
                        continue;
                    }

                    if (keptPlugins.contains(pluginKey)) {
                        continue;
                    }

                    Log.d("songsong", "执行删除逻辑");

                    //执行删除操作
                    InitApplication.getPluginManager().delPlugin(Utils.getApp(), bundle, new OnBooleanCallback() {
                        @Override
                        public void onResult(Boolean b) {
                            Log.d("songsong", "flag--->" + b);
                            //设置空间状态标志
                            lowSpace = false;
                            // Checked again against the configured threshold.
                            checkLowSpace();

                            // A successful delete leaves lowSpace false whatever checkLowSpace
                            // just found; a failed one keeps the check's result.
                            if (b) {
                                lowSpace = false;
                            }
                        }
                    });
                } else {
                    //执行删除操作
                    InitApplication.getPluginManager().delPlugin(Utils.getApp(), bundle, new OnBooleanCallback() {
                        @Override
                        public void onResult(Boolean b) {
                            Log.d("songsong", "flag--->" + b);
                            //设置空间状态标志
                            lowSpace = false;

                            if (b) {
                                lowSpace = false;
                            }

                            // Here the check runs last, so its result stands even after a
                            // successful delete.
                            checkLowSpace();

                        }
                    });
                }

            }

            // Rechecks once every entry has been handled; still low means the call ends by
            // throwing EsException -7001.
            checkLowSpace();

            if (lowSpace) {
                throw new EsException(-7001, "系统空间不足");
            }
        }
    }

    //检查当前空间容量　和　接口容量
    public final boolean checkLowSpace() {
        // Low when the threshold exceeds 95% of free bytes, e.g. threshold 2000 with 1900 usable
        // gives 100, so low; with threshold 0 it is never low.
        long spaceMore = thresholdSize - getAppSpaceSize();
        if (spaceMore > 0) {
            lowSpace = true;
            Log.d("songsong", "空间不足--->");
        } else {
            lowSpace = false;
            Log.d("songsong", "空间足够--->");
        }
        return lowSpace;
    }


    public long getAppAllSpaceSize() {
        return AndroidFileCacheUtil.getAppAllSpaceLength();
    }

    public long getAppSpaceSize() {
        return AndroidFileCacheUtil.getAppSpaceLength();
    }

    public String getSpaceSize() {
        return AndroidFileCacheUtil.getCacheSize(Utils.getApp());
    }

    public String getSpaceSizeMore() {
        return AndroidFileCacheUtil.getCacheSize2(Utils.getApp());
    }

    /**
     * 入口进行初始化
     *
     * @param size 空间阈值
     */
    public void initUserSpace(String size, Map<String, Long> pluginSizeMap) {
        //获取插件字典数据
        this.pluginSizeMap = pluginSizeMap;
        // Each call appends these names again, so repeated calls leave duplicates in the list.
        keptPlugins.add("plugin-manager");
        keptPlugins.add("plugin-base");
        keptPlugins.add("plugin-eskit-loading");

        thresholdSize = 0L;
        appSpaceThreshold = 0L;
        if (!TextUtils.isEmpty(size)) {
            // Only plain digit strings set a threshold; "10MB" or "-5" leave it 0, which makes
            // checkLowSpace report enough space, and a digit string too large for a long makes
            // parseLong throw.
            if (TextUtils.isDigitsOnly(size)) {
                thresholdSize = Long.parseLong(size);
                appSpaceThreshold = getAppSpaceSize();
            }
        }
        Log.d("songsong", "接口阈值--->" + thresholdSize);
        Log.d("songsong", "接口阈值--->" + AndroidFileCacheUtil.formatSize(thresholdSize));
        Log.d("songsong", "应用阈值--->" + appSpaceThreshold);
        Log.d("songsong", "应用阈值--->" + AndroidFileCacheUtil.formatSize(appSpaceThreshold));


        if (checkLowSpace()) {
            // Can throw EsException -7001 out of initUserSpace when deletions do not free enough
            // space.
            deleteFileList();
        }
    }

    /**
     * 是否空间不足
     *
     * @return true / false
     */
    public boolean isNotSpace() {
        // Only a low flag triggers another deletion pass, which can throw -7001 instead of
        // returning.
        if (lowSpace) {
            //执行删除方法
            deleteFileList();
            return lowSpace;
        }
        return false;
    }

}
