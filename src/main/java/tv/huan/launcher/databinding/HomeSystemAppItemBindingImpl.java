/*
 * Finds the icon and name views of the home_system_app_item layout by id and keeps a dirty flag.
 * The ConstraintLayout root is not stored: its tag is cleared and this binding is stored on it.
 * executeBindings resets the flag without writing to any view.
 */
package tv.huan.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import tv.huan.launcher.AppResources;

public class HomeSystemAppItemBindingImpl extends HomeSystemAppItemBinding {

    /**
     * Maps the icon id to slot 1 and the name id to slot 2; slot 0 holds the root.
     */
    public static final SparseIntArray viewIdToIndex;

    static {
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(AppResources.id.app_icon, 1);
        viewIdToIndex.put(AppResources.id.app_name, 2);
    }
    /**
     * Starts with every bit set, so a new binding reports pending work.
     */
    public long mDirtyFlags = -1L;

    public HomeSystemAppItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Array length 3 holds the root and the two mapped views.
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(
                        bindingComponent,
                        root,
                        3,
                        null,
                        viewIdToIndex));
    }

    private HomeSystemAppItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root at slot 0 must be a ConstraintLayout for the cast that clears its tag after the
        // super call.
        super(
                bindingComponent,
                root,
                0,
                (ShapeableImageView) bindings[1],
                (TextView) bindings[2]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Stores this binding on the root so a later bind returns it.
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
        // Reports every id as accepted, although nothing is stored.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Reset to 0, so hasPendingBindings becomes false.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }
}
