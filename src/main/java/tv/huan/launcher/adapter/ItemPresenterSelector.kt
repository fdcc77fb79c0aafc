/*
 * Chooses a presenter for each row item by its class. InstallerNotBGAppBean rows go to
 * InstallerTextListRowPresenter and WeatherItemInfo items go to WeatherPresenter. Both presenters
 * are built with the same PackageManager and the same four optional listeners. The lookup is
 * delegated to a leanback ClassPresenterSelector that is filled once in init.
 */
package tv.huan.launcher.adapter

import android.content.pm.PackageManager
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import tv.huan.launcher.adapter.intface.OnItemFocusChangedListener
import tv.huan.launcher.adapter.intface.OnItemKeyListener
import tv.huan.launcher.adapter.intface.OnItemViewClickedListener
import tv.huan.launcher.adapter.intface.OnItemViewLongClickedListener
import tv.huan.launcher.base.WeatherItemInfo
import tv.huan.launcher.bean.InstallerNotBGAppBean

class ItemPresenterSelector(
    packageManager: PackageManager,
    onItemViewClickedListener: OnItemViewClickedListener? = null,
    onItemViewLongClickedListener: OnItemViewLongClickedListener? = null,
    onItemFocusChangedListener: OnItemFocusChangedListener? = null,
    onItemKeyListener: OnItemKeyListener? = null
) : PresenterSelector() {

    /**
     * Maps each registered class to a single presenter instance, shared by every item of that
     * class.
     */
    private val classPresenterSelector = ClassPresenterSelector()

    /**
     * The listeners are captured once at construction. Changing them later means building a new
     * selector, and a null argument is passed on as null to both presenters.
     */
    init {
        classPresenterSelector.addClassPresenter(
            InstallerNotBGAppBean::class.java,
            InstallerTextListRowPresenter(packageManager).apply {
                this.onItemFocusChangedListener = onItemFocusChangedListener
                this.onItemViewClickedListener = onItemViewClickedListener
                this.onItemViewLongClickedListener = onItemViewLongClickedListener
                this.onItemKeyListener = onItemKeyListener
            }
        )
        classPresenterSelector.addClassPresenter(
            WeatherItemInfo::class.java,
            WeatherPresenter(packageManager).apply {
                this.onItemFocusChangedListener = onItemFocusChangedListener
                this.onItemViewClickedListener = onItemViewClickedListener
                this.onItemViewLongClickedListener = onItemViewLongClickedListener
                this.onItemKeyListener = onItemKeyListener
            }
        )
    }

    /**
     * The choice is made by ClassPresenterSelector from the item's class, as registered in init.
     */
    override fun getPresenter(item: Any?): Presenter {
        return classPresenterSelector.getPresenter(item)
    }

    /**
     * Returns the two presenters registered in init.
     */
    override fun getPresenters(): Array<Presenter> {
        return classPresenterSelector.presenters
    }
}
