/*
 * Finds the grid view of the home_recycler_item layout by id and keeps a dirty flag. The
 * FrameLayout root is not stored: its tag is cleared and this binding is stored on it.
 * executeBindings resets the flag without writing to any view.
 */
package tv.huan.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.TabVerticalGridView;

import tv.huan.launcher.AppResources;

public class HomeRecyclerItemBindingImpl extends HomeRecyclerItemBinding {

    /**
     * Maps the grid view id to slot 1; slot 0 holds the root.
     */
    public static final SparseIntArray viewIdToIndex;

    static {
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(AppResources.id.vertical_grid_view, 1);
    }
    /**
     * Starts with every bit set, so a new binding reports pending work.
     */
    public long mDirtyFlags = -1L;

    public HomeRecyclerItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Array length 2 holds the root and the grid view.
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(
                        bindingComponent,
                        root,
                        2,
                        null,
                        viewIdToIndex));
    }

    private HomeRecyclerItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root at slot 0 must be a FrameLayout for the cast that clears its tag after the
        // super call.
        super(
                bindingComponent,
                root,
                0,
                (TabVerticalGridView) bindings[1]);
        ((FrameLayout) bindings[0]).setTag(null);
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
        synchronized (this) {
            // Reset to 0, so hasPendingBindings becomes false.
            this.mDirtyFlags = 0L;
        }
    }
}
