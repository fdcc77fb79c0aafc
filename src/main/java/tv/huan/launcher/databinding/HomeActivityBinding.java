/*
 * Exposes the views of the home_activity layout as typed fields and holds one WeatherBase value
 * for that screen. Callers get an instance in one of two ways: the static inflate overloads
 * inflate the layout, and bind attaches to a view tree that already exists. Each overload ends in
 * a ViewDataBinding helper, which builds the concrete subclass for the layout id. The weather
 * value is written only through the abstract setWeather, which the subclass implements, and is
 * read back through getWeather.
 */
package tv.huan.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.TabVerticalGridView;

import com.google.android.material.imageview.ShapeableImageView;

import tv.huan.launcher.AppResources;
import tv.huan.launcher.base.WeatherBase;

public abstract class HomeActivityBinding extends ViewDataBinding {
    /**
     * Marked Bindable so the data binding library treats it as a layout variable; only the
     * subclass's setWeather assigns it.
     */
    @Bindable
    protected WeatherBase mWeather;

    @NonNull
    public final ShapeableImageView appCompatImageView;

    @NonNull
    public final TabVerticalGridView installRecycleView;

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final VideoView videoView;

    /**
     * The subclass calls this after it has located each view; localFieldCount is how many
     * observable fields the binding watches.
     */
    public HomeActivityBinding(Object bindingComponent, View view, int localFieldCount, ShapeableImageView shapeableImageView, TabVerticalGridView tabVerticalGridView, ConstraintLayout constraintLayout, VideoView videoView) {
        super(bindingComponent, view, localFieldCount);
        this.appCompatImageView = shapeableImageView;
        this.installRecycleView = tabVerticalGridView;
        this.rootView = constraintLayout;
        this.videoView = videoView;
    }

    public abstract void setWeather(@Nullable WeatherBase weatherBase);

    @Nullable
    public WeatherBase getWeather() {
        return this.mWeather;
    }

    @NonNull
    public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The overloads without a component use the default one from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent with attachToRoot false returns a detached tree, which the caller must add
        // to a container itself.
        return inflate(inflater, null, false, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout and returns the binding class for this layout id,
        // which the cast relies on.
        return (HomeActivityBinding) ViewDataBinding.inflateInternal(inflater, AppResources.layout.home_activity, root, attachToRoot, bindingComponent);
    }

    public static HomeActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HomeActivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps an existing hierarchy instead of inflating a new one; the view is expected to come
        // from home_activity.
        return (HomeActivityBinding) ViewDataBinding.bind(bindingComponent, view, AppResources.layout.home_activity);
    }
}
