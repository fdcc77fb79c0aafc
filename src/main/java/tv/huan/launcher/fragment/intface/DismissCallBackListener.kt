/*
 * Called when the dialog closes; position is null when the caller leaves it out.
 */
package tv.huan.launcher.fragment.intface

import android.view.View
import tv.huan.launcher.base.AppInfo

/** 系统应用弹窗关闭回调：operateType 0 返回，1 置顶，2 卸载 */
interface DismissCallBackListener {
    fun dismissCallBack(view: View?, appInfo: AppInfo, operateType: Int, position: Int? = null)
}
