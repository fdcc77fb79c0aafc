/*
 * On a broadcast, restarts plugin preloading, but only when the plugin-install executor looks
 * idle. If the scheduled and completed task totals differ, some task is still queued or running,
 * and the receiver returns. Otherwise it cancels the plugin manager's tasks, starts the runtime
 * preload, and submits a PluginPreloader to that same executor.
 */
package app.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrevio.runtime.ESRuntime;
import com.jalrevio.runtime.plugin.ESPluginManager;
import com.talterio.toolkit.utils.log.L;

import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

import app.executor.ExecutorPool;

public class RestartReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ThreadPoolExecutor pluginExecutor = ExecutorPool.pluginInstallExecutor;
        long taskCount = pluginExecutor.getTaskCount();
        long completedTaskCount = pluginExecutor.getCompletedTaskCount();
        L.logIF(String.format(Locale.getDefault(), "restart process %d %d", taskCount, completedTaskCount));
        // Both counters are approximate totals from ThreadPoolExecutor. For example, 5 scheduled
        // and 4 completed means one task is pending, so the restart is skipped.
        if (taskCount != completedTaskCount) {
            return;
        }
        L.logIF("exit all task");
        ESPluginManager.cancelTasks();
        L.logIF("restart");
        ESRuntime.startPreload();
        pluginExecutor.execute(new ESRuntime.PluginPreloader());
    }
}
