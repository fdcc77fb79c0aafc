/*
 * Serializable message carrying a type string and a text payload, both empty by default.
 */
package tv.huan.launcher.bean

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class EventBusMessageBean(
    var type: String = "",
    var msg: String = "",
) {
    override fun toString(): String {
        return "EventBusMessageBean(type=$type, msg=$msg)"
    }
}
