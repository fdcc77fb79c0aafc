/*
 * AbsSavedState subclass with no fields of its own; it only restores the superclass state from a
 * Parcel.
 */
package app.savedstate;

import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

public final class EmptySavedState extends AbsSavedState {

    public EmptySavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
    }
}
