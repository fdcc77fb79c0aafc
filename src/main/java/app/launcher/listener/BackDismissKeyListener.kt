/*
 * Closes the given popup when the back key reaches the view and consumes that key; every other key
 * passes on unhandled.
 */
package app.launcher.listener

import android.view.KeyEvent
import android.view.View
import android.widget.PopupWindow

class BackDismissKeyListener(
    private val popupWindow: PopupWindow,
    private val mode: Int
) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            popupWindow.dismiss()
            return true
        }
        return false
    }
}
