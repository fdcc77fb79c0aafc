/*
 * Callback for an item gaining or losing focus, with its view, holder, item and position.
 */
package tv.huan.launcher.adapter.intface

import android.view.View
import androidx.leanback.widget.Presenter

interface OnItemFocusChangedListener {
    fun onItemFocusChanged(focusView: View?, itemViewHolder: Presenter.ViewHolder?, item: Any?, hasFocus: Boolean, position: Int)
}
