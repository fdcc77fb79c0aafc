/*
 * Watches an adapter for a MetroGridView and has the grid rebuild itself through populateGrid when
 * the whole data set changes. Range changes, insertions and removals only reach the base
 * RecyclerView.AdapterDataObserver handling.
 */
package androidx.leanback.widget;

import androidx.recyclerview.widget.RecyclerView;

public final class GridDataObserver extends RecyclerView.AdapterDataObserver {
    public final MetroGridView gridView;

    public GridDataObserver(MetroGridView metroGridView) {
        this.gridView = metroGridView;
    }

    @Override
    public final void onItemRangeChanged(int i, int i2) {
        super.onItemRangeChanged(i, i2);
    }

    @Override
    public final void onItemRangeChanged(int i, int i2, Object obj) {
        super.onItemRangeChanged(i, i2, obj);
    }

    @Override
    public final void onChanged() {
        super.onChanged();
        int initialIndex = MetroGridView.INITIAL_INDEX;
        this.gridView.populateGrid();
    }
}
