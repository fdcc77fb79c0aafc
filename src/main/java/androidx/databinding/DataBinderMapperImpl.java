/*
 * Makes a new binding object for an inflated root view from its layout id, and maps layout tags
 * back to ids through the shared LayoutIdMap. getDataBinder first requires the view's tag to be a
 * key of LayoutIdMap.layoutIds, then compares layoutId with nine layout constants in turn. The
 * multi-view form and any unmatched id give null. getLayoutId and convertBrIdToString are plain
 * lookups, and no other mappers are chained.
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

import tv.huan.launcher.AppResources;
import tv.huan.launcher.LayoutIdMap;
import tv.huan.launcher.databinding.HomeActivityBindingImpl;
import tv.huan.launcher.databinding.HomeAddApplicationItemBindingImpl;
import tv.huan.launcher.databinding.HomeNotLineBgItemBindingImpl;
import tv.huan.launcher.databinding.HomeRecyclerItemBindingImpl;
import tv.huan.launcher.databinding.HomeSystemAppItemBindingImpl;
import tv.huan.launcher.databinding.HomeTextLineItemBindingImpl;
import tv.huan.launcher.databinding.PopupWindowsSystemAppBindingImpl;
import tv.huan.launcher.databinding.PupopWindowsBindingImpl;
import tv.huan.launcher.databinding.WeatherItemBindingImpl;

/** Maps each binding layout of the launcher to its binding class; DataBindingUtil loads it. */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        // A view with no tag, or with a tag that is not a key of the map, gets no binding whatever
        // layoutId says.
        if (tag == null || !LayoutIdMap.layoutIds.containsKey(tag)) {
            return null;
        }
        // The first layout constant that equals layoutId wins.
        if (layoutId == AppResources.layout.home_activity) {
            return new HomeActivityBindingImpl(component, view);
        } else if (layoutId == AppResources.layout.home_add_application_item) {
            return new HomeAddApplicationItemBindingImpl(component, view);
        } else if (layoutId == AppResources.layout.home_not_line_bg_item) {
            return new HomeNotLineBgItemBindingImpl(component, view);
        } else if (layoutId == AppResources.layout.home_recycler_item) {
            return new HomeRecyclerItemBindingImpl(component, view);
        } else if (layoutId == AppResources.layout.home_system_app_item) {
            return new HomeSystemAppItemBindingImpl(component, view);
        } else if (layoutId == AppResources.layout.home_text_line_item) {
            return new HomeTextLineItemBindingImpl(component, view);
        } else if (layoutId == AppResources.layout.popup_windows_system_app) {
            return new PopupWindowsSystemAppBindingImpl(component, view);
        } else if (layoutId == AppResources.layout.pupop_windows) {
            return new PupopWindowsBindingImpl(component, view);
        } else if (layoutId == AppResources.layout.weather_item) {
            return new WeatherItemBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Layouts with several root views are not handled, so this form always returns null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and a tag missing from the map both give 0, so callers read 0 as meaning no
        // layout.
        Integer id = tag == null ? null : (Integer) LayoutIdMap.layoutIds.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Only id 1 has a name, so every other id gives null.
        return id == 1 ? "weather" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
