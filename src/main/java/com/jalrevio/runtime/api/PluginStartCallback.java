/*
 * Reports the progress of a plugin start into a PluginSdkEvent and broadcasts loading-state
 * changes. It plugs into the router's StartCallback: beforeStart closes any pending install report
 * and opens the "open" step, and afterStart reports a successful open. Phase hooks share one
 * reporter whose "bid" comes only from setPartKey. Each phase-start hook removes the previous
 * "status" entry and sets "step". Launch futures are held softly, so garbage collection alone can
 * make the callback look cancelled.
 */
package com.jalrevio.runtime.api;

import app.receiver.ErrorReporter;
import app.receiver.StateIntent;
import app.stats.PluginSdkEvent;

import com.jalrevio.runtime.utils.EsException;
import com.talterio.toolkit.utils.Utils;
import com.talterio.toolkit.utils.log.L;

import java.lang.ref.SoftReference;
import java.util.concurrent.Future;

import tv.lanbefen.base_lib.irouter.listener.StartCallback;

public class PluginStartCallback extends StartCallback {

    /**
     * Shared by every hook, so params persist across phases until a hook removes or overwrites
     * them.
     */
    public final PluginSdkEvent reporter = PluginSdkEvent.create();

    /**
     * Held through a SoftReference, so the array may be reclaimed under memory pressure.
     * isCanceled then reports true and cancel finds nothing to stop.
     */
    public SoftReference<Future<Void>[]> tasks = null;
    public String partKey;

    /**
     * Cancels from last to first with interruption and clears each slot, then drops the
     * reference so isCanceled becomes true.
     */
    public void cancel() {
        if (tasks != null) {
            Future<Void>[] ts = tasks.get();
            if (ts != null) for (int i = ts.length - 1; i >= 0; i--) {
                L.logWF("cancel");
                ts[i].cancel(true);
                ts[i] = null;
            }
            tasks = null;
        }
    }

    public boolean isCanceled() {
        return tasks == null || tasks.get() == null;
    }

    @Override
    public void onError(Exception e) {
        // Uses the partKey field, so setPartKey must have been called for the report to name the
        // plugin.
        onError(partKey, e);
    }

    public void onError(String partKey, Exception e) {
        if (L.DEBUG) L.logW("onError partKey: " + partKey + ", e: " + e);

        // Every error reaches the ErrorReporter before the stats event, whatever its type.
        ErrorReporter.Holder.instance.reportError(e);

        // -1: 未知异常
        int code = -1;
        if (e instanceof EsException) {
            code = ((EsException) e).getCode();
        } else {
            String msg = e.getMessage();
            // Messages containing this Chinese text are mapped to code -7001. An EsException keeps
            // its own code even if its message matches.
            if (msg != null && msg.contains("系统空间不足")) {
                code = -7001;
            }
        }
        reporter.params.put("code", code);
        reporter.params.put("status", false);
        reporter.params.put("msg", e.getMessage());
        reporter.track();
    }

    @Override
    public void afterStart() {
        onOpenEnd(partKey, true);
    }

    @Override
    public void beforeStart() {
        // Only an instance that went through onInstallStart reports the install result here,
        // before the open step begins.
        if (installing) {
            onInstallEnd(partKey);
        }
        onOpenStart(partKey);
    }

    /**
     * Set by onInstallStart and never reset in this class. It gates both install-end reporting
     * paths.
     */
    public boolean installing = false;

    public void onDownloadStart(String partKey) {
        if (L.DEBUG) L.logW("onDownloadStart partKey: " + partKey);
        // Removes a status left by an earlier run's phase, so it is not carried into this step's
        // report.
        reporter.params.remove("status");

        reporter.params.put("step", (byte) 0x1);
    }

    public void onDownloadSuccess(String partKey) {
        if (L.DEBUG) L.logW("onDownloadSuccess partKey: " + partKey);
        // Loading state 2 is broadcast after the download. onOpenEnd broadcasts state 3 whether or
        // not the open succeeded.
        Utils.getApp().sendBroadcast(new StateIntent("com.jalrevio.runtime.ACTION_ESKIT_LOADING_STATE_CHANGE")
                .putExtra("state", 2));
        reporter.withStatus().track();
    }

    public void onInstallStart(String partKey) {
        installing = true;
        if (L.DEBUG) L.logW("onInstallStart partKey: " + partKey);
        reporter.params.remove("status");

        reporter.params.put("step", (byte) 0x2);
    }

    public void onInstallEnd(String partKey) {
        if (L.DEBUG) L.logW("onInstallEnd partKey: " + partKey);

        // With no prior onInstallStart, nothing is tracked, so no install report appears for
        // plugins that were already installed.
        if (installing) {
            reporter.withStatus().track();
        }
    }

    public void onOpenStart(String partKey) {
        if (L.DEBUG) L.logW("onOpenStart partKey: " + partKey);
        reporter.params.remove("status");
        reporter.params.put("step", (byte) 0x3);
    }

    public void onOpenEnd(String partKey, boolean success) {
        if (L.DEBUG) L.logW("onOpenEnd partKey: " + partKey + ", success: " + success);
        Utils.getApp().sendBroadcast(new StateIntent("com.jalrevio.runtime.ACTION_ESKIT_LOADING_STATE_CHANGE")
                .putExtra("state", 3));

        // Success tracks the event from withStatus. Failure marks status false with an empty msg
        // on the shared reporter and tracks it.
        PluginSdkEvent event = reporter;
        if (success) {
            event = reporter.withStatus();
        } else {
            reporter.params.put("status", false);
            reporter.params.put("msg", "");
        }
        event.track();
    }

    public void setPartKey(String partKey) {
        this.partKey = partKey;
        // The only place "bid" is written, so call it before the first hook runs.
        reporter.params.put("bid", partKey);
    }

    public void setTasks(Future<Void>[] tasks) {
        // Wraps the array softly, so only callers holding their own reference keep it alive.
        this.tasks = new SoftReference<>(tasks);
    }

}
