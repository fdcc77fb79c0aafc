/*
 * Checks through ConnectivityManager whether the active network is connected; a null context,
 * missing service or no active network all yield false.
 */
package tv.huan.common.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {

    /** 当前是否有可用网络 */
    @Suppress("DEPRECATION")
    fun isConnect(context: Context?): Boolean {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return cm?.activeNetworkInfo?.isConnected == true
    }
}
