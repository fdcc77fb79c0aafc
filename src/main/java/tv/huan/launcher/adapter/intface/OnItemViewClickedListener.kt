/*
 * Callback for a click on an item, with its view, holder and item.
 */
package tv.huan.launcher.adapter.intface

import android.view.View
import androidx.leanback.widget.Presenter

interface OnItemViewClickedListener {
    fun onItemClicked(focusView: View?, itemViewHolder: Presenter.ViewHolder?, item: Any?)
}
