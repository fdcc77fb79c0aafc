package tv.huan.launcher.viewmodel

import tv.huan.launcher.base.AppInfo

/**
 * Orders apps by install time, newest first.
 */
class InstalledAppComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val date2: Long = (o2 as AppInfo).installTime
        val date1: Long = (o1 as AppInfo).installTime
        // Arguments are swapped, so larger install times sort first; non-AppInfo elements throw
        // ClassCastException.
        return compareValues(date2, date1)
    }
}
