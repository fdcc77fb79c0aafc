/*
 * Restyles a text button of SystemAppFragmentDialog whenever its focus changes, with the look
 * picked by the mode passed in at construction. Mode 0 switches the text color, trailing icon and
 * background between focused and unfocused variants. Every other mode only adds or removes the
 * popup_text_bg background. Colors and drawables are read through the dialog, and requireContext
 * throws if the fragment is not attached when focus moves.
 */
package app.dialog

import android.graphics.Color
import android.view.View
import android.widget.TextView
import tv.huan.launcher.R
import tv.huan.launcher.fragment.SystemAppFragmentDialog

/**
 * 系统应用弹窗中文本按钮的焦点变化事件
 * @see SystemAppFragmentDialog
 * @see TextView
 */
class DialogFocusListener(private val textView: TextView, private val dialog: SystemAppFragmentDialog, private val mode: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (mode) {
            0 -> {
                SystemAppFragmentDialog.apply {
                    if (hasFocus) {
                        textView.setTextColor(dialog.resources.getColor(R.color.black))
                        val drawable = dialog.requireContext().getDrawable(R.mipmap.to_top_focus)
                        // setCompoundDrawables draws with the bounds set here rather than the
                        // intrinsic size, so without this dp_24 square the icon would take no
                        // space.
                        drawable?.setBounds(
                            0,
                            0,
                            dialog.resources.getDimension(R.dimen.dp_24)
                                .toInt(),
                            dialog.resources.getDimension(R.dimen.dp_24)
                                .toInt()
                        )
                        // Only the end slot gets the icon; passing null for the other slots clears
                        // any start, top or bottom drawable.
                        textView.setCompoundDrawables(null, null, drawable, null)
                        textView.background =
                            dialog.requireContext().getDrawable(R.drawable.popup_text_bg)
                    } else {
                        // Losing focus hides the highlight with a transparent color, whereas the
                        // other mode sets the background to null.
                        textView.setBackgroundColor(Color.TRANSPARENT)
                        textView.setTextColor(dialog.resources.getColor(R.color.white_50))
                        val drawable = dialog.requireContext().getDrawable(R.mipmap.to_top)
                        drawable?.setBounds(
                            0,
                            0,
                            dialog.resources.getDimension(R.dimen.dp_24)
                                .toInt(),
                            dialog.resources.getDimension(R.dimen.dp_24)
                                .toInt()
                        )
                        textView.setCompoundDrawables(null, null, drawable, null)
                    }
                }
            }
            else -> {
                SystemAppFragmentDialog.apply {
                    if (hasFocus) {
                        textView.background =
                            dialog.requireContext().getDrawable(R.drawable.popup_text_bg)
                    } else {
                        textView.background = null
                    }
                }
            }
        }
    }
}
