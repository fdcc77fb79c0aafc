/*
 * Passes key-up events on an item view to the adapter's onItemKeyListener, along with the holder's
 * layout position and bound item, and returns whatever that listener returns.
 */
package app.ui

import android.view.KeyEvent
import android.view.View
import androidx.leanback.widget.ItemBridgeAdapter
import tv.huan.launcher.adapter.AppItemBridgeAdapter

/**
 * 按键抬起时将事件转发给 adapter 的 onItemKeyListener
 */
class ItemKeyListener(private val adapter: AppItemBridgeAdapter, private val viewHolder: ItemBridgeAdapter.ViewHolder) : View.OnKeyListener{
    override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        val listener = adapter.onItemKeyListener
        return if (keyEvent.action == KeyEvent.ACTION_UP && listener != null) {
            listener.onItemKey(
                keyCode,
                view,
                viewHolder.layoutPosition,
                viewHolder.item
            )
        } else {
            // Key-down events, and any event when no listener is set, are left unconsumed, so the
            // view's normal key handling continues.
            false
        }
    }

}
