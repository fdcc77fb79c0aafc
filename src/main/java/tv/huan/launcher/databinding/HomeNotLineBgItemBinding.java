/*
 * Holds typed references to four views of the home_not_line_bg_item layout: a ConstraintLayout
 * container, an app icon, a second image and a plain View. Instances come from the static inflate
 * overloads, which inflate the layout, or from bind, which wraps a view that already exists. Both
 * routes end in a ViewDataBinding helper, whose result is cast to this type.
 */
package tv.huan.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import tv.huan.launcher.AppResources;

public abstract class HomeNotLineBgItemBinding extends ViewDataBinding {

    @NonNull
    public final ShapeableImageView appIcon;

    /**
     * Typed only as View, so callers get the base View API for it.
     */
    @NonNull
    public final View appNotOpen;

    @NonNull
    public final ShapeableImageView fastAppFlag;

    @NonNull
    public final ConstraintLayout frameView;

    /**
     * The parameter order is icon, plain view, second image, container; the subclass fills them
     * from array slots 1, 3, 2 and 0.
     */
    public HomeNotLineBgItemBinding(Object bindingComponent, View view, int localFieldCount, ShapeableImageView shapeableImageView, View view2, ShapeableImageView shapeableImageView2, ConstraintLayout constraintLayout) {
        super(bindingComponent, view, localFieldCount);
        this.appIcon = shapeableImageView;
        this.appNotOpen = view2;
        this.fastAppFlag = shapeableImageView2;
        this.frameView = constraintLayout;
    }

    @NonNull
    public static HomeNotLineBgItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component use the default one from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeNotLineBgItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HomeNotLineBgItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent with attachToRoot false returns a detached tree for the caller to add.
        return inflate(inflater, null, false, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static HomeNotLineBgItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast relies on this layout id mapping to this binding type.
        return (HomeNotLineBgItemBinding) ViewDataBinding.inflateInternal(inflater, AppResources.layout.home_not_line_bg_item, root, attachToRoot, bindingComponent);
    }

    public static HomeNotLineBgItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HomeNotLineBgItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps an existing hierarchy; the view is expected to come from home_not_line_bg_item.
        return (HomeNotLineBgItemBinding) ViewDataBinding.bind(bindingComponent, view, AppResources.layout.home_not_line_bg_item);
    }
}
