/*
 * Opens the IoT push connection using addresses from string resources and the device's identity,
 * and stores the returned settings when it succeeds. It runs as a suspend function given a
 * coroutine scope. It returns early, without connecting, when no application context has been set.
 */
package iottasks

import android.os.Build
import com.lorvirel.appstore.json.portal.JsonMerge
import com.lorvirel.appstore.utils.iot.IotManager
import com.lorvirel.appstore.utils.iot.IotMessageClient
import kotlinx.coroutines.CoroutineScope
import tv.huan.common.logger.applicationContext
import tv.huan.common.logger.loggerD
import tv.huan.iot.dto.AuthInfoDTO
import tv.huan.iot.dto.WsConnInfo
import tv.huan.iot.utils.WsUtil
import tv.huan.launcher.R

/** Connects to the IoT push server (addresses from res/values/iot_config.xml) and keeps its settings. */
class InitIotTask(val manager: IotManager) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val context = applicationContext() ?: return
        val info = WsConnInfo()
        info.apiAddress = context.getString(R.string.iot_api_address)
        info.connAddress = context.getString(R.string.iot_conn_address)
        info.accessId = context.getString(R.string.iot_access_id)
        info.authInfoDTO = AuthInfoDTO().apply {
            // The version code sent is the Android SDK level, for example "30" on Android 11.
            deviceVerCode = Build.VERSION.SDK_INT.toString()
            deviceId = JsonMerge.getDeviceModel()
            mac = JsonMerge.getDeviceNumber()
        }
        val result = WsUtil.conn(info, IotMessageClient())
        loggerD("InitIotTask", "IOT连接结果 code = ${result.code}")
        if (result.isSuccess) {
            // A failed result is only logged by its code, and nothing is saved.
            manager.saveIotInitConfig(result)
        }
    }
}
