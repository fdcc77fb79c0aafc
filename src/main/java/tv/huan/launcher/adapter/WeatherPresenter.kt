/*
 * Binds a WeatherItemInfo into a leanback row that holds a weather panel, three icon buttons and a
 * six-column grid of installed apps. The presenter holds four item listeners and copies them onto
 * the holder on every bind, before the app grid is built from item.data. The holder's init wires
 * indexed focus and click listeners to the buttons, styles them and gives the grid its layout
 * manager. Each bind hides or fills the weather panel, then replaces the grid's adapter chain when
 * the app list is non-empty. initFocus posts an InitFocusRunnable to the grid, but only once the
 * grid has children.
 */
package tv.huan.launcher.adapter

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.Presenter
import androidx.recyclerview.widget.GridLayoutManager
import tasks.InitFocusRunnable
import app.ui.WeatherClickListener
import app.ui.WeatherFocusListener
import tv.huan.launcher.R
import tv.huan.launcher.adapter.intface.OnItemFocusChangedListener
import tv.huan.launcher.adapter.intface.OnItemKeyListener
import tv.huan.launcher.adapter.intface.OnItemViewClickedListener
import tv.huan.launcher.adapter.intface.OnItemViewLongClickedListener
import tv.huan.launcher.base.AppInfo
import tv.huan.launcher.base.WeatherBase
import tv.huan.launcher.base.WeatherItemInfo
import tv.huan.launcher.databinding.WeatherItemBinding
import tv.huan.launcher.widget.CenterTextView

/**
 * The PackageManager is handed to every InstallerAppPresenter that updatePresenter creates for the
 * app grid.
 */
class WeatherPresenter(val pm: PackageManager) : Presenter() {
    var onItemViewClickedListener: OnItemViewClickedListener? = null
    var onItemViewLongClickedListener: OnItemViewLongClickedListener? = null
    var onItemFocusChangedListener: OnItemFocusChangedListener? = null
    var onItemKeyListener: OnItemKeyListener? = null

    /**
     * Holds the most recently bound holder. It is null until the first bind and is overwritten on
     * each later bind.
     */
    var viewHolder: ViewHolder? = null

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        val itemViewBinding = DataBindingUtil.inflate<WeatherItemBinding>(
            LayoutInflater.from(parent?.context),
            R.layout.weather_item,
            parent,
            false
        )

        return ViewHolder(itemViewBinding)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        // Other item types, or holders not made by this presenter, are skipped, so the row keeps
        // whatever it showed before.
        if (item !is WeatherItemInfo || viewHolder !is ViewHolder) {
            return
        }
        this.viewHolder = viewHolder
        // The listeners must be copied before updatePresenter(item.data), because the new bridge
        // adapter reads them from the holder when it is built. A listener changed on the presenter
        // later reaches this row only on its next bind.
        viewHolder.onItemFocusChangedListener = this.onItemFocusChangedListener
        viewHolder.onItemViewClickedListener = this.onItemViewClickedListener
        viewHolder.onItemViewLongClickedListener = this.onItemViewLongClickedListener
        viewHolder.onItemKeyListener = this.onItemKeyListener

        viewHolder.updatePresenter(item.weatherBase)

        viewHolder.updatePresenter(item.data)
    }

    /**
     * Nothing is released on unbind, so the grid keeps its adapter until a later bind with apps
     * replaces it.
     */
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {

    }


    @SuppressLint("UseCompatLoadingForDrawables", "RestrictedApi", "QueryPermissionsNeeded")
    inner class ViewHolder(val binding: WeatherItemBinding) : Presenter.ViewHolder(binding.root) {

        var onItemViewClickedListener: OnItemViewClickedListener? = null
        var onItemViewLongClickedListener: OnItemViewLongClickedListener? = null
        var onItemFocusChangedListener: OnItemFocusChangedListener? = null
        var onItemKeyListener: OnItemKeyListener? = null

        init {
            // Each button gets the same index for its focus listener and its click listener: 0 for
            // quickApplication, 1 for wifi, 2 for setting.
            binding.quickApplication.onFocusChangeListener =
                WeatherFocusListener(0, this@ViewHolder)
            binding.wifi.onFocusChangeListener = WeatherFocusListener(1, this@ViewHolder)
            binding.setting.onFocusChangeListener = WeatherFocusListener(2, this@ViewHolder)
            binding.quickApplication.setOnClickListener(WeatherClickListener(0, this@ViewHolder))
            binding.wifi.setOnClickListener(WeatherClickListener(1, this@ViewHolder))
            binding.setting.setOnClickListener(WeatherClickListener(2, this@ViewHolder))
            // Six columns, so for example 8 apps fill one row of 6 and a second row of 2.
            binding.verticalGridView.layoutManager =
                GridLayoutManager(binding.verticalGridView.context, 6)
            loadButtonIcons()
            binding.verticalGridView.setBackgroundResource(R.drawable.recycle_first_bg)
            binding.verticalGridView.requestFocus()
        }

        fun styleTextButton(
            textLineButton: CenterTextView?,
            icon: Drawable?,
            label: String?
        ) {
            // 自动同步 XML 定义的尺寸
            val iconSize = textLineButton?.context?.resources?.getDimension(R.dimen.dp_24) ?: 36f

            // 使用 XML 定义的圆角背景
            textLineButton?.background = textLineButton?.context?.getDrawable(R.drawable.round_bg)

            // 设置图标
            icon?.setBounds(0, 0, iconSize.toInt(), iconSize.toInt())
            // setCompoundDrawables draws the icon with the bounds already set on it, so setBounds
            // must come first. Without it the icon has empty bounds and does not show.
            textLineButton?.setCompoundDrawables(icon, null, null, null)

            // 同步尺寸（getDimension 已按密度换算为像素）
            textLineButton?.width = (textLineButton?.context?.resources?.getDimension(R.dimen.dp_70) ?: 105f).toInt()
            // getDimension returns pixels, so the button is sized at dp_70 by dp_32 for the
            // current screen density.
            textLineButton?.height = (textLineButton?.context?.resources?.getDimension(R.dimen.dp_32) ?: 32f).toInt()

            // 设置标签（可选）
            textLineButton?.text = label
        }

        /**
         * Icon-only variant: there is no label, the background is transparent, and the button is
         * sized dp_33 by dp_30.
         */
        private fun styleIconButton(iconButton: CenterTextView?, icon: Drawable?) {
            // 自动同步 XML 定义的尺寸
            val iconSize = iconButton?.context?.resources?.getDimension(R.dimen.dp_24) ?: 36f

            // 设置图标（保持原样）
            icon?.setBounds(0, 0, iconSize.toInt(), iconSize.toInt())
            iconButton?.setCompoundDrawables(icon, null, null, null)

            // 不显示文本
            iconButton?.text = ""

            // 同步尺寸（getDimension 已按密度换算为像素）
            iconButton?.width = (iconButton?.context?.resources?.getDimension(R.dimen.dp_33) ?: 36f).toInt()
            iconButton?.height = (iconButton?.context?.resources?.getDimension(R.dimen.dp_30) ?: 30f).toInt()

            // 无背景（透明）
            iconButton?.background = null
        }

        /**
         * Called once from init, so the buttons are styled before any bind happens.
         */
        fun loadButtonIcons() {
            styleIconButton(
                binding.quickApplication,
                binding.quickApplication.context?.getDrawable(R.mipmap.image_outlined)
            )

            styleIconButton(
                binding.wifi,
                binding.wifi.context?.getDrawable(R.mipmap.wifi_outlined)
            )
            styleIconButton(
                binding.setting,
                binding.setting.context?.getDrawable(R.mipmap.setting_outlined)
            )
        }

        /**
         * A null or empty list leaves the grid's current adapter in place, so a rebind without
         * apps keeps showing the previous apps. Any non-empty list builds a fresh presenter,
         * adapter and bridge chain.
         */
        fun updatePresenter(apps: List<AppInfo>?) {
            if (!apps.isNullOrEmpty()) {
                val presenter = InstallerAppPresenter(pm)
                val adapter = ArrayObjectAdapter(presenter)
                val bridgeAdapter = AppItemBridgeAdapter(adapter)
                if (onItemFocusChangedListener == null) {
                    Log.d("updatePresenter", "onItemFocusChangedListener = null")
                }
                bridgeAdapter.setOnItemFocusChangedListener(onItemFocusChangedListener);
                bridgeAdapter.setOnItemViewClickedListener(onItemViewClickedListener)
                bridgeAdapter.setOnItemKeyListener(onItemKeyListener)
                binding.verticalGridView.adapter = bridgeAdapter;
                // The apps are added after the bridge adapter is attached, so the grid receives
                // them as an insertion into an empty adapter.
                adapter.addAll(0, apps)
            }
        }

        fun updatePresenter(item: WeatherBase?) {
            // The panel is hidden first, so a null item does not leave the previous weather
            // visible. In that case the old binding.weather value stays set but stays hidden.
            binding.weatherView.visibility = View.INVISIBLE
            if (item != null) {
                binding.weather = item
                binding.weatherView.visibility = View.VISIBLE
            }
        }

        fun initFocus(pos: Int = 0) {
            val count = binding.verticalGridView.childCount
            // With no laid-out children, for example just after the adapter is set and before
            // layout, the request is dropped and not retried.
            if (count == 0) {
                return;
            }
            binding.verticalGridView.post(InitFocusRunnable(pos, this))
        }
    }
}
