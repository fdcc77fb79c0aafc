package exit;

import app.lifecycle.ActivityTracker;

/** Runs 10 s after the last plugin activity closed: the tracker sends the exit broadcast. */
public final class DelayedExitTask implements Runnable {
    public final ActivityTracker tracker;

    public DelayedExitTask(ActivityTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        tracker.sendExitBroadcast();
    }
}
