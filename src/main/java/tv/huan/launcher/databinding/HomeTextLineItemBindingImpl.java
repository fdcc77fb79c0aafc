/*
 * Holds a list line's icon, flag image, not-open marker and name views, and tracks only whether a
 * rebind is pending, since no values are bound to them. The constructor maps the inflated tree,
 * passes the four views to the superclass, tags the root and calls invalidateAll, whose requested
 * rebind ends in executeBindings clearing the flag.
 */
package tv.huan.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.imageview.ShapeableImageView;

public class HomeTextLineItemBindingImpl extends HomeTextLineItemBinding  {

    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 is the root, so
     * the four ids take slots 1 to 4 and the array needs 5 entries.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(tv.huan.launcher.R.id.app_icon, 1);
        sViewsWithIds.put(tv.huan.launcher.R.id.fast_app_flag, 2);
        sViewsWithIds.put(tv.huan.launcher.R.id.app_not_open,3);
        sViewsWithIds.put(tv.huan.launcher.R.id.app_name,4);
    }

    /**
     * -1L marks every bit dirty until the constructor's invalidateAll narrows it to 0x1.
     */
    public long mDirtyFlags = -1L;

    public HomeTextLineItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private HomeTextLineItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views in its own order, not slot order: slot 4 (app_name) goes
        // second and slot 2 (fast_app_flag) last.
        super(bindingComponent, root, 0
            , (ShapeableImageView) bindings[1]
            , (TextView) bindings[4]
            , (View) bindings[3]
            , (ShapeableImageView) bindings[2]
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
