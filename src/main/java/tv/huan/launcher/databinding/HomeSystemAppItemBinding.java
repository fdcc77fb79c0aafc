/*
 * Exposes the icon and the name text of the home_system_app_item layout as typed fields; the
 * layout declares no variables. Instances come from the static inflate overloads, which inflate
 * the layout, or from bind, which wraps a view that already exists. Both routes go through
 * ViewDataBinding, and the result is cast to this type.
 */
package tv.huan.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import tv.huan.launcher.AppResources;

public abstract class HomeSystemAppItemBinding extends ViewDataBinding {

    @NonNull
    public final ShapeableImageView appIcon;

    @NonNull
    public final TextView appName;

    /**
     * The subclass passes the icon from slot 1 and the text from slot 2.
     */
    public HomeSystemAppItemBinding(Object bindingComponent, View view, int localFieldCount, ShapeableImageView shapeableImageView, TextView textView) {
        super(bindingComponent, view, localFieldCount);
        this.appIcon = shapeableImageView;
        this.appName = textView;
    }

    @NonNull
    public static HomeSystemAppItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component use the default one from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeSystemAppItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HomeSystemAppItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent with attachToRoot false returns a detached tree for the caller to add.
        return inflate(inflater, null, false, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static HomeSystemAppItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast relies on this layout id mapping to this binding type.
        return (HomeSystemAppItemBinding) ViewDataBinding.inflateInternal(inflater, AppResources.layout.home_system_app_item, root, attachToRoot, bindingComponent);
    }

    public static HomeSystemAppItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HomeSystemAppItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps an existing hierarchy; the view is expected to come from home_system_app_item.
        return (HomeSystemAppItemBinding) ViewDataBinding.bind(bindingComponent, view, AppResources.layout.home_system_app_item);
    }
}
