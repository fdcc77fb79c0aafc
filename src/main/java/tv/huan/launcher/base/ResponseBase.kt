/*
 * Holds a response code, message and untyped payload, each possibly null.
 */
package tv.huan.launcher.base

import androidx.annotation.Keep

@Keep
data class ResponseBase(val code:Int?, val message:String?, val data: Any?)
