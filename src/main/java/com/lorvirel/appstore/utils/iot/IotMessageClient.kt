/*
 * Implements the IotMsg callbacks. Connection, heartbeat and error callbacks only log. msg
 * forwards each non-null message to the IotManager singleton for parsing, and checkLimit passes
 * its flag and pushId to that singleton's limitDialog.
 */
package com.lorvirel.appstore.utils.iot

import tv.huan.common.logger.loggerD
import tv.huan.common.logger.loggerE
import tv.huan.iot.config.IotMsg
import tv.huan.iot.dto.MsgDTO
import tv.huan.iot.utils.WsUtil

class IotMessageClient : IotMsg {

    private val logTag = IotMessageClient::class.simpleName

    override fun conned() {
        loggerD(logTag, "===========收到第一次连接成功回调=========")

    }

    override fun reconned() {
        loggerD(logTag, "===========收到重新连接成功回调=========")
    }

    override fun connectError() {
        loggerD(logTag, "===========connectError回调=========")
    }

    override fun getTokenError() {
        loggerE(logTag, "===========收到getTokenError回调=========")
    }

    /**
     * Only logs the close. Nothing here reconnects.
     */
    override fun close(code: Int, message: String?) {
        loggerE(logTag, "=========收到断开连接回调=========== [code:$code, message: $message]")

    }

    override fun heartbeat() {
        // The current thread's hash shows which thread delivers each heartbeat.
        loggerD(logTag, "===========IOT心跳回调(state = ${WsUtil.isConnStatus()})=========${Thread.currentThread().hashCode()}")
    }

    override fun heartbeatError(exception: Exception?) {
        loggerD(logTag, "==========收到心跳异常回调(state = ${WsUtil.isConnStatus()})========== [exception: ${exception?.localizedMessage}]")
    }

    override fun error(exception: Exception?) {
        loggerD(logTag, "==========收到未知错误回调========== [exception: ${exception?.localizedMessage}]")
    }

    override fun reconnectError(exception: Exception?) {
        loggerD(logTag, "==========收到连接异常回调========== [exception: ${exception?.localizedMessage}]")
    }

    override fun msg(msg: MsgDTO?) {
        loggerD(logTag, "===========收到消息回调=========")
        // A null message is dropped without parsing.
        msg?.run {
            IotManager.instance.parsePushMsg(this)
        }
    }

    override fun checkLimit(flag: Boolean?, pushId: String?) {
        loggerD(logTag, "==========checkLimit回调========== [flag: $flag, pushId: $pushId]")
        // If the singleton does not exist yet, touching instance here constructs it, which starts
        // IoT initialization and the plugin load.
        IotManager.instance.run {
            limitDialog(flag, pushId)
        }
    }
}
