/*
 * A lazily created singleton that, when constructed, launches IoT initialization on the IO
 * dispatcher and loads the "hw-message" plugin. connect() closes any open websocket and then runs
 * initialization again. Initialization is skipped without a network connection. Push messages go
 * through ParsePushMsgAction wrapped in tryCatch, and limit checks go to the plugin message
 * service. One pending topic, message and timestamp are held until ready() finds that service,
 * then sent and cleared.
 */
package com.lorvirel.appstore.utils.iot

import com.google.gson.Gson

import iottasks.InitIotTask

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import lambdas.ParsePushMsgAction

import tv.huan.common.logger.applicationContext
import tv.huan.common.logger.loggerD
import tv.huan.common.logger.loggerE
import tv.huan.common.logger.tryCatch
import tv.huan.common.utils.NetworkUtil
import tv.huan.common.utils.SPUtils
import tv.huan.iot.dto.MsgDTO
import tv.huan.iot.dto.WsConnResult
import tv.huan.iot.utils.WsUtil
import tv.huan.plugin.PluginManager

class IotManager : CoroutineScope {

    private var messageClient : IotMessageClient?=null

    internal var pendingTopic : String? = null
    internal var pendingMessage: String? = null
    internal var pendingTimestamp : Long = 0

    private val logTag = "IotManager"

    /**
     * Every coroutine launched from this scope is a child of this job and runs on Dispatchers.IO.
     */
    private val job: CompletableJob = Job()
    override val coroutineContext: CoroutineContext get() = Dispatchers.IO + job

    /**
     * Runs once, on first access to instance. The init task is launched before the plugin load
     * begins.
     */
    init {

        loggerD(logTag, "开始初始化IOT服务")
        initIot()
        PluginManager.getInstance(applicationContext()).loadLocalPlugin("hw-message")
    }

    // Stores the pull limits and settings delivered with the connection result
    fun saveIotInitConfig(result: WsConnResult?) {
        // A null result leaves any previously saved config unchanged.
        if (result != null) {
            val model = IotInitModel()
            model.limitPullDay = result.other.limitPullDay.toInt()
            model.limitPullMonth = result.other.limitPullMonth.toInt()
            model.limitPullWeek = result.other.limitPullWeek.toInt()
            model.limitPullYear = result.other.limitPullYear.toInt()
            model.unInterstitialTime = result.other.unInterstitialTime.toLong()
            model.distActiveWL = result.other.distActiveWL
            // The JSON replaces whatever was stored earlier under "iot_init_config".
            SPUtils.saveStringData(
                applicationContext(),
                "iot_init_config",
                Gson().toJson(model, IotInitModel::class.java)
            )
        }
    }

    private fun initIot(){
        // Within this class, the only way to retry after this early return is a later connect()
        // call.
        if (!NetworkUtil.isConnect(applicationContext())) {
            loggerD(logTag, "网络异常，不执行IOT服务初始化")
            return
        } else {
            launch(block = InitIotTask(this@IotManager))
        }
    }

    fun connect(){
        // Both Exception and Error are caught so that a failed close still falls through to
        // initIot().
        try {
            if (WsUtil.isConnStatus()){
                val result = WsUtil.connClose()
                loggerD(logTag, "disConnect result = $result")
            }
        } catch (e:Exception){
            loggerE(logTag, e.localizedMessage)
        } catch (e: Error) {
            loggerE(logTag, e.localizedMessage)
        }
        initIot()
    }

    fun limitDialog(isShow: Boolean?, pushId: String?) {
        val msgServer = ApiManager.getImpl(PluginMessageService::class.java)
        // Any throwable from the plugin call is printed and swallowed.
        try {
            msgServer.limitShowDialog(isShow, pushId)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun parsePushMsg(msg: MsgDTO) {
        tryCatch(ParsePushMsgAction(msg,this@IotManager))
    }

    fun ready() {
        sendPendingMessage()
    }

    private fun sendPendingMessage() {
        // If the service is not registered yet, the plugin is loaded again and the pending message
        // is kept for a later ready().
        if (ApiManager.getImpl(PluginMessageService::class.java) == null) {
            PluginManager.getInstance(applicationContext()).loadLocalPlugin("hw-message")
        } else {
            val msgServer = ApiManager.getImpl(PluginMessageService::class.java)
            try {
                val message = pendingMessage
                // The fields are cleared only after sendMsg returns, so a throwing send leaves the
                // message pending for the next attempt.
                if (message != null) {
                    msgServer.sendMsg(pendingTopic, message, pendingTimestamp)
                    pendingMessage = null
                    pendingTopic = null
                    pendingTimestamp = 0
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    companion object {

        /**
         * Synchronized lazy ensures that concurrent first accesses construct, and therefore
         * initialize, only one IotManager.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            IotManager()
        }

    }

}
