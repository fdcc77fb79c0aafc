/*
 * Shows a full-screen dialog with a four-column leanback grid of AppInfo items, passed in as a
 * serialized list in the arguments bundle. newInstance stores the list and onCreate reads it back.
 * onCreateView inflates the layout. onResume then builds the presenter, bridge adapter and key
 * handling, fills the grid and focuses it. A menu key on an item opens a small popup beside it
 * with topping and uninstall entries. Back on an item reports it to the dismiss callback with
 * NONE. Only the list goes into the bundle; the listeners and anchor view are held as constructor
 * fields.
 */
package tv.huan.launcher.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.leanback.widget.ArrayObjectAdapter
import app.dialog.DialogFocusListener
import app.dialog.PopupActionListener
import app.launcher.listener.BackDismissKeyListener
import java.util.ArrayList
import tv.huan.launcher.R
import tv.huan.launcher.adapter.AppItemBridgeAdapter
import tv.huan.launcher.adapter.SystemAppPresenter
import tv.huan.launcher.adapter.intface.OnItemFocusChangedListener
import tv.huan.launcher.adapter.intface.OnItemKeyListener
import tv.huan.launcher.adapter.intface.OnItemViewClickedListener
import tv.huan.launcher.adapter.intface.OnItemViewLongClickedListener
import tv.huan.launcher.base.AppInfo
import tv.huan.launcher.databinding.PopupWindowsSystemAppBinding
import tv.huan.launcher.fragment.intface.DismissCallBackListener

class SystemAppFragmentDialog(
    val itemView: View?,
    val onItemViewClickedListener: OnItemViewClickedListener?  = null,
    val onItemViewLongClickedListener: OnItemViewLongClickedListener?  = null,
    val onItemFocusChangedListener: OnItemFocusChangedListener?   = null,
    val dismissCallBackListener: DismissCallBackListener?   = null
) : DialogFragment() {

    /**
     * Action codes; only NONE is passed to the dismiss callback here, and NONE (0) is also the
     * default position in showPopup.
     */
    companion object {
        const val NONE      = 0
        const val TOPPING   = 1
        const val UNINSTALL = 2

        /**
         * Stores the list under the key "data", which onCreate reads back; the listeners go
         * straight to the constructor instead.
         */
        fun newInstance(
            data: ArrayList<AppInfo>,
            view: View?,
            onItemViewClickedListener  : OnItemViewClickedListener?   = null,
            onItemViewLongClickedListener: OnItemViewLongClickedListener?  = null,
            onItemFocusChangedListener :OnItemFocusChangedListener?   = null,
            dismissCallBackListener: DismissCallBackListener? = null
        ) =
            SystemAppFragmentDialog(view, onItemViewClickedListener, onItemViewLongClickedListener, onItemFocusChangedListener, dismissCallBackListener).apply {
                arguments = Bundle().apply {
                    putSerializable("data", data)
                }
            }

    }

    /**
     * Starts empty and is replaced by the argument list in onCreate; onResume copies its contents
     * into the grid adapter.
     */
    var appInfoList: ArrayList<AppInfo>? = arrayListOf()
    /**
     * Set in onCreateView and read in onResume, so it relies on onCreateView having run first.
     */
    lateinit var binding: PopupWindowsSystemAppBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (arguments?.getSerializable("data") as? ArrayList<*>)?.run {
            // The list is kept only when it is non-empty and its first element is an AppInfo.
            // Later elements are not checked, and an empty list leaves appInfoList empty.
            if (isNotEmpty() && this[0] is AppInfo) {
                @Suppress("UNCHECKED_CAST")
                appInfoList = this as ArrayList<AppInfo>
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.popup_windows_system_app, null, false)
        // A transparent window background lets the layout alone define what is visible; onStart
        // later stretches the window to fill the screen.
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each time a new presenter, ArrayObjectAdapter and bridge
        // adapter replace the previous ones and the list is added again.
        binding.tabVerticalGridView.let { gridView ->
            gridView.setNumColumns(4)
            val packageManager = requireContext().packageManager
            val systemAppPresenter = SystemAppPresenter(pm = packageManager)
            val arrayObjectAdapter = ArrayObjectAdapter(systemAppPresenter)
            val appItemBridgeAdapter = AppItemBridgeAdapter(arrayObjectAdapter).apply {
                // Returning true consumes the key. Menu or TV contents-menu on an AppInfo whose
                // package name is non-empty and not "system" opens the popup. Back on an AppInfo
                // calls the dismiss callback with NONE. Any other key, or an item that is not an
                // AppInfo, returns false.
                setOnItemKeyListener(object : OnItemKeyListener {
                    override fun onItemKey(
                        keyCode: Int?,
                        focusView: View?,
                        position: Int?,
                        item: Any?
                    ): Boolean =
                        when {
                            (keyCode != null && keyCode == KeyEvent.KEYCODE_MENU) || (keyCode != null && keyCode == KeyEvent.KEYCODE_TV_CONTENTS_MENU) -> {
                                if (item is AppInfo && item.packageName?.isNotEmpty() == true && !item.packageName.equals("system")) {
                                    showPopup(item, focusView, position)
                                    true
                                } else false
                            }
                            keyCode != null && keyCode == KeyEvent.KEYCODE_BACK -> {
                                if (item is AppInfo) {
                                    dismissCallBackListener?.dismissCallBack(itemView, item, NONE)
                                    true
                                } else false
                            }
                            else -> false
                        }
                })
                setOnItemFocusChangedListener(this@SystemAppFragmentDialog.onItemFocusChangedListener)
                setOnItemViewClickedListener(this@SystemAppFragmentDialog.onItemViewClickedListener)
            }
            gridView.adapter = appItemBridgeAdapter
            // Items go in only after the adapter is attached, so the grid receives them as an
            // insertion into the attached adapter.
            arrayObjectAdapter.addAll(0, appInfoList)
            // Posted so focus is requested after the grid has handled the new adapter and items,
            // not during this resume pass.
            gridView.post{
                gridView.requestFocus()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Sized in onStart, when the dialog window exists, so the dialog covers the whole screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun showPopup(appInfo: AppInfo, view: View?, position: Int? = NONE) {
        val popupView = LayoutInflater.from(view?.context).inflate(R.layout.pupop_windows, null, /* attachToRoot = */ false)
        // Focusable popup of dp_188 by dp_71, so it receives key events while shown.
        val popupWindow = PopupWindow(
            popupView,
            resources.getDimension(R.dimen.dp_188).toInt(),
            resources.getDimension(R.dimen.dp_71).toInt(),
            true
        ).apply popup@{
            contentView.findViewById<TextView>(R.id.popup_topping).apply {
                // The topping and uninstall entries pass index 0 and 1 to DialogFocusListener, and
                // their PopupActionListener constructors take the popup and the AppInfo in
                // opposite order.
                onFocusChangeListener = DialogFocusListener(this, this@SystemAppFragmentDialog, 0)
                setOnClickListener(PopupActionListener(this@popup, this@SystemAppFragmentDialog, appInfo, position))
            }
            contentView.findViewById<TextView>(R.id.popup_uninstalled).apply {
                // setCompoundDrawables draws with the bounds as given, so the delete icon is sized
                // to dp_24 square here before being placed at the end of the text.
                val drawable = requireContext().getDrawable(R.mipmap.delete)
                drawable?.setBounds(0, 0, this@SystemAppFragmentDialog.resources.getDimension(R.dimen.dp_24).toInt(), this@SystemAppFragmentDialog.resources.getDimension(R.dimen.dp_24).toInt())
                this.setCompoundDrawables(null, null, drawable, null)
                onFocusChangeListener = DialogFocusListener(this, this@SystemAppFragmentDialog, 1)
                setOnClickListener(PopupActionListener(appInfo, this@SystemAppFragmentDialog, this@popup, position))
            }
            contentView.setOnKeyListener(BackDismissKeyListener(this, 1))
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // getLocationOnScreen writes x to index 0 and y to index 1; with a null view both stay 0.
        val location = IntArray(2)
        view?.getLocationOnScreen(location)
        // An item in column 2 or 3 of the four-column grid puts the popup left of the item: its
        // left edge minus popup width, plus dp_10. Otherwise it sits past the item's right edge,
        // plus dp_30. For example, an item at x=400 that is 150 wide gives 550 plus the dp_30 offset.
        val x = (if (position != null && position % 4 >= 2) location[0] - popupWindow.width
        else location[0] + (view?.width ?: 0)) + resources.getDimension(
            if (position != null && position % 4 >= 2) R.dimen.dp_10 else R.dimen.dp_30
        ).toInt()
        Log.d("MainActivity", "show local x = $x , y = ${location[1]} ,location[0] = ${location[0]}," +
                "view?.width = ${view?.width},popupView?.width = ${popupView.width}")
        // Placed in absolute screen coordinates with no gravity; y is the item's top edge plus
        // dp_30.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x,
            location[1] + resources.getDimension(R.dimen.dp_30).toInt()
        )
    }

}
