/*
 * Startup task that configures the plugin manager with three plugin keys, asks it to load plugins
 * from a remote XML configuration, then connects the IoT manager.
 */
package app.launcher.listener

import com.lorvirel.appstore.utils.iot.IotManager
import kotlinx.coroutines.CoroutineScope
import tv.huan.launcher.BaseApplication
import tv.huan.plugin.PluginManager

class PluginLoadTask(val application: BaseApplication) : suspend (CoroutineScope) -> Unit {

    /** 初始化任务 */
    override suspend fun invoke(scope: CoroutineScope) {
        // apply makes both calls on the one manager instance obtained for this application.
        PluginManager.getInstance(application).apply {
            setPluginKeys("huanLauncher", "huanLauncher-spirit", "hw-message")
            loadPlugin(
                "https://appstore.example:8080/appstore/resources/appstoreplugin/launcherconfigtest.xml"
            )
        }
        IotManager.instance.connect()
    }
}
