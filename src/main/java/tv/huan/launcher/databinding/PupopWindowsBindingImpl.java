/*
 * Binds the pupop_windows layout: mapBindings fills a three-slot array, slot 0 the
 * ConstraintLayout root and slots 1 and 2 the two text views. No values are bound; the dirty flag
 * only marks a requested rebind, set in the constructor through invalidateAll and cleared when
 * executeBindings runs.
 */
package tv.huan.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public class PupopWindowsBindingImpl extends PupopWindowsBinding  {

    /**
     * The ids take slots 1 and 2 because slot 0 holds the root, which is why mapBindings is asked
     * for 3 entries.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(tv.huan.launcher.R.id.popup_topping, 1);
        sViewsWithIds.put(tv.huan.launcher.R.id.popup_uninstalled, 2);
    }

    /**
     * Starts as -1L so a binding counts as pending before the constructor's invalidateAll sets
     * 0x1.
     */
    public long mDirtyFlags = -1L;

    public PupopWindowsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private PupopWindowsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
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
