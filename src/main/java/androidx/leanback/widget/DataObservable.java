/*
 * Sends adapter change events to every registered ObjectAdapter.DataObserver, using the observer
 * list kept by android.database.Observable. Each dispatch method walks the list from the last
 * registered observer to the first. If an observer unregisters itself during its callback, it
 * removes only an entry already visited, so no other observer is skipped.
 */
package androidx.leanback.widget;

import android.database.Observable;

public final class DataObservable extends Observable {
    /**
     * Returns false when the observer list is empty, so callers can skip work when nobody listens.
     */
    public final boolean hasRegisteredObservers() {
        return !this.mObservers.isEmpty();
    }

    /**
     * Each entry is cast to ObjectAdapter.DataObserver, so only observers of that type may be
     * registered here.
     */
    public final void dispatchItemMoved(int fromPosition, int toPosition) {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            ((ObjectAdapter.DataObserver) this.mObservers.get(size)).onItemMoved(fromPosition, toPosition);
        }
    }

    public final void dispatchItemRangeChangedWithPayload(int positionStart, int itemCount, Object payload) {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            ((ObjectAdapter.DataObserver) this.mObservers.get(size)).onItemRangeChanged(positionStart, itemCount, payload);
        }
    }

    public final void dispatchItemRangeChanged(int positionStart, int itemCount) {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            ((ObjectAdapter.DataObserver) this.mObservers.get(size)).onItemRangeChanged(positionStart, itemCount);
        }
    }

    public final void dispatchItemRangeInserted(int positionStart, int itemCount) {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            ((ObjectAdapter.DataObserver) this.mObservers.get(size)).onItemRangeInserted(positionStart, itemCount);
        }
    }

    public final void dispatchItemRangeRemoved(int positionStart, int itemCount) {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            ((ObjectAdapter.DataObserver) this.mObservers.get(size)).onItemRangeRemoved(positionStart, itemCount);
        }
    }

    public final void dispatchChanged() {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            ((ObjectAdapter.DataObserver) this.mObservers.get(size)).onChanged();
        }
    }
}
