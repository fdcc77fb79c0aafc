/*
 * Relays change events from an ObjectAdapter into RecyclerView notifications on the
 * ItemMetroAdapter that owns it; setAdapter registers it on the current source. Full changes and
 * insertions first tell the adapter's listener, if one is set, that data changed. Other range
 * events pass straight through.
 */
package androidx.leanback.widget;

public final class AdapterDataForwarder extends ObjectAdapter.DataObserver {
    public final ItemMetroAdapter adapter;

    public AdapterDataForwarder(ItemMetroAdapter itemAdapter) {
        this.adapter = itemAdapter;
    }

    @Override
    public final void onChanged() {
        // The listener is read when the event arrives, so a listener set after registration still
        // gets it.
        ItemMetroAdapter.AdapterListener adapterListener = this.adapter.adapterListener;
        if (adapterListener != null) {
            adapterListener.onDataChange();
        }
        // The listener hears of the change before RecyclerView is notified.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onItemRangeChanged(int i, int i2) {
        this.adapter.notifyItemRangeChanged(i, i2);
    }

    @Override
    public final void onItemRangeInserted(int i, int i2) {
        ItemMetroAdapter.AdapterListener adapterListener = this.adapter.adapterListener;
        if (adapterListener != null) {
            adapterListener.onDataChange();
        }
        this.adapter.notifyItemRangeInserted(i, i2);
    }

    @Override
    public final void onItemRangeChanged(int i, int i2, Object obj) {
        this.adapter.notifyItemRangeChanged(i, i2, obj);
    }

    @Override
    public final void onItemMoved(int i, int i2) {
        this.adapter.notifyItemMoved(i, i2);
    }

    @Override
    public final void onItemRangeRemoved(int i, int i2) {
        this.adapter.notifyItemRangeRemoved(i, i2);
    }
}
