/*
 * Builds, once at class initialization, a table from text keys of the form layout/<name>_0 to the
 * matching AppResources.layout numbers, so a caller holding a key can look up its number.
 */
package tv.huan.launcher;

import java.util.HashMap;

public abstract class LayoutIdMap {

    /**
     * Raw HashMap, so get returns Object and callers cast to Integer, and get returns null for an
     * unknown key. Capacity 9 rounds up to 16 slots with threshold 12, so all nine entries fit
     * without rehashing.
     */
    public static final HashMap layoutIds = new HashMap(9);

    static {
        layoutIds.put(
                "layout/home_activity_0",
                AppResources.layout.home_activity);
        layoutIds.put(
                "layout/home_add_application_item_0",
                AppResources.layout.home_add_application_item);
        layoutIds.put(
                "layout/home_not_line_bg_item_0",
                AppResources.layout.home_not_line_bg_item);
        layoutIds.put(
                "layout/home_recycler_item_0",
                AppResources.layout.home_recycler_item);
        layoutIds.put(
                "layout/home_system_app_item_0",
                AppResources.layout.home_system_app_item);
        layoutIds.put(
                "layout/home_text_line_item_0",
                AppResources.layout.home_text_line_item);
        layoutIds.put(
                "layout/popup_windows_system_app_0",
                AppResources.layout.popup_windows_system_app);
        layoutIds.put(
                "layout/pupop_windows_0",
                AppResources.layout.pupop_windows);
        layoutIds.put(
                "layout/weather_item_0",
                AppResources.layout.weather_item);
    }
}
