/*
 * Wraps the home_recycler_item layout and exposes its one grid view as a typed field; the layout
 * declares no variables. Instances come from the static inflate overloads or from bind on a view
 * that already exists. Both paths end in a ViewDataBinding helper, whose result is cast to this
 * type.
 */
package tv.huan.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.TabVerticalGridView;

import tv.huan.launcher.AppResources;

public abstract class HomeRecyclerItemBinding extends ViewDataBinding {

    /**
     * The only view kept; the root container that holds it is not stored.
     */
    @NonNull
    public final TabVerticalGridView verticalGridView;

    /**
     * The subclass passes the grid view found at array slot 1.
     */
    public HomeRecyclerItemBinding(Object bindingComponent, View view, int localFieldCount, TabVerticalGridView tabVerticalGridView) {
        super(bindingComponent, view, localFieldCount);
        this.verticalGridView = tabVerticalGridView;
    }

    @NonNull
    public static HomeRecyclerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component use the default one from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeRecyclerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HomeRecyclerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent with attachToRoot false returns a detached view for the caller to attach.
        return inflate(inflater, null, false, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static HomeRecyclerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast relies on this layout id mapping to this binding type.
        return (HomeRecyclerItemBinding) ViewDataBinding.inflateInternal(inflater, AppResources.layout.home_recycler_item, root, attachToRoot, bindingComponent);
    }

    public static HomeRecyclerItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HomeRecyclerItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Reuses an existing hierarchy; the view is expected to come from home_recycler_item.
        return (HomeRecyclerItemBinding) ViewDataBinding.bind(bindingComponent, view, AppResources.layout.home_recycler_item);
    }
}
