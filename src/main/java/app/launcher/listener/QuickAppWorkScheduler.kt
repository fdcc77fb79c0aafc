/*
 * Registers QuickAppDataWork with WorkManager to repeat every 24 hours under the unique name
 * QuickAppData.
 */
package app.launcher.listener

import android.os.Build
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.time.Duration
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import tv.huan.launcher.BaseApplication
import tv.huan.launcher.work.QuickAppDataWork

class QuickAppWorkScheduler(val application: BaseApplication) : suspend (CoroutineScope) -> Unit {

    /** 安排任务 */
    override suspend fun invoke(scope: CoroutineScope) {
        // The Duration overload relies on java.time, available from API 26 (O); older devices use
        // the count-plus-TimeUnit overload with the same 24-hour period.
        val request: PeriodicWorkRequest = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PeriodicWorkRequestBuilder<QuickAppDataWork>(
                Duration.ofHours(24)
            )
                .build()
        } else {
            PeriodicWorkRequestBuilder<QuickAppDataWork>(24, TimeUnit.HOURS)
                .build()
        }
        // KEEP leaves an already enqueued QuickAppData request untouched, so running this on every
        // start does not reset its schedule.
        WorkManager.getInstance(application)
            .enqueueUniquePeriodicWork(
                "QuickAppData",
                ExistingPeriodicWorkPolicy.KEEP,
                request
            )
    }
}
