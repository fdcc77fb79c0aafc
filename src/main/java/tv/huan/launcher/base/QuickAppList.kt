/*
 * Groups quick-app entries under a category name, which defaults to an empty string.
 */
package tv.huan.launcher.base

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
data class QuickAppList(
    var categoryName: String? = "",
    var extAppAccountResultList: ArrayList<QuickAppInfo>?
)
