/*
 * Turns package broadcasts into install or uninstall messages that carry the package name; a
 * replaced package counts as an install, and any other action is ignored.
 */
package tv.huan.launcher.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.greenrobot.eventbus.EventBus
import tv.huan.launcher.bean.EventBusMessageBean

/** 应用安装、替换、卸载广播，经EventBus交给MainActivity */
class InstallAppReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // The package name is the scheme-specific part of the package: data URI; a broadcast
        // without data is dropped.
        val packageName = intent?.data?.schemeSpecificPart ?: return
        val type = when (intent.action) {
            Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REPLACED -> "install"
            Intent.ACTION_PACKAGE_REMOVED -> "uninstall"
            else -> return
        }
        EventBus.getDefault().post(EventBusMessageBean(type, packageName))
    }
}
