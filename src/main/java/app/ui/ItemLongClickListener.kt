/*
 * Forwards a long press to the adapter's onItemViewLongClickedListener, passing the inner
 * presenter view holder and the bound item.
 */
package app.ui

import android.view.View
import androidx.leanback.widget.ItemBridgeAdapter
import tv.huan.launcher.adapter.AppItemBridgeAdapter

/**
 * 将长按事件转发给 adapter 的 onItemViewLongClickedListener
 */
class ItemLongClickListener(private val adapter: AppItemBridgeAdapter, private val viewHolder: ItemBridgeAdapter.ViewHolder) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        val listener = adapter.onItemViewLongClickedListener
        if (listener != null) {
            if (listener.onItemLongClicked(
                view, viewHolder.viewHolder,
                viewHolder.item
            )) {
                return true
            }
        }

        // Returning false, when no listener is set or the listener declines, leaves the long press
        // unconsumed.
        return false
    }
}
