/*
 * Holds an optional App with two nullable package-name fields.
 */
package tv.huan.launcher.base

import androidx.annotation.Keep

@Keep
data class QuickAppInfo(val app: App?) {
    @Keep
    data class App(val packageName: String?, val esAppPackageName: String?)
}
