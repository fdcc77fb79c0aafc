/*
 * Forwards child selection in a list row's grid to ListRowPresenter.selectChildView for the row
 * view holder this listener was built with. It passes true as the last argument and does not use
 * the position or id.
 */
package androidx.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

public final class RowChildSelectedListener implements OnChildSelectedListener {
    public final ListRowPresenter presenter;
    public final ListRowPresenter.ViewHolder viewHolder;

    public RowChildSelectedListener(ListRowPresenter presenter, ListRowPresenter.ViewHolder viewHolder) {
        this.presenter = presenter;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onChildSelected(ViewGroup viewGroup, View view, int position, long id) {
        this.presenter.getClass();
        this.presenter.selectChildView(this.viewHolder, view, true);
    }
}
