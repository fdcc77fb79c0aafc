package androidx.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Passes grid child selection to ListRowPresenter for the row holder given at construction.
 * Position and id are ignored.
 */
public final class RowChildSelectedListener implements OnChildSelectedListener {
    public final ListRowPresenter adapter;
    public final ListRowPresenter.ViewHolder viewHolder;

    public RowChildSelectedListener(ListRowPresenter listRowPresenter, ListRowPresenter.ViewHolder viewHolder2) {
        this.adapter = listRowPresenter;
        this.viewHolder = viewHolder2;
    }

    @Override
    public final void onChildSelected(ViewGroup viewGroup, View view, int i, long j) {
        // Throws NullPointerException here if the presenter is null.
        this.adapter.getClass();
        this.adapter.selectChildView(this.viewHolder, view, true);
    }
}
