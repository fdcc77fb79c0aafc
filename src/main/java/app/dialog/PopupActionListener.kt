/*
 * Handles clicks on the system app popup menu, acting on one AppInfo at the given adapter
 * position. The two public constructors take the same arguments in a different order, and that
 * order alone fixes the mode: popupWindow first gives 0, appInfo first gives 1. Mode 0 closes the
 * popup and reports TOPPING to the dialog's dismissCallBackListener. Mode 1 starts the system
 * uninstall screen and reports UNINSTALL.
 */
package app.dialog

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.PopupWindow
import android.widget.Toast
import tv.huan.launcher.base.AppInfo
import tv.huan.launcher.fragment.SystemAppFragmentDialog

/**
 * 系统应用弹窗菜单的点击事件：mode 0 回调置顶，mode 1 卸载应用
 * @see PopupWindow
 * @see SystemAppFragmentDialog
 * @see AppInfo
 */
class PopupActionListener private constructor (
    private val mode: Int,
    private val appInfo: AppInfo,
    private val dialog: SystemAppFragmentDialog,
    private val popupWindow: PopupWindow,
    private val position: Int?
) : View.OnClickListener {

    constructor(popupWindow: PopupWindow, dialog: SystemAppFragmentDialog, appInfo: AppInfo, position: Int?) : this(0, appInfo, dialog, popupWindow, position)

    constructor(appInfo: AppInfo, dialog: SystemAppFragmentDialog, popupWindow: PopupWindow, position: Int?) : this(1, appInfo, dialog, popupWindow, position)

    /**
     * onClick 事件
     */
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                SystemAppFragmentDialog.apply {
                    popupWindow.dismiss()
                    dialog.dismissCallBackListener?.apply {
                        this.dismissCallBack(
                            dialog.itemView,
                            appInfo,
                            TOPPING,
                            position
                        )
                    }
                }
            }
            else -> {
                SystemAppFragmentDialog.apply {
                    //卸载app
                    Log.d("MainActivity", "uninstall app ${appInfo.name},package name is ${appInfo.packageName}")
                    val uninstall = Intent(Intent.ACTION_DELETE)
                    // For a packageName of a.b.c this yields package:a.b.c, the form ACTION_DELETE
                    // uses to name the app to remove.
                    val uri: Uri = Uri.parse("package:${appInfo.packageName}")
                    uninstall.data = uri
                    try {
                        // startActivity returns once the uninstaller is launched, so the callback
                        // below fires before the user confirms or cancels the uninstall.
                        dialog.startActivity(uninstall)
                    } catch (e: Exception) {
                        // On failure the popup is closed and the method returns early, so the
                        // listener is never told about an uninstall.
                        Toast.makeText(dialog.requireContext(), "${appInfo.name}卸载失败", Toast.LENGTH_LONG).show()
                        popupWindow.dismiss()
                        e.printStackTrace()
                        return
                    }
                    dialog.dismissCallBackListener?.apply {
                        this.dismissCallBack(
                            dialog.itemView,
                            appInfo,
                            UNINSTALL,
                            position
                        )
                    }
                }
            }
        }
    }
}
