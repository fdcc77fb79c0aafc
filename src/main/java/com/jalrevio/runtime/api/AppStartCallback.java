/*
 * Lifecycle hooks for launching a plugin app, each keyed by package name. They cover three phases,
 * download, install and open, each with a start and a finish call, plus one error call. The
 * install and open finish calls also carry that phase's outcome.
 */
package com.jalrevio.runtime.api;

import tv.huan.plugin.loader.entity.InstallApkResult;

public interface AppStartCallback {

    /**
     * 插件APP开启中
     */
    void onOpenStart(String packageName);

    /**
     * 插件APP开启完成
     */
    void onOpenEnd(String packageName, boolean success);

    /**
     * 开始下载插件APP
     */
    void onDownloadStart(String packageName);

    /**
     * 插件APP下载完成
     */
    void onDownloadSuccess(String packageName);

    /**
     * 开始安装插件APP
     */
    void onInstallStart(String packageName);

    /**
     * 插件APP安装完成
     */
    void onInstallEnd(String packageName, InstallApkResult installApkResult);

    /**
     * 插件APP出错
     */
    void onError(String packageName, Exception e);

}
