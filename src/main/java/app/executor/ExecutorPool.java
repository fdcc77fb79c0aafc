/*
 * Holds three static executors built when the class loads; PluginLauncher submits its plugin and
 * activity tasks to taskExecutor, and RestartReceiver reads the counters of pluginInstallExecutor
 * and submits work to it.
 */
package app.executor;

import com.jalrevio.runtime.utils.ESExecutors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public final class ExecutorPool {
    public static final ExecutorService taskExecutor =
            ESExecutors.createExecutor("task", 1, 1);

    /**
     * Typed as ThreadPoolExecutor rather than ExecutorService so callers can read getTaskCount and
     * getCompletedTaskCount.
     */
    public static final ThreadPoolExecutor pluginInstallExecutor =
            ESExecutors.createExecutor("plugin-install", 1, 1);

    public static final ExecutorService virtualExecutor =
            ESExecutors.createExecutor("virtual", 1, 1);
}
