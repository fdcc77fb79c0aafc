/*
 * Restyles views when their focus changes, with one of three behaviours chosen by the mode fixed
 * at construction. One restyles a text item with a trailing icon, one toggles only a text item's
 * background, and one forwards the change to an item bridge adapter's focus callback. Target and
 * owner are untyped, so each branch casts them first. It then works inside run blocks whose
 * receivers supply resources, getDrawable and the adapter and holder fields.
 */
package app.launcher.listener

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.leanback.widget.ItemBridgeAdapter
import tv.huan.launcher.AppResources
import tv.huan.launcher.MainActivity
import tv.huan.launcher.adapter.AppItemBridgeAdapter

/**
 * @param mode 标志
 * @param target 目标
 * @param owner 参考
 */
class FocusStyleListener(
    private val mode: Int,
    private val target: Any,
    private val owner: Any
) : View.OnFocusChangeListener {
    /**
     * mode 0 and 1 need a TextView target and a MainActivity owner. Any other mode needs an
     * AppItemBridgeAdapter target and an ItemBridgeAdapter.ViewHolder owner. Any other pairing
     * throws ClassCastException on the first focus change.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (mode) {
            // When focused, the text turns black and gets the focus variant of the trailing icon
            // plus the popup background. When unfocused, it gets a transparent background, the
            // white_50 colour and the plain icon.
            0 -> {
                (target as TextView)
                (owner as MainActivity).run {
                    if (hasFocus) {
                        target.setTextColor(resources.getColor(AppResources.color.black))
                        val drawable = getDrawable(AppResources.mipmap.to_top_focus)
                        // setCompoundDrawables draws nothing unless bounds are set, so the icon is
                        // sized square to the dp_24 dimension in pixels. The 36 fallback applies
                        // only when that lookup yields null.
                        drawable?.setBounds(
                            0,
                            0,
                            resources?.getDimension(AppResources.dimen.dp_24)?.toInt() ?: 36,
                            resources?.getDimension(AppResources.dimen.dp_24)?.toInt() ?: 36
                        )
                        target.setCompoundDrawables(null, null, drawable, null)
                        target.background = getDrawable(AppResources.drawable.popup_text_bg)
                    } else {
                        // A transparent colour replaces the popup drawable set while focused, so
                        // the item loses its highlight.
                        target.setBackgroundColor(Color.TRANSPARENT)
                        target.setTextColor(resources.getColor(AppResources.color.white_50))
                        val drawable = getDrawable(AppResources.mipmap.to_top)
                        drawable?.setBounds(
                            0,
                            0,
                            resources?.getDimension(AppResources.dimen.dp_24)?.toInt() ?: 36,
                            resources?.getDimension(AppResources.dimen.dp_24)?.toInt() ?: 36
                        )
                        target.setCompoundDrawables(null, null, drawable, null)
                    }
                }
            }
            // Only the background toggles here: the popup background while focused and none
            // otherwise. Text colour and icons stay as they are.
            1 -> {
                (target as TextView)
                (owner as MainActivity).run {
                    if (hasFocus) {
                        target.background = getDrawable(AppResources.drawable.popup_text_bg)
                    } else {
                        target.background = null
                    }
                }
            }
            else -> {
                (target as AppItemBridgeAdapter).run {
                    (owner as ItemBridgeAdapter.ViewHolder).run {
                        Log.d("AppItemBridgeAdapter", "onItemFocusChanged ")
                        if (onItemFocusChangedListener == null) {
                            Log.d("AppItemBridgeAdapter", "onItemFocusChanged = null")
                        }
                        // Passes the focused view, the holder's presenter view holder, its bound
                        // item and its layout position to the adapter's listener. Nothing is
                        // called when no listener is set.
                        onItemFocusChangedListener?.onItemFocusChanged(
                            v,
                            viewHolder,
                            item,
                            hasFocus,
                            layoutPosition
                        )
                    }
                }
            }
        }
    }

}
