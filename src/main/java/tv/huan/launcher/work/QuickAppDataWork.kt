package tv.huan.launcher.work

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import tv.huan.launcher.util.Utils

class QuickAppDataWork(val context: Context,work: WorkerParameters): Worker(context,work) {
    override fun doWork(): Result {
        Log.d("WorkManager","start QuickAppDataWork ")
        // success is returned as soon as this is launched; getQuickApp finishes later, outside the
        // worker.
        GlobalScope.launch(Dispatchers.IO) {
            Utils.getQuickApp(context)
        }
        return Result.success()
    }

}
