/*
 * Focuses the grid's child at pos, counted among attached child views rather than adapter items;
 * an index with no child gives null, and nothing happens.
 */
package tasks

import tv.huan.launcher.adapter.WeatherPresenter

/** 让天气栏应用列表中第pos个应用获得焦点 */
class InitFocusRunnable(private val pos: Int, private val viewHolder: WeatherPresenter.ViewHolder) : Runnable {
    override fun run() {
        viewHolder.binding.verticalGridView.getChildAt(pos)?.requestFocus()
    }
}
