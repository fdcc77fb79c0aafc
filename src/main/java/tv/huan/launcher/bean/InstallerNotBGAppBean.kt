/*
 * Holds a list of AppInfo entries with a position and a count; data defaults to an empty mutable
 * list and counts to -1.
 */
package tv.huan.launcher.bean

import androidx.annotation.Keep
import tv.huan.launcher.base.AppInfo

@Keep
data class InstallerNotBGAppBean(
    var data: List<AppInfo>? = mutableListOf(),
    var position: Int = 0,
    var counts: Int = -1
) {
    override fun toString(): String {
        return "InstallerNotBGAppBean(data=$data, position=$position, counts=$counts)"
    }
}
