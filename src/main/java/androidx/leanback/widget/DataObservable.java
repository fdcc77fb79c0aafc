package androidx.leanback.widget;

import android.database.Observable;

/**
 * Observable for ObjectAdapter.DataObserver. Every registered observer must be a DataObserver or
 * the casts throw.
 */
public final class DataObservable extends Observable {
    public final boolean hasRegisteredObservers() {
        return !this.mObservers.isEmpty();
    }

    public final void dispatchItemMoved(int i, int i2) {
        // Walking from last to first lets an observer unregister itself during its callback
        // without any other observer being skipped. Observers added during a dispatch are not
        // called in that dispatch.
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            ((ObjectAdapter.DataObserver) this.mObservers.get(size)).onItemMoved(i, i2);
        }
    }

    public final void dispatchItemRangeChangedWithPayload(int i, int i2, Object obj) {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            ((ObjectAdapter.DataObserver) this.mObservers.get(size)).onItemRangeChanged(i, i2, obj);
        }
    }

    public final void dispatchItemRangeChanged(int i, int i2) {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            ((ObjectAdapter.DataObserver) this.mObservers.get(size)).onItemRangeChanged(i, i2);
        }
    }

    public final void dispatchItemRangeInserted(int i, int i2) {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            ((ObjectAdapter.DataObserver) this.mObservers.get(size)).onItemRangeInserted(i, i2);
        }
    }

    public final void dispatchItemRangeRemoved(int i, int i2) {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            ((ObjectAdapter.DataObserver) this.mObservers.get(size)).onItemRangeRemoved(i, i2);
        }
    }

    public final void dispatchChanged() {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            ((ObjectAdapter.DataObserver) this.mObservers.get(size)).onChanged();
        }
    }
}
