/*
 * A null time counts as epoch 0, and the whole-second difference must exceed seconds.
 */
package tv.huan.common.utils

object TimeUtils {

    /** 距time（毫秒）是否已超过seconds秒 */
    fun isOlderThan(time: Long?, seconds: Long): Boolean =
        (System.currentTimeMillis() - (time ?: 0L)) / 1000 > seconds
}
