/*
 * Runs once as a suspending startup task: calls two Utils helpers with the application, then
 * stores false under the first-open preference key.
 */
package app.launcher.listener

import kotlinx.coroutines.CoroutineScope
import tv.huan.common.utils.SPUtils
import tv.huan.launcher.BaseApplication
import tv.huan.launcher.util.Utils

class FirstOpenTask(val application: BaseApplication) : suspend (CoroutineScope) -> Unit {

    /** 初始化任务 */
    override suspend fun invoke(scope: CoroutineScope) {
        Utils.getQuickApp(application)
        Utils.saveFirstOpenApp(application)
        // Written last, so the flag is cleared only if both helpers return without throwing.
        SPUtils.saveBooleanData(application, "sp_first_open_this_key", false)
    }
}
