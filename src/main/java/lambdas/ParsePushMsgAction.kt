package lambdas

import com.alibaba.fastjson.JSON
import com.lorvirel.appstore.utils.iot.IotManager
import tv.huan.iot.dto.MsgDTO

/**
 * IotManager.parsePushMsg's action: the push becomes the pending message (its JSON, under
 * its topic, stamped with the time of receipt), which ready() hands to the message service.
 */
class ParsePushMsgAction(private val msg: MsgDTO, private val manager: IotManager) : () -> Unit {

    override fun invoke() {
        manager.pendingTopic = msg.topic
        manager.pendingMessage = JSON.toJSONString(msg)
        manager.pendingTimestamp = System.currentTimeMillis()
        manager.ready()
    }
}
