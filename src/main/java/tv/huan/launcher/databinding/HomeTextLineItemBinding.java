/*
 * Exposes four views of the home_text_line_item layout as typed fields: an app icon, a name text,
 * a plain View and a second image. Instances come from the static inflate overloads, which inflate
 * the layout, or from bind, which wraps a view that already exists. Each route ends in a
 * ViewDataBinding helper, whose result is cast to this type.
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

public abstract class HomeTextLineItemBinding extends ViewDataBinding {

    @NonNull
    public final ShapeableImageView appIcon;

    @NonNull
    public final TextView appName;

    /**
     * Typed only as View, so callers get the base View API for it.
     */
    @NonNull
    public final View appNotOpen;

    @NonNull
    public final ShapeableImageView fastAppFlag;

    /**
     * The parameter order is icon, text, plain view, second image; a subclass must pass its views
     * in this order.
     */
    public HomeTextLineItemBinding(Object bindingComponent, View view, int localFieldCount, ShapeableImageView shapeableImageView, TextView textView, View view2, ShapeableImageView shapeableImageView2) {
        super(bindingComponent, view, localFieldCount);
        this.appIcon = shapeableImageView;
        this.appName = textView;
        this.appNotOpen = view2;
        this.fastAppFlag = shapeableImageView2;
    }

    @NonNull
    public static HomeTextLineItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component use the default one from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeTextLineItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HomeTextLineItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent with attachToRoot false returns a detached tree for the caller to add.
        return inflate(inflater, null, false, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static HomeTextLineItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast relies on this layout id mapping to this binding type.
        return (HomeTextLineItemBinding) ViewDataBinding.inflateInternal(inflater, AppResources.layout.home_text_line_item, root, attachToRoot, bindingComponent);
    }

    public static HomeTextLineItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HomeTextLineItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps an existing hierarchy; the view is expected to come from home_text_line_item.
        return (HomeTextLineItemBinding) ViewDataBinding.bind(bindingComponent, view, AppResources.layout.home_text_line_item);
    }
}
