/*
 * Reads and writes strings and booleans in the launcher_sp preferences file. With a null context,
 * reads return the given default and writes are dropped.
 */
package tv.huan.common.utils

import android.content.Context

/** 启动器的SharedPreferences读写 */
object SPUtils {

    private const val NAME = "launcher_sp"

    private fun prefs(context: Context?) = context?.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun getStringData(context: Context?, key: String, default: String? = null): String? =
        prefs(context)?.getString(key, default) ?: default

    @JvmStatic
    fun saveStringData(context: Context?, key: String, value: String?) {
        prefs(context)?.edit()?.putString(key, value)?.apply()
    }

    /** 在已保存的字符串后追加 */
    @JvmStatic
    fun appendStringData(context: Context?, key: String, value: String) {
        // The read uses "" as its default, so a missing key appends to empty text: stored "ab"
        // plus "c" saves "abc". The read and the save are separate steps.
        saveStringData(context, key, getStringData(context, key, "") + value)
    }

    @JvmStatic
    fun getBooleanData(context: Context?, key: String, default: Boolean): Boolean =
        prefs(context)?.getBoolean(key, default) ?: default

    @JvmStatic
    fun saveBooleanData(context: Context?, key: String, value: Boolean) {
        prefs(context)?.edit()?.putBoolean(key, value)?.apply()
    }
}
