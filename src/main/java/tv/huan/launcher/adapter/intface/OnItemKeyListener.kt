/*
 * Callback for a key press on an item, with its position and item.
 */
package tv.huan.launcher.adapter.intface

import android.view.View

interface OnItemKeyListener {
    fun onItemKey(keyCode: Int?, focusView: View?, position: Int?, item: Any?): Boolean
}
