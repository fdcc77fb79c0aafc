/*
 * Callback for a long click, with the item's view, holder and item, returning a Boolean.
 */
package tv.huan.launcher.adapter.intface

import android.view.View
import androidx.leanback.widget.Presenter

interface OnItemViewLongClickedListener {
    fun onItemLongClicked(focusView: View?, itemViewHolder: Presenter.ViewHolder?, item: Any?): Boolean
}
