/*
 * Reads interface MAC addresses as lowercase colon-separated hex. getMac tries eth0 first and
 * falls back to wlan0 only when the Ethernet result is empty.
 */
package tv.huan.common.utils

import android.content.Context
import java.net.NetworkInterface

/** 设备MAC地址：有线优先，其次无线 */
object MacUtil {

    fun getMac(context: Context?): String = getEthMac(context).ifEmpty { getWifiMac(context) }

    fun getWifiMac(context: Context?): String = macOf("wlan0")

    fun getEthMac(context: Context?): String = macOf("eth0")

    private fun macOf(name: String): String {
        val bytes = try {
            NetworkInterface.getByName(name)?.hardwareAddress
        } catch (e: Exception) {
            // A lookup exception, a missing interface or a missing address all give "".
            null
        } ?: return ""
        return bytes.joinToString(":") { "%02x".format(it) }
    }
}
