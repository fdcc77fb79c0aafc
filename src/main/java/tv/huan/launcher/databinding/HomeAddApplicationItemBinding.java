/*
 * Gives typed access to the single icon view of the home_add_application_item layout, which
 * declares no variables. Instances come from the static inflate overloads, which inflate the
 * layout, or from bind, which wraps a view that already exists. Both routes go through
 * ViewDataBinding, and the result is cast to this type.
 */
package tv.huan.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import tv.huan.launcher.AppResources;

public abstract class HomeAddApplicationItemBinding extends ViewDataBinding {
    /**
     * The only view kept; the subclass passes in the layout's root view here.
     */
    @NonNull
    public final ShapeableImageView appIcon;

    public HomeAddApplicationItemBinding(Object bindingComponent, View view, int localFieldCount, ShapeableImageView appIcon) {
        super(bindingComponent, view, localFieldCount);
        this.appIcon = appIcon;
    }

    @NonNull
    public static HomeAddApplicationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component use the default one from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAddApplicationItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HomeAddApplicationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent with attachToRoot false returns a detached view, and no parent layout
        // params are applied.
        return inflate(inflater, null, false, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static HomeAddApplicationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast relies on this layout id mapping to this binding type.
        return (HomeAddApplicationItemBinding) ViewDataBinding.inflateInternal(inflater, AppResources.layout.home_add_application_item, root, attachToRoot, bindingComponent);
    }

    public static HomeAddApplicationItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HomeAddApplicationItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps an existing hierarchy instead of inflating one; the view is expected to come from
        // this layout.
        return (HomeAddApplicationItemBinding) ViewDataBinding.bind(bindingComponent, view, AppResources.layout.home_add_application_item);
    }
}
