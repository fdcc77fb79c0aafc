/*
 * Holds the global app context and wraps android.util.Log so that null messages log as empty
 * strings. tryCatch logs only the exception's toString, with no stack trace.
 */
package tv.huan.common.logger

import android.content.Context
import android.util.Log

/** 由Application在启动时设置 */
var appContext: Context? = null

fun applicationContext(): Context? = appContext

fun loggerD(tag: String?, msg: String?) {
    Log.d(tag, msg ?: "")
}

fun loggerE(tag: String?, msg: String?) {
    Log.e(tag, msg ?: "")
}

/** 执行block，吞掉并记录其异常 */
fun tryCatch(block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        loggerE("tryCatch", e.toString())
    }
}
