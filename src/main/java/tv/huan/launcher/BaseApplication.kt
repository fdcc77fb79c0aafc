/*
 * Application class that sets up ESRuntime and starts the launcher's startup work on a background
 * IO coroutine scope. ESRuntime gets the base context in attachBaseContext and is initialised in
 * onCreate; only then is appContext set and the tasks launched.
 */
package tv.huan.launcher

import android.app.Application
import android.content.Context
import androidx.work.Configuration
import app.launcher.listener.FirstOpenTask
import app.launcher.listener.PluginLoadTask
import app.launcher.listener.QuickAppWorkScheduler
import app.launcher.listener.WeatherWorkScheduler
import com.jalrevio.runtime.ESRuntime
import com.jalrevio.runtime.InitConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import tv.huan.common.logger.appContext
import tv.huan.common.utils.SPUtils

/**
 * 启动器Application：启动时在后台执行首次打开、定时任务等初始化任务
 */
open class BaseApplication : Application(), Configuration.Provider {

    /**
     * SupervisorJob keeps one failing startup task from cancelling the others launched on this
     * scope.
     */
    val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        ESRuntime.attachBaseContext(this)
    }

    override fun onCreate() {
        super.onCreate()
        ESRuntime.init(this, InitConfig.getDefault())
        appContext = this
        // The first-open task runs only while the stored flag is true, and the flag reads as true
        // when nothing has been saved yet.
        if (SPUtils.getBooleanData(this, "sp_first_open_this_key", true)) {
            appScope.launch(block = FirstOpenTask(this))
        }
        appScope.launch(block = PluginLoadTask(this))
        appScope.launch(block = QuickAppWorkScheduler(this))
        appScope.launch(block = WeatherWorkScheduler(this))
    }

    /** WorkManager初始化配置 */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()
}
