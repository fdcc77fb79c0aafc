package tv.huan.launcher.work

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import tv.huan.launcher.util.Utils

class QuickAppDataWork(val context: Context,work: WorkerParameters): Worker(context,work) {
    override fun doWork(): Result {
        Log.d("WorkManager","start QuickAppDataWork ")
        // Runs to its end here: success once the fetched list is stored, else retry.
        val fetched = runBlocking(Dispatchers.IO) {
            Utils.getQuickApp(context)
        }
        return if (fetched) Result.success() else Result.retry()
    }

}
