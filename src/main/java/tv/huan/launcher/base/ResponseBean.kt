/*
 * Wraps a response code, message and a payload of type T, all nullable.
 */
package tv.huan.launcher.base

import androidx.annotation.Keep

@Keep
data class ResponseBean<T>(val code:Int?, val message:String?, val data:T?)
