/*
 * Shows one vertical section of app tiles. Each InstallerNotBGAppBean is bound to a six-column
 * VerticalGridView, filled with its AppInfo list through a fresh ArrayObjectAdapter of
 * InstallerAppTextPresenter. The four listener fields are set on this presenter from outside. They
 * are copied into each holder at bind time, and from there into the holder's AppItemBridgeAdapter,
 * so they take effect only for rows bound after they are set. setHeight then sizes the grid from
 * the bean's counts and position.
 */
package tv.huan.launcher.adapter

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.Presenter
import androidx.recyclerview.widget.GridLayoutManager
import tv.huan.launcher.AppResources
import tv.huan.launcher.adapter.intface.OnItemFocusChangedListener
import tv.huan.launcher.adapter.intface.OnItemKeyListener
import tv.huan.launcher.adapter.intface.OnItemViewClickedListener
import tv.huan.launcher.adapter.intface.OnItemViewLongClickedListener
import tv.huan.launcher.base.AppInfo
import tv.huan.launcher.bean.InstallerNotBGAppBean
import tv.huan.launcher.databinding.HomeRecyclerItemBinding

class InstallerTextListRowPresenter(
    val pm: PackageManager
) : Presenter() {

    /**
     * Read at every bind, so a change here reaches only rows bound afterwards.
     */
    var onItemViewClickedListener: OnItemViewClickedListener? = null
    var onItemViewLongClickedListener: OnItemViewLongClickedListener? = null
    var onItemFocusChangedListener: OnItemFocusChangedListener? = null
    var onItemKeyListener: OnItemKeyListener? = null

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        val binding: HomeRecyclerItemBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent?.context),
            AppResources.layout.home_recycler_item,
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        if (item is InstallerNotBGAppBean) {
            // A holder of any other type ends the bind without changes.
            val holder: ViewHolder = (viewHolder as? ViewHolder) ?: return
            // Listeners are copied before updatePresenter because it reads them from the holder
            // when it builds the bridge adapter.
            holder.onItemFocusChangedListener = onItemFocusChangedListener
            holder.onItemViewClickedListener = onItemViewClickedListener
            holder.onItemViewLongClickedListener = onItemViewLongClickedListener
            holder.onItemKeyListener = onItemKeyListener
            holder.updatePresenter(item.data)
            holder.setHeight(item.counts,item.position)
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
        // ignore
    }

    @SuppressLint("RestrictedApi")
    inner class ViewHolder(val binding: HomeRecyclerItemBinding) : Presenter.ViewHolder(binding.root) {
        var onItemViewClickedListener: OnItemViewClickedListener? = null
        var onItemViewLongClickedListener: OnItemViewLongClickedListener? = null
        var onItemFocusChangedListener: OnItemFocusChangedListener? = null
        var onItemKeyListener: OnItemKeyListener? = null
        /**
         * Read once per holder from the display metrics, in pixels.
         */
        private val screenHeight: Int = binding.verticalGridView.context.resources.displayMetrics.heightPixels

        init {
            binding.verticalGridView.apply {
                // Set once in init because the holder's grid view is reused across binds.
                layoutManager = GridLayoutManager(context, 6)
            }
        }
        /**
         * When counts is below 3 and position equals counts, the grid is stretched to screenHeight
         * minus a quarter screen per position. With screenHeight 1080 and position 2 that is 1080
         * - 270*2 = 540; with position 0 it is the full 1080. Otherwise, a height above a third of
         * the screen (360 at 1080) is reset to WRAP_CONTENT, which undoes a stretch left by an
         * earlier bind of this reused holder.
         */
        fun setHeight(counts:Int,position:Int){
            if (counts < 3 && position == counts){
                val rowHeight = screenHeight - screenHeight/4*position
                Log.d("MainActivity", "height position = $position , wHeight = $screenHeight ,vHeight = $rowHeight ")
                binding.verticalGridView.layoutParams.height = rowHeight
            }else{
                if (binding.verticalGridView.layoutParams.height > screenHeight/3){
                    binding.verticalGridView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
        }

        /**
         * Each bind builds a new adapter and bridge adapter and replaces the grid's previous
         * adapter, rather than updating the old one.
         */
        fun updatePresenter(data: List<AppInfo>?) {
            val appsAdapter = ArrayObjectAdapter(InstallerAppTextPresenter(pm))
            AppItemBridgeAdapter(appsAdapter).apply {
                onItemFocusChangedListener = this@ViewHolder.onItemFocusChangedListener
                onItemViewClickedListener = this@ViewHolder.onItemViewClickedListener
                onItemViewLongClickedListener = this@ViewHolder.onItemViewLongClickedListener
                onItemKeyListener = this@ViewHolder.onItemKeyListener
            }.also {
                binding.verticalGridView.adapter = it
            }
            // Items are added after the adapter is attached, so the grid receives them through the
            // adapter's change notification.
            appsAdapter.addAll(0, data)
        }
    }
}
