/*
 * Wraps a row view holder in a view holder for an L_2 view: it adds the row's view and puts any
 * header view first in the L_2's a group, then links both holders to each other.
 */
package androidx.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

public final class M_2 extends Presenter.ViewHolder {
    public final androidx.leanback.widget.RowPresenter.ViewHolder b;

    public M_2(L_2 view, RowPresenter.ViewHolder holder) {
        super(view);
        view.addView(holder.view);
        Presenter.ViewHolder headerViewHolder = holder.c;
        if(headerViewHolder != null) {
            View v = headerViewHolder.view;
            ViewGroup vg = view.a;
            // Skips the header view when the group already contains it.
            if(vg.indexOfChild(v) < 0) {
                vg.addView(v, 0);
            }
        }

        this.b = holder;
        holder.b = this;
    }
}
