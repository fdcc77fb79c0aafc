/*
 * When cancellation fires, calls a() on the layout task's job holder, then cancels the task
 * without interrupting its running thread.
 */
package app.print.pdf;

import android.os.CancellationSignal;

public final class LayoutCancelListener implements CancellationSignal.OnCancelListener {
    public final PrintLayoutTask task;

    public LayoutCancelListener(PrintLayoutTask task) {
        this.task = task;
    }

    @Override // android.os.CancellationSignal.OnCancelListener
    public final void onCancel() {
        this.task.jobHolder.a();
        this.task.cancel(false);
    }
}
