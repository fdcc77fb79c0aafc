/*
 * Finds the views of the home_not_line_bg_item layout by id, passes them to the parent in the
 * order its constructor expects, and keeps a dirty flag. The constructor clears the root's tag,
 * stores this binding on the root and marks it dirty. executeBindings resets the flag without
 * writing to any view.
 */
package tv.huan.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import tv.huan.launcher.AppResources;

public class HomeNotLineBgItemBindingImpl extends HomeNotLineBgItemBinding {

    /**
     * Gives each id its array slot; slot 0 is the root, so the ids here start at 1.
     */
    public static final SparseIntArray viewIdToIndex;

    static {
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(AppResources.id.app_icon, 1);
        viewIdToIndex.put(AppResources.id.fast_app_flag, 2);
        viewIdToIndex.put(AppResources.id.app_not_open, 3);
    }
    /**
     * Starts with every bit set, so a new binding reports pending work.
     */
    public long mDirtyFlags = -1L;

    public HomeNotLineBgItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Array length 4 holds the root plus three mapped ids.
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

    private HomeNotLineBgItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the icon, slot 3 the plain view, slot 2 the second image and slot 0 the root
        // container; each cast must match that view's type in the layout.
        super(
                bindingComponent,
                root,
                0,
                (ShapeableImageView) bindings[1],
                (View) bindings[3],
                (ShapeableImageView) bindings[2],
                (ConstraintLayout) bindings[0]);
        // frameView is the root, so this clears the root's tag.
        this.frameView.setTag(null);
        // Stores this binding on the root for later bind calls.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value keeps hasPendingBindings true until executeBindings runs.
            this.mDirtyFlags = 1L;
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
        // Reports every id as accepted, although no variable is stored.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Reset to 0, so hasPendingBindings becomes false.
            this.mDirtyFlags = 0L;
        }
    }
}
