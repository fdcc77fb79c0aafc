/*
 * Binds the popup_windows_system_app layout: mapBindings fills a two-slot array, slot 0 the
 * FrameLayout root and slot 1 the grid view handed to the superclass. No values are bound, so the
 * dirty flag just records a requested rebind, set by invalidateAll in the constructor and cleared
 * by executeBindings.
 */
package tv.huan.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.leanback.widget.TabVerticalGridView;

public class PopupWindowsSystemAppBindingImpl extends PopupWindowsSystemAppBinding  {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 is reserved for the root, so the grid view's id takes slot 1 and the array size
        // is 2.
        sViewsWithIds.put(tv.huan.launcher.R.id.tab_vertical_grid_view, 1);
    }

    public long mDirtyFlags = -1L;

    public PopupWindowsSystemAppBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private PopupWindowsSystemAppBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TabVerticalGridView) bindings[1]
            );
        ((FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
