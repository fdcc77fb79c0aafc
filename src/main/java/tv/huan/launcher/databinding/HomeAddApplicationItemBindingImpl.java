/*
 * Finds the one view of the home_add_application_item layout, which is the root itself, and keeps
 * a dirty flag. The constructor clears the root's tag, stores this binding on the root and marks
 * the binding dirty. executeBindings resets the flag without writing to any view.
 */
package tv.huan.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public class HomeAddApplicationItemBindingImpl extends HomeAddApplicationItemBinding {
    /**
     * Starts with every bit set, so a new binding reports pending work.
     */
    public long mDirtyFlags = -1L;

    public HomeAddApplicationItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // With one slot and no id map, only the root is collected, at index 0, so the root must be
        // a ShapeableImageView for the cast.
        super(
                bindingComponent,
                root,
                0,
                (ShapeableImageView) ViewDataBinding.mapBindings(
                        bindingComponent,
                        root,
                        1,
                        null,
                        null)[0]);
        // appIcon is the root here, so this clears the root's tag.
        this.appIcon.setTag(null);
        // Stores this binding on the root so a later bind can find it.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
