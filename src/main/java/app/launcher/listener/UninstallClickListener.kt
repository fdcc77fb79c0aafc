/*
 * Opens the system uninstall screen through an ACTION_DELETE intent carrying a package: URI for
 * the app. If starting it throws, a long toast reports the failure with the app's name.
 */
package app.launcher.listener

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.PopupWindow
import android.widget.Toast
import tv.huan.launcher.MainActivity
import tv.huan.launcher.base.AppInfo

class UninstallClickListener(
    private val app: AppInfo,
    private val activity: MainActivity,
    private val popupWindow: PopupWindow
) : View.OnClickListener {
    override fun onClick(v: View?) {
        Log.d("MainActivity", "uninstall app ${app.name},package name is ${app.packageName}")
        val packageURI =
            Uri.parse("package:${app.packageName}")
        val uninstallIntent =
            Intent(Intent.ACTION_DELETE)
        uninstallIntent.data = packageURI
        // The popup is dismissed on both paths, and the early return stops the success-path
        // dismiss from running a second time.
        try {
            activity.startActivity(uninstallIntent)
        } catch (e: Exception) {
            Toast.makeText(activity, app.name + "卸载失败", Toast.LENGTH_LONG).show()
            popupWindow.dismiss()
            e.printStackTrace()
            return
        }
        popupWindow.dismiss()

    }
}
