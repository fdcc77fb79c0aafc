/*
 * Tracks activity lifecycles to decide when to leave. A counter rises on each create and falls on
 * each destroy. When it reaches zero, a DelayedExitTask is posted on the main-thread handler to
 * run after 10 seconds. Any new activity creation clears the handler's queue, which cancels a
 * pending exit. Each activity start broadcasts loading state 5.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.talterio.toolkit.utils.Utils;
import com.talterio.toolkit.utils.log.L;

import app.receiver.StateIntent;
import exit.DelayedExitTask;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public int activeCount;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final void sendExitBroadcast() {
        Utils.getApp().sendBroadcast(new Intent("com.jalrevio.runtime.PLUGIN_EXIT"));
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (L.DEBUG) L.logD("onActivityCreated activity: " + activity);
        this.activeCount++;
        // Passing null removes every callback and message on this handler, including a queued
        // DelayedExitTask, so an activity created within the 10 seconds stops the exit.
        this.handler.removeCallbacksAndMessages(null);
    }

    public void onActivityStarted(Activity activity) {
        Utils.getApp().sendBroadcast(new StateIntent("com.jalrevio.runtime.ACTION_ESKIT_LOADING_STATE_CHANGE").putExtra("state", 5));
    }


    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }


    public void onActivityDestroyed(Activity activity) {
        if (L.DEBUG) L.logD("onActivityDestroyed activity: " + activity);
        // Pre-decrement means the exit is scheduled only when this destroy takes the count from 1
        // to exactly 0.
        if (--this.activeCount == 0) {
            this.handler.postDelayed(new DelayedExitTask(this), 10000);
        }
    }
}
