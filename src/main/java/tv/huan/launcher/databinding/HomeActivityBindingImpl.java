/*
 * Finds the views of the home_activity layout by id in one pass, hands them to the parent
 * constructor, and tracks pending work in one dirty-flag word. The constructor maps the views,
 * clears the root's tag, stores this binding on the root and marks everything dirty.
 * executeBindings then resets the flags without writing to any view. The weather value is only
 * stored.
 */
package tv.huan.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.TabVerticalGridView;

import com.google.android.material.imageview.ShapeableImageView;

import tv.huan.launcher.AppResources;
import tv.huan.launcher.base.WeatherBase;

public class HomeActivityBindingImpl extends HomeActivityBinding {

    /**
     * Gives each view id its slot in the array that mapBindings fills; slot 0 holds the root, so
     * the ids listed here start at 1.
     */
    public static final SparseIntArray viewIdToIndex;

    static {
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(AppResources.id.video_view, 1);
        viewIdToIndex.put(AppResources.id.appCompatImageView , 2);
        viewIdToIndex.put(AppResources.id.install_recycle_view,  3);
    }
    /**
     * Starts with every bit set, so a new binding counts as pending before invalidateAll runs.
     */
    public long mDirtyFlags = -1L;

    public HomeActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length of 4 covers the root plus the three mapped ids.
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(
                        bindingComponent,
                        root,
                        4,
                        null,
                        viewIdToIndex));
    }

    private HomeActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read as 2, 3, 0, 1 to match the parent's parameter order; each cast must match
        // that view's type in the layout.
        super(
                bindingComponent,
                root,
                0,
                (ShapeableImageView) bindings[2],
                (TabVerticalGridView) bindings[3],
                (ConstraintLayout) bindings[0],
                (VideoView) bindings[1]);
        // Clears the tag that mapBindings read from the root, so the tag does not stay on the
        // view.
        this.rootView.setTag(null);
        // Stores this binding on the root view, so a later bind on the same view can find it.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value keeps hasPendingBindings true until executeBindings sets the flags
            // back to 0.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        // Variable id 1 goes to setWeather. Any other id returns false, which tells the caller
        // this layout does not declare it. A value of the wrong type throws ClassCastException at
        // the cast.
        if (1 == variableId) {
            this.setWeather((WeatherBase) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setWeather(@Nullable WeatherBase Weather) {
        // Only the field is written; no dirty bit is set and no rebind is requested.
        this.mWeather = Weather;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so no field is observed and every change is reported as unhandled.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Writes nothing to the views, so one pass turns hasPendingBindings false.
            this.mDirtyFlags = 0L;
        }
    }
}
