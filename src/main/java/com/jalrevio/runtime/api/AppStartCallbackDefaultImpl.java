/*
 * Turns plugin-app launch events into tracked PluginApkEvent reports and holds the futures of the
 * current launch so they can be cancelled. Each phase-start hook writes "bid" and/or "step" into
 * the shared reporter params without tracking. The finish and error hooks then track the event.
 * The same reporter and its params map live as long as this callback, so entries written by one
 * hook stay visible to later tracks. setTasks must be called before cancel can reach anything.
 */
package com.jalrevio.runtime.api;

import app.stats.PluginApkEvent;

import com.jalrevio.runtime.utils.EsException;
import com.talterio.toolkit.utils.log.L;

import java.util.concurrent.Future;

import tv.huan.plugin.loader.entity.InstallApkResult;

/**
 * AppStartCallback 的缺省实现
 */
public class AppStartCallbackDefaultImpl implements AppStartCallback {

    /**
     * One event object is reused for every phase, so each track sees whatever params earlier hooks
     * left in place.
     */
    public final PluginApkEvent reporter = PluginApkEvent.create();

    /**
     * Null both before setTasks and after cancel, so isCanceled cannot tell "never started" from
     * "cancelled".
     */
    public Future<Void>[] tasks;

    /**
     * Walks the array from last to first, cancelling with interruption and nulling each slot.
     * waitForTasks checks for a nulled slot so it stops waiting quietly.
     */
    public void cancel() {
        Future<Void>[] ts = tasks;
        if (ts != null) {
            for (int i = ts.length - 1; i >= 0; i--) {
                L.logEF("cancel");
                ts[i].cancel(true);
                ts[i] = null;
            }
            // Dropping the array makes isCanceled true and makes a second cancel do nothing.
            tasks = null;
        }
    }

    public boolean isCanceled() {
        return tasks == null;
    }

    @Override
    public void onDownloadStart(String packageName) {
        if (L.DEBUG) L.logW("onDownloadStart: " + packageName);
        reporter.params.put("bid", packageName);
        // Step 1 marks the download phase; install writes 2 and open writes 3.
        reporter.params.put("step", (byte) 0x1);
    }

    @Override
    public void onDownloadSuccess(String packageName) {
        if (L.DEBUG) L.logW("onDownloadSuccess: " + packageName);
        reporter.withStatus().track();
    }

    @Override
    public void onError(String packageName, Exception e) {
        if (L.DEBUG) L.logW("onError packageName: " + packageName + ", e: " + e);
        // -1 is the code for any exception that is not an EsException, which carries its own code.
        int code = -1;
        if (e instanceof EsException) {
            code = ((EsException) e).getCode();
        }
        reporter.params.put("code", code);
        reporter.params.put("status", false);
        reporter.params.put("msg", e.getMessage());
        reporter.track();
    }

    @Override
    public void onInstallEnd(String packageName, InstallApkResult installApkResult) {
        if (L.DEBUG) L.logW("onInstallEnd: " + packageName);
        // Step 2 is written again here, so the install report is right even if onInstallStart was
        // not called.
        reporter.params.put("step", (byte) 0x2);
        reporter.withStatus().track();
    }

    @Override
    public void onInstallStart(String packageName) {
        if (L.DEBUG) L.logW("onInstallStart: " + packageName);
        reporter.params.put("step", (byte) 0x2);
    }

    @Override
    public void onOpenEnd(String packageName, boolean success) {
        if (L.DEBUG) L.logW("onOpenEnd packageName: " + packageName + ", success: " + success);

        // On success the event from withStatus is tracked. On failure the shared reporter itself
        // is tracked after status false and an empty msg are put into its params.
        PluginApkEvent event = reporter;
        if (success) {
            event = reporter.withStatus();
        } else {
            reporter.params.put("status", false);
            reporter.params.put("msg", "");
        }
        event.track();
    }

    @Override
    public void onOpenStart(String packageName) {
        if (L.DEBUG) L.logW("onOpenStart: " + packageName);
        // "bid" is set again here because opening can run without a download phase before it.
        reporter.params.put("bid", packageName);
        reporter.params.put("step", (byte) 0x3);
    }

    public void setTasks(Future<Void>[] tasks) {
        this.tasks = tasks;
    }

}
